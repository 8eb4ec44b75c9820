/*
 * Covers the own-listings screen and the metro picker chain. MetroActivity gets the city in a data
 * Bundle, and a tap on a line starts ChoiceActivity for a result with linenum. The chosen station
 * comes back with code 100 under bway, and MetroActivity passes it on as its own result under
 * subway. The other tests set replies on the housing-resource handler and check paging, reload and
 * tab visibility on MyListingsActivity. That screen holds gen_list for own listings and
 * gencenter_list for the feed, and discipright_btn switches to the feed.
 */
package com.mobile.cloudcubic.home.push.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

/**
 * B11: 我的房圈列出自己的房源; 地铁筛选选线路再选站点, 站名作为结果带回
 */
public class ListingsJobTest extends AppTestBase {

    @Test
    public void myListingsAndMetroStationPick() {
        MyListingsActivity mine = Robolectric.buildActivity(MyListingsActivity.class).setup().get();
        ListView own = mine.findViewById(R.id.gen_list);
        // The own list adapter may still be null before its reply arrives.
        idleUntil(() -> own.getAdapter() != null && own.getAdapter().getCount() >= 1);
        assertTrue(text(own.getAdapter().getView(0, null, own)).contains("阳光花园三居室"));

        Bundle city = new Bundle();
        city.putString("city", "深圳");
        MetroActivity metro = Robolectric.buildActivity(MetroActivity.class, new Intent().putExtra("data", city)).setup().get();
        ListView lines = metro.findViewById(R.id.gencenter_list);
        idleUntil(() -> lines.getAdapter().getCount() == 2);
        View line1 = lines.getAdapter().getView(0, null, lines);
        // The click goes to the name view inside the row, not to the row as a list item.
        line1.findViewById(R.id.listview_name).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(metro).getNextStartedActivityForResult();
        // The first line is asked for with linenum 1.
        assertEquals(1, pick.intent.getBundleExtra("data").getInt("linenum"));

        ChoiceActivity choice = Robolectric.buildActivity(ChoiceActivity.class, pick.intent).setup().get();
        ListView stations = choice.findViewById(R.id.picker_list);
        idleUntil(() -> stations.getAdapter().getCount() == 2);
        // The second station is picked, position and id both 1.
        stations.performItemClick(stations.getAdapter().getView(1, null, stations), 1, 1);
        assertEquals(100, shadowOf(choice).getResultCode());
        Intent picked = shadowOf(choice).getResultIntent();
        assertEquals("科学馆", picked.getStringExtra("bway"));

        // ChoiceActivity's result is fed back with the same request intent, and MetroActivity must
        // turn bway into subway.
        shadowOf(metro).receiveResult(pick.intent, 100, picked);
        assertEquals("科学馆", shadowOf(metro).getResultIntent().getStringExtra("subway"));
    }

    /** 地铁线路下拉刷新而服务器报错时, 已清掉的线路不再显示 */
    @Test
    public void metroRefreshThatFailsEmptiesTheShownLines() throws Exception {
        Bundle city = new Bundle();
        city.putString("city", "深圳");
        MetroActivity metro = Robolectric.buildActivity(MetroActivity.class, new Intent().putExtra("data", city)).setup().get();
        ListView lines = metro.findViewById(R.id.gencenter_list);
        // Two drawn rows before the refresh.
        idleUntil(() -> lines.getChildCount() == 2);
        // From here subwayline answers status 500.
        server.answer("/mobileHandle/houseresource/houseresuorce.ashx", "subwayline", "{\"status\":500,\"msg\":\"服务器繁忙\"}");
        pull(metro.findViewById(R.id.pullScrollview), false);
        // The two calls are the first load and the failed refresh.
        idleUntilCalls(2);
        // No rows are drawn, so the lines cleared for the refresh do not come back when it fails.
        assertEquals(0, lines.getChildCount());
    }

    /** 我的房圈翻页失败后, 回到该页签再拉到底, 仍会重新请求那一页 */
    @Test
    public void feedPageThatFailsCanBeAskedForAgain() {
        MyListingsActivity mine = Robolectric.buildActivity(MyListingsActivity.class).setup().get();
        ListView feed = mine.findViewById(R.id.gencenter_list);
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() >= 1);
        // Switches to the feed tab before paging.
        mine.findViewById(R.id.discipright_btn).performClick();
        server.answer("/mobileHandle/houseresource/houseresuorce.ashx", "list", "{\"status\":500,\"msg\":\"服务器繁忙\"}");
        // Each pass scrolls to the end, lets paging fail, then clicks the tab again; two passes
        // must give two requests for page 2.
        for (int i = 0; i < 2; i++) {
            // firstVisible 0, visibleCount 1 and totalCount 1 put the last row in view; the idle
            // scroll state then asks for the next page.
            mine.onScroll(feed, 0, 1, 1);
            mine.onScrollStateChanged(feed, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            idleFor(500);
            mine.findViewById(R.id.discipright_btn).performClick();
        }
        // Exactly two page-2 requests, one per pass; a skip would show up as a page-3 request.
        assertEquals(2, server.calls().stream().filter(c -> "list".equals(c.action) && "2".equals(c.params.get("pageIndex"))).count());
    }

    /** 房圈翻到第二页后取消收藏一条, 刷新从第一页按页长重新取, 前面页的行不丢 */
    @Test
    public void feedActionAfterPagingReloadsFromFirstPage() {
        MyListingsActivity mine = Robolectric.buildActivity(MyListingsActivity.class).setup().get();
        ListView feed = mine.findViewById(R.id.gencenter_list);
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() >= 1);
        mine.findViewById(R.id.discipright_btn).performClick();
        // The same end-of-list scroll loads page 2, so the adapter must hold at least 2 rows.
        mine.onScroll(feed, 0, 1, 1);
        mine.onScrollStateChanged(feed, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> feed.getAdapter().getCount() >= 2);
        server.answer("/mobileHandle/houseresource/houseresuorce.ashx", "collect_cancle", "{\"status\":200,\"msg\":\"已取消收藏\"}");
        // clicklike_rela in the first row sends the cancel-favourite action.
        feed.getAdapter().getView(0, null, feed).findViewById(R.id.clicklike_rela).performClick();
        // The third list call is the reload after the action; the first two are the first load and
        // page 2.
        idleUntil(() -> server.calls().stream().filter(c -> "list".equals(c.action)).count() == 3);
        StubServer.Call reload = server.calls().stream().filter(c -> "list".equals(c.action)).skip(2).findFirst().get();
        assertEquals("1", reload.params.get("pageIndex"));
        // The reload starts from page 1 with a page size of 20, so rows from earlier pages are
        // fetched again.
        assertEquals("20", reload.params.get("pageSize"));
    }

    /** 在房圈页签置顶一条后, 自己房源的列表随之刷新, 但不盖到房圈上 */
    @Test
    public void topFromFeedKeepsOwnListingsHidden() {
        MyListingsActivity mine = Robolectric.buildActivity(MyListingsActivity.class).setup().get();
        ListView feed = mine.findViewById(R.id.gencenter_list);
        ListView own = mine.findViewById(R.id.gen_list);
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() >= 1 && own.getAdapter().getCount() >= 1);
        mine.findViewById(R.id.discipright_btn).performClick();
        server.answer("/mobileHandle/houseresource/houseresuorce.ashx", "top", "{\"status\":200,\"msg\":\"置顶成功\"}");
        // copy_rela in a feed row sends the top action, which must reload the own list through
        // myList.
        feed.getAdapter().getView(0, null, feed).findViewById(R.id.copy_rela).performClick();
        idleUntil(() -> server.calls().stream().filter(c -> "myList".equals(c.action)).count() == 2 && own.getAdapter().getCount() >= 1);
        // The own list is reloaded but stays hidden while the feed tab is shown.
        assertEquals(View.GONE, own.getVisibility());
        assertEquals(View.VISIBLE, feed.getVisibility());
    }
}
