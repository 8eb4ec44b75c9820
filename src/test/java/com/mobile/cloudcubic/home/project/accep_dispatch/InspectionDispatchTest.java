/*
 * Covers inspection dispatch: adding one, refreshing both inspection lists afterwards, the
 * inspection detail, paging of the project dispatch tab and of project search, and a list row
 * without a colour. Picked people and started activities are answered with receiveResult instead
 * of running the other screens. Waits count calls of one action on the stub server, because every
 * reload or page posts that action again.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DistributeLeafletsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** E05 巡检派单: 项目"派单"页签新增巡检派单(选巡检人、日期)提交并返回, 两处巡检列表随之刷新; 巡检列表点开巡检详情 */
public class InspectionDispatchTest extends MaterialsJobSupport {

    @Test
    public void inspectionIsDispatchedAndDetailShows() {
        InspectionDispatchActivity add = launch(InspectionDispatchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InspectionDispatchActivity.class).putExtra("projectId", 101));
        // The person row starts XZPersonnelActivity; its result is fed back with code 256 and
        // addId/addName, as that picker returns.
        add.findViewById(R.id.person_linear).performClick();
        Intent pick = nextStarted(add, XZPersonnelActivity.class);
        shadowOf(add).receiveResult(pick, 256, new Intent().putExtra("addId", "12").putExtra("addName", "王工"));
        add.findViewById(R.id.date_tx).performClick();
        // Confirming the date dialog without changes keeps its preset date, so planDate is checked
        // below only by its pattern.
        ShadowDialog.getLatestDialog().findViewById(R.id.determine_tx).performClick();
        ((EditText) add.findViewById(R.id.remark_edit)).setText("水电巡检");
        add.findViewById(R.id.all_operation_btn).performClick();
        // Submitting posts savecheck and finishes the screen, so finishing means the post was
        // made.
        idleUntil(() -> add.isFinishing());
        StubServer.Call post = server.lastPost("/newmobilehandle/applyAccept.ashx", "savecheck");
        assertEquals("101", post.params.get("projectId"));
        assertEquals("12", post.params.get("userId"));
        assertTrue(post.params.get("planDate").matches("\\d{4}-\\d{2}-\\d{2}"));
        // RESULT_OK is what the list screen gets back below to trigger its reload.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // 项目"派单"页签收它的广播重新加载; 派单列表(巡检页)收到返回结果重新加载
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "DistributeLeafletsFragment".equals(i.getAction())));
        // Opens the dispatch list so the reload triggered by the add screen's result can be
        // checked.
        AcceptanceDispatchListActivity list = launch(AcceptanceDispatchListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AcceptanceDispatchListActivity.class).putExtra("title", "验收派单"));
        idleUntil(() -> checklists() > 0);
        idleFor(300);
        // Records the checklist count after the first load settles, so the reload can be told
        // apart from it.
        long loaded = checklists();
        // The create button is found by its text.
        find(list.getWindow().getDecorView(), "创建巡检").performClick();
        // Hands the add screen's own result code and intent to the list as the result of the add
        // it started.
        shadowOf(list).receiveResult(nextStarted(list, InspectionDispatchActivity.class), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // A reload shows up as one more checklist call.
        idleUntil(() -> checklists() > loaded);

        InspectionDispatchDetailsActivity details = launch(InspectionDispatchDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InspectionDispatchDetailsActivity.class).putExtra("projectId", 71));
        // The detail reads checkdetail, and its record list must show the inspection remark.
        idleUntil(() -> texts(details.getWindow().getDecorView()).contains("张监理"));
        assertTrue(rows(details.findViewById(R.id.record_list)).contains("现场整洁，线管固定到位"));
        // The projectId extra 71 is sent as the checkdetail id.
        assertEquals("71", server.calls().stream().filter(c -> "checkdetail".equals(c.action)).findFirst().get().params.get("id"));
    }

    /** 项目"派单"页签: 上拉加载更多带下一页页码, 刷新广播回到第一页 */
    @Test
    public void projectDispatchTabLoadsNextPage() throws Exception {
        // A plain FragmentActivity hosts the tab, so only the fragment's own behaviour is tested.
        FragmentActivity host = launch(FragmentActivity.class, null);
        DistributeLeafletsFragment tab = DistributeLeafletsFragment.newInstance(101);
        // commitNow attaches the fragment at once, so its view exists for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Marks the tab visible as a pager would; its first list call is awaited right after.
        tab.setUserVisibleHint(true);
        idleUntil(() -> server.calls().stream().anyMatch(c -> "list".equals(c.action)));
        idleFor(300);
        // Pulling with true is the load-more gesture, which must request the next page.
        pull(tab.getView().findViewById(R.id.pullScrollview), true);
        idleUntil(() -> server.calls().stream().filter(c -> "list".equals(c.action)).count() == 2);
        // reduce keeps the last list call.
        StubServer.Call next = server.calls().stream().filter(c -> "list".equals(c.action)).reduce((a, b) -> b).get();
        assertEquals("2", next.params.get("pageIndex"));
        // 新增巡检后的刷新广播从第一页重新载入
        host.sendBroadcast(new Intent("DistributeLeafletsFragment"));
        idleUntil(() -> server.calls().stream().filter(c -> "list".equals(c.action)).count() == 3);
        // The broadcast reload must start again from page "1".
        assertEquals("1", server.calls().stream().filter(c -> "list".equals(c.action)).reduce((a, b) -> b).get().params.get("pageIndex"));
    }

    /**
     * Counts checklist calls, used as a reload counter for the inspection list.
     */
    private long checklists() {
        return server.calls().stream().filter(c -> "checklist".equals(c.action)).count();
    }

    /** 增派巡检选项目: 按关键字搜索后上拉加载下一页, 仍带关键字 */
    @Test
    @SuppressWarnings("unchecked")
    public void projectSearchKeepsKeywordOnNextPage() throws Exception {
        InspectionDispatchProjectActivity pick = launch(InspectionDispatchProjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InspectionDispatchProjectActivity.class));
        // Waits for the initial project list call before searching.
        idleUntilCalls(1);
        ((com.mobile.cloudcubic.widget.view.SearchView) pick.findViewById(R.id.search_view)).setIntoSearch("阳光");
        idleUntil(() -> server.lastPost("/newmobilehandle/applyAccept.ashx", "checkprojectlist") != null);
        // Remembers the call count so the load-more call is found at exactly that index.
        int calls = server.calls().size();
        pull(pick.findViewById(R.id.pullScrollview), true);
        idleUntilCalls(calls + 1);
        StubServer.Call next = server.calls().get(calls);
        // The next page must still carry the search text under the capitalised key KeyWord.
        assertEquals("阳光", next.params.get("KeyWord"));
    }

    /** 巡检派单列表: 已有巡检次数、后台没给颜色的行照常列出 */
    @Test
    public void rowWithoutColourIsListed() {
        // The row has a name, label and empty projectFlowRows but no colour field at all.
        server.answer("/newmobilehandle/applyAccept.ashx", "checklist", "{\"status\":200,\"msg\":\"\",\"data\":{\"totalCount\":1,\"rows\":["
                + "{\"checkid\":72,\"projectAddress\":\"阳光花园3栋1201\",\"name\":\"第2次\",\"realDate\":\"2026-03-23\",\"label\":\"已巡检\",\"projectFlowRows\":[]}]}}");
        AcceptanceDispatchListActivity list = launch(AcceptanceDispatchListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AcceptanceDispatchListActivity.class).putExtra("title", "验收派单"));
        idleUntil(() -> checklists() > 0);
        idleFor(300);
        // The inspection fragment is found by type rather than by position.
        android.widget.ListView rows = list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.mobile.cloudcubic.home.project.accep_dispatch.fragment.InspectionDispatchFragment)
                .findFirst().get().getView().findViewById(R.id.gencenter_list);
        // The row must show the inspection count with its label prefix.
        assertTrue(rows(rows).contains("巡检次数：第2次"));
    }
}
