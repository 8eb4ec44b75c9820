package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** C05 客户分配：选人并确认后把客服分配给客户 */
public class AssignCustomerTest extends CustomersTestBase {

    @Test
    public void pickedServicePersonIsAssignedAfterConfirmation() {
        CustomerDistributionActivity distribution = Robolectric.buildActivity(CustomerDistributionActivity.class, new Intent()
                .putExtra("projectId", 101).putExtra("assignService", 1).putExtra("assignFZService", 1)
                .putExtra("assignClerk", 1)).setup().get();

        distribution.findViewById(R.id.distribution_service_Tx).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(distribution).getNextStartedActivityForResult();
        assertEquals(16, picker.requestCode);
        shadowOf(distribution).receiveResult(picker.intent, 256, new Intent().putExtra("addId", "9").putExtra("addName", "赵客服"));
        clickInDialog("确定");

        idleUntil(() -> lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution") != null);
        assertEquals("9", lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution").params.get("userId"));
        assertEquals("2", lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution").params.get("resingle"));
        assertEquals("101", lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution").params.get("projectid"));
    }
}
