/*
 * The first test searches from the home screen, checks the grouped results and the keyword sent,
 * and opens one group's more view. It then confirms that a new search screen lists the keyword in
 * its history. The second test picks a city in the city picker and waits for the home header to
 * show it.
 */
package com.mobile.cloudcubic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Views;
import com.mobile.cloudcubic.home.HomeNewSearchActivity;
import com.mobile.cloudcubic.home.city.CityPickerActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** B01: 首页的全局搜索（结果分组、查看更多、搜索历史）与城市选择 */
public class HomeSearchTest extends AppTestBase {

    @Test
    public void searchFromHomeListsGroupsAndOpensMore() {
        MainActivity main = HomeTest.openMain();
        // Waits for the home tiles before the search box is tapped.
        idleUntil(() -> Views.withText(main.getWindow().getDecorView(), "我的工地") != null);
        main.findViewById(R.id.samllarch_tx).performClick();
        Intent open = nextStarted(RuntimeEnvironment.getApplication(), HomeNewSearchActivity.class);
        assertNotNull(open);

        HomeNewSearchActivity search = Robolectric.buildActivity(HomeNewSearchActivity.class, open).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setIntoSearch("示例");
        idleUntil(() -> text(search).contains("张经理的请假申请"));
        // The first search call must carry the typed keyword.
        assertEquals("示例", server.calls().stream().filter(c -> "search".equals(c.action)).findFirst().get().params.get("keyword"));
        assertTrue(text(search).contains("客户：王先生"));
        assertTrue(text(search).contains("施工工期"));

        ListView results = (ListView) search.findViewById(R.id.listview_search_result);
        // Row 1 of the result adapter is the row whose more area is tapped, and it opens the list
        // with the same keyword.
        View customerRow = results.getAdapter().getView(1, null, results);
        customerRow.findViewById(R.id.find_mould_linear).performClick();
        Intent more = nextStarted(search, AllIWantDocumentaryListActivity.class);
        assertEquals("示例", more.getStringExtra("searchStr"));

        // 再次打开时列出搜索历史
        HomeNewSearchActivity again = Robolectric.buildActivity(HomeNewSearchActivity.class).setup().get();
        assertTrue(text(again.findViewById(R.id.history_list)).contains("示例"));
    }

    @Test
    public void pickedCityIsShownInTheHomeHeader() {
        // A non-group reply, so no branch notice is shown before the header is tapped.
        server.answer("/mobileHandle/company/company.ashx", "chonsecompanylist",
                "{\"status\":200,\"data\":{\"isGroup\":0,\"companyCode\":\"\",\"rows\":[{\"id\":101,\"companyName\":\"示例装饰\",\"companyCode\":\"\"}]}}");
        MainActivity main = HomeTest.openMain();
        idleUntil(() -> server.calls().toString().contains("chonsecompanylist"));
        idleFor(300);
        main.findViewById(R.id.home_address_tx).performClick();
        Intent open = nextStarted(RuntimeEnvironment.getApplication(), CityPickerActivity.class);
        assertNotNull(open);

        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, open).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listview_all_city);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are String arrays with the city name at index 1. The i > 6 test skips
            // matches in the first seven rows. row stays -1 if none is found.
            if ("杭州".equals(((String[]) list.getAdapter().getItem(i))[1]) && i > 6) {
                row = i;
                break;
            }
        }
        list.performItemClick(null, row, row);
        // The picker finishes as soon as the item is clicked.
        assertTrue(picker.isFinishing());
        TextView header = (TextView) main.findViewById(R.id.home_address_tx);
        // getText returns a CharSequence, so contentEquals is used rather than equals.
        idleUntil(() -> "杭州".contentEquals(header.getText()));
    }
}
