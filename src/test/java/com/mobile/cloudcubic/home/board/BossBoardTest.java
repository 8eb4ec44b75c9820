/*
 * Exercises the boss board, module 1100600, after storing the company code "demo". The first test
 * waits for both getBossReportData loads and checks the figures. It then opens the configuration
 * screen for a result, switches on one item, saves it, and passes the result back so that the
 * board must request getBossReportList again. The second test stubs fractional values and captures
 * the ring chart's labels through a Canvas whose drawText records text. The third opens the web
 * board and checks that its WebView loads the path extra.
 */
package com.mobile.cloudcubic.home.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.board.boss.BossBoardConfigureActivity;
import com.mobile.cloudcubic.home.board.boss.BossBoardListActivity;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** H07 老板看板: 首页模块 1100600 从公司自己的看板域名取出各项与图表, 页面配置保存后看板重新加载 */
public class BossBoardTest extends JobTestBase {

    @Test
    public void boardShowsItsItemsAndReloadsAfterTheConfigurationIsSaved() {
        SharePreferencesUtils.setBasePreferencesStr(Robolectric.buildActivity(android.app.Activity.class).get(),
                "permission_params_companycode", "demo");
        Intent open = openModule("1100600", "老板看板");
        assertEquals(BossBoardListActivity.class.getName(), open.getComponent().getClassName());
        BossBoardListActivity board = Robolectric.buildActivity(BossBoardListActivity.class, open).setup().get();
        // The board issues exactly two getBossReportData requests on opening. The extra 200 ms
        // then lets both responses render before the text is read.
        idleUntil(() -> server.calls().stream().filter(c -> c.action.endsWith("getBossReportData")).count() == 2);
        idleFor(200);
        assertTrue(text(board).contains("营销概况"));
        assertTrue(text(board).contains("总数:128"));

        board.findViewById(R.id.all_operation_btn).performClick();
        // The configuration screen is started for a result, so the same captured intent is used
        // later when receiveResult hands the page's answer back to the board.
        ShadowActivity.IntentForResult configure = shadowOf(board).getNextStartedActivityForResult();
        BossBoardConfigureActivity page = Robolectric.buildActivity(BossBoardConfigureActivity.class, configure.intent).setup().get();
        idleUntil(() -> text(page).contains("签单统计"));
        // 第二项本来隐藏, 打开它再保存
        Switch second = (Switch) ((android.view.ViewGroup) page.findViewById(R.id.recycler_refresh))
                .findViewWithTag(1);
        second.performClick();
        page.findViewById(R.id.customer_add_btn).performClick();
        idleUntil(page::isFinishing);
        StubServer.Call saved = server.lastPost("/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx", "app/saveBossConfig");
        // The saved configuration must list SignSituation with show 1 and sort "2", as an exact
        // JSON fragment inside objectproject.
        assertTrue(saved.params.get("objectproject").contains("{\"keyName\":\"SignSituation\",\"show\":1,\"sort\":\"2\"}"));

        // Recording the call count before the result is delivered limits the next check to new
        // requests. The call at index before, the first new one, must be getBossReportList.
        int before = server.calls().size();
        shadowOf(board).receiveResult(configure.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idleUntil(() -> server.calls().size() > before && server.calls().get(before).action.endsWith("getBossReportList"));
    }

    /** 环形图按各项小数值的和算占比: 12.5 与 7.5 各占 62% 与 37% */
    @Test
    public void ringSharesUseTheFractionalValues() {
        SharePreferencesUtils.setBasePreferencesStr(Robolectric.buildActivity(android.app.Activity.class).get(),
                "permission_params_companycode", "demo");
        // The data holds 12.5 and 7.5, which sum to 20. 12.5 / 20 is 0.625, and the expected label
        // shows "12" and "62%", so neither the value nor the share is rounded up.
        server.answer("/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx", "app/getBossReportData",
                "{\"status\":200,\"totalcount\":\"20\",\"totalcount2\":\"0\",\"chartTitle\":\"客户\",\"dateTimeList\":\"1月\","
                        + "\"data\":[{\"id\":1,\"name\":\"新客户\",\"num\":12.5,\"num2\":0,\"data\":[\"1\"]},"
                        + "{\"id\":2,\"name\":\"老客户\",\"num\":7.5,\"num2\":0,\"data\":[\"1\"]}]}");
        BossBoardListActivity board = Robolectric.buildActivity(BossBoardListActivity.class, openModule("1100600", "老板看板")).setup().get();
        idleUntil(() -> server.calls().stream().filter(c -> c.action.endsWith("getBossReportData")).count() == 2);
        idleFor(200);
        List<String> labels = new ArrayList<>();
        RecyclerView items = board.findViewById(R.id.recycler_refresh);
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.annuls_view)
                .draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
                    @Override
                    public void drawText(String text, float x, float y, Paint paint) {
                        labels.add(text);
                    }
                });
        // labels.toString() is the failure message, so a mismatch prints every captured label.
        assertTrue(labels.toString(), labels.contains("新客户,12(62%)"));
    }

    /** 看板网页版：按公司代码与用户打开网页看板并在页内载入 */
    @Test
    public void webBoardLoadsTheCompanyBoardPage() {
        SharePreferencesUtils.setBasePreferencesStr(Robolectric.buildActivity(android.app.Activity.class).get(),
                "permission_params_companycode", "demo");
        BossBoardListActivity board = Robolectric.buildActivity(BossBoardListActivity.class, openModule("1100600", "老板看板")).setup().get();
        // 看板先载完 (不留进行中的请求给下一个测试)
        idleUntil(() -> server.calls().stream().filter(c -> c.action.endsWith("getBossReportData")).count() == 2);
        // The web entry is located by its visible text on the board.
        find(board.getWindow().getDecorView(), "网页版看板").performClick();
        Intent web = nextStarted(board, BoosWebViewActivity.class);
        // The path must begin with the company's board host built from the stored code "demo".
        assertTrue(web.getStringExtra("path").startsWith("https://demo.boardhost.example/login/appreport/bossReport.aspx"));
        BoosWebViewActivity page = Robolectric.buildActivity(BoosWebViewActivity.class, web).setup().get();
        // Robolectric's WebView shadow records the last loaded URL, and it must equal the path
        // extra exactly.
        assertEquals(web.getStringExtra("path"), shadowOf((android.webkit.WebView) page.findViewById(R.id.board_webview)).getLastLoadedUrl());
        assertTrue(text(page).contains("BOSS看板"));
    }
}
