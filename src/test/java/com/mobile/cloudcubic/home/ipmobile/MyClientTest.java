/*
 * Walks the my-client screens against a stub server that records each request. The first test goes
 * from the client-type grid to the callable customer list and into the follow-up page. There it
 * posts a log and then pages past the last customer. The other tests build the follow-up page for
 * one customer directly. They check the IP call request and the recharge-centre path: department
 * authorisation, then an order handed to the Alipay screen.
 */
package com.mobile.cloudcubic.home.ipmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.ipmobile.activity.CallAuthorizedEmployeesActivity;
import com.mobile.cloudcubic.home.ipmobile.activity.CustomerFollowActivity;
import com.mobile.cloudcubic.pay.alipay.AliPayActivity;
import com.mobile.cloudcubic.utils.Utils;

import org.junit.Test;

import java.util.ArrayList;
import org.robolectric.Robolectric;

import server.StubServer;

/** C07 我的客户（云客）：客户分类进入可拨打电话的客户列表，点客户逐个跟进；充值中心与授权员工 */
public class MyClientTest extends CustomersTestBase {
    /**
     * One handler path serves the call, authorize and order-number requests, which differ only in
     * action.
     */
    private static final String FLOWUP = "/mobileHandle/myproject/mobileflowup.ashx";

    @Test
    public void clientTypeOpensTheCallableCustomerListAndFollowsEachCustomer() {
        MyClientActivity myClient = Robolectric.buildActivity(MyClientActivity.class,
                new Intent().putExtra("title", "我的客户")).setup().get();
        RecyclerView types = myClient.findViewById(R.id.recycler_view);
        // RecyclerView children exist only after layout, so layout runs inside each check until
        // all three type cells are bound.
        idleUntil(() -> {
            layout(myClient);
            return types.getChildCount() == 3;
        });
        // The label and its count are adjacent views, joined by '|'.
        assertTrue(text(myClient).contains("有效客户|5"));

        types.getChildAt(0).performClick();
        Intent next = shadowOf(myClient).getNextStartedActivity();
        assertEquals(AllCustomerListActivity.class.getName(), next.getComponent().getClassName());
        // The first type cell passes its count as the string extra "num".
        assertEquals("2", next.getStringExtra("num"));

        AllCustomerListActivity customers = Robolectric.buildActivity(AllCustomerListActivity.class, next).setup().get();
        idleUntil(() -> text(customers).contains("张先生"));
        // The list request is flagged with isip "1".
        assertEquals("1", server.lastPost("/mobileHandle/client/myclientList.ashx", "list").params.get("isip"));

        ((ListView) customers.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        // Position 1 is the second customer, 刘女士, whose follow-up page opens.
        Intent toFollow = shadowOf(customers).getNextStartedActivity();
        assertEquals(CustomerFollowActivity.class.getName(), toFollow.getComponent().getClassName());
        CustomerFollowActivity follow = Robolectric.buildActivity(CustomerFollowActivity.class, toFollow).setup().get();
        idleUntil(() -> text(follow).contains("客户周末有空，约量房"));
        assertEquals("刘女士", ((TextView) follow.findViewById(R.id.customer_name_tx)).getText().toString());
        // The page shows the customer's past call record as well as the log.
        assertTrue(text(follow).contains("呼出2分18秒"));

        ((EditText) follow.findViewById(R.id.log_edit)).setText("已电话沟通");
        // Submitting posts the typed log as remarks together with the followed customer's
        // projectid.
        follow.findViewById(R.id.log_submit_tx).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", null) != null);
        assertEquals("已电话沟通", server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", null).params.get("remarks"));
        // 102 is the id of the customer being followed.
        assertEquals("102", server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", null).params.get("projectid"));

        // 最后一个客户之后：列表加载下一页并以 refresh.list 广播交回（替身每页同样两行）
        follow.findViewById(R.id.next_tx).performClick();
        // The page switches to 张先生, the first row of the newly loaded page.
        idleUntil(() -> "张先生".equals(((TextView) follow.findViewById(R.id.customer_name_tx)).getText().toString()));
        assertEquals("2", server.lastPost("/mobileHandle/client/myclientList.ashx", "list").params.get("pageIndex"));
        // The second page's two rows follow the first two, so the shown customer is 3 of 4.
        assertTrue(text(follow).contains("客户跟进（3/4）"));
    }

    /** 跟进一位客户 (张先生) 的页面 */
    private CustomerFollowActivity followOneCustomer() {
        // A single customer with an id and mobile, opened at index 0, is all the follow page
        // needs.
        AllCustomerList customer = new AllCustomerList();
        customer.id = 101;
        customer.customerName = "张先生";
        customer.customerMobile = "13800000001";
        ArrayList<AllCustomerList> list = new ArrayList<>();
        list.add(customer);
        return Robolectric.buildActivity(CustomerFollowActivity.class,
                new Intent().putExtra("customerList", list).putExtra("mChoiseIndex", 0)).setup().get();
    }

    @Test
    public void ipCallKeepsTheHostsHttps() {
        // Points the app's host at the stub's HTTPS port, so the onclickcall request arrives only
        // if the call path keeps that scheme and port.
        Utils.host = "https://127.0.0.1:" + server.httpsPort();
        CustomerFollowActivity follow = followOneCustomer();
        // The recharge test skips this setting and is sent to the recharge centre; here the IP
        // call goes ahead to onclickcall.
        Utils.setIPMobile(follow, "boolean_params_card", 1);
        follow.findViewById(R.id.call_tx).performClick();
        clickInDialog("IP电话呼叫");
        idleUntil(() -> server.lastPost(FLOWUP, "onclickcall") != null);
        // strToTelb carries the followed customer's mobile number.
        assertEquals("13800000001", server.lastPost(FLOWUP, "onclickcall").params.get("strToTelb"));
    }

    @Test
    public void rechargeCenterAuthorizesDepartmentsAndLeavesTheOrderUnpaid() {
        // 没有装企通时，客户跟进的“拨打 → IP电话呼叫”提示前往充值中心
        CustomerFollowActivity follow = followOneCustomer();
        follow.findViewById(R.id.call_tx).performClick();
        clickInDialog("IP电话呼叫");
        idleFor(100);
        // Confirming the prompt launches CardPackageActivity, which nextStarted checks.
        clickInDialog("确定");
        Intent toCenter = nextStarted(follow, CardPackageActivity.class);
        CardPackageActivity center = Robolectric.buildActivity(CardPackageActivity.class, toCenter).setup().get();
        idleUntil(() -> text(center).contains("装企通剩余 23 天"));

        center.findViewById(R.id.authorized_tx).performClick();
        Intent toAuthorize = shadowOf(center).getNextStartedActivity();
        assertEquals(CallAuthorizedEmployeesActivity.class.getName(), toAuthorize.getComponent().getClassName());
        CallAuthorizedEmployeesActivity authorize = Robolectric.buildActivity(CallAuthorizedEmployeesActivity.class, toAuthorize).setup().get();
        ListView departments = authorize.findViewById(R.id.picker_list);
        idleUntil(() -> text(authorize).contains("设计部"));
        // The click is at position 2 with row id 1. The posted departmentId 4 comes from that
        // row's data, not from either argument.
        departments.performItemClick(null, 2, 1);
        idleUntil(() -> server.lastPost(FLOWUP, "authorize") != null);
        StubServer.Call grant = server.lastPost(FLOWUP, "authorize");
        assertEquals("4", grant.params.get("departmentId"));
        // state "1" is sent for the department that was tapped.
        assertEquals("1", grant.params.get("state"));

        ((ListView) center.findViewById(R.id.package_list)).performItemClick(null, 1, 1);
        // Submitting the package chosen at position 1 first requests an order number.
        center.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost(FLOWUP, "getorderno") != null);
        // The short idle after getorderno lets its reply be handled before the Alipay launch is
        // checked.
        idleFor(200);
        Intent pay = nextStarted(center, AliPayActivity.class);
        // OrderNumber is taken from the getorderno reply.
        assertEquals("ZQT20261217001", pay.getStringExtra("OrderNumber"));
        Robolectric.buildActivity(AliPayActivity.class, pay).setup();
        idleUntil(() -> server.lastPost("/mobilehandle/users/sms_terrace.ashx", "updateorder") != null);
        // Building the pay screen alone sends updateorder with state "2", which the test name
        // calls leaving the order unpaid.
        assertEquals("2", server.lastPost("/mobilehandle/users/sms_terrace.ashx", "updateorder").params.get("state"));
    }
}
