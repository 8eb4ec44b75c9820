/*
 * Covers the work report and work task modules. The tests open the lists from their home modules
 * and open report, task and draft details. They also filter the all-tasks page, delete a draft the
 * server refuses, page from one report to the next, comment and edit, write a daily report, and
 * open the meeting tab. Most steps build the next activity from the intent the previous screen
 * started, then check what that screen posted to the stub server. Draft lists are found through
 * nested fragment managers. Results from other screens are pushed back by hand through
 * receiveResult or EventBus.
 */
package com.mobile.cloudcubic.home.coordination.workreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddReportActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DraftDetailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.DraftFragment;
import com.mobile.cloudcubic.home.coordination.workreport.activity.EditDetailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.SelectPeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkReportHomeActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkScreenActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkTasksHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.eventbus.EventBus;
import server.StubServer;

/** H02 工作汇报与工作任务：首页模块进入列表，点开汇报/任务详情；任务筛选与草稿 */
public class WorkReportsAndTasksTest extends JobTestBase {
    /**
     * Report and task writes in this file, such as editdaily, delete, addreply and adddaily, are
     * looked up under this handler path.
     */
    private static final String NEW = "/newmobilehandle/newcalenderprogramme.ashx";

    @Test
    public void reportsAndTasksListOpenTheirDetails() {
        Intent reportIntent = openModule("1040400", "工作汇报");
        assertEquals(WorkReportHomeActivity.class.getName(), reportIntent.getComponent().getClassName());
        WorkReportHomeActivity reports = Robolectric.buildActivity(WorkReportHomeActivity.class, reportIntent).setup().get();
        idleUntil(() -> text(reports).contains("今日完成锦绣花园水电验收"));
        ListView reportList = reports.findViewById(R.id.lv_daily);
        reportList.performItemClick(null, 0, 0);
        Intent detail = nextStarted(reports, ReportDeailActivity.class);
        assertNotNull(detail);
        // The first report row must open the detail with the int id 601.
        assertEquals(601, detail.getIntExtra("id", 0));

        Intent taskIntent = openModule("1100400", "工作任务");
        assertEquals(WorkTasksHomeActivity.class.getName(), taskIntent.getComponent().getClassName());
        WorkTasksHomeActivity tasks = Robolectric.buildActivity(WorkTasksHomeActivity.class, taskIntent).setup().get();
        idleUntil(() -> text(tasks).contains("整理锦绣花园材料清单") && text(tasks).contains("执行人：李四"));
        // 任务列表不显示未设置文字、无人接收点击的三段切换条
        assertFalse(tasks.findViewById(R.id.tab_ced).isShown());
        ListView taskList = tasks.findViewById(R.id.lv_daily);
        taskList.performItemClick(null, 0, 0);
        Intent mission = nextStarted(tasks, MissionDeailActivity.class);
        assertNotNull(mission);
        assertEquals(501, mission.getIntExtra("id", 0));

        // “全部”页筛选：该页按筛选条件重新载入
        ((ViewPager) tasks.findViewById(R.id.vp_report)).setCurrentItem(4);
        // The pager is moved to page 4 first, so the filter result below is applied to that page.
        tasks.findViewById(R.id.all_operation_btn).performClick();
        // The filter screen's reply is passed by hand with result code 0x152 and fliterdate "1",
        // fliterType "2", fliterState "0" and an empty starttime.
        shadowOf(tasks).receiveResult(nextStarted(tasks, WorkScreenActivity.class), 0x152, new Intent().putExtra("fliterdate", "1")
                .putExtra("fliterType", "2").putExtra("fliterState", "0").putExtra("starttime", ""));
        idleUntil(() -> server.calls().stream().anyMatch(c -> "2".equals(c.params.get("dataType"))));
        // The first call with dataType "2" is taken as the reload. The test expects fliterState
        // "0" as tabIndex and the empty start time as an empty beginDateTime.
        StubServer.Call filtered = server.calls().stream().filter(c -> "2".equals(c.params.get("dataType"))).findFirst().get();
        assertEquals("0", filtered.params.get("tabIndex"));
        assertEquals("", filtered.params.get("beginDateTime"));

        // 草稿页：点草稿打开草稿详情，提交
        ListView drafts = (ListView) tasks.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof DraftFragment).findFirst().get().getView();
        // Clicking the first draft opens DraftDetailActivity. Committing it must post editdaily
        // with the draft id 601.
        drafts.performItemClick(null, 0, 0);
        DraftDetailActivity draft = Robolectric.buildActivity(DraftDetailActivity.class, nextStarted(tasks, DraftDetailActivity.class)).setup().get();
        idleUntil(() -> text(draft).contains("王主管"));
        draft.findViewById(R.id.tv_commit).performClick();
        idleUntil(() -> server.lastPost(NEW, "editdaily") != null);
        assertEquals("601", server.lastPost(NEW, "editdaily").params.get("id"));
    }

    /** 草稿删除被后台拒绝：草稿仍留在草稿箱 */
    @Test
    public void refusedDraftDeleteKeepsTheDraft() {
        WorkTasksHomeActivity tasks = Robolectric.buildActivity(WorkTasksHomeActivity.class, openModule("1100400", "工作任务")).setup().get();
        // The draft fragment's root view is the ListView itself. It is found among the child
        // fragments of the top-level fragments, not in the activity's own fragment list.
        ListView drafts = (ListView) tasks.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof DraftFragment).findFirst().get().getView();
        // Two drafts must be loaded before the delete, since the final count is compared against
        // that number.
        idleUntil(() -> drafts.getAdapter().getCount() == 2);
        // The stub refuses the delete with status 500, and the draft must survive that refusal.
        server.answer(NEW, "delete", "{\"status\":500,\"msg\":\"草稿已提交，不能删除\"}");
        // The delete icon is taken from a freshly created row view, and the confirm button is in
        // the popup window that the icon opens.
        drafts.getAdapter().getView(0, null, drafts).findViewById(R.id.iv_delete).performClick();
        shadowOf(tasks.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        idleUntil(() -> server.calls().stream().anyMatch(c -> "delete".equals(c.action)));
        // Once the delete call is recorded, another 300 ms of idling lets the refusal reply be
        // handled before the count is read again.
        idleFor(300);
        assertEquals(2, drafts.getAdapter().getCount());
    }

    /** 汇报详情的下一条：列表中已是最后一行时取列表的下一页，再显示其第一条；上一条回到原汇报 */
    @Test
    public void reportDetailPagesThroughTheListItCameFrom() {
        WorkReportHomeActivity reports = Robolectric.buildActivity(WorkReportHomeActivity.class,
                openModule("1040400", "工作汇报")).setup().get();
        idleUntil(() -> text(reports).contains("今日完成锦绣花园水电验收"));
        ((ListView) reports.findViewById(R.id.lv_daily)).performItemClick(null, 0, 0);
        ReportDeailActivity detail = Robolectric.buildActivity(ReportDeailActivity.class,
                nextStarted(reports, ReportDeailActivity.class)).setup().get();
        idleUntil(() -> text(detail).contains("完成锦绣花园水电验收"));
        // The next list page holds one report, id 602. Moving past the last loaded row must
        // therefore fetch that page and then load detail 602.
        server.answer("/newmobilehandle/calenderprogrammev1.ashx", "list",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"rows\":[{\"id\":602,\"type\":2}]}}");
        detail.findViewById(R.id.tv_next).performClick();
        idleUntil(() -> detailRequested("602", 0) >= 0);
        // The page fetch is found by pageIndex "2" and must carry tasktabindex "3".
        StubServer.Call page = server.calls().stream().filter(c -> "2".equals(c.params.get("pageIndex"))).findFirst().get();
        assertEquals("3", page.params.get("tasktabindex"));
        // This is the index of the 602 detail request in the call log. The previous-button check
        // searches only from there, so the first load of 601 does not count.
        int shown602 = detailRequested("602", 0);
        detail.findViewById(R.id.tv_previous).performClick();
        idleUntil(() -> detailRequested("601", shown602) >= 0);
    }

    /** 自 from 起第一次请求该汇报详情的位置，没有则 -1 */
    private int detailRequested(String id, int from) {
        java.util.List<StubServer.Call> calls = server.calls();
        for (int i = from; i < calls.size(); i++) {
            if ("newdetail".equals(calls.get(i).action) && id.equals(calls.get(i).params.get("id"))) {
                return i;
            }
        }
        return -1;
    }

    /** 汇报详情：显示模板内容、抄送与评论，发表评论，“更多-编辑”打开编辑页；任务详情显示执行人 */
    @Test
    public void reportDetailShowsCommentsAndOpensTheEditor() {
        ReportDeailActivity detail = Robolectric.buildActivity(ReportDeailActivity.class,
                new Intent().putExtra("id", 601).putExtra("className", "dailylist")).setup().get();
        idleUntil(() -> text(detail).contains("完成锦绣花园水电验收"));
        String shown = text(detail);
        // Template content, the copy-to line, an existing comment and the project line must all
        // appear in the loaded detail.
        assertTrue(shown, shown.contains("抄送：李经理") && shown.contains("验收资料记得归档") && shown.contains("所属项目：锦绣花园3栋"));
        ((EditText) detail.findViewById(R.id.et_reply)).setText("收到");
        detail.findViewById(R.id.btn_send).performClick();
        idleUntil(() -> server.lastPost(NEW, "addreply") != null);
        // The typed reply must be posted as the content parameter of addreply.
        assertEquals("收到", server.lastPost(NEW, "addreply").params.get("content"));

        detail.findViewById(R.id.all_operation_btn).performClick();
        // The more button opens a dialog, and its edit entry must start EditDetailActivity with
        // the same id 601.
        clickInDialog("编辑");
        Intent edit = nextStarted(detail, EditDetailActivity.class);
        assertNotNull(edit);
        assertEquals(601, edit.getIntExtra("id", 0));

        MissionDeailActivity mission = Robolectric.buildActivity(MissionDeailActivity.class,
                new Intent().putExtra("id", 501)).setup().get();
        idleUntil(() -> text(mission).contains("执行人"));
        assertTrue(text(mission).contains("李四") && text(mission).contains("任务详情"));
    }

    /** 写日报：工作汇报右上角打开写日报，按模板填写、选抄送人后提交 */
    @Test
    public void writingADailyReportPostsTheTemplateFieldsAndCopyTo() {
        WorkReportHomeActivity reports = Robolectric.buildActivity(WorkReportHomeActivity.class,
                openModule("1040400", "工作汇报")).setup().get();
        reports.findViewById(R.id.all_operation_btn).performClick();
        Intent addIntent = nextStarted(reports, AddReportActivity.class);
        // The top-right button must start the writer with type 1, which the writer then shows with
        // its daily-report title.
        assertEquals(1, addIntent.getIntExtra("type", 0));
        AddReportActivity add = Robolectric.buildActivity(AddReportActivity.class, addIntent).setup().get();
        idleUntil(() -> text(add).contains("今日完成工作(必填)"));
        assertTrue(text(add).contains("写日报"));
        LinearLayout fields = add.findViewById(R.id.line_templates);
        // Every EditText inside the first template block gets the same text, so whichever one is
        // the input ends up posted as ctrl1.
        LinearLayout first = (LinearLayout) fields.getChildAt(0);
        for (int i = 0; i < first.getChildCount(); i++) {
            if (first.getChildAt(i) instanceof EditText) {
                ((EditText) first.getChildAt(i)).setText("完成水电验收");
            }
        }
        add.findViewById(R.id.tv_copy).performClick();
        assertNotNull(nextStarted(add, SelectPeopleActivity.class));
        // The people picker's return is simulated by posting a SelectListInfo on the default
        // EventBus instead of building the picker.
        SelectListInfo picked = new SelectListInfo();
        picked.type = 2;
        PersonnelInfo person = new PersonnelInfo();
        person.id = 8;
        person.userName = "李经理";
        picked.selectPersonnelList.add(person);
        // A person with id 8 inside a type-2 list is expected to be posted as shareid "8|2".
        EventBus.getDefault().post(picked);
        assertTrue(text(add).contains("抄送：李经理"));
        // 时段滚轮不滚动直接确认：仍是首项（今日）
        String today = ((android.widget.TextView) add.findViewById(R.id.tv_period)).getText().toString();
        add.findViewById(R.id.tv_period).performClick();
        clickInDialog("确认");
        // 关联任务：勾一个任务确定；再打开时它仍勾着，直接确定不会丢掉
        for (int pick = 0; pick < 2; pick++) {
            add.findViewById(R.id.tv_mission).performClick();
            android.app.Dialog missionDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            idleUntil(() -> text(missionDialog.getWindow().getDecorView()).contains("整理锦绣花园材料清单"));
            if (pick == 0) {
                ListView missionList = missionDialog.findViewById(R.id.listviewscroll_area_material_view);
                missionList.getAdapter().getView(0, null, missionList).findViewById(R.id.content_project_node_item).performClick();
            }
            missionDialog.findViewById(R.id.submit_tx).performClick();
        }
        assertTrue(text(add).contains("关联任务：整理锦绣花园材料清单"));
        add.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> server.lastPost(NEW, "adddaily") != null);
        StubServer.Call post = server.lastPost(NEW, "adddaily");
        assertEquals(today, post.params.get("date"));
        assertEquals("完成水电验收", post.params.get("ctrl1"));
        assertEquals("8|2", post.params.get("shareid"));
        assertEquals("501", post.params.get("taskids"));
        // A successful submit must finish the writer.
        idleUntil(add::isFinishing);
    }

    /** 项目日程例会：周例会(tabIndex 5)打开工作汇报的“周例会”页 */
    @Test
    public void projectMeetingOpensItsMeetingTab() {
        // isRegular 1 with a project id opens the report home in meeting mode, and tabIndex 5
        // selects the starting tab.
        WorkReportHomeActivity meetings = Robolectric.buildActivity(WorkReportHomeActivity.class, new Intent()
                .putExtra("title", "日程例会").putExtra("isRegular", 1).putExtra("projectId", 101)
                .putExtra("projectName", "锦绣花园").putExtra("tabIndex", 5)).setup().get();
        // The main looper is idled for a fixed 600 ms instead of waiting on a condition, giving
        // the tab change time to run before the pager is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // tabIndex 5 must land on pager page 4.
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) meetings.findViewById(R.id.vp_report)).getCurrentItem());
        assertTrue(text(meetings).contains("周例会"));
    }
}
