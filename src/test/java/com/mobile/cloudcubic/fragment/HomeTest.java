/*
 * Holds the home screen tests over stub replies to the module request. openMain signs a user in
 * through the preferences and builds the main screen. findGrid locates the module grid so the
 * tests can tap tiles and read the started intent. The cases cover normal tiles, a renewal notice,
 * all services expired, a guest with local tiles, and a tile that opens its form only after a
 * later step.
 */
package com.mobile.cloudcubic.fragment;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.Views;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** B01: 首页模块（newusrmain.ashx yzlistv6），点模块进入对应页面；续费提醒 */
public class HomeTest extends AppTestBase {

    /** 已登录的用户打开主页面 */
    static MainActivity openMain() {
        // Both commits finish before the activity is built. openMain is package-visible and
        // static, so the other tests in this package use it to sign in.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000000").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE).edit()
                .putString("cookies", "stub_session=1").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first GridView in pre-order that has an adapter. Grids without an adapter are
     * skipped, and null is returned if none matches.
     */
    static GridView findGrid(View v) {
        if (v instanceof GridView && ((GridView) v).getAdapter() != null) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void moduleGridLoadsAndATapOpensTheModule() {
        MainActivity main = openMain();
        View root = main.getWindow().getDecorView();

        idleUntil(() -> Views.withText(root, "我的工地") != null);
        assertTrue(Views.texts(root).contains("所有客户"));
        assertTrue(Views.texts(root).contains("全部"));

        GridView grid = findGrid(root);
        assertNotNull(grid);
        // Tile 0 is clicked together with its laid-out child view.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mobile.cloudcubic.home.customer.ClientArchivesActivity", next.getComponent().getClassName());
        assertEquals("所有客户", next.getStringExtra("title"));
    }

    @Test
    public void renewalNoticeIsShownWhenTheServerAsks() {
        // isRemind 1 with no rows.
        server.answer("/mobileHandle/ccuser/newusrmain.ashx", "yzlistv6", "{\"status\":200,\"isRemind\":1,"
                + "\"remindStr\":\"贵公司服务费将于7天后到期，请及时续费\",\"group\":{\"rows\":[]},\"defaultMainData\":{\"chilRows\":[]}}");

        openMain();

        idleUntil(() -> Views.dialogTexts().contains("续交服务费通知"));
        assertTrue(Views.dialogTexts().toString().contains("请及时续费"));
    }

    @Test
    public void allCompaniesExpiredLeavesOnlyTheAllTile() {
        // Status 504 and a message: only the tile showing 全部 may remain, and 所有客户 must be absent.
        server.answer("/mobileHandle/ccuser/newusrmain.ashx", "yzlistv6", "{\"status\":504,\"msg\":\"所有公司服务已到期，请联系管理员续费\"}");

        MainActivity main = openMain();
        View root = main.getWindow().getDecorView();

        idleUntil(() -> Views.dialogTexts().contains("所有公司服务已到期，请联系管理员续费"));
        assertTrue(Views.texts(root).contains("全部"));
        assertFalse(Views.texts(root).contains("所有客户"));
    }

    @Test
    public void guestWithoutServerModulesSeesTheLocalTiles() {
        server.answer("/mobileHandle/ccuser/newusrmain.ashx", "defaultmodule", "{\"status\":500,\"msg\":\"暂无默认模块\"}");

        // Built without openMain, so no username or cookie is stored, and the local tiles are
        // expected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();

        idleUntil(() -> Views.texts(root).contains("考勤签到"));
        assertTrue(Views.texts(root).contains("客户录入"));
    }

    @Test
    public void customerEntryTileChecksThePowerThenOpensTheForm() {
        // A single tile with menucode 1010200.
        server.answer("/mobileHandle/ccuser/newusrmain.ashx", "yzlistv6", "{\"status\":200,\"group\":{\"rows\":[]},"
                + "\"defaultMainData\":{\"chilRows\":[{\"id\":2,\"dataId\":3,\"menucode\":\"1010200\",\"yzicon\":\"cb_icon02\",\"title\":\"客户录入\"}]}}");
        MainActivity main = openMain();
        View root = main.getWindow().getDecorView();
        idleUntil(() -> Views.withText(root, "客户录入") != null);

        GridView grid = findGrid(root);
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        // A lambda can only capture an effectively final variable, so the one-slot array lets the
        // condition store the intent when it appears. The form starts only after a later step,
        // which is why this waits instead of reading once.
        Intent[] form = new Intent[1];
        idleUntil(() -> (form[0] = nextStarted(main, CustomerDefinedAddActivity.class)) != null);
        assertEquals("客户录入", form[0].getStringExtra("title"));
    }
}
