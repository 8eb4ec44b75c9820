/*
 * Exercises the project-dynamic feed and the add-follow-up screens. One test sends free text with
 * a picture, and three send per-item standard results. Every submit first sets an active Wi-Fi
 * network on the shadow ConnectivityManager. Pickers are skipped by feeding results with
 * receiveResult. Pictures are written as real JPEG files in the app's files directory and their
 * upload is stubbed. Submitted items are checked as packed strings: the mark field joins items
 * with ^ and fields with |, so 311|1|||0 is id 311, result 1, two empty fields, then 0. The last
 * test reads the datajson array, which lists items in order across groups.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDynamicActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.AddFollowDynamicActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.AddFollowNewsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.widget.view.MessageEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.StubServer;

/** E02 项目动态(通知打开): 动态列表带附件; 新增跟进选项目与节点后提交文字和图片 */
public class FollowDynamicTest extends MaterialsJobSupport {
    /**
     * The upload handler is stubbed and looked up with a null action, so whichever upload call was
     * last recorded is the one that is found.
     */
    private static final String UPLOAD = "/mobileHandle/common/UploadHandlerNew.ashx";
    /**
     * The whole reply, not just the path inside it, is expected to come back as photoList.
     */
    private static final String REPLY = "{\"status\":200,\"msg\":\"上传成功\",\"data\":\"/upload/follow.jpg\"}";

    @Test
    public void feedShowsAndFollowUpSendsTextAndPicture() throws Exception {
        // Built with no intent extras, as when the feed is opened directly.
        ProjectDynamicActivity feed = Robolectric.buildActivity(ProjectDynamicActivity.class).setup().get();
        idleUntil(() -> recyclerRows(feed.getWindow().getDecorView()).contains("开槽完成，请验收"));

        feed.findViewById(R.id.rectification_add_tx).performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(AddFollowDynamicActivity.class.getName(), next.getComponent().getClassName());
        AddFollowDynamicActivity add = Robolectric.buildActivity(AddFollowDynamicActivity.class, next).setup().get();

        pickProjectAndNode(add);
        // Choosing a node triggers a template-type load. The 200 ms idle lets that reply be
        // applied before the form is filled.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "GetTemplateType".equalsIgnoreCase(c.action)));
        idleFor(200);

        // A real, decodable JPEG is written so the path given to the picture view points at an
        // existing image file.
        File photo = new File(add.getFilesDir(), "follow.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        server.answer(UPLOAD, null, REPLY);
        ArrayList<String> pics = new ArrayList<>();
        pics.add(photo.getPath());
        ((ImageSelectView720Panorama) add.findViewById(R.id.id_photo_view)).setResults(pics);
        ((MessageEditText) add.findViewById(R.id.remark_added_follow_up)).setText("水电开槽已完成");
        ConnectivityManager cm = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        find(add.getWindow().getDecorView(), "提交").performClick();

        idleUntil(() -> server.lastPost("/mobileHandle/myproject/newconstructionschedule.ashx", "addmark") != null);
        assertNotNull(server.lastPost(UPLOAD, null));
        StubServer.Call post = server.lastPost("/mobileHandle/myproject/newconstructionschedule.ashx", "addmark");
        assertEquals("水电开槽已完成", post.params.get("mark"));
        assertEquals("101", post.params.get("projectId"));
        assertEquals("501", post.params.get("id"));
        // Trace: the upload stub returns REPLY unchanged, and the test expects that full string as
        // photoList.
        assertEquals(REPLY, post.params.get("photoList"));
    }

    /** 选项目 101 与节点 501, 如项目与节点选择页交回的那样 */
    private static void pickProjectAndNode(AddFollowDynamicActivity add) {
        // Each click starts a picker activity. The started intent is taken back and answered at
        // once with result code 293 and the extras a picker would return. The project is chosen
        // before the node.
        add.findViewById(R.id.chose_project_name_linear).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 293,
                new Intent().putExtra("projectId", 101).putExtra("projectName", "阳光花园3栋1201"));
        add.findViewById(R.id.chose_node_name_linear).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 293,
                new Intent().putExtra("cspId", 501).putExtra("nodeName", "水电开槽"));
    }

    /** 标准跟进: 未选合格时提示; 两项一合格一不合格, 不合格项从相册加的图片随该项提交, 抄送人一并提交 */
    @Test
    public void standardFollowSendsEachItemWithItsPicture() throws Exception {
        // Starts with an empty intent; the project and node come only from the faked picker
        // results.
        AddFollowDynamicActivity add = launch(AddFollowDynamicActivity.class, new Intent());
        pickProjectAndNode(add);
        // The standard area becomes visible only after a project and node are both chosen.
        idleUntil(() -> add.findViewById(R.id.acceptance_rl).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.no_pass_added_follow_up).performClick();
        idleUntil(() -> ((RecyclerView) add.findViewById(R.id.recyv)).getChildCount() == 1);
        // Submitting before marking any item must show the pass/fail prompt.
        find(add.getWindow().getDecorView(), "提交").performClick();
        assertTrue(dialogText().contains("请选择是否合格"));

        // Clicking line_standard expands the group. The 100 ms idle lets the inner item list lay
        // out before its children are read.
        add.findViewById(R.id.line_standard).performClick();
        idleFor(100);
        // Each group row holds its own RecyclerView of items, also with the id recyv. The outer
        // one lists groups and the inner one, found inside child 0, lists items.
        RecyclerView items = ((RecyclerView) add.findViewById(R.id.recyv)).getChildAt(0).findViewById(R.id.recyv);
        items.getChildAt(0).findViewById(R.id.rb_check).performClick();
        View second = items.getChildAt(1);
        second.findViewById(R.id.rb_check_not).performClick();
        ((EditText) second.findViewById(R.id.et_explain)).setText("固定间距1.5m");
        second.findViewById(R.id.pai_photo).performClick();
        idleUntil(() -> dialogText().contains("从相册选择"));
        // The album entry starts a picker. Its result is faked with RESULT_OK and a
        // selector_results list holding the newly written file.
        clickInDialog("从相册选择");
        ArrayList<String> pics = new ArrayList<>();
        pics.add(add.getFilesDir().getPath() + "/item.jpg");
        try (FileOutputStream out = new FileOutputStream(pics.get(0))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", pics));
        add.findViewById(R.id.copy_personnel_linear).performClick();
        // The copy-to picker result gives partyId "1|12,6|15". The test expects it sent unchanged
        // as shairuser.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 256, new Intent()
                .putExtra("plans", new ArrayList<Plan>()).putExtra("partyId", "1|12,6|15").putExtra("partyName", "王工,张业主"));
        ConnectivityManager cm = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Here the upload reply is a bare path, which is placed into the failing item's picture
        // field.
        server.answer(UPLOAD, null, "/upload/item.jpg");
        find(add.getWindow().getDecorView(), "提交").performClick();

        idleUntil(() -> server.lastPost("/mobilehandle/myproject/newconstructionschedule.ashx", "addmarknewv3") != null);
        StubServer.Call post = server.lastPost("/mobilehandle/myproject/newconstructionschedule.ashx", "addmarknewv3");
        // Trace: item 311 passed with nothing else filled (311|1|||0). Item 312 failed, with its
        // note and uploaded path (312|0|固定间距1.5m|/upload/item.jpg|0). The two items are joined by
        // ^.
        assertEquals("311|1|||0^312|0|固定间距1.5m|/upload/item.jpg|0", post.params.get("mark"));
        assertEquals("1|12,6|15", post.params.get("shairuser"));
    }

    /** 节点标准跟进: 模版项没有实测值时, 两项合格提交, 实测值按空(0)提交 */
    @Test
    public void nodeStandardFollowWithoutActualValueSendsZero() {
        // The template has one group (31) with two items whose result is -1. actureIsNull and
        // remarkIsNull are 0 in the reply.
        server.answer("/mobilehandle/myproject/newconstructionschedule.ashx", "gettrackingtemplatev2",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"actureIsNull\":0,\"remarkIsNull\":0,\"rows\":[{\"id\":31,\"title\":\"水电开槽\",\"chilRows\":["
                + "{\"id\":311,\"title\":\"开槽深度\",\"remark\":\"不小于管径加10mm\",\"trackArray\":\"[]\",\"result\":-1,\"imageRows\":[],\"customLableRows\":[]},"
                + "{\"id\":312,\"title\":\"线管固定\",\"remark\":\"间距不大于1m\",\"trackArray\":\"[]\",\"result\":-1,\"imageRows\":[],\"customLableRows\":[]}]}]}}");
        // Opened with project, node and typeid extras, so no picker steps are needed.
        AddFollowNewsActivity add = launch(AddFollowNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddFollowNewsActivity.class)
                .putExtra("projectId", 101).putExtra("cspid", 501).putExtra("typeid", 3));
        idleUntil(() -> ((RecyclerView) add.findViewById(R.id.recyv)).getChildCount() == 1);
        add.findViewById(R.id.line_standard).performClick();
        idleFor(100);
        RecyclerView items = ((RecyclerView) add.findViewById(R.id.recyv)).getChildAt(0).findViewById(R.id.recyv);
        items.getChildAt(0).findViewById(R.id.rb_check).performClick();
        items.getChildAt(1).findViewById(R.id.rb_check).performClick();
        ConnectivityManager cm = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        find(add.getWindow().getDecorView(), "提交").performClick();

        idleUntil(() -> server.lastPost("/mobilehandle/myproject/newconstructionschedule.ashx", "addmarknewv3") != null);
        // Trace: both items were marked pass and had nothing else entered, giving 311|1|||0 and
        // 312|1|||0 joined by ^.
        assertEquals("311|1|||0^312|1|||0", server.lastPost("/mobilehandle/myproject/newconstructionschedule.ashx", "addmarknewv3").params.get("mark"));
    }

    /** 两组模版中同一标签: 第二组第一项所选的值随该项提交, 不落到第一组第二项 */
    @Test
    public void repeatedLabelKeepsItsChoiceOnItsOwnItem() {
        // The same custom label with labelId 600 and two choices is attached to every item. This
        // puts three controls from one label definition on the form.
        String label = "\"customLableRows\":[{\"id\":71,\"name\":\"施工班组\",\"type\":3,\"checkNull\":0,\"typeStr\":\"请选择\",\"controlId\":500,\"labelId\":600,"
                + "\"children\":[{\"chilId\":1,\"chilName\":\"水电组\"},{\"chilId\":2,\"chilName\":\"木工组\"}]}]";
        // Group 31 holds items 311 and 312, and group 32 holds item 321. All three have result 1,
        // so only the label choice differs.
        server.answer("/mobilehandle/myproject/newconstructionschedule.ashx", "gettrackingtemplatev2",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"actureIsNull\":0,\"remarkIsNull\":0,\"rows\":["
                + "{\"id\":31,\"title\":\"水电开槽\",\"chilRows\":[{\"id\":311,\"title\":\"开槽深度\",\"remark\":\"\",\"trackArray\":\"[]\",\"result\":1,\"imageRows\":[]," + label + "},"
                + "{\"id\":312,\"title\":\"线管固定\",\"remark\":\"\",\"trackArray\":\"[]\",\"result\":1,\"imageRows\":[]," + label + "}]},"
                + "{\"id\":32,\"title\":\"木作吊顶\",\"chilRows\":[{\"id\":321,\"title\":\"龙骨间距\",\"remark\":\"\",\"trackArray\":\"[]\",\"result\":1,\"imageRows\":[]," + label + "}]}]}}");
        AddFollowNewsActivity add = launch(AddFollowNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddFollowNewsActivity.class)
                .putExtra("projectId", 101).putExtra("cspid", 501).putExtra("typeid", 3));
        idleUntil(() -> ((RecyclerView) add.findViewById(R.id.recyv)).getChildCount() == 2);
        ((RecyclerView) add.findViewById(R.id.recyv)).getChildAt(1).findViewById(R.id.line_standard).performClick();
        idleFor(100);
        RecyclerView items = ((RecyclerView) add.findViewById(R.id.recyv)).getChildAt(1).findViewById(R.id.recyv);
        // The view id is computed rather than taken from R; it starts from labelId 600 in the
        // stubbed reply. Clicking the control opens the choice dialog.
        items.getChildAt(0).findViewById(600 + 1 + 30032).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ConnectivityManager cm = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        find(add.getWindow().getDecorView(), "提交").performClick();

        idleUntil(() -> server.lastPost("/mobilehandle/myproject/newconstructionschedule.ashx", "addmarknewv3") != null);
        JSONArray sent = JSON.parseArray(
                server.lastPost("/mobilehandle/myproject/newconstructionschedule.ashx", "addmarknewv3").params.get("datajson"));
        // With three items across both groups, index 1 is the first group's second item 312. It
        // stays "0" because nothing was chosen for it.
        assertEquals("0", sent.getJSONObject(1).getJSONArray("custom").getJSONObject(0).getString("customLableItemInfo"));
        // Index 2 is item 321, the one whose control was used, and it carries chilId 2.
        assertEquals("2", sent.getJSONObject(2).getJSONArray("custom").getJSONObject(0).getString("customLableItemInfo"));
    }
}
