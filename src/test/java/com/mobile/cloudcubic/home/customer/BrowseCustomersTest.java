package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

/** C01 客户档案库 -> 客户列表，搜索条件随列表请求提交 */
public class BrowseCustomersTest extends CustomersTestBase {

    @Test
    public void archiveOpensCustomerListAndSearchNarrowsTheRequest() {
        ClientArchivesActivity archives = Robolectric.buildActivity(ClientArchivesActivity.class,
                new Intent().putExtra("title", "客户档案库")).setup().get();
        idleUntil(() -> text(archives).contains("我的客户"));

        ListView types = archives.findViewById(R.id.gencenter_list);
        types.performItemClick(null, 2, 2);
        Intent next = shadowOf(archives).getNextStartedActivity();
        assertEquals(AllCustomerListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("num"));

        AllCustomerListActivity customers = Robolectric.buildActivity(AllCustomerListActivity.class, next).setup().get();
        idleUntil(() -> text(customers).contains("张先生"));
        assertTrue(text(customers).contains("刘女士"));
        StubServer.Call first = server.lastPost("/mobileHandle/client/myclientList.ashx", "list");
        assertEquals("8", first.params.get("projecttype"));
        assertEquals("", first.params.get("keyWord"));

        ((SearchView) customers.findViewById(R.id.search_view)).setIntoSearch("刘");
        idleUntil(() -> "刘".equals(server.lastPost("/mobileHandle/client/myclientList.ashx", "list").params.get("keyWord")));
    }

    /** 模块 1010500 打开龙虎榜：员工排行（姓名、职位、业绩） */
    @Test
    public void billboardModuleRanksStaff() {
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.mobile.cloudcubic.home.AllHomeIntentEntityUtils.goToIntent(home, "1010500", "客户供需", 0, true, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BillBoardActivity.class.getName(), next.getComponent().getClassName());
        BillBoardActivity board = Robolectric.buildActivity(BillBoardActivity.class, next).setup().get();
        idleUntil(() -> text(board).contains("签单12户"));
        assertTrue(text(board).contains("赵客服"));
    }
}
