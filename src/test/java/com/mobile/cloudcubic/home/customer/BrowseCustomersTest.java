/*
 * Drives the customer list three ways: from the archive screen into the list with a keyword
 * search, from home module 1010500 into the billboard, and through the time and more filter
 * panels. Requests are read back from the stub server with lastPost. Each search or filter change
 * sends a fresh list request, so the polls wait until the newest request carries the expected
 * values.
 */
package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** C01 客户档案库 -> 客户列表，搜索条件随列表请求提交 */
public class BrowseCustomersTest extends CustomersTestBase {

    @Test
    public void archiveOpensCustomerListAndSearchNarrowsTheRequest() {
        ClientArchivesActivity archives = Robolectric.buildActivity(ClientArchivesActivity.class,
                new Intent().putExtra("title", "客户档案库")).setup().get();
        idleUntil(() -> text(archives).contains("我的客户"));

        ListView types = archives.findViewById(R.id.gencenter_list);
        // Row 2 of the archive types must open AllCustomerListActivity with num "8", which the
        // list then sends as projecttype.
        types.performItemClick(null, 2, 2);
        Intent next = shadowOf(archives).getNextStartedActivity();
        assertEquals(AllCustomerListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("num"));

        AllCustomerListActivity customers = Robolectric.buildActivity(AllCustomerListActivity.class, next).setup().get();
        idleUntil(() -> text(customers).contains("张先生"));
        assertTrue(text(customers).contains("刘女士"));
        // This first request is taken before any search, while keyWord is still empty.
        StubServer.Call first = server.lastPost("/mobileHandle/client/myclientList.ashx", "list");
        assertEquals("8", first.params.get("projecttype"));
        assertEquals("", first.params.get("keyWord"));

        ((SearchView) customers.findViewById(R.id.search_view)).setIntoSearch("刘");
        // A poll is used rather than a single check because the search's new list request is
        // recorded only after the main looper runs.
        idleUntil(() -> "刘".equals(server.lastPost("/mobileHandle/client/myclientList.ashx", "list").params.get("keyWord")));
    }

    /** 模块 1010500 打开龙虎榜：员工排行（姓名、职位、业绩） */
    @Test
    public void billboardModuleRanksStaff() {
        // A bare Activity is enough to serve as the starting context for goToIntent.
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.mobile.cloudcubic.home.AllHomeIntentEntityUtils.goToIntent(home, "1010500", "客户供需", 0, true, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BillBoardActivity.class.getName(), next.getComponent().getClassName());
        BillBoardActivity board = Robolectric.buildActivity(BillBoardActivity.class, next).setup().get();
        idleUntil(() -> text(board).contains("签单12户"));
        assertTrue(text(board).contains("赵客服"));
    }

    /** 筛选：“更多”里多选两种项目状态、单选自定义字段，自定义日期填结束时间，确定后随列表请求提交 */
    @Test
    public void filterPanelsNarrowTheList() {
        AllCustomerListActivity customers = Robolectric.buildActivity(AllCustomerListActivity.class, new Intent().putExtra("num", "8")).setup().get();
        idleUntil(() -> text(customers).contains("张先生"));
        // The time panel's rows are views only after layout, hence the layout call before
        // getChildAt.
        customers.tabLeft(); // 筛选栏“时间”
        layout(customers);
        ListView dates = customers.findViewById(R.id.customer_list);
        dates.getChildAt(0).findViewById(R.id.check_time_btn).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 11 is December, which is why the expected
        // enddate has month 12.
        end.updateDate(2026, 11, 15);
        end.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // A short idle lets the date choice take effect before the panel is switched.
        idleFor(100);

        customers.tabRight1(); // 筛选栏“更多”
        layout(customers);
        ListView more = customers.findViewById(R.id.typechild_list);
        // Both panels are expanded before any option is picked so their grids are present.
        more.getChildAt(0).findViewById(R.id.extend_linear).performClick();
        more.getChildAt(1).findViewById(R.id.extend_linear).performClick();
        // Each pair is a panel row and an option: options 0 and 2 in the first panel and option 1
        // in the second. Layout runs before every lookup so getChildAt sees the rows as they stand
        // after the last click.
        for (int[] pick : new int[][]{{0, 0}, {0, 2}, {1, 1}}) {
            layout(customers);
            GridView options = more.getChildAt(pick[0]).findViewById(R.id.screen_grid_view);
            options.performItemClick(null, pick[1], pick[1]);
        }
        customers.findViewById(R.id.submit_btn).performClick();
        // The two picks in the first panel must post as projectStatusstr "1,3", and polling on
        // that value waits for the filtered request.
        idleUntil(() -> "1,3".equals(server.lastPost("/mobileHandle/client/myclientList.ashx", "list").params.get("projectStatusstr")));
        StubServer.Call post = server.lastPost("/mobileHandle/client/myclientList.ashx", "list");
        // The single pick in the second panel must post as one customercheckjson entry with
        // childIds "6".
        assertEquals("[{\"number\":1,\"childIds\":\"6\",\"id\":21,\"type\":2}]", post.params.get("customercheckjson"));
        assertTrue(post.params.get("customerdatejson").contains("\"enddate\":\"2026-12-15\""));
    }
}
