/*
 * Covers the work plan screens, all of which talk to the single PLAN handler: the weekly detail
 * with a comment, editing monthly, weekly and daily reports, writing a daily report, and message
 * type 10021 opening the plan detail with its reply and copy list. Each test builds its activity
 * from a hand-made intent and waits for the stubbed load. It then acts on the screen and reads the
 * posted parameters back with server.lastPost, which returns null until a matching post exists.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddCommentActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportDailyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.EditDailyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.EditWeeklyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.JobDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.PlanCopyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.utils.UtilsManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

/** H03 工作计划：周报详情显示内容与评论并可评论；写日报提交；消息 10021 打开工作计划详情并可回复、查看抄送人员 */
public class WorkPlanDetailsTest extends JobTestBase {
    /**
     * All requests in these tests go to this one handler and are told apart by action name.
     */
    private static final String PLAN = "/mobileHandle/myproject/calenderprogramme.ashx";

    @Test
    public void weeklyDetailShowsItsWorkAndTakesAComment() {
        DailyDetailsActivity detail = Robolectric.buildActivity(DailyDetailsActivity.class,
                new Intent().putExtra("id", 702).putExtra("typeId", 2)).setup().get();
        idleUntil(() -> text(detail).contains("本周工作总结"));
        String shown = text(detail);
        assertTrue(shown, shown.contains("周报详情") && shown.contains("跟进水电") && shown.contains("注意安全文明施工") && shown.contains("抄送：李经理"));
        detail.findViewById(R.id.btn_send).performClick();
        Intent commentIntent = nextStarted(detail, AddCommentActivity.class);
        // The comment screen receives the same id, 702, as an int extra.
        assertEquals(702, commentIntent.getIntExtra("id", 0));
        AddCommentActivity comment = Robolectric.buildActivity(AddCommentActivity.class, commentIntent).setup().get();
        ((EditText) comment.findViewById(R.id.adddepobeizhu_ed)).setText("已阅");
        comment.findViewById(R.id.submit_btn).performClick();
        // The wait is on the post itself, because lastPost returns null until addReply has been
        // sent.
        idleUntil(() -> server.lastPost(PLAN, "addReply") != null);
        StubServer.Call post = server.lastPost(PLAN, "addReply");
        assertEquals("已阅", post.params.get("replyContent"));
        // The comment screen is expected to finish once the reply has been posted.
        idleUntil(comment::isFinishing);
    }

    /** 编辑月报（“我的”列表传 editmonthly）：显示本月的标题，提交后的推送注明是月报 */
    @Test
    public void editingAMonthlyReportKeepsItsKind() {
        EditWeeklyActivity edit = Robolectric.buildActivity(EditWeeklyActivity.class, new Intent()
                .putExtra("id", "702").putExtra("status", 1).putExtra("class", "editmonthly")).setup().get();
        // Waiting until the field holds the loaded value means the submit below sends the loaded
        // report and not empty fields.
        idleUntil(() -> ((EditText) edit.findViewById(R.id.et_nextWork)).getText().toString().equals("跟进水电"));
        assertTrue(text(edit), text(edit).contains("本月完成工作") && text(edit).contains("下月工作计划"));
        edit.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> server.lastPost(PLAN, "pushmessage") != null);
        // A monthly report is pushed with datatype "3".
        assertEquals("3", server.lastPost(PLAN, "pushmessage").params.get("datatype"));
    }

    /** 编辑周报：选来的抄送人中最后一位没有头像，也照常列出 */
    @Test
    public void editingAWeeklyListsACopiedPersonWithoutAvatar() {
        EditWeeklyActivity edit = Robolectric.buildActivity(EditWeeklyActivity.class, new Intent()
                .putExtra("id", "702").putExtra("status", 1).putExtra("class", "editweekly")).setup().get();
        idleUntil(() -> ((EditText) edit.findViewById(R.id.et_nextWork)).getText().toString().equals("跟进水电"));
        RecyclerView people = edit.findViewById(R.id.recyv_add_people);
        // Clicking the avatar view of the last person in the list is what opens the
        // AddCopyActivity picker.
        people.getChildAt(people.getChildCount() - 1).findViewById(R.id.iv_daily_detail_people_pic).performClick();
        Intent picker = nextStarted(edit, AddCopyActivity.class);
        // Result code 10001 carries parallel comma lists: two names and two ids, but the avatar
        // list has a trailing comma and holds only one path.
        shadowOf(edit).receiveResult(picker, 10001, new Intent().putExtra("addName", "赵工,王工")
                .putExtra("addId", "5,6").putExtra("addAvtar", "/upload/head5.png,"));
        idleUntil(() -> text(edit).contains("王工"));
        // Both picked people must be listed, including the second one, who has no avatar path.
        assertTrue(text(edit), text(edit).contains("赵工"));
    }

    /** 编辑日报：已存的备注随报告载入，提交时一并送回 */
    @Test
    public void editingADailyKeepsItsRemark() {
        // The stub is registered before the screen is built, so its first newdetail load already
        // returns the stored remark.
        server.answer(PLAN, "newdetail", "{\"status\":200,\"msg\":\"成功\",\"data\":{\"id\":703,\"type\":1,"
                + "\"completedWork\":\"木工验收\",\"unfinishedWork\":\"无\",\"helpWork\":\"无\",\"remark\":\"下午到场\","
                + "\"imageRows\":[],\"allShireId\":[]}}");
        EditDailyActivity edit = Robolectric.buildActivity(EditDailyActivity.class, new Intent()
                .putExtra("id", "703").putExtra("status", 1)).setup().get();
        idleUntil(() -> ((EditText) edit.findViewById(R.id.et_complete_work)).getText().toString().equals("木工验收"));
        edit.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> server.lastPost(PLAN, "editdaily") != null);
        // The remark was never typed into the form, so it can only have come from the loaded
        // report.
        assertEquals("下午到场", server.lastPost(PLAN, "editdaily").params.get("remark"));
    }

    @Test
    public void writingADailyPostsItsFields() {
        // Class "日报" opens the add screen for a daily report.
        AddReportDailyActivity add = Robolectric.buildActivity(AddReportDailyActivity.class,
                new Intent().putExtra("class", "日报")).setup().get();
        ((EditText) add.findViewById(R.id.et_complete_work)).setText("木工验收");
        ((EditText) add.findViewById(R.id.et_complete_work_not)).setText("无");
        ((EditText) add.findViewById(R.id.et_need_help_work)).setText("无");
        add.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> server.lastPost(PLAN, "adddaily") != null);
        StubServer.Call post = server.lastPost(PLAN, "adddaily");
        assertEquals("木工验收", post.params.get("completedWork"));
        // status "1" is posted even though the test never sets a status.
        assertEquals("1", post.params.get("status"));
    }

    @Test
    public void planNotificationOpensThePlanAndItsReply() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Message type "10021" carries its parameters in a query-like string. The id 650 must
        // reach both the plan request and the reply intent.
        UtilsManager.getIntentDetails(main, "10021", 0, "x&id=650&tabIndex=0", "");
        Intent open = nextStarted(main, JobDetailsActivity.class);
        JobDetailsActivity plan = Robolectric.buildActivity(JobDetailsActivity.class, open).setup().get();
        idleUntil(() -> text(plan).contains("巡检锦绣花园"));
        assertTrue(text(plan).contains("带上验收单") && text(plan).contains("抄送：张三,李四"));
        plan.findViewById(R.id.btn_send).performClick();
        Intent reply = nextStarted(plan, PostReplyActivity.class);
        assertNotNull(reply);
        // The reply screen gets the plan id as the int 650 in the "data" bundle.
        assertEquals(650, reply.getBundleExtra("data").getInt("id"));

        // 抄送人员：按计划与抄送人 id 列出
        plan.findViewById(R.id.tv_copy).performClick();
        Intent copy = nextStarted(plan, PlanCopyActivity.class);
        PlanCopyActivity people = Robolectric.buildActivity(PlanCopyActivity.class, copy).setup().get();
        idleUntil(() -> text(people).contains("李四"));
        StubServer.Call users = server.lastPost(PLAN, "getUser");
        assertEquals("650", users.params.get("id"));
        // shireId is the comma-joined ids "11,12" of the copied people, sent together with the
        // plan id.
        assertEquals("11,12", users.params.get("shireId"));
    }
}
