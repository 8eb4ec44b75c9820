package com.mobile.cloudcubic.home.finance_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.InvoicingBillingActivity;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.InvoicingListNewActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.CollectionOrderActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.ProjectCollectionListNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** G03 项目收款（模块 1091600）与 G04 开票收票（模块 1091701）：列表显示单据，点单据进入详情 */
public class CollectionsAndInvoicingTest extends JobTestBase {

    @Test
    public void collectionBillsListAndOpenAsAdvanceOrNormalBill() {
        Intent open = openModule("1091600", "项目收款");
        assertEquals(ProjectCollectionListNewActivity.class.getName(), open.getComponent().getClassName());
        ProjectCollectionListNewActivity list = Robolectric.buildActivity(ProjectCollectionListNewActivity.class, open).setup().get();
        idleUntil(() -> text(list).contains("SK-20261217-01") && text(list).contains("YS-20261215-02"));

        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        Intent bill = nextStarted(list, CollectionOrderActivity.class);
        assertNotNull(bill);
        assertEquals(1102, bill.getIntExtra("id", 0));
        assertEquals(2, bill.getIntExtra("billType", 0));
    }

    @Test
    public void invoicesListAndOpenTheBilling() {
        Intent open = openModule("1091701", "开票");
        assertEquals(InvoicingListNewActivity.class.getName(), open.getComponent().getClassName());
        InvoicingListNewActivity list = Robolectric.buildActivity(InvoicingListNewActivity.class, open).setup().get();
        idleUntil(() -> text(list).contains("KP-20261217-01"));

        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        Intent billing = nextStarted(list, InvoicingBillingActivity.class);
        assertNotNull(billing);
        assertEquals(1201, billing.getIntExtra("billId", 0));
    }
}
