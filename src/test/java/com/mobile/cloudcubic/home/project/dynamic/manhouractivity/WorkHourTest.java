/*
 * Covers the node detail screen's tabs and the work-hour and worker flows reached from them. The
 * long test opens a node and waits for the follow-up and detail tabs. It switches the pager to the
 * worker tab and adds a work-hour entry in its own activity. It then opens that entry's detail and
 * the monthly sign-in list. Tab views are found through the fragment manager by class, so a tab
 * can only be reached after the pager creates it. The second test makes the add-worker post fail
 * and retries, checking that the worker id is sent once.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.news.fragment.SignManhourDetailsFragment;
import com.mobile.cloudcubic.home.project.dynamic.node.news.fragment.SinglePlanDetailsFollowUpFragment;
import com.mobile.cloudcubic.home.project.dynamic.node.news.fragment.SinglePlanDetailsMoreFragment;
import com.mobile.cloudcubic.home.project.dynamic.node.news.fragment.SinglePlanManHourMainFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** E03 节点详情(进度列表点节点打开): 动态页签列出跟进, 更多页签显示详情广播的内容; 工人页签添加工时并打开工时明细 */
public class WorkHourTest extends MaterialsJobSupport {
    /**
     * One path serves the list, add and batch-add actions, so every lookup below also names the
     * action.
     */
    private static final String HANDLER = "/mobileHandle/myproject/workPersonHourHandler.ashx";

    @Test
    public void nodeTabsShowFollowUpsAndWorkHourIsAdded() {
        SinglePlanOrNodeProgressDetailsActivity node = launch(SinglePlanOrNodeProgressDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SinglePlanOrNodeProgressDetailsActivity.class)
                        .putExtra("projectId", 101).putExtra("cspId", 501).putExtra("type", 1));
        // tab returns null until the fragment's view exists, so the null check runs first and the
        // row read cannot fail.
        idleUntil(() -> tab(node, SinglePlanDetailsFollowUpFragment.class) != null
                && recyclerRows(tab(node, SinglePlanDetailsFollowUpFragment.class)).contains("开槽完成，请验收"));
        idleUntil(() -> tab(node, SinglePlanDetailsMoreFragment.class) != null
                && texts(tab(node, SinglePlanDetailsMoreFragment.class)).contains("水电验收标准"));

        ViewPager pager = node.findViewById(R.id.approval_tab_viewpage);
        // Page 1 is the worker tab; the test treats its list request as the sign that the tab has
        // loaded.
        pager.setCurrentItem(1);
        idleUntil(() -> server.calls().stream().anyMatch(c -> "workpersonhourlist".equalsIgnoreCase(c.action)));
        // Gives the list reply time to bind after the request is seen, before the add button is
        // used.
        idleFor(200);
        android.view.View workers = tab(node, SinglePlanManHourMainFragment.class);
        workers.findViewById(R.id.tv_add_work_hour).performClick();
        Intent addIntent = nextStarted(node, AddOrEditWorkHourActivity.class);
        AddOrEditWorkHourActivity add = launch(AddOrEditWorkHourActivity.class, addIntent);
        ListView tree = add.findViewById(R.id.machine_tree);
        // Two machine entries must be listed before one can be picked.
        idleUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 2);
        add.findViewById(R.id.machine_linear).performClick();
        // Position 1 picks the second machine, and the label must update at once, without idling.
        tree.performItemClick(null, 1, 0);
        assertEquals("切割机", ((android.widget.TextView) add.findViewById(R.id.machine_tx)).getText().toString());
        add.findViewById(R.id.add_worker_tx).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(CheckWorkPersonActivity.class.getName(), pick.getComponent().getClassName());
        // The chosen worker comes back with result code 10001 and string extras; id 31 is what the
        // batch post must carry.
        shadowOf(add).receiveResult(pick, 10001, new Intent().putExtra("addId", "31").putExtra("addName", "刘师傅").putExtra("addAvtar", ""));
        add.findViewById(R.id.date_tx).performClick();
        // Confirming the date dialog fills a date, and the post is later checked only for its
        // yyyy-MM-dd shape.
        ShadowDialog.getLatestDialog().findViewById(R.id.determine_tx).performClick();
        ((EditText) add.findViewById(R.id.work_time_edit)).setText("8");
        ((EditText) add.findViewById(R.id.unit_price_edit)).setText("");
        ((EditText) add.findViewById(R.id.unit_price_edit)).setText("35");
        // The total is hours times unit price, 8 × 35 = 280, shown with two decimals as "280.00".
        assertEquals("280.00", ((android.widget.TextView) add.findViewById(R.id.total_tx)).getText().toString());
        add.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost(HANDLER, "addworkpersonbatch") != null);
        StubServer.Call post = server.lastPost(HANDLER, "addworkpersonbatch");
        assertEquals("11", post.params.get("stockerId"));
        assertEquals("31", post.params.get("workPersonId"));
        assertEquals("280.00", post.params.get("totalPrice"));
        // id matches the cspId 501 that the node screen was opened with.
        assertEquals("501", post.params.get("id"));
        assertTrue(post.params.get("dateTime").matches("\\d{4}-\\d{2}-\\d{2}"));

        // 工时明细
        androidx.recyclerview.widget.RecyclerView hours = workers.findViewById(R.id.lv_man_hour);
        idleUntil(() -> hours.getAdapter().getItemCount() > 0);
        // Measuring and laying out by hand makes the recycler create child views, so getChildAt(0)
        // is not null.
        hours.measure(0, 0);
        hours.layout(0, 0, 1000, 2000);
        hours.getChildAt(0).performClick();
        Intent detailIntent = nextStarted(node, WorkerHourDetailActivity.class);
        // The first hour row is expected to open its detail with targetId 801.
        assertEquals(801, detailIntent.getIntExtra("targetId", 0));
        WorkerHourDetailActivity detail = launch(WorkerHourDetailActivity.class, detailIntent);
        idleUntil(() -> rows(detail.findViewById(R.id.hour_list)).contains("刘师傅") && rows(detail.findViewById(R.id.machine_info_list)).contains("切割机"));

        // 工人签到页签: 查看本月签到记录
        pager.setCurrentItem(2);
        // Gives the third tab time to be created before tab looks it up.
        idleFor(200);
        find(tab(node, SignManhourDetailsFragment.class), "查看本月签到").performClick();
        SignManhourListActivity signs = launch(SignManhourListActivity.class, nextStarted(node, SignManhourListActivity.class));
        idleUntil(() -> text(signs).contains("签到：08:02"));
    }

    /** 工人页签"添加参与人"(num 3 带已选工人)确定: 添加失败后再点确定, 提交的工人 id 不重复 */
    @Test
    public void retriedWorkerAddPostsEachIdOnce() {
        // The failing answer is scripted first, so both confirm presses get an error and the
        // screen stays open for the retry.
        server.answer(HANDLER, "addworkperson", "{\"status\":500,\"msg\":\"添加失败\"}");
        android.os.Bundle data = new android.os.Bundle();
        data.putInt("num", 3);
        data.putString("addId", "31");
        data.putString("addName", "刘师傅");
        data.putString("addAvtar", "");
        data.putInt("id", 501);
        data.putInt("projectId", 101);
        data.putInt("type", 2);
        CheckWorkPersonActivity pick = launch(CheckWorkPersonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckWorkPersonActivity.class).putExtra("data", data));
        pick.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost(HANDLER, "addworkperson") != null);
        // The first call is kept by reference so the wait below can tell when a new post arrives.
        StubServer.Call first = server.lastPost(HANDLER, "addworkperson");
        pick.findViewById(R.id.all_operation_btn).performClick();
        // References are compared, not contents, because both posts may carry identical fields.
        idleUntil(() -> server.lastPost(HANDLER, "addworkperson") != first);
        // Exact equality with "31" rules out the id appearing twice in the retried post.
        assertEquals("31", server.lastPost(HANDLER, "addworkperson").params.get("workPersonId"));
    }

    /** 节点详情中 cls 页签的视图, 尚未创建则 null */
    private static android.view.View tab(SinglePlanOrNodeProgressDetailsActivity node, Class<?> cls) {
        // Returns the view of the first fragment of the given class; that view stays null until it
        // is created, which matches the null checks in the waits.
        for (Fragment f : node.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }
}
