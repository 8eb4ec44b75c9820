/*
 * Drives the customer detail screen and its follow-up flows under Robolectric against the stub
 * server from CustomersTestBase, then checks the form fields the app posts. Each test builds an
 * activity from explicit intent extras, waits for visible text or a recorded server call, then
 * acts through a click or the activity's own callback. Screens opened from another screen are
 * built from the intent that screen started, so extras such as the customer id carry through to
 * the final post. Photo tests register the upload answer first, and they expect the whole upload
 * reply body back as the post's "path" field.
 */
package com.mobile.cloudcubic.home.customer.addcustom.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.videocamera.news.AddDeviceActivity;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.home.customer.news.activity.FollowDetailInfoActivity;
import com.mobile.cloudcubic.widget.view.ImageSelectView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import server.StubServer;

/** C03 客户详情：显示客户与跟进记录，添加跟进（内容与图片）后按详情的字段提交到后台 */
public class CustomerDetailFollowUpTest extends CustomersTestBase {
    /**
     * Upload handler path; each photo test registers REPLY for it before handing over the picture,
     * so the upload that the follow-up post depends on has an answer.
     */
    private static final String UPLOAD = "/mobileHandle/common/UploadHandlerNew.ashx";
    /**
     * Canned upload reply; the tests compare the posted "path" with this exact string, so editing
     * it changes what every photo test expects.
     */
    private static final String REPLY = "{\"status\":200,\"msg\":\"上传成功\",\"data\":\"/upload/follow.jpg\"}";

    @Test
    public void detailShowsCustomerAndFollowUpsAndANewFollowUpIsPosted() throws Exception {
        // Extras id 101 and custType 1; the 101 comes back later as the follow-up's projectid.
        CustomerDefineDetailsNewActivity detail = Robolectric.buildActivity(CustomerDefineDetailsNewActivity.class,
                new Intent().putExtra("id", 101).putExtra("custType", 1)).setup().get();
        // The customer name from the detail stub must show before anything else is checked, which
        // proves the detail request was answered.
        idleUntil(() -> "张先生".equals(((TextView) detail.findViewById(R.id.customer_name)).getText().toString()));
        // layout runs on every check so the follow-up rows are laid out and their text can be
        // read; without it the row text may never appear.
        idleUntil(() -> {
            layout(detail);
            return text(detail).contains("客户想要现代简约风格");
        });
        // Confirms that the follow-ups were fetched with the clienttracklist action of the client
        // detail handler.
        assertTrue(lastCall("/mobileHandle/client/myclientdetail.ashx", "clienttracklist") != null);

        detail.findViewById(R.id.follow_up_tx).performClick();
        // The started intent is kept and reused below so the new follow-up form receives exactly
        // the extras the detail screen sent.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddNewLogActivity.class.getName(), next.getComponent().getClassName());

        AddNewLogActivity add = Robolectric.buildActivity(AddNewLogActivity.class, next).setup().get();
        // The form starts at level 重要, which the final post sends as level "1".
        assertEquals("重要", ((TextView) add.findViewById(R.id.level_tx)).getText().toString());
        ((EditText) add.findViewById(R.id.memo_edit)).setText("已约周六量房");
        // A real 64x48 JPEG is written into the app's files dir so the upload has an actual file
        // to read.
        File photo = new File(add.getFilesDir(), "follow.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        server.answer(UPLOAD, null, REPLY);
        ArrayList<String> pics = new ArrayList<>();
        pics.add(photo.getPath());
        ((ImageSelectView) add.findViewById(R.id.image_selelt)).setResults(pics);
        add.findViewById(R.id.all_operation_btn).performClick();

        // The follow-up post comes only after the upload answer, so the test waits for it instead
        // of reading it at once.
        idleUntil(() -> server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", null) != null);
        StubServer.Call post = server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", null);
        assertEquals("已约周六量房", post.params.get("remarks"));
        // The whole REPLY body, not just its data path, is expected as "path".
        assertEquals(REPLY, post.params.get("path"));
        // projectid 101 is the id extra given to the detail screen, not anything typed in the
        // form.
        assertEquals("101", post.params.get("projectid"));
        assertEquals("1", post.params.get("level"));
    }

    /** 详情里回复跟进并带图片：图片上传完成后，回复内容连同上传结果提交 */
    @Test
    public void replyWithPicturesIsPostedAfterTheUpload() throws Exception {
        // Same customer 101 as above, so the detail stub shows 张先生 again.
        CustomerDefineDetailsNewActivity detail = Robolectric.buildActivity(CustomerDefineDetailsNewActivity.class,
                new Intent().putExtra("id", 101).putExtra("custType", 1)).setup().get();
        idleUntil(() -> "张先生".equals(((TextView) detail.findViewById(R.id.customer_name)).getText().toString()));
        // The broadcast names follow-up 301 and user 李工 as the reply target; the 300 ms idle gives
        // the receiver time to run before the reply is sent.
        detail.sendBroadcast(new Intent("FollowDetailsMoreReply").putExtra("id", 301).putExtra("userName", "李工"));
        idleFor(300);
        File photo = new File(detail.getFilesDir(), "reply.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        server.answer(UPLOAD, null, REPLY);
        ArrayList<String> pics = new ArrayList<>();
        pics.add(photo.getPath());
        // Calls the input callback directly with the text, an empty second list and the photo
        // path, skipping the input bar's UI.
        detail.inputSendListenner("已收到", new ArrayList<>(), pics);

        idleUntil(() -> server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", null) != null);
        StubServer.Call post = server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", null);
        assertEquals("已收到", post.params.get("remarks"));
        assertEquals(REPLY, post.params.get("path"));
        // replyId 301 is the id carried by the broadcast above.
        assertEquals("301", post.params.get("replyId"));
    }

    /** 客户动态里回复跟进并带图片：每次图片上传完成后，回复内容连同上传结果提交 */
    @Test
    public void dynamicListRepliesWithPicturesArePostedAfterEachUpload() throws Exception {
        // Built with no extras; the row it lists comes from stub data.
        CustomerDynamicListActivity dynamic = Robolectric.buildActivity(CustomerDynamicListActivity.class).setup().get();
        idleUntil(() -> text(dynamic).contains("客户想要现代简约风格"));
        // Picks row 0 as the reply target; the stub ids of that row give the replyId 301 and
        // projectid 101 asserted below.
        dynamic.onClickFollow(0);
        File photo = new File(dynamic.getFilesDir(), "reply.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A single upload answer is registered and serves both sends in the loop.
        server.answer(UPLOAD, null, REPLY);
        ArrayList<String> pics = new ArrayList<>();
        pics.add(photo.getPath());
        // Two replies in a row with the same picture check that the second send also uploads and
        // posts, not only the first.
        for (String remark : new String[]{"已收到", "再补一张"}) {
            dynamic.inputSendListenner(remark, new ArrayList<>(), pics);
            // Matching the remark matters on the second pass: the first post is already recorded,
            // so a plain non-null check would pass at once and read the old post.
            idleUntil(() -> server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", null) != null
                    && remark.equals(server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", null).params.get("remarks")));
            StubServer.Call post = server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", null);
            assertEquals(REPLY, post.params.get("path"));
            assertEquals("301", post.params.get("replyId"));
            assertEquals("101", post.params.get("projectid"));
        }
    }

    /** 模块 1010300 我要跟单：列表请求 merchandislist 得到的是客户行（跟进记录另有 clienttracklist） */
    @Test
    public void documentaryListShowsCustomers() {
        // The title extra "我要跟单" is the only input; the rows come from the merchandislist stub.
        AllIWantDocumentaryListActivity list = Robolectric.buildActivity(AllIWantDocumentaryListActivity.class,
                new Intent().putExtra("title", "我要跟单")).setup().get();
        idleUntil(() -> text(list).contains("陈先生"));
        // The address line confirms that a customer row, not a follow-up, was bound.
        assertTrue(text(list).contains("锦绣华庭2栋1503"));
    }

    /** 施工客户详情“添加项目监控”：打开添加监控，设备绑定到详情的项目（projectId 由详情传入） */
    @Test
    public void projectMonitoringIsBoundToTheCustomersProject() throws Exception {
        // Reads the stock clientdetail stub from a path relative to the working directory and
        // swaps projectType 2 for 5, which makes the detail's report button read 添加项目监控.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/mobilehandle/client/myclientdetail.ashx/clientdetail.json")), StandardCharsets.UTF_8);
        server.answer("/mobileHandle/client/myclientdetail.ashx", "clientdetail", json.replace("\"projectType\":2", "\"projectType\":5"));
        CustomerDefineDetailsNewActivity detail = Robolectric.buildActivity(CustomerDefineDetailsNewActivity.class,
                new Intent().putExtra("id", 101).putExtra("number", "5")).setup().get();
        // Waiting on the button label shows that the edited stub, not the stock one, was served.
        idleUntil(() -> "添加项目监控".equals(((TextView) detail.findViewById(R.id.report_tx)).getText().toString()));
        detail.findViewById(R.id.report_tx).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, which carries the detail's project id 101 into the
        // device form.
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.input_contactId)).setText("SN20261201");
        ((EditText) add.findViewById(R.id.input_contactname)).setText("客厅摄像头");
        ((EditText) add.findViewById(R.id.input_contactpwd)).setText("abc12");
        // The five-character password "abc12" must be refused with the six-character rule dialog
        // before any post.
        add.findViewById(R.id.submit_btn).performClick();
        assertTrue(dialogText().contains("绑定密码不能低于6位"));
        ((EditText) add.findViewById(R.id.input_contactpwd)).setText("abc12345");
        // "abc12345" has eight characters and passes the check, so this submit posts addv1.
        add.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/camera/mokancamera.ashx", "addv1") != null);
        StubServer.Call post = server.lastPost("/mobileHandle/camera/mokancamera.ashx", "addv1");
        // projectid 101 reaches the post only through the intent from the detail screen.
        assertEquals("101", post.params.get("projectid"));
        assertEquals("SN20261201", post.params.get("deviceCode"));
        assertEquals("客厅摄像头", post.params.get("deviceName"));
    }

    /** 跟进的回复点开跟进详情（extras id、projectid）：跟进与回复列表，回复进入添加跟进的回复模式 */
    @Test
    public void followDetailListsRepliesAndOpensReply() {
        // Extras id 301 and projectid 101 name the follow-up and its customer project.
        FollowDetailInfoActivity detail = Robolectric.buildActivity(FollowDetailInfoActivity.class,
                new Intent().putExtra("id", 301).putExtra("projectid", 101)).setup().get();
        idleUntil(() -> text(detail).contains("已安排周六上门"));
        // The parent follow-up text is shown next to its reply list.
        assertTrue(text(detail).contains("客户想要现代简约风格"));
        detail.findViewById(R.id.iv_reply).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddNewLogActivity.class.getName(), reply.getComponent().getClassName());
        // num and replyId are read from the "data" bundle, not from top-level extras; 401 is the
        // reply row in the stub, 2 the value this path sends.
        assertEquals(2, reply.getBundleExtra("data").getInt("num"));
        assertEquals(401, reply.getBundleExtra("data").getInt("replyId"));
    }
}
