/*
 * Runs the watermark settings screen and then the continuous camera in one test, and the order
 * matters. It fills the first empty custom watermark slot and switches it on. It then checks that
 * the camera screen lists that entry. Next it hands the picture callback a dark JPEG and inspects
 * the saved file's pixels by region with brightPixels. NATIVE graphics mode makes Robolectric
 * really draw and encode bitmaps, so the pixel counts reflect what was drawn. topTask supplies the
 * running-task list before the settings screen is built.
 */
package com.mobile.cloudcubic.continuitycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.utils.WaterMarkEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/** K02：连拍相机照片左下角是相机自己的水印（时间、公司、项目、地址）；水印设置中开启的自定义条目画在左上角 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterMarkCameraTest extends AppTestBase {

    @Test
    public void watermarkSetOnTheSettingsScreenIsDrawnOnThePhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        // 1. 水印设置：编辑第一条自定义水印并打开开关
        topTask(WaterMarkConfigureActivity.class);
        WaterMarkConfigureActivity config = Robolectric.buildActivity(WaterMarkConfigureActivity.class).setup().get();
        RecyclerView list = config.findViewById(R.id.recycler_refresh);
        // A RecyclerView creates child rows only after measure and layout; without this
        // getChildCount is 0 and no slot is found. The 2000px height leaves room for the rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // slot stays -1 when every row already has a title; the first row with an empty title is
        // taken as the free custom slot.
        int slot = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_tx);
            if (title.getText().length() == 0) {
                slot = i;
                break;
            }
        }
        assertTrue("an empty custom slot is listed", slot >= 0);
        list.getChildAt(slot).findViewById(R.id.view_click).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.material_price)).setText("现场负责人");
        ((EditText) input.findViewById(R.id.material_tax_rate)).setText("李工");
        input.findViewById(R.id.submit_tx).performClick();
        // Lets the submit finish before the switch on the same row is clicked.
        idleFor(200);
        list.getChildAt(slot).findViewById(R.id.open_hide_sw).performClick();
        config.finish();

        // 2. 连拍（加水印）：设置的条目显示在预览上
        Intent intent = new Intent(app, ContinuityCameraNewActivity.class)
                .putExtra("selector_max_image_number", 9)
                .putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>())
                .putExtra("isWaterMark", 1);
        // Extras: at most 9 images, an empty initial selection, and isWaterMark set to 1.
        ContinuityCameraNewActivity camera = Robolectric.buildActivity(ContinuityCameraNewActivity.class, intent).setup().get();
        ListView marks = camera.findViewById(R.id.watermark_list);
        boolean shown = false;
        // With |=, shown stays true once any adapter item matches both the name and the content.
        for (int i = 0; i < marks.getAdapter().getCount(); i++) {
            WaterMarkEntity e = (WaterMarkEntity) marks.getAdapter().getItem(i);
            shown |= "现场负责人".equals(e.name) && "李工".equals(e.content);
        }
        assertTrue("the configured watermark is listed on the camera", shown);

        // 3. 相机（替身）交出一帧深灰照片
        Bitmap frame = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // The background is RGB 40 on every channel. Its red value is far below the 180 threshold
        // in brightPixels, so only drawn marks are counted.
        frame.eraseColor(Color.rgb(40, 40, 40));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // onPictureTaken needs the Camera instance, so the private mCamera field is read through
        // reflection.
        Camera device = ReflectionHelpers.getField(camera, "mCamera");
        assertNotNull("camera opened", device);
        camera.onPictureTaken(jpeg.toByteArray(), device);
        camera.findViewById(R.id.complete_tx).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // Exactly one path is expected, since one frame was delivered before the complete button
        // was clicked.
        ArrayList<String> photos = shadowOf(camera).getResultIntent().getStringArrayListExtra("selector_results");
        assertEquals(1, photos.size());
        Bitmap saved = BitmapFactory.decodeFile(photos.get(0));
        // Integer bounds for an 800x600 photo: x runs 0 to 400 and y runs 400 to 600, which is the
        // bottom-left third, and it needs more than 50 bright pixels. The next check uses x 0 to
        // 400 and y 0 to 150.
        assertTrue("the camera's own watermark (time, company, project, address) in the bottom-left corner",
                brightPixels(saved, 0, saved.getHeight() * 2 / 3, saved.getWidth() / 2, saved.getHeight()) > 50);
        assertTrue("the configured entry in the top-left corner", brightPixels(saved, 0, 0,
                saved.getWidth() / 2, saved.getHeight() / 4) > 20);
        // For an 800x600 photo this region is x 600 to 800 and y 0 to 200, the top-right corner.
        // No bright pixel may appear there.
        assertEquals("the rest of the photo is untouched", 0, brightPixels(saved, saved.getWidth() * 3 / 4, 0,
                saved.getWidth(), saved.getHeight() / 3));
    }

    /**
     * Counts pixels with a red channel above 180 in the half-open rectangle from left to right
     * (exclusive) and top to bottom (exclusive). Callers derive the bounds from the bitmap's own
     * size, so getPixel stays in range.
     */
    private static int brightPixels(Bitmap b, int left, int top, int right, int bottom) {
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (Color.red(b.getPixel(x, y)) > 180) {
                    n++;
                }
            }
        }
        return n;
    }

    /** BaseActivity 读取当前任务的顶部界面：在 Robolectric 中先给出一个 */
    private static void topTask(Class<?> screen) {
        // Installs a single running task whose top activity is the given class, replacing any list
        // set before.
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, screen);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }
}
