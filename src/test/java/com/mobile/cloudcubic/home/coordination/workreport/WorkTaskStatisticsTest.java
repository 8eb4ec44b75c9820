/*
 * Tests the work task statistics tab, a task added from a meeting, and one person's empty task
 * list. The statistics test opens the tab through the parent of its label and waits for the
 * StatisticsFragment's RecyclerView to hold more than one row. It then switches the all and mine
 * headers and opens the second row's person. The other two tests start activities from hand-made
 * intents and check the posted addtask parameters or the empty-list hint.
 */
package com.mobile.cloudcubic.home.coordination.workreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Views;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportUserInfoActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkTasksHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

/** H02 工作任务：“统计”页列出本人与下级的任务数并进入其任务列表；日程例会中添加的任务带上项目与例会类型 */
public class WorkTaskStatisticsTest extends JobTestBase {

    @Test
    public void statisticsListPeopleAndOpenTheirTasks() {
        WorkTasksHomeActivity tasks = Robolectric.buildActivity(WorkTasksHomeActivity.class, openModule("1100400", "工作任务")).setup().get();
        ((android.view.View) Views.withText(tasks.getWindow().getDecorView(), "统计").getParent()).performClick();
        // the hidden all-tasks list also names 李四, so wait for the statistics rows themselves
        idleUntil(() -> tasks.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof com.mobile.cloudcubic.home.coordination.workreport.fragment.StatisticsFragment
                        && f.getView() != null && ((RecyclerView) f.getView()).getAdapter().getItemCount() > 1));
        assertTrue(text(tasks).contains("李四"));
        assertTrue(text(tasks).contains("统计"));
        // Choosing the all header must keep the page title as the work-task title.
        tasks.findViewById(R.id.real_all).performClick();
        assertEquals("工作任务", ((android.widget.TextView) tasks.findViewById(R.id.all_titlename)).getText().toString());
        // The mine header is selected again before the statistics rows are read.
        tasks.findViewById(R.id.real_mine).performClick();
        RecyclerView rows = (RecyclerView) tasks.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.mobile.cloudcubic.home.coordination.workreport.fragment.StatisticsFragment)
                .findFirst().get().getView();
        // A holder is created for view type 0 and bound to position 1, the second row. Clicking it
        // must open ReportUserInfoActivity with userId 9 and class "tasklist".
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        Intent person = nextStarted(tasks, ReportUserInfoActivity.class);
        assertNotNull(person);
        assertEquals(9, person.getIntExtra("userId", 0));
        assertEquals("tasklist", person.getStringExtra("class"));
    }

    @Test
    public void meetingTaskIsPostedWithItsProject() {
        // isRegular 1 with projectId 12 is the meeting context, so the added task must be posted
        // with projectInfo "12".
        WorkTasksHomeActivity tasks = Robolectric.buildActivity(WorkTasksHomeActivity.class, new Intent()
                .putExtra("title", "日程例会任务").putExtra("isRegular", 1).putExtra("projectId", 12)
                .putExtra("projectName", "锦绣花园3栋")).setup().get();
        tasks.findViewById(R.id.iv_add).performClick();
        Intent start = nextStarted(tasks, AddMissionActivity.class);
        assertNotNull(start);
        AddMissionActivity add = Robolectric.buildActivity(AddMissionActivity.class, start).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("复核水电");
        ((EditText) add.findViewById(R.id.et_start_time)).setText("2026-12-20 09:00");
        ((EditText) add.findViewById(R.id.et_end_time)).setText("2026-12-21 18:00");
        ((EditText) add.findViewById(R.id.et_missionContent)).setText("例会安排的复核");
        add.findViewById(R.id.btn_submit).performClick();
        // Submitting first asks for confirmation, and addtask is posted only after the confirm
        // button is clicked.
        clickInDialog("确认");
        idleUntil(() -> server.lastPost("/newmobilehandle/newcalenderprogramme.ashx", "addtask") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/newcalenderprogramme.ashx", "addtask");
        assertEquals("复核水电", post.params.get("title"));
        assertEquals("12", post.params.get("projectInfo"));
        // A task added in this context must be posted with workType "1" and status "1".
        assertEquals("1", post.params.get("workType"));
        assertEquals("1", post.params.get("status"));
        idleUntil(add::isFinishing);
    }

    /** 某员工名下没有任务：空列表提示其还未创建过任务 */
    @Test
    public void aPersonWithNoTasksIsToldNoneWasCreated() {
        // For this test the tasklist stub returns an empty rows array.
        server.answer("/newmobilehandle/newcalenderprogramme.ashx", "tasklist",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"rows\":[]}}");
        ReportUserInfoActivity person = Robolectric.buildActivity(ReportUserInfoActivity.class, new Intent()
                .putExtra("userId", 9).putExtra("class", "tasklist").putExtra("title", "李四")).setup().get();
        // An empty list must show the no-content block and a hint saying the person has not
        // created any task yet.
        idleUntil(() -> person.findViewById(R.id.line_nocontent).isShown());
        assertEquals("当前还未创建过任务哦", ((android.widget.TextView) person.findViewById(R.id.tv_hint)).getText().toString());
    }
}
