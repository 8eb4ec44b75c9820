package com.mobile.cloudcubic.mine.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ScreenTestBase;
import com.mobile.cloudcubic.pay.wechatpay.WeiCahtPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** J04 购买全景次数：下单后支付替身答复未支付，订单记为支付失败 */
public class PanoramaRechargeTest extends ScreenTestBase {

    @Test
    public void purchaseStaysUnpaid() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanoramaRechargeActivity.class).putExtra("projectId", 7);
        PanoramaRechargeActivity activity = Robolectric.buildActivity(PanoramaRechargeActivity.class, intent).setup().get();
        idleUntilCalls(2);

        activity.findViewById(R.id.tv_recharge).performClick();
        Dialog payDialog = ShadowDialog.getLatestDialog();
        payDialog.findViewById(R.id.immediately_topay_btn).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeiCahtPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("QJ20260317001", pay.getStringExtra("OrderNumber"));

        Robolectric.buildActivity(WeiCahtPayActivity.class, pay).create();
        idleUntil(() -> server.lastPost("/mobilehandle/users/sms_terrace.ashx", "updateorder") != null);
        StubServer.Call update = server.lastPost("/mobilehandle/users/sms_terrace.ashx", "updateorder");
        assertNotNull(update);
        assertEquals("2", update.params.get("state"));
        assertEquals("QJ20260317001", update.params.get("orderno"));
    }
}
