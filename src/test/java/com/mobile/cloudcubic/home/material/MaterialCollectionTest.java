/*
 * Covers two routes into material screens. One starts from a project hub whose materials tab is
 * enabled by a canned tab answer; the other starts from home module 1080300 through
 * AllHomeIntentEntityUtils. Each hop takes the intent the current screen started, checks its
 * target class with nextStarted, and launches it by hand. The second test also checks two things
 * about a category picked in MateScreenActivity: its id reaches a fresh list launch, and it then
 * reaches that list's categoryId request parameter.
 */
package com.mobile.cloudcubic.home.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** F09 材料: 工地材料页签的材料按库存记录打开材料详情; 模块 1080300 材料进出单列出材料, 按分类筛选, 点开看详情 */
public class MaterialCollectionTest extends MaterialsJobSupport {

    @Test
    public void materialsTabOpensTheRepertoryDetail() {
        // The answer names isShowGoodsList in both showRows and setRows. The test relies on this
        // to make the hub show its materials list.
        server.answer("/api/Y_project", "GetGongdiProjectTab", "{\"status\":200,\"data\":{\"projectId\":101,\"projectName\":\"阳光花园3栋1201\","
                + "\"isShowGoodsList\":0,\"showRows\":[{\"name\":\"isShowGoodsList\",\"state\":1}],\"setRows\":[{\"name\":\"isShowGoodsList\"}]}}");
        ProjectSummaryNewActivity hub = launch(ProjectSummaryNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101));
        // The null check comes first because the list view may not exist until the tab content is
        // built, and rows() would fail on a null list.
        idleUntil(() -> hub.findViewById(R.id.gencenter_list) != null && rows(hub.findViewById(R.id.gencenter_list)).contains("PPR水管"));
        ListView materials = hub.findViewById(R.id.gencenter_list);
        materials.performItemClick(null, 0, 0);
        // nextStarted returns the intent the hub started after checking its target class.
        // Launching that intent hands its extras to the detail screen unchanged.
        Intent open = nextStarted(hub, MaterialDetailsActivity.class);
        MaterialDetailsActivity detail = launch(MaterialDetailsActivity.class, open);
        idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("冷热水通用"));
        // The detail request must carry both the record id 12 and the sale order 501 that came
        // from the clicked row.
        assertTrue(server.calls().stream().anyMatch(c -> "detailv1".equals(c.action)
                && "12".equals(c.params.get("id")) && "501".equals(c.params.get("saleOrder"))));
    }

    @Test
    public void moduleListsFiltersAndOpensMaterials() {
        // A bare Activity acts as the host, so the intent that goToIntent starts is recorded on it
        // and can be read back with nextStarted.
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, "1080300", "材料进出单", 0, true, 0);
        Intent open = nextStarted(home, MaterialCollectionBdActivity.class);
        MaterialCollectionBdActivity list = launch(MaterialCollectionBdActivity.class, open);
        ListView rows = list.findViewById(R.id.rows_list);
        idleUntil(() -> rows(rows).contains("水泥"));
        // The first recorded call is the list request, and before any filter is chosen it asks for
        // category "0".
        assertEquals("0", server.calls().get(0).params.get("categoryId"));

        // Position 1 is the second row, whose id 22 must travel in the details intent's "data"
        // bundle.
        rows.performItemClick(null, 1, 1);
        assertEquals(22, nextStarted(list, MateCollectionDetailsActivity.class).getBundleExtra("data").getInt("id"));

        list.findViewById(R.id.all_operation_btn).performClick();
        MateScreenActivity screen = launch(MateScreenActivity.class, nextStarted(list, MateScreenActivity.class));
        ListView categories = screen.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(categories).contains("泥瓦辅材"));
        // Picking the second category starts a new MaterialCollectionBdActivity with the category
        // in its bundle, instead of returning a result.
        categories.performItemClick(null, 1, 1);
        Intent filtered = nextStarted(screen, MaterialCollectionBdActivity.class);
        Bundle data = filtered.getBundleExtra("data");
        assertEquals(4, data.getInt("id"));
        launch(MaterialCollectionBdActivity.class, filtered);
        // The relaunched list must issue a list request whose categoryId is 4, the picked
        // category's id.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "list".equals(c.action) && "4".equals(c.params.get("categoryId"))));
    }
}
