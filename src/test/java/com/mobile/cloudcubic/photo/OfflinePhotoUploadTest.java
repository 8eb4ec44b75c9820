/*
 * Covers photo upload and the photo viewer. The upload test writes a real JPEG and feeds its path
 * back as the picker result, so it lands in the per-user queue that UploadPicsActivity.load reads.
 * It then presses upload and expects a call to the upload handler, followed by an adddaily post
 * carrying the upload reply. The viewer tests build PhotoViewActivity from a bundle and a
 * PicsItems list: one collects a set and waits for the success dialog, and the other saves a local
 * path and waits for the failure dialog. topTask must run before the upload activity is built.
 */
package com.mobile.cloudcubic.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.StubServer;

/** K01：选好的照片进入离线上传队列，点"上传"后先传到上传接口，再把上传结果提交给它所属的表单 */
public class OfflinePhotoUploadTest extends AppTestBase {
    /**
     * Path of the upload handler, whose reply is later expected verbatim in the form post.
     */
    private static final String UPLOAD = "/mobileHandle/common/UploadHandlerNew.ashx";
    private static final String REPLY = "{\"status\":200,\"msg\":\"上传成功\",\"data\":\"/upload/site.jpg\"}";

    @Test
    public void queuedPhotoIsUploadedThenPostedToItsForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000000").commit();
        // A real 64 by 48 JPEG is written so the file can be decoded and sent like a photo.
        File photo = new File(app.getFilesDir(), "site.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        server.answer(UPLOAD, null, REPLY);

        topTask(UploadPicsActivity.class);
        UploadPicsActivity activity = Robolectric.buildActivity(UploadPicsActivity.class).setup().get();
        // 选图：选择器返回所选照片的路径，加入离线上传队列
        activity.findViewById(R.id.iii).performClick();
        // The selector is started for a result, and its intent is taken so the result can be
        // routed back to it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagesSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The paths go back under selector_results, the key the screen reads.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", picked));
        // One picked path gives one queued entry for this user.
        assertEquals(1, UploadPicsActivity.load(app, "13800000000").size());

        activity.findViewById(R.id.all_operation_btn).performClick();
        // 非 wifi 时先确认流量提醒
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is confirmed only when one is actually showing, so the test passes on either
        // network state.
        if (dialog != null && dialog.isShowing()) {
            View ok = findText(dialog.getWindow().getDecorView(), "确定");
            assertNotNull(ok);
            ok.performClick();
        }
        // Waiting for the form post is enough here, since it comes after the upload.
        idleUntil(() -> server.lastPost("/mobileHandle/myproject/calenderprogramme.ashx", "adddaily") != null);

        assertNotNull("the photo went to the upload handler", server.lastPost(UPLOAD, null));
        StubServer.Call form = server.lastPost("/mobileHandle/myproject/calenderprogramme.ashx", "adddaily");
        // photoList holds the whole upload reply, not only the path inside it.
        assertEquals(REPLY, form.params.get("photoList"));
        // Gives the screen time to clear the queue after the post.
        idleFor(300);
        assertTrue("the queue is emptied once posted", UploadPicsActivity.load(app, "13800000000").isEmpty());
    }

    private static View findText(View view, String text) {
        // contentEquals compares against any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth-first with children in order, so the first match in that order is
        // returned; null means no view shows exactly that text.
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
        // A single task, whose top activity is the given screen, replaces the task list the
        // ActivityManager shadow reports.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, screen);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    @Test
    public void photoSetCollectedFromTheViewer() {
        // 图片墙点开一组套图
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000000").commit();
        ArrayList<PicsItems> pics = new ArrayList<>();
        PicsItems pic = new PicsItems();
        pic.setTitle("客厅");
        // The URL points at the stub server, so the image request reaches it.
        pic.setImg_url(server.url() + "/upload/photo/11_1_thum.jpg");
        pics.add(pic);
        android.os.Bundle set = new android.os.Bundle();
        set.putInt("position", 0);
        set.putString("title", "套图");
        // The id 11 in the bundle is what the collect request must send.
        set.putInt("id", 11);
        set.putInt("iscollect", 0);
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("data", set).putExtra("img_data", pics)).setup().get();
        assertTrue(text(viewer), text(viewer).contains("客厅"));

        viewer.findViewById(R.id.all_operation_btn).performClick();
        // Waits for the set's photo list request, then checks that a collect with type add and id
        // 11 was also made.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "getphotolistbyid".equals(c.action)));
        assertTrue(server.calls().stream().anyMatch(c -> "photo".equals(c.action) && "add".equals(c.params.get("type")) && "11".equals(c.params.get("id"))));
        assertTrue(dialogText(), dialogText().contains("收藏成功"));
    }

    @Test
    public void savingALocalPhotoFromTheTitleBarReportsTheFailure() {
        // 本地图片路径不能从网络保存：标题栏"保存"应关掉加载框并提示保存失败
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000000").commit();
        ArrayList<PicsItems> pics = new ArrayList<>();
        PicsItems pic = new PicsItems();
        pic.setTitle("现场");
        pic.setImg_url(new File(RuntimeEnvironment.getApplication().getFilesDir(), "site.jpg").getPath());
        pics.add(pic);
        android.os.Bundle set = new android.os.Bundle();
        // Only position and title are set here, with no id or iscollect extras.
        set.putInt("position", 0);
        set.putString("title", "图片");
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("data", set).putExtra("img_data", pics)).setup().get();

        viewer.findViewById(R.id.all_operation_btn).performClick();
        // Only the failure text shown in a dialog is checked.
        idleUntil(() -> dialogText().contains("保存失败"));
    }
}
