package com.mobile.cloudcubic.home.material.laborcost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.laborcost.activity.LaborCostListNewActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostCreateNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** F07 工人工费: 模块 1080700 打开工费单列表, 新增时先取单号再进入申请页 */
public class LaborCostListTest extends MaterialsJobSupport {

    @Test
    public void feeRequestsListedAndCreateOpensRequestForm() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LaborCostListNewActivity.class)
                .putExtra("title", "人工费用单");
        LaborCostListNewActivity activity = launch(LaborCostListNewActivity.class, start);
        idleUntilCalls(2);

        assertEquals("grgflist", server.calls().get(1).action);
        String shown = rows((ListView) activity.findViewById(R.id.gencenter_list));
        assertTrue(shown, shown.contains("GF20261201001"));

        activity.findViewById(R.id.stick_btn).performClick();
        idleUntilCalls(3);
        assertEquals("getusercostcode", server.calls().get(2).action);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkerCostCreateNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("json").contains("GF20261202001"));
    }
}
