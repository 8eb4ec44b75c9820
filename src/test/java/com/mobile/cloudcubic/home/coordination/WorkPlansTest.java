/*
 * Starts the work plan screens from a home search of type 3 with a keyword and checks that the
 * keyword reaches the list requests. The first test opens a report from the results. The second
 * pulls up the task list and checks that page 2 keeps the same keyword.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.adapter.HomeNewSearchIntentEntity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.WorkReportActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.fragment.MissionListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

/** H03 工作计划：从首页搜索结果进入，各列表按关键字查询，点开日报详情 */
public class WorkPlansTest extends JobTestBase {

    @Test
    public void searchFromHomeQueriesTheListsAndOpensAReport() {
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        // Search type 3 leads to WorkReportActivity, carrying the keyword "木工".
        HomeNewSearchIntentEntity.goToIntent(search, 3, "木工");
        Intent open = nextStarted(search, WorkReportActivity.class);
        WorkReportActivity plans = Robolectric.buildActivity(WorkReportActivity.class, open).setup().get();
        // Both conditions are needed: the row must be shown and a mylist request must have carried
        // the keyword, so the rows are known to come from the keyword search.
        idleUntil(() -> text(plans).contains("木工验收") && server.calls().stream()
                .anyMatch(c -> "mylist".equals(c.action) && "木工".equals(c.params.get("keyword"))));

        ((ListView) plans.findViewById(R.id.lv_report)).performItemClick(null, 1, 1);
        Intent detail = nextStarted(plans, DailyDetailsActivity.class);
        assertNotNull(detail);
        assertEquals(702, detail.getIntExtra("id", 0));
        assertEquals(2, detail.getIntExtra("typeId", 0));
    }

    /** 任务列表按关键字搜索后上拉：下一页仍按同一关键字查询 */
    @Test
    public void pullingUpASearchedTaskListKeepsTheKeyword() {
        // tasklist answers with no rows, so the pull-up below is checked only through the request
        // it sends.
        server.answer("/mobileHandle/myproject/calenderprogramme.ashx", "tasklist",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"rows\":[]}}");
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        HomeNewSearchIntentEntity.goToIntent(search, 3, "木工");
        WorkReportActivity plans = Robolectric.buildActivity(WorkReportActivity.class,
                nextStarted(search, WorkReportActivity.class)).setup().get();
        idleUntil(() -> server.calls().stream()
                .anyMatch(c -> "tasklist".equals(c.action) && "木工".equals(c.params.get("keyword"))));

        // The task list fragment is picked out of the activity's support fragments by its type.
        MissionListFragment tasks = (MissionListFragment) plans.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MissionListFragment).findFirst().get();
        // The pull-up handler is called directly with a null view instead of a real gesture.
        tasks.onPullUpToRefresh(null);
        idleUntil(() -> server.calls().stream()
                .anyMatch(c -> "tasklist".equals(c.action) && "2".equals(c.params.get("pageIndex"))));
        StubServer.Call next = server.calls().stream()
                .filter(c -> "tasklist".equals(c.action) && "2".equals(c.params.get("pageIndex"))).findFirst().get();
        // The page 2 request must still carry the search keyword.
        assertEquals("木工", next.params.get("keyword"));
    }
}
