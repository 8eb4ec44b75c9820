package com.mobile.cloudcubic.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.entity.PicsFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import server.StubServer;

/** K01：离线缓存的照片点"上传"后先传到上传接口，再把上传结果提交给它所属的表单 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflinePhotoUploadTest extends AppTestBase {
    private static final String UPLOAD = "/mobileHandle/common/UploadHandlerNew.ashx";
    private static final String REPLY = "{\"status\":200,\"msg\":\"上传成功\",\"data\":\"/upload/site.jpg\"}";

    @Test
    public void queuedPhotoIsUploadedThenPostedToItsForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cloudcubic", 0).edit().putString("username", "13800000000").commit();
        File photo = new File(app.getFilesDir(), "site.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PicsFile item = new PicsFile();
        item.filePath.add(photo.getPath());
        item.picsImgStr = photo.getPath();
        item.nameStr = "日报";
        item.projectNameStr = "示例工地";
        item.fileSize = "2KB";
        item.urlPath = "/mobileHandle/myproject/calenderprogramme.ashx?action=adddaily";
        ArrayList<PicsFile> queue = new ArrayList<>();
        queue.add(item);
        try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("clouduploadpics13800000000.txt", 0))) {
            out.writeObject(queue);
        }
        server.answer(UPLOAD, null, REPLY);

        topTask(UploadPicsActivity.class);
        UploadPicsActivity activity = Robolectric.buildActivity(UploadPicsActivity.class).setup().get();
        activity.findViewById(R.id.all_operation_btn).performClick();
        // 非 wifi 时先确认流量提醒
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View ok = findText(dialog.getWindow().getDecorView(), "确定");
            assertNotNull(ok);
            ok.performClick();
        }
        idleUntil(() -> server.lastPost("/mobileHandle/myproject/calenderprogramme.ashx", "adddaily") != null);

        assertNotNull("the photo went to the upload handler", server.lastPost(UPLOAD, null));
        StubServer.Call form = server.lastPost("/mobileHandle/myproject/calenderprogramme.ashx", "adddaily");
        assertEquals(REPLY, form.params.get("photoList"));
        idleFor(300);
        assertTrue("the queue is emptied once posted", UploadPicsActivity.load(app, "13800000000").isEmpty());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** BaseActivity 读取当前任务的顶部界面：在 Robolectric 中先给出一个 */
    private static void topTask(Class<?> screen) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, screen);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }
}
