/*
 * Checks two panorama screens. In the purchase test, the pay dialog starts WeiCahtPayActivity with
 * the order number, and creating that screen alone makes it post an order update with state 2. In
 * the second test, making a panorama without a picture stops at a toast. Both tests wait for two
 * stub calls after setup before touching the screen.
 */
package com.mobile.cloudcubic.mine.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ScreenTestBase;
import com.mobile.cloudcubic.pay.wechatpay.WeiCahtPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeiCahtPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("QJ20260317001", pay.getStringExtra("OrderNumber"));

        // Only create() runs, not the full setup, and that alone is enough to send the update
        // checked below.
        Robolectric.buildActivity(WeiCahtPayActivity.class, pay).create();
        idleUntil(() -> server.lastPost("/mobilehandle/users/sms_terrace.ashx", "updateorder") != null);
        StubServer.Call update = server.lastPost("/mobilehandle/users/sms_terrace.ashx", "updateorder");
        assertNotNull(update);
        // The update must carry state 2 and the same order number the pay intent held.
        assertEquals("2", update.params.get("state"));
        assertEquals("QJ20260317001", update.params.get("orderno"));
    }

    /** 图片制作：没有选任何图片就提交，提示选择图片场景，不上传也不制作 */
    @Test
    public void makingAPanoramaNeedsAPicture() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Make720PanoramaActivity.class).putExtra("projectId", 7).putExtra("makeType", 2);
        Make720PanoramaActivity activity = Robolectric.buildActivity(Make720PanoramaActivity.class, intent).setup().get();
        idleUntilCalls(2);
        View page = null;
        // The form is the view of the Make720PanoramaFragment; if several exist, the last one
        // wins, and if none does, page stays null and the next use throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof Make720PanoramaFragment) {
                page = f.getView();
            }
        }
        ((EditText) page.findViewById(R.id.input_panoramaname_ed)).setText("客厅全景");
        page.findViewById(R.id.production_submit_tx).performClick();
        // There is no idling before this check, so the toast must come straight from the click.
        assertEquals("请选择图片场景", ShadowToast.getTextOfLatestToast());
    }
}
