/*
 * Robolectric tests of signing screens. The first checks that drawing a stroke enables the adopt
 * button, and that adopting uploads the PNG and finishes with the returned path. The second checks
 * that the contract viewer shows a download button. The third checks that the launch-sign form
 * survives confirming an id-type picker that has no options.
 */
package com.mobile.cloudcubic.home.e_sign_treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.mine.SignViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** D07 手写签名：在签名板上签字后“采用”，签名图片上传并把返回的图片地址交回调用页 */
public class HandwrittenSignatureTest extends CustomersTestBase {

    @Test
    public void drawnSignatureIsUploadedAndItsUrlReturned() {
        SignViewActivity sign = Robolectric.buildActivity(SignViewActivity.class, new Intent()).setup().get();
        layout(sign);
        View adopt = sign.findViewById(R.id.all_operation_btn);
        // Adopt stays disabled while the pad holds no stroke.
        assertFalse(adopt.isEnabled());

        SignaturePad pad = sign.findViewById(R.id.signature_pad);
        // All events share one down time and step by 20 ms, so the pad sees a single stroke: down,
        // two moves, then up.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 260, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 400, 220, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 520, 300, 0));
        assertTrue(adopt.isEnabled());

        adopt.performClick();
        String upload = "/mobileHandle/common/UploadHandler.ashx";
        // The screen finishes only after the upload reply, so waiting on isFinishing also waits
        // for the post.
        idleUntil(() -> sign.isFinishing());
        // The image travels as Base64 in the file parameter. Its first two bytes must match the
        // start of the PNG signature.
        byte[] png = Base64.decode(server.lastPost(upload, null).params.get("file"), Base64.DEFAULT);
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
        ShadowActivity shadow = shadowOf(sign);
        // The result code and the trimmed signImgUrl extra carry the upload reply back to the
        // caller.
        assertEquals(4662, shadow.getResultCode());
        assertEquals("/upload/sign/sign_20261217.png", shadow.getResultIntent().getStringExtra("signImgUrl").trim());
    }

    /** 电子合同查看页的标题栏显示“下载”(onIntentClick 按 downPath 下载) */
    @Test
    public void contractViewerShowsItsDownloadButton() {
        ESignPDFWebViewActivity viewer = Robolectric.buildActivity(ESignPDFWebViewActivity.class, new Intent()
                .putExtra("title", "设计合同").putExtra("path", "/esign/71.html").putExtra("downPath", "/esign/71.pdf")).setup().get();
        layout(viewer);
        // isShown requires the button and every ancestor to be visible, not just present in the
        // tree.
        assertTrue(find(viewer.getWindow().getDecorView(), "下载").isShown());
    }

    /** 发起签署：证件类型没有可选项时，点开后直接“确定”，页面不崩溃，证件类型保持原样 */
    @Test
    public void idTypeWithNoOptionsConfirmedLeavesTheRowAsItWas() {
        // The reply's certificateType list is empty while code holds the current type, so the
        // picker opens with nothing to choose.
        server.answer("/newmobilehandle/ContractManagement.ashx", "certificatetlist",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"name\":\"张三\",\"mobile\":\"13800000000\",\"code\":\"身份证\",\"certificateType\":[]}}");
        CreateLaunchSignActivity launch = Robolectric.buildActivity(CreateLaunchSignActivity.class, new Intent().putExtra("title", "发起签署")).setup().get();
        idleUntil(() -> text(launch).contains("张三"));
        layout(launch);
        View row = launch.findViewById(R.id.customer_info_recycler);
        // Child 1 of the customer info list is taken as the id-type row.
        row = ((android.view.ViewGroup) row).getChildAt(1);
        row.performClick();
        clickInDialog("确定");
        // A short idle lets the confirm finish before the screen is laid out and read again.
        idleFor(300);
        layout(launch);
        // If the check fails, the whole screen text is the message, showing what replaced the
        // type.
        assertTrue(text(launch), text(launch).contains("身份证"));
    }
}
