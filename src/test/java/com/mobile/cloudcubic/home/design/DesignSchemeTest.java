/*
 * Robolectric tests of the design-scheme flow. The project list loads its rows from the test
 * server, and tapping a row starts the scheme details screen, which then requests its programme
 * list for that project. Each test builds an activity, waits with idleUntil for text that appears
 * only after a server reply, and then checks either the started intent or the last recorded
 * request. The filter test shows that removing one chip after a draft was cleared but not
 * submitted resets only that chip's parameter.
 */
package com.mobile.cloudcubic.home.design;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.customer_haier.user.design.DesignSchemeDetailsActivity;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.photo.PhotoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** D03 方案设计：项目列表进入该项目的设计方案（平面图） */
public class DesignSchemeTest extends CustomersTestBase {

    @Test
    public void projectOpensItsDesignSchemes() {
        DesignSchemeListActivity list = Robolectric.buildActivity(DesignSchemeListActivity.class,
                new Intent().putExtra("title", "方案设计")).setup().get();
        // Waiting for the row text means the list reply has arrived, so position 0 in the click
        // below is a loaded row.
        idleUntil(() -> text(list).contains("翠湖花园3栋1202"));

        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DesignSchemeDetailsActivity.class.getName(), next.getComponent().getClassName());

        DesignSchemeDetailsActivity details = Robolectric.buildActivity(DesignSchemeDetailsActivity.class, next).setup().get();
        idleUntil(() -> text(details).contains("现代简约方案平面图"));
        // The programme request sends a JSON string in its body parameter. Its pId of 101 shows
        // the clicked row's project id passed through the intent to the details screen.
        assertEquals(101, com.alibaba.fastjson.JSON.parseObject(lastCall("/api/MyConstructionSite", "GetProgrammeList")
                .params.get("body")).getIntValue("pId"));
    }

    /** 筛选后在“更多”里点清空、不提交就关掉，再删掉一个筛选标签：只去掉这一项，其余已提交的筛选仍生效 */
    @Test
    public void removingOneChipAfterClearingTheDraftKeepsTheOtherFilters() {
        String path = "/mobileHandle/client/myclientList.ashx";
        // There are two filter groups with one option each, so clicking option 0 in both selects
        // state id 1 and source id 5.
        server.answer(path, "designmorescreen", "{\"status\":200,\"data\":{\"rows\":["
                + "{\"moduleStr\":\"状态\",\"chilModuleArr\":[{\"id\":1,\"str\":\"进行中\"}]},"
                + "{\"moduleStr\":\"来源类型\",\"chilModuleArr\":[{\"id\":5,\"str\":\"自然到店\"}]}]}}");
        DesignSchemeListActivity list = Robolectric.buildActivity(DesignSchemeListActivity.class,
                new Intent().putExtra("title", "方案设计")).setup().get();
        idleUntil(() -> text(list).contains("翠湖花园3栋1202"));

        ListView groups = list.findViewById(R.id.typechild_list);
        // Each group's grid comes from a freshly created adapter view, and i runs over both
        // groups.
        for (int i = 0; i < 2; i++) {
            GridView grid = groups.getAdapter().getView(i, null, groups).findViewById(R.id.screen_grid_view);
            grid.performItemClick(null, 0, 0);
        }
        list.findViewById(R.id.submit_btn).performClick();
        // Waiting for source "5" confirms the filters were submitted before the draft is cleared.
        idleUntil(() -> "5".equals(server.lastPost(path, "designproject").params.get("source")));
        // Clearing in the panel without submitting changes only the draft. The removal below must
        // still see the submitted filters.
        list.findViewById(R.id.clear_screen_tx).performClick();

        // Snapshotting the call count makes the wait end on the request caused by the chip
        // removal, not on an earlier one.
        int calls = server.calls().size();
        list.delete("状态");
        idleUntil(() -> server.calls().size() > calls);
        // The removed state filter is sent empty, while the submitted source 5 is still sent.
        assertEquals("", server.lastPost(path, "designproject").params.get("state"));
        assertEquals("5", server.lastPost(path, "designproject").params.get("source"));
    }

    /** 平面图点第二张（相对地址）：图片浏览从第二张打开 */
    @Test
    public void tappingTheSecondSketchOpensTheViewerAtIt() {
        // Both rows have relative image paths. The first row's title is part of the text waited
        // for below.
        server.answer("/api/MyConstructionSite", "GetProgrammeList", "{\"status\":200,\"msg\":\"\",\"data\":{\"title\":\"翠湖花园3栋1202\",\"rows\":["
                + "{\"id\":81,\"title\":\"现代简约方案\",\"itemClick\":3,\"path\":\"/files/plan81.jpg\"},"
                + "{\"id\":82,\"title\":\"北欧方案\",\"itemClick\":1,\"path\":\"/files/plan82.jpg\"}]}}");
        DesignSchemeDetailsActivity details = Robolectric.buildActivity(DesignSchemeDetailsActivity.class,
                new Intent().putExtra("projectId", 101)).setup().get();
        idleUntil(() -> text(details).contains("现代简约方案平面图"));

        ListView rows = details.findViewById(R.id.gencenter_list);
        RecyclerView sketches = rows.getAdapter().getView(0, null, rows).findViewById(R.id.sketch_grid);
        // The sketch item at index 1 is created and bound by hand through the adapter, so a
        // clickable second item exists without a RecyclerView layout.
        RecyclerView.ViewHolder second = sketches.getAdapter().createViewHolder(sketches, sketches.getAdapter().getItemViewType(1));
        sketches.getAdapter().bindViewHolder(second, 1);
        second.itemView.performClick();
        Intent viewer = nextStarted(details, PhotoViewActivity.class);
        // The viewer gets its start index in the data bundle. A value of 1 means it opens on the
        // second sketch.
        assertEquals(1, viewer.getBundleExtra("data").getInt("position"));
    }
}
