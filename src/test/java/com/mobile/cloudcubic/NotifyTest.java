/*
 * Covers the notification path. IMNotifyActivity, started with a userId extra as a push would
 * start it, immediately starts MesNotificaClassDetailsActivity, which loads its rows from the
 * StubServer; tapping a row opens a detail screen built from that row. Two more tests stop the
 * server first. One checks that the list's loading dialog closes, and the other that
 * MyHanderActivity drops its old rows after a failed pull-down refresh.
 */
package com.mobile.cloudcubic;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.mine.MyHanderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** B03: 系统通知（离线推送点开 IMNotifyActivity）→ 通知列表 → 详情页 */
public class NotifyTest extends AppTestBase {

    @Test
    public void approvalNoticeOpensItsListAndThenTheApproval() {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000000").commit();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), IMNotifyActivity.class).putExtra("userId", "10000");
        Robolectric.buildActivity(IMNotifyActivity.class, push).setup();

        // No idling is needed here, because the list screen is started while IMNotifyActivity is
        // being set up.
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MesNotificaClassDetailsActivity.class.getName(), list.getComponent().getClassName());
        MesNotificaClassDetailsActivity activity = Robolectric.buildActivity(MesNotificaClassDetailsActivity.class, list).setup().get();
        View root = activity.getWindow().getDecorView();
        // The rows arrive through a network callback, so the test waits for the row title to
        // appear.
        idleUntil(() -> Views.withText(root, "张工提交的【材料采购申请】待您审批") != null);
        assertTrue(Views.texts(root).contains("审批通知"));

        // Walks up from the title text to the row container with id find_details, which is the
        // view that takes the click.
        View row = (View) Views.withText(root, "张工提交的【材料采购申请】待您审批").getParent();
        while (row.getId() != R.id.find_details) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity", detail.getComponent().getClassName());
        assertEquals("88", detail.getStringExtra("requestId"));
    }

    @Test
    public void customerNoticeOpensTheCustomerWithTheTypeInItsUrl() {
        // Scripts the reply to the "list" action of message.ashx: a single row whose url string
        // holds projectid and resingle values.
        server.answer("/mobileHandle/users/message.ashx", "list", "{\"status\":200,\"msg\":\"\",\"data\":{\"isopen\":0,\"rows\":["
                + "{\"id\":601,\"title\":\"王先生的客户有新的变更\",\"url\":\"projectid=45,resingle=2\",\"state\":0,\"isTongBu\":1,\"companycode\":\"DEMO01\",\"createtime\":\"2024-05-06 10:00\",\"tongBuMsg\":\"\"}]}}");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), IMNotifyActivity.class).putExtra("userId", "10004");
        Robolectric.buildActivity(IMNotifyActivity.class, push).setup();

        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MesNotificaClassDetailsActivity activity = Robolectric.buildActivity(MesNotificaClassDetailsActivity.class, list).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> Views.withText(root, "王先生的客户有新的变更") != null);

        View row = (View) Views.withText(root, "王先生的客户有新的变更").getParent();
        while (row.getId() != R.id.find_details) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity", detail.getComponent().getClassName());
        // With resingle=2 in the row's url, the detail screen is expected to receive custType 1.
        assertEquals(1, detail.getIntExtra("custType", 0));
    }

    @Test
    public void noticeListClosesItsLoadingDialogWhenTheServerRefusesTheConnection() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), IMNotifyActivity.class).putExtra("userId", "10000");
        Robolectric.buildActivity(IMNotifyActivity.class, push).setup();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The server is stopped after IMNotifyActivity has run but before the list screen is
        // built, so the list's request is refused.
        server.stop();

        Robolectric.buildActivity(MesNotificaClassDetailsActivity.class, list).setup();
        // Passes once the most recent dialog is no longer showing, so a loading dialog must have
        // been shown by then.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** 我的消息下拉刷新失败后, 旧消息不再显示, 不会点到已清掉的行 */
    @Test
    public void myMessagesRefreshThatFailsLeavesNoStaleRows() throws Exception {
        server.answer("/mobileHandle/users/UsersInfo.ashx", "messagelist", "{\"status\":200,\"msg\":\"\",\"data\":["
                + "{\"id\":31,\"Title\":\"系统升级通知\",\"Logo\":\"\",\"Content\":\"今晚维护\",\"Isreceived\":0,\"createTime\":\"2024-05-06\"}]}");
        MyHanderActivity activity = Robolectric.buildActivity(MyHanderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.gencenter_list);
        // A single row means the first load has been rendered.
        idleUntil(() -> list.getChildCount() == 1);
        server.stop();
        // The pull-down refresh now fails, because the server is stopped.
        pull(activity.findViewById(R.id.pullScrollview), false);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The extra 300 ms lets work posted after the dialog closed, such as list updates, finish
        // before the rows are counted.
        idleFor(300);
        assertEquals(0, list.getChildCount());
    }
}
