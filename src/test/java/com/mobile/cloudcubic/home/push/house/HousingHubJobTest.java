/*
 * Follows the housing hub from the home entry. The feed loads, the metro button starts
 * MetroActivity for a result, and a result with code 10012 and a subway extra must bring a request
 * filtered by that station. The filtered feed then holds one listing, and clicking it opens the
 * detail screen with the listing id in the data Bundle.
 */
package com.mobile.cloudcubic.home.push.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * B11: 首页“房圈”列出房源动态; 选地铁站后按站筛选 (地铁页以 10012 带回站名); 点一条打开房源详情与回复
 */
public class HousingHubJobTest extends AppTestBase {

    @Test
    public void hubFiltersByMetroAndOpensAListing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(main, "房圈", "房圈", 0, true, 0);
        Intent open = nextStarted(main, HousingReActivity.class);
        assertNotNull(open);

        HousingReActivity hub = Robolectric.buildActivity(HousingReActivity.class, open).setup().get();
        idleUntil(() -> text(hub).contains("城南花园两居"));

        hub.findViewById(R.id.metro_btn).performClick();
        // The for-result launch is captured so its intent can be handed back to receiveResult.
        ShadowActivity.IntentForResult metro = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(MetroActivity.class.getName(), metro.intent.getComponent().getClassName());
        // receiveResult delivers the station as if MetroActivity had finished, without building
        // that screen.
        shadowOf(hub).receiveResult(metro.intent, 10012, new Intent().putExtra("subway", "科学馆"));
        // A recorded call with this subway value shows the filter was sent.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "科学馆".equals(c.params.get("subway"))));

        android.widget.ListView feed = hub.findViewById(R.id.housing_list);
        // After filtering the feed must hold a single listing.
        idleUntil(() -> feed.getAdapter().getCount() == 1);
        feed.performItemClick(feed.getAdapter().getView(0, null, feed), 0, 0);
        Intent detail = nextStarted(hub, HousingReDetilsActivity.class);
        assertEquals(602, detail.getBundleExtra("data").getInt("id"));
        HousingReDetilsActivity listing = Robolectric.buildActivity(HousingReDetilsActivity.class, detail).setup().get();
        idleUntil(() -> text(listing).contains("可以月付吗？"));
        // The detail screen also shows the listing title next to its replies.
        assertTrue(text(listing).contains("城南花园两居"));
    }
}
