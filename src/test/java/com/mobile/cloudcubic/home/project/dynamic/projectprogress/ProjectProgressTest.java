/*
 * Follows the project hub's menu into the progress statistics screen, then from a status cell into
 * a node's single-plan detail. A separate test checks that the file list screen shows every file
 * passed in its intent. The first test needs the hub's tabs loaded before it switches the pager,
 * and it reads the menu from the latest shown popup window. The status click sends the status id
 * and the project id. The node row opened afterward starts the detail with both ids as ints.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDetailsFileMoreActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** E01 项目概况 进度页签的菜单 "进度统计": 各状态节点数, 点状态列出节点, 点节点打开单项计划详情 */
public class ProjectProgressTest extends MaterialsJobSupport {

    @Test
    public void hubMenuOpensProgressStatistics() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101);
        ProjectSummaryNewActivity hub = launch(ProjectSummaryNewActivity.class, start);
        idleUntil(() -> texts(hub.findViewById(R.id.enhance_tab_layout)).contains("进度"));
        ((ViewPager) hub.findViewById(R.id.approval_tab_viewpage)).setCurrentItem(1);
        idleFor(100);
        hub.findViewById(R.id.all_operation_btn).performClick();
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The menu item's text has two leading spaces, so it is matched exactly as shown.
        find(menu, "  进度统计").performClick();
        Intent next = nextStarted(hub, ProjectProgressActivity.class);
        // The hub passes projectId on as a string here, although it was started with an int extra.
        assertEquals("101", next.getStringExtra("projectId"));

        ProjectProgressActivity progress = launch(ProjectProgressActivity.class, next);
        idleUntil(() -> texts(progress.getWindow().getDecorView()).contains("电线穿管"));
        GridView grid = progress.findViewById(R.id.projectprogress_grid);
        // Grid cells read as count|status|, so this expects two nodes in progress and none
        // overdue.
        assertTrue(rows(grid), rows(grid).contains("2|施工中|") && rows(grid).contains("0|已逾期|"));
        grid.performItemClick(null, 1, 1);
        // Cell 1 is the in-progress status with id 2; the node list fetch sends it as id and sends
        // the project as projectids.
        idleUntil(() -> "2".equals(server.lastPost("/newmobilehandle/projectdynamic.ashx", "getconstructionscduleprojectstatusmodulelist").params.get("id")));
        assertEquals("101", server.lastPost("/newmobilehandle/projectdynamic.ashx", "getconstructionscduleprojectstatusmodulelist").params.get("projectids"));

        androidx.recyclerview.widget.RecyclerView nodes = progress.findViewById(R.id.recycler_refresh);
        // Measuring and laying out the RecyclerView by hand gives it child views, so getChildAt(1)
        // has a row to click.
        nodes.measure(0, 0);
        nodes.layout(0, 0, 1000, 2000);
        nodes.getChildAt(1).performClick();
        Intent node = nextStarted(progress, SinglePlanOrNodeProgressDetailsActivity.class);
        assertEquals(101, node.getIntExtra("projectId", 0));
        // Row 1's node opens with cspId 503 and with the project id as an int.
        assertEquals(503, node.getIntExtra("cspId", 0));
    }

    /** 项目详情的"显示更多": 列出传来的全部项目文件 */
    @Test
    public void moreFilesListsEveryFile() {
        java.util.ArrayList<ProjectFile> files = new java.util.ArrayList<>();
        // Nine files, named 图纸1.pdf to 图纸9.pdf, are passed as one serializable list extra.
        for (int i = 1; i <= 9; i++) {
            ProjectFile file = new ProjectFile();
            file.id = i;
            file.fileName = "图纸" + i + ".pdf";
            file.filePath = "/upload/t" + i + ".pdf";
            files.add(file);
        }
        ProjectDetailsFileMoreActivity more = launch(ProjectDetailsFileMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsFileMoreActivity.class).putExtra("mFileList", files));
        android.widget.ListView list = more.findViewById(R.id.simple_list);
        // The count and the last file name together show that no entry was dropped.
        assertEquals(9, list.getAdapter().getCount());
        assertTrue(rows(list), rows(list).contains("图纸9.pdf"));
    }
}
