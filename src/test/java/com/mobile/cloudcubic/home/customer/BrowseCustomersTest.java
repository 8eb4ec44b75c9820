package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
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
}
