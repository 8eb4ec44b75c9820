/*
 * One Robolectric test follows the first action of the dispatch list's swipe menu into the
 * assignment screen, replaces the foreman through the personnel picker and checks the distribution
 * post. The getpietab answer is replaced before launch, so the list builds its tabs from those two
 * rows. The assignment screen keeps its loaded supervisor, and only the foreman changes.
 */
package com.mobile.cloudcubic.home.project.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** E10 派工列表左滑"分配"：派工页显示项目现有人员，重选工长后提交分配 */
public class DispatchAssignTest extends MaterialsJobSupport {

    @Test
    public void assignForemanFromTheSwipeMenu() {
        server.answer("/mobileHandle/myproject/myprojectlist.ashx", "getpietab",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"rows\":[{\"id\":0,\"name\":\"待派工\"},{\"id\":2,\"name\":\"全部\"}]}}");
        WorkManagementListActivity list = launch(WorkManagementListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkManagementListActivity.class).putExtra("title", "工长管理"));
        // Waiting for two calls means the tabs and the first list page have been requested before
        // a row is built.
        idleUntilCalls(2);
        ListView rows = list.findViewById(R.id.gencenter_list);
        // getView builds row 0 directly as a SwipeMenuLayout, so its menu can be reached without
        // swiping.
        SwipeMenuLayout row = (SwipeMenuLayout) rows.getAdapter().getView(0, null, rows);
        row.getMenuView().getChildAt(0).performClick();
        Intent open = nextStarted(list, ChoseDistributionActivity.class);
        // The row's project id 101 must be passed to the assignment screen.
        assertEquals(101, open.getIntExtra("projectId", 0));

        ChoseDistributionActivity assign = launch(ChoseDistributionActivity.class, open);
        // The supervisor's name shows that the screen's current staff has loaded.
        idleUntil(() -> text(assign).contains("周监理"));
        assign.findViewById(100001052).performClick();
        Intent pick = nextStarted(assign, XZPersonnelActivity.class);
        // The picker opened from here is given num 5 in its data Bundle.
        assertEquals(5, pick.getBundleExtra("data").getInt("num"));
        // The pick is fed back with result code 256 and the id as the string "12".
        shadowOf(assign).receiveResult(pick, 256, new Intent().putExtra("addId", "12").putExtra("addName", "王工"));
        assertTrue(text(assign).contains("王工"));

        assign.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/myproject/mypiesingleinfodetail.ashx", "distribution") != null);
        StubServer.Call post = server.lastPost("/mobileHandle/myproject/mypiesingleinfodetail.ashx", "distribution");
        assertEquals("101", post.params.get("projectId"));
        // exId carries the newly picked foreman.
        assertEquals("12", post.params.get("exId"));
        // jlid 21 comes from the screen's loaded data, since the test never picks a supervisor.
        assertEquals("21", post.params.get("jlid"));
    }
}
