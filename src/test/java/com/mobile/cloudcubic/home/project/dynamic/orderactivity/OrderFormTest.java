/*
 * Drives the order flow against canned server replies. The project hub is opened with a tab setup
 * that lists only the goods-order row, the order list loads, and clicking an order opens its
 * detail. From the detail, the confirm and tracking buttons each start the next screen. Each
 * screen is launched from the intent the previous one started, so the order id 91 is checked as it
 * passes from extra to extra and into each post. The second test opens the tracking log directly
 * and checks that an entry with a next tracking date but no reply is still shown.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** F03 订单: 订单为工地首个页签时列出订单; 非采购订单打开订单详情, 看材料、整单确认与订单跟踪, 跟踪日志可新增跟单 */
public class OrderFormTest extends MaterialsJobSupport {

    @Test
    public void firstTabListsOrdersAndOrderDetailConfirmsAndTracks() {
        // The reply lists only the goods-order row in showRows and setRows, so the hub requests
        // goodorderv1 right after launch without any tab being switched.
        server.answer("/api/Y_project", "GetGongdiProjectTab", "{\"status\":200,\"data\":{\"projectId\":101,\"projectName\":\"阳光花园3栋1201\","
                + "\"isShowGoodsOrder\":0,\"showRows\":[{\"name\":\"isShowGoodsOrder\",\"state\":1}],\"setRows\":[{\"name\":\"isShowGoodsOrder\"}]}}");
        ProjectSummaryNewActivity hub = launch(ProjectSummaryNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101));
        idleUntil(() -> server.lastPost("/newmobilehandle/projectdynamic.ashx", "goodorderv1") != null);
        // The hub's int projectId extra 101 reaches the server as the string parameter "101".
        assertEquals("101", server.lastPost("/newmobilehandle/projectdynamic.ashx", "goodorderv1").params.get("projectid"));
        ListView orders = hub.findViewById(R.id.lv_order_form);
        idleUntil(() -> rows(orders).contains("WX20261207002"));

        // Position 1 is the row whose detail intent carries id 91; every later screen and post in
        // this test is expected to carry that same id.
        orders.performItemClick(null, 1, 1);
        Intent open = nextStarted(hub, OrderDetailActivity.class);
        assertEquals(91, open.getIntExtra("id", 0));
        OrderDetailActivity detail = launch(OrderDetailActivity.class, open);
        idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("伟星管业"));
        assertTrue(rows((ListView) detail.findViewById(R.id.gencenter_list)).contains("PPR弯头"));

        // The right button opens the confirm screen with signType 0 and passes the order id on as
        // orderId.
        detail.findViewById(R.id.order_right_btn).performClick();
        Intent confirm = nextStarted(detail, MaterilsSignForConfirmActivity.class);
        assertEquals(0, confirm.getIntExtra("signType", -1));
        assertEquals(91, confirm.getIntExtra("orderId", 0));

        detail.findViewById(R.id.order_left_btn).performClick();
        Intent track = nextStarted(detail, OrderTrackingLogActivity.class);
        OrderTrackingLogActivity log = launch(OrderTrackingLogActivity.class, track);
        idleUntil(() -> text(log).contains("已联系供应商"));
        // The log screen fetches its entries itself; the orderid it sends must be the 91 handed
        // down from the detail screen.
        assertTrue(server.calls().stream().anyMatch(c -> "ordertrackinglist".equals(c.action) && "91".equals(c.params.get("orderid"))));

        // The log screen and the add screen share the all_operation_btn id: on the log it opens
        // the add form, and on the add form it submits.
        log.findViewById(R.id.all_operation_btn).performClick();
        Intent add = nextStarted(log, OrderTrackingLogAddActivity.class);
        assertNotNull(add);
        OrderTrackingLogAddActivity adding = launch(OrderTrackingLogAddActivity.class, add);
        ((android.widget.EditText) adding.findViewById(R.id.memo_edit)).setText("明天到货");
        adding.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/projectdynamic.ashx", "addordertracking") != null);
        assertEquals("91", server.lastPost("/newmobilehandle/projectdynamic.ashx", "addordertracking").params.get("orderid"));
        // The memo typed above is posted unchanged as the remarks parameter.
        assertEquals("明天到货", server.lastPost("/newmobilehandle/projectdynamic.ashx", "addordertracking").params.get("remarks"));
    }

    @Test
    public void trackingLogNotYetRepliedIsListed() {
        // The only memo has an empty avatars string and an empty image list, and the log must
        // still render it.
        server.answer("/newmobilehandle/projectdynamic.ashx", "ordertrackinglist", "{\"status\":200,\"msg\":\"\",\"data\":{\"companyCode\":\"demo\",\"rows\":[{\"year\":\"2026\",\"month\":\"12\","
                + "\"memos\":[{\"trackingLogId\":8,\"avatars\":\"\",\"userName\":\"刘工长\",\"subMemo\":\"等待供应商回复\",\"time\":\"12-08 09:00\",\"nextTrackingDate\":\"2026-12-11\",\"createTime\":\"2026-12-08 09:00\",\"imageRows\":[]}]}]}}");
        // Launched directly with projectId 91 and logType 1, not from an order detail.
        OrderTrackingLogActivity log = launch(OrderTrackingLogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderTrackingLogActivity.class).putExtra("projectId", 91).putExtra("logType", 1));
        idleUntil(() -> text(log).contains("等待供应商回复"));
    }
}
