/*
 * Runs the two QR screens with native graphics so real bitmaps exist. ShowCodeActivity must show a
 * code that decodes to the user-name text. CaptuActivity must decode a synthetic camera preview
 * frame and return its text as the activity result. Before each screen is built, topTask makes it
 * the top of a fake running task, and the intent carries a num value in a "data" bundle.
 */
package com.mobile.cloudcubic.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.zxing.decoding.RGBLuminanceSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** B07：显示我的二维码；扫一扫识别相机帧中的二维码并把文字返回给调用方 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanAndShowCodeTest extends AppTestBase {

    /**
     * Wraps num in a Bundle stored under the "data" extra.
     */
    private static Intent withNum(Intent intent, int num) {
        Bundle data = new Bundle();
        data.putInt("num", num);
        return intent.putExtra("data", data);
    }

    @Test
    public void myCodeEncodesTheUserNameFromTheServer() {
        topTask(ShowCodeActivity.class);
        ShowCodeActivity activity = Robolectric.buildActivity(ShowCodeActivity.class,
                withNum(new Intent(RuntimeEnvironment.getApplication(), ShowCodeActivity.class), 0)).setup().get();
        ImageView img = activity.findViewById(R.id.img_only);
        // The code image is set asynchronously, so the test waits until the ImageView holds a
        // BitmapDrawable before reading its bitmap.
        idleUntil(() -> img.getDrawable() instanceof BitmapDrawable);

        Bitmap code = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // RGBLuminanceSource turns the shown bitmap into luminance data for the scanner's own
        // static decode, so the test shows the scanner can read the shown code.
        Result result = CaptuActivity.decode(new RGBLuminanceSource(code));
        assertNotNull("the code shown must decode", result);
        assertEquals("userNameMobile:13800000000", result.getText());
    }

    @Test
    public void scannerReturnsTheTextOfTheQrCodeInTheCameraFrame() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // 添加监控时扫描设备序列号：num 10，结果 291 / "result"
        topTask(CaptuActivity.class);
        ActivityController<CaptuActivity> controller = Robolectric.buildActivity(CaptuActivity.class,
                withNum(new Intent(RuntimeEnvironment.getApplication(), CaptuActivity.class), 10)).setup();
        CaptuActivity activity = controller.get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        // Robolectric creates no surface, so every registered SurfaceHolder callback is called by
        // hand. Only after that is the private camera field expected to be set.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertNotNull("camera opened once the preview surface exists", camera);

        // The frame is built at the camera's reported preview size, so its layout matches the size
        // the preview callback is set up for.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The synthetic frame goes to the preview callback the activity registered, as a real
        // camera frame would.
        shadowOf(camera).invokePreviewCallback(frame("SN-0042-ABCD", size.width, size.height));
        idleUntil(activity::isFinishing);

        // Result code 291 and the "result" extra are the ones named for num 10 in the comment
        // above.
        assertEquals(291, shadowOf(activity).getResultCode());
        assertEquals("SN-0042-ABCD", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    /** 相机的 NV21 预览帧：亮度平面中间是二维码，其余为白 */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // A 300×300 QR matrix is drawn into the middle of the luma plane: each set module becomes
        // 16, and everything else stays at 235.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 holds width×height luma bytes followed by half as many interleaved chroma bytes.
        // For 640×480 that is 307200 + 153600 = 460800.
        byte[] yuv = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(yuv, 0, width * height, (byte) 235);
        // Chroma bytes of 128 carry no colour, so the frame is grey-scale.
        java.util.Arrays.fill(yuv, width * height, yuv.length, (byte) 128);
        // The offsets centre the code, e.g. 640×480 gives left 170 and top 90. A preview under 300
        // in either direction would make an offset negative.
        int left = (width - 300) / 2, top = (height - 300) / 2;
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (qr.get(x, y)) {
                    yuv[(top + y) * width + left + x] = 16;
                }
            }
        }
        return yuv;
    }

    /** BaseActivity 读取当前任务的顶部界面：在 Robolectric 中先给出一个 */
    private static void topTask(Class<?> screen) {
        // The task list is replaced with a single task whose top activity is the given screen, so
        // each call overrides the previous one.
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, screen);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }
}
