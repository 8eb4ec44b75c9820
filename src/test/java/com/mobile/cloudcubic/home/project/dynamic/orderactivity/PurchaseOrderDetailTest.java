package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** F03 采购订单: 订单页签打开订单详情, 金额与优惠按各行累加, 点开一行进入材料签收详情 */
public class PurchaseOrderDetailTest extends MaterialsJobSupport {

    @Test
    public void orderLinesAndTotals() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PurchaseOrderDetailActivity.class)
                .putExtra("projectId", 101).putExtra("numberCount", 14f).putExtra("id", 88).putExtra("type", 1);
        PurchaseOrderDetailActivity activity = launch(PurchaseOrderDetailActivity.class, start);
        idleUntilCalls(1);
        assertEquals("88", server.calls().get(0).params.get("orderid"));

        assertEquals("东鹏瓷砖", ((TextView) activity.findViewById(R.id.tv_order_supplier)).getText().toString());
        assertEquals("1570.5", ((TextView) activity.findViewById(R.id.total_amount_tx)).getText().toString());
        assertEquals("20.0", ((TextView) activity.findViewById(R.id.discount_amount_tx)).getText().toString());
        ListView lines = activity.findViewById(R.id.lv_order_form);
        assertTrue(rows(lines).contains("瓷砖胶"));

        lines.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302, next.getIntExtra("id", 0));
    }
}
