package com.mobile.cloudcubic.home.material.consume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;

import org.junit.Test;

/** F06 消耗单: 模块 1080600 打开消耗单列表, 点开一单看到消耗明细 */
public class ConsumptionListTest extends MaterialsJobSupport {

    @Test
    public void billListedAndDetailsShowLines() {
        ConsumptionListActivity activity = launch(ConsumptionListActivity.class, null);
        idleUntilCalls(1);
        assertEquals("list", server.calls().get(0).action);
        ListView list = activity.findViewById(R.id.gencenter_list);
        assertTrue(rows(list).contains("XH20261203001"));

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsumptionListSDetailsActivity.class.getName(), next.getComponent().getClassName());

        ConsumptionListSDetailsActivity details = launch(ConsumptionListSDetailsActivity.class, next);
        idleUntilCalls(2);
        assertEquals("71", server.calls().get(1).params.get("id"));
        String shown = rows((ListView) details.findViewById(R.id.gencenter_list));
        assertTrue(shown, shown.contains("水电开槽") && shown.contains("单位：米") && shown.contains("¥ 50.00") && shown.contains("X12"));
    }
}
