/*
 * Opens the labour payment module from the home screen and checks that the list shows project
 * names with paid amounts. It then checks that tapping a row starts the payment detail with that
 * row's id.
 */
package com.mobile.cloudcubic.home.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentActivity;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** G01 人工付款：首页模块 1090900 列出项目与金额，点项目看付款详情 */
public class LaborPaymentTest extends JobTestBase {

    @Test
    public void listsProjectsWithAmountsAndOpensTheDetail() {
        Intent open = openModule("1090900", "人工付款");
        assertEquals(LaborPaymentListActivity.class.getName(), open.getComponent().getClassName());
        LaborPaymentListActivity list = Robolectric.buildActivity(LaborPaymentListActivity.class, open).setup().get();
        // The wait needs both the name and the formatted paid amount, so it covers the row data
        // and its number format.
        idleUntil(() -> text(list).contains("锦绣花园3栋1202") && text(list).contains("已付：32000.00"));

        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        Intent detail = nextStarted(list, LaborPaymentActivity.class);
        assertNotNull(detail);
        // Position 1 is clicked, so 302 is the second row's id. The default of 0 would show a
        // missing extra.
        assertEquals(302, detail.getIntExtra("id", 0));
    }
}
