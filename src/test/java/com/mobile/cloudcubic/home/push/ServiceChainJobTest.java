/*
 * Opens home module 1070300 from MainActivity and checks that it starts ServiceChainActivity,
 * which must request the business-chain endpoint. On that screen, the superior entry opens
 * MySuperiorActivity listing the superior. The subordinate entry shows a dialog saying there are
 * no subordinates. The friends entry starts RecommendedFriendsActivity.
 */
package com.mobile.cloudcubic.home.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * B09: 首页模块 1070300 打开业务链; 有上级时进入上级 (列出上级), 没有下级时提示, 可去推荐好友
 */
public class ServiceChainJobTest extends AppTestBase {

    @Test
    public void businessChainOpensSuperiorAndRecommendFriends() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(main, "1070300", "服务链", 0, true, 0);
        Intent open = nextStarted(main, ServiceChainActivity.class);
        assertNotNull(open);

        ServiceChainActivity chain = Robolectric.buildActivity(ServiceChainActivity.class, open).setup().get();
        // The request path is matched case-insensitively by its suffix. A further 300 ms idle lets
        // the response be applied before the entries are clicked.
        idleUntil(() -> server.calls().stream().anyMatch(c -> c.path.toLowerCase().endsWith("bussionesschain.ashx")));
        idleFor(300);

        chain.findViewById(R.id.topji_cust).performClick();
        Intent superior = nextStarted(chain, MySuperiorActivity.class);
        MySuperiorActivity superiors = Robolectric.buildActivity(MySuperiorActivity.class, superior).setup().get();
        idleUntil(() -> text(superiors).contains("王五|直接上级 · 13800000007"));
        // The subordinate entry starts no screen here; it only raises the 已经没有下级！ dialog.
        chain.findViewById(R.id.bottomji_cust).performClick();
        assertTrue(dialogText().contains("已经没有下级！"));
        chain.findViewById(R.id.frenji_cust).performClick();
        assertNotNull(nextStarted(chain, RecommendedFriendsActivity.class));
    }
}
