/*
 * Drives the points flow end to end against the stub server. A notice row from the message list
 * opens the points mall. The first prize's exchange button opens the details form, and submitting
 * that form posts to the exchange handler. A second test gives the sign calendar one month, then
 * checks the grid size, the cell for day 1 and the signed day. Each step takes the intent the
 * previous screen started, through nextStarted, and builds the next activity from it, so the
 * screens must be driven in this order.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.IMNotifyActivity;
import com.mobile.cloudcubic.MesNotificaClassDetailsActivity;
import com.mobile.cloudcubic.Views;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.event.adapter.CalendarGridViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * B08: “我的积分”通知打开积分商城, 兑换一件奖品: 填写收货信息后提交兑换
 */
public class PointsExchangeJobTest extends AppTestBase {

    @Test
    public void pointsNoticeOpensMallAndAPrizeIsExchanged() {
        Application app = RuntimeEnvironment.getApplication();
        // The reply is registered before the notice screens are built, so the list request they
        // make while starting already gets this row.
        server.answer("/mobileHandle/users/message.ashx", "list", "{\"status\":200,\"data\":{\"isopen\":0,\"rows\":[{\"id\":601,"
                + "\"title\":\"签到获得 5 积分\",\"url\":\"everydaysign\",\"state\":0,\"isTongBu\":1,\"companycode\":\"DEMO01\",\"createtime\":\"2024-05-06 09:30\"}]}}");
        Robolectric.buildActivity(IMNotifyActivity.class, new Intent(app, IMNotifyActivity.class).putExtra("userId", "10014")).setup();
        MesNotificaClassDetailsActivity notices = Robolectric.buildActivity(MesNotificaClassDetailsActivity.class,
                nextStarted(app, MesNotificaClassDetailsActivity.class)).setup().get();
        View root = notices.getWindow().getDecorView();
        idleUntil(() -> Views.withText(root, "签到获得 5 积分") != null);
        View row = Views.withText(root, "签到获得 5 积分");
        // Climbs from the matching text view to the ancestor with id find_details, the view that
        // takes the click; if no ancestor has that id, the loop leaves the view tree and ends in
        // an exception.
        while (row.getId() != R.id.find_details) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = nextStarted(notices, JiiBankaActivity.class);
        assertNotNull(open);

        JiiBankaActivity mall = Robolectric.buildActivity(JiiBankaActivity.class, open).setup().get();
        GridView grid = mall.findViewById(R.id.exchange_grid);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Builds position 0 as a fresh, detached view, so clicking its button depends on the
        // listeners the adapter attaches inside getView.
        View cup = grid.getAdapter().getView(0, null, grid);
        cup.findViewById(R.id.cash_btn).performClick();
        Intent exchange = nextStarted(mall, ExchangeDetailsActivity.class);

        ExchangeDetailsActivity details = Robolectric.buildActivity(ExchangeDetailsActivity.class, exchange).setup().get();
        assertTrue(text(details).contains("兑换后剩余：200"));
        ((EditText) details.findViewById(R.id.phone_edit)).setText("13800000001");
        ((EditText) details.findViewById(R.id.name_edit)).setText("张三");
        ((EditText) details.findViewById(R.id.address_edit)).setText("深圳市南山区科技园");
        details.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/users/exchange.ashx", "exchange") != null);
        StubServer.Call post = server.lastPost("/mobileHandle/users/exchange.ashx", "exchange");
        // The posted prize id has to be the one behind grid position 0, picked above.
        assertEquals("31", post.params.get("prizesid"));
        assertEquals("深圳市南山区科技园", post.params.get("address"));
        idleFor(300);
        assertTrue(dialogText().contains("提交成功"));
    }

    /** 签到日历画的是服务器给的月份 (2024 年 2 月: 29 天, 1 日是星期四), 已签的日子落在该月 */
    @Test
    public void signCalendarShowsTheMonthTheServerSends() {
        server.answer("/mobileHandle/active/activesign.ashx", "signListNew",
                "{\"status\":200,\"data\":{\"signDayNum\":\"1\",\"yearMonth\":\"2024-02\",\"rows\":[{\"signData\":\"29\"}]}}");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        GridView days = sign.findViewById(R.id.day_grid);
        idleUntil(() -> days.getAdapter() != null);
        CalendarGridViewAdapter calendar = (CalendarGridViewAdapter) days.getAdapter();
        // Four cells come before day 1, so the count is 4 + 29 = 33 and position 4 holds day 1.
        assertEquals(4 + 29, calendar.getCount());
        assertEquals(1, calendar.getItem(4));
        assertTrue(calendar.isSigned(29));
    }
}
