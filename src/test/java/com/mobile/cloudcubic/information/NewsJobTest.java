/*
 * Exercises the news part of the information tab with Robolectric. The first test stores a
 * username, reaches the news list through the feed header, opens the second row, waits for the
 * detail screen to fetch its favourite state, then taps favourite and checks the "news" request
 * and the success dialog. The second test answers the favourites call with two items, pulls up to
 * load more, and checks that the list still holds two rows.
 */
package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.entity.NewsModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * B05: 资讯页进入新闻, 列出替身的新闻, 打开一条并收藏
 */
public class NewsJobTest extends AppTestBase {

    @Test
    public void listsNewsOpensOneAndFavouritesIt() {
        // A username is written to the "cloudcubic" preferences before any screen starts, so the
        // screens that read it there find a user when favouriting.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000001").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_news).performClick();
        idleFor(300);
        ListView feed = main.findViewById(R.id.could_diary_mainlist);
        // Position 0 of the feed is the header row; its news shortcut leads to the news list.
        View head = feed.getAdapter().getView(0, null, feed);
        head.findViewById(R.id.info_news).performClick();
        Intent news = nextStarted(main, NewsActivity.class);
        assertNotNull(news);

        NewsActivity list = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        ListView rows = list.findViewById(R.id.could_news_mainlist);
        idleUntil(() -> rows.getAdapter().getCount() == 3);
        assertEquals("夏季装修注意事项", ((NewsModel) rows.getAdapter().getItem(1)).getTitle());

        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent info = nextStarted(list, NewsinfoActivity.class);
        NewsinfoActivity detail = Robolectric.buildActivity(NewsinfoActivity.class, info).setup().get();
        // The detail screen first asks for the favourite state with getCollect; the test waits for
        // that call and then idles so the answer is applied before the button is tapped.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "getCollect".equalsIgnoreCase(c.action)));
        idleFor(300);
        detail.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.calls().stream().anyMatch(c -> "news".equals(c.action)));
        idleFor(300);

        // The first "news" call is taken; type "add" shows the tap added a favourite rather than
        // removing one.
        StubServer.Call collect = server.calls().stream().filter(c -> "news".equals(c.action)).findFirst().get();
        assertEquals("add", collect.params.get("type"));
        assertEquals("502", collect.params.get("id"));
        assertTrue(dialogText().contains("收藏成功!"));
    }

    /** 新闻收藏上拉加载: 收藏列表不分页, 上拉后仍是同样两条, 不重复 */
    @Test
    public void pullingUpTheFavouritesDoesNotRepeatThem() throws Exception {
        // The favourites call is answered with two fixed items for every page, so any appended
        // page would repeat them.
        server.answer("/mobileHandle/users/collect.ashx", "newsList", "{\"status\":200,\"msg\":\"\",\"data\":{\"items\":["
                + "{\"id\":501,\"title\":\"夏季装修注意事项\",\"img_url\":\"/upload/news/501.jpg\",\"add_time\":\"2026-06-01\"},"
                + "{\"id\":502,\"title\":\"瓷砖怎么选\",\"img_url\":\"/upload/news/502.jpg\",\"add_time\":\"2026-06-02\"}]}}");
        NewsCollectActivity favourites = Robolectric.buildActivity(NewsCollectActivity.class).setup().get();
        ListView rows = favourites.findViewById(R.id.could_news_mainlist);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // The call count is taken before the pull so the wait below can tell when the load-more
        // request has gone out.
        int before = server.calls().size();
        pull(favourites.findViewById(R.id.pullScrollview), true);
        idleUntilCalls(before + 1);
        // Still two rows after the extra request means the second answer was not appended to the
        // list.
        assertEquals(2, rows.getAdapter().getCount());
    }
}
