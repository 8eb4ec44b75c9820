/*
 * Robolectric tests take the site list into the project summary screen and check its tabs and its
 * paging. The first test follows one row tap through the bridge screen into the summary, then
 * checks the tab strip, the app bar collapse and the tab panel's edit mode. The second test
 * removes a tab in edit mode and checks the tab strip afterward. The third checks that switching
 * the list's tab restarts paging. Each step waits on the base class's idle helpers, because rows,
 * tabs and recorded posts only appear after the server replies.
 */
package com.mobile.cloudcubic.home.project.dynamic_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.ProjectGetWaterMarkCompanyNameActivity;
import com.mobile.cloudcubic.utils.BRConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** E01 我的工地(模块 1030100) -> 项目概况: 列表显示工地, 概况只显示服务器 setRows 开启的页签 */
public class ConstructionSiteHubTest extends MaterialsJobSupport {

    @Test
    public void siteListOpensHubWithServerTabs() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyConstructionSiteListActivity.class).putExtra("title", "我的工地");
        MyConstructionSiteListActivity list = Robolectric.buildActivity(MyConstructionSiteListActivity.class, start).setup().get();
        ListView sites = list.findViewById(R.id.gencenter_list);
        // The request parameter is checked only after the rows appear, because the myworksite post
        // is recorded by then.
        idleUntil(() -> rows(sites).contains("阳光花园3栋1201"));
        assertEquals("5", server.lastPost("/mobileHandle/client/myclientList.ashx", "myworksite").params.get("projecttype"));

        // Passing a null view, position 0 and id 0 taps the first row without needing a laid-out
        // child view.
        sites.performItemClick(null, 0, 0);
        // getNextStartedActivity hands back the captured intent, so each following screen is built
        // by hand from it.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ProjectGetWaterMarkCompanyNameActivity.class.getName(), next.getComponent().getClassName());
        // The bridge screen starts the summary on its own during setup, so its next started intent
        // is the summary's.
        ProjectGetWaterMarkCompanyNameActivity bridge = Robolectric.buildActivity(ProjectGetWaterMarkCompanyNameActivity.class, next).setup().get();
        Intent hubIntent = shadowOf(bridge).getNextStartedActivity();
        assertEquals(ProjectSummaryNewActivity.class.getName(), hubIntent.getComponent().getClassName());
        // The site's id must pass from the list row through the bridge unchanged.
        assertEquals(101, hubIntent.getIntExtra("projectId", 0));

        ProjectSummaryNewActivity hub = Robolectric.buildActivity(ProjectSummaryNewActivity.class, hubIntent).setup().get();
        // Waiting for the site name anywhere in the window confirms that the summary's data has
        // loaded before the tabs are read.
        idleUntil(() -> texts(hub.getWindow().getDecorView()).contains("阳光花园3栋1201"));
        String shown = texts(hub.findViewById(R.id.enhance_tab_layout));
        // The joined tab text is the failure message, so a failing check prints the labels that
        // were actually shown.
        assertTrue(shown, shown.contains("动态") && shown.contains("进度") && shown.contains("延期") && shown.contains("整改") && shown.contains("赏罚"));
        assertTrue(shown, !shown.contains("变更") && !shown.contains("验收"));

        // 页面滚动经 scrollY 广播带动 AppBarLayout 收起(ScrollConstants.setAppBarScroll)
        BRConstants.sendBroadcastActivity(hub, new String[]{"scrollY"}, 120);
        // The short idle lets the scrollY broadcast be delivered and the layout move before the
        // app bar's position is read.
        idleFor(100);
        // A negative top means the app bar has moved up out of view.
        assertTrue(hub.findViewById(R.id.app_bar_layout).getTop() < 0);

        // 标签按钮打开标签管理, 列出已选页签, 编辑 -> 完成
        hub.findViewById(R.id.lable_view).performClick();
        View panel = hub.findViewById(R.id.work_lable_linear);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(text(panel), text(panel).contains("整改"));
        // The first press of close_view switches the panel into edit mode, and the button's label
        // changes to 完成.
        hub.findViewById(R.id.close_view).performClick();
        assertEquals("完成", ((TextView) hub.findViewById(R.id.close_view)).getText().toString());
    }

    /** 在最后一个页签上编辑去掉中间的页签, 点空白处收起后点菜单: 菜单按现有页签打开 */
    @Test
    public void removingATabInEditKeepsPagesAndTabsTogether() {
        // visible() attaches the window so the chosen-tab grid lays out real children, which are
        // later reached by index.
        ProjectSummaryNewActivity hub = Robolectric.buildActivity(ProjectSummaryNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101)).setup().visible().get();
        // The last tab, 赏罚, is the fifth page, the one selected next by index 4.
        idleUntil(() -> texts(hub.findViewById(R.id.enhance_tab_layout)).contains("赏罚"));
        ((ViewPager) hub.findViewById(R.id.approval_tab_viewpage)).setCurrentItem(4);
        hub.findViewById(R.id.lable_view).performClick();
        hub.findViewById(R.id.close_view).performClick();
        // The idle lets the grid rebind in edit mode before its children are read.
        idleFor(100);
        RecyclerView chosen = hub.findViewById(R.id.chose_grid_view);
        // Child 3 is expected to be the 整改 tab, the label that must be gone at the end.
        chosen.getChildAt(3).findViewById(R.id.summary_screen_linear).performClick();
        // Tapping the blank list_view area closes the panel before the menu button is pressed.
        hub.findViewById(R.id.list_view).performClick();
        hub.findViewById(R.id.all_operation_btn).performClick();
        assertTrue(texts(hub.findViewById(R.id.enhance_tab_layout)), !texts(hub.findViewById(R.id.enhance_tab_layout)).contains("整改"));
    }

    /** 我的工地: 上拉到第 2 页后切换到"完工工地", 重新从第 1 页取该页签 */
    @Test
    @SuppressWarnings("unchecked")
    public void siteTabSwitchStartsAtFirstPage() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyConstructionSiteListActivity.class).putExtra("title", "我的工地");
        MyConstructionSiteListActivity list = Robolectric.buildActivity(MyConstructionSiteListActivity.class, start).setup().get();
        idleUntil(() -> rows(list.findViewById(R.id.gencenter_list)).contains("阳光花园3栋1201"));
        // Recording the call count lets the wait below stop at exactly one more request, the one
        // for the second page.
        int calls = server.calls().size();
        // Passing true pulls up to load the next page.
        pull(list.findViewById(R.id.pullScrollview), true);
        idleUntilCalls(calls + 1);
        list.findViewById(R.id.tabcenter_btn).performClick();
        // The wait keys on gdIndex 2, so it only ends once the post for the newly chosen tab
        // exists.
        idleUntil(() -> "2".equals(server.lastPost("/mobileHandle/client/myclientList.ashx", "myworksite").params.get("gdIndex")));
        // After the tab switch, pageIndex must go back to 1, not carry on from page 2.
        assertEquals("1", server.lastPost("/mobileHandle/client/myclientList.ashx", "myworksite").params.get("pageIndex"));
    }
}
