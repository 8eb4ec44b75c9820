package com.mobile.cloudcubic.home.coordination.workreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkReportHomeActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkTasksHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H02 工作汇报与工作任务：首页模块进入列表，点开汇报/任务详情 */
public class WorkReportsAndTasksTest extends JobTestBase {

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
        assertEquals(601, detail.getIntExtra("id", 0));

        Intent taskIntent = openModule("1100400", "工作任务");
        assertEquals(WorkTasksHomeActivity.class.getName(), taskIntent.getComponent().getClassName());
        WorkTasksHomeActivity tasks = Robolectric.buildActivity(WorkTasksHomeActivity.class, taskIntent).setup().get();
        idleUntil(() -> text(tasks).contains("整理锦绣花园材料清单") && text(tasks).contains("执行人：李四"));
        ListView taskList = tasks.findViewById(R.id.lv_daily);
        taskList.performItemClick(null, 0, 0);
        Intent mission = nextStarted(tasks, MissionDeailActivity.class);
        assertNotNull(mission);
        assertEquals(501, mission.getIntExtra("id", 0));
    }
}
