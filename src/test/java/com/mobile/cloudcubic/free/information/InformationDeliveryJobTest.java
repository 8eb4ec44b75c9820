/*
 * Opens the information-delivery module through the home-screen dispatcher with module code
 * 1040500. It then builds the started InformationDeliveryActivity, waits for the first tab's list
 * to load, and taps the first RecyclerView row. The resulting intent must carry the news id, and
 * the NewsDetailsActivity built from it must show the article body.
 */
package com.mobile.cloudcubic.free.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * B05: 首页模块 1040500 信息投递按类型分页列出资讯 (首个页签进入即加载), 点一条打开资讯详情
 */
public class InformationDeliveryJobTest extends AppTestBase {

    @Test
    public void listsInformationByTypeAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(main, "1040500", "信息投递", 0, true, 0);
        Intent open = nextStarted(main, InformationDeliveryActivity.class);
        assertNotNull(open);

        InformationDeliveryActivity delivery = Robolectric.buildActivity(InformationDeliveryActivity.class, open).setup().get();
        idleUntil(() -> text(delivery).contains("五月安全生产通知"));
        assertTrue(text(delivery).contains("行业资讯"));
        RecyclerView list = delivery.findViewById(R.id.gencenter_list);
        // A RecyclerView creates no view holders until it is measured and laid out. This pass at
        // 1080 by 1920 is needed before findViewHolderForAdapterPosition(0) can return a row to
        // click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent details = nextStarted(delivery, NewsDetailsActivity.class);
        assertEquals(301, details.getIntExtra("newsId", 0));
        NewsDetailsActivity news = Robolectric.buildActivity(NewsDetailsActivity.class, details).setup().get();
        idleUntil(() -> text(news).contains("各工地于 5 月 1 日至 5 月 3 日停工"));
    }
}
