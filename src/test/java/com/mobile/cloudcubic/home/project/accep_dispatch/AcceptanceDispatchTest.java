/*
 * Covers the acceptance dispatch screens: a detail screen that shows a dispatch and saves it
 * twice, first as an edit and then as a publish, and a list screen whose two fragments hold
 * acceptance and inspection dispatches. Saves are read back from the stub server's save calls, and
 * list contents are read from row texts after the checklist request.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** E05 验收派单: 首页"验收派单"模块列出验收派单与巡检派单, 点开派单详情; 审核通知(10036, module=9203)打开派单详情, 未发布的派单编辑保存后提交发布时带上验收时间、监理与备注 */
public class AcceptanceDispatchTest extends MaterialsJobSupport {

    @Test
    public void dispatchDetailShowsAndPublishes() {
        // projectId 801 is what the save post sends as "id", so the two extras must not be
        // swapped.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AcceptanceDispatchDetailsActivity.class)
                .putExtra("id", 101).putExtra("projectId", 801);
        AcceptanceDispatchDetailsActivity details = Robolectric.buildActivity(AcceptanceDispatchDetailsActivity.class, start).setup().get();
        // texts reads the whole decor view, since the detail fields are spread over several views.
        idleUntil(() -> texts(details.getWindow().getDecorView()).contains("水电开槽验收"));
        String shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("阳光花园3栋1201") && shown.contains("孙监理"));

        // 先"编辑"保存(type 0), 再"提交发布"(type 1)
        details.findViewById(R.id.measure_edit_linear).performClick();
        // The edit button saves with type "0".
        idleUntil(() -> server.lastPost("/newmobilehandle/applyAccept.ashx", "save") != null);
        assertEquals("0", server.lastPost("/newmobilehandle/applyAccept.ashx", "save").params.get("type"));
        // The publish button is found by its text rather than by an id.
        find(details.getWindow().getDecorView(), "提交发布").performClick();
        // Waits for a second save call, since lastPost would still return the first one until
        // then.
        idleUntil(() -> server.calls().stream().filter(c -> "save".equals(c.action)).count() == 2);
        StubServer.Call save = server.lastPost("/newmobilehandle/applyAccept.ashx", "save");
        assertEquals("1", save.params.get("type"));
        assertEquals("801", save.params.get("id"));
        // The time, supervisor id 21 and remark are not entered by the test, so they must be
        // carried over from the loaded detail.
        assertEquals("2026-03-21 09:00", save.params.get("acceptanceDate"));
        assertEquals("21", save.params.get("gcSupervision"));
        assertEquals("请按时验收", save.params.get("remark"));
    }

    @Test
    public void dispatchListsShowAndOpenDetail() {
        AcceptanceDispatchListActivity list = launch(AcceptanceDispatchListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AcceptanceDispatchListActivity.class).putExtra("title", "验收派单"));
        // The inspection fragment loads through checklist; the extra idle lets the acceptance
        // fragment's rows settle too.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "checklist".equals(c.action)));
        idleFor(300);
        // Fragment 0 holds acceptance dispatches and fragment 1 inspections, each in its own
        // gencenter_list.
        ListView accept = list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.gencenter_list);
        Fragment inspection = list.getSupportFragmentManager().getFragments().get(1);
        assertTrue(rows(accept), rows(accept).contains("水电开槽验收"));
        String checks = rows(inspection.getView().findViewById(R.id.gencenter_list));
        assertTrue(checks, checks.contains("张监理") && checks.contains("2026-03-22"));

        // Clicking row 0 must start the details screen with projectId 801 as an int.
        accept.performItemClick(accept, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AcceptanceDispatchDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(801, next.getIntExtra("projectId", 0));
    }
}
