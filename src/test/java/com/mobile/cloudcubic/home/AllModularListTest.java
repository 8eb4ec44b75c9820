/*
 * Drives the home screen's module list end to end against the stub server. MainActivity loads a
 * two-module grid from the stubbed menu. A grid tap starts AllModularListActivity, tab clicks
 * re-query with a new tabIndex, and row taps start detail screens whose extras are then checked.
 * The second test skips the home screen and launches the commission module through
 * AllHomeIntentEntityUtils.goToIntent. The helpers read the inherited server's recorded calls and
 * search the view tree for the grid.
 */
package com.mobile.cloudcubic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Views;
import com.mobile.cloudcubic.home.customer.CustomerDetailsActivity;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
import com.mobile.cloudcubic.home.finance.PaymentDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** 通用模块列表（首页 23 个模块）：三个页签各取一个时段，列出行，点行进入该模块的界面 */
public class AllModularListTest extends AppTestBase {

    @Test
    public void customersAndFlowsListPerTabAndOpenTheirRecords() {
        // The stubbed menu holds exactly two modules, so grid position 0 is the customer module
        // and position 1 the flow module; the open(grid, 0) and open(grid, 1) calls below depend
        // on this order.
        server.answer("/mobileHandle/ccuser/newusrmain.ashx", "yzlistv6", "{\"status\":200,\"isRemind\":0,\"group\":{\"rows\":[]},"
                + "\"defaultMainData\":{\"chilRows\":[{\"id\":1,\"menucode\":\"1070100\",\"yzicon\":\"cb_icon01\",\"title\":\"全部客户\"},"
                + "{\"id\":2,\"menucode\":\"1090700\",\"yzicon\":\"cb_icon02\",\"title\":\"流水\"}]}}");
        // The username is committed synchronously before MainActivity is built, so it is already
        // in the preferences when the activity sets up.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000000").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Waiting for the second module's title means the menu response has been rendered, so
        // findGrid can find a grid that already has its adapter.
        idleUntil(() -> Views.withText(root, "流水") != null);
        GridView grid = findGrid(root);

        // 全部客户: 近一月客户 -> 近半年客户，点行看客户详情
        AllModularListActivity customers = open(grid, 0);
        // The first load must show the left tab's rows before the tabIndex of that request is
        // checked.
        idleUntil(() -> text(customers).contains("锦绣花园3栋1202"));
        assertTrue(text(customers), text(customers).contains("新房装修") && text(customers).contains("设计师:李设计"));
        // The list's first request goes out with tabIndex "0", the left tab.
        assertEquals("0", lastType("clientlist"));
        customers.findViewById(R.id.modular_tab_center).performClick();
        // The wait is on a new request with tabIndex "1" before the text, so the next row is known
        // to come from the re-query and not from the first load.
        idleUntil(() -> "1".equals(lastType("clientlist")));
        idleUntil(() -> text(customers).contains("滨江一号5栋801"));
        ((ListView) customers.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        Intent detail = nextStarted(customers, CustomerDefineDetailsNewActivity.class);
        assertEquals(102, detail.getIntExtra("id", 0));
        // 施工客户（类型 5）与客户档案里一样有进入施工
        CustomerDefineDetailsNewActivity details = Robolectric.buildActivity(CustomerDefineDetailsNewActivity.class, detail).setup().get();
        // Project type 5 must show the into-work entry on the customer detail screen.
        assertEquals(View.VISIBLE, details.findViewById(R.id.into_work_tx).getVisibility());
        idleUntil(() -> server.calls().stream().anyMatch(c -> "clientdetail".equals(c.action)));
        // findFirst takes the earliest clientdetail request. It must carry resingle "1" and
        // projectType "5".
        StubServer.Call load = server.calls().stream().filter(c -> "clientdetail".equals(c.action)).findFirst().get();
        assertEquals("1", load.params.get("resingle"));
        assertEquals("5", load.params.get("projectType"));

        // 流水: 全部流水页签取另一时段的行，点行看流水帐明细
        AllModularListActivity flows = open(grid, 1);
        idleUntil(() -> text(flows).contains("收款-锦绣花园3栋1202"));
        // This answer is registered only after the flow list has shown its first tab, so only the
        // later right-tab request receives the single refund row.
        server.answer("/mobileHandle/financial/projectFinancialWater.ashx", "waterPayList", "{\"status\":200,\"data\":{\"dataRecord\":1,"
                + "\"rows\":[{\"id\":609,\"pid\":209,\"typeId\":3,\"year\":\"2025\",\"month\":\"6月\",\"byTypeName\":\"退款-\",\"project\":\"翠湖苑2栋\",\"ye\":\"0\",\"realPrice\":\"+100.00000\"}]}}");
        flows.findViewById(R.id.modular_tab_right).performClick();
        idleUntil(() -> text(flows).contains("退款-翠湖苑2栋"));
        // The right tab sends tabIndex "2".
        assertEquals("2", lastType("waterPayList"));
        ((ListView) flows.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        Intent flow = nextStarted(flows, PaymentDetailsActivity.class);
        // The flow row's id 609 and pid 209 arrive in the "data" bundle as dataid and pid,
        // together with num 1.
        assertEquals(609, flow.getBundleExtra("data").getInt("dataid"));
        assertEquals(209, flow.getBundleExtra("data").getInt("pid"));
        assertEquals(1, flow.getBundleExtra("data").getInt("num"));
    }

    /** 业务提成：点行看该单的佣金详情（造价、代理佣金） */
    @Test
    public void commissionRowOpensItsCommissionDetail() {
        // A bare Activity is enough to launch from, because goToIntent only needs a context to
        // start the list.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, "业务提成", "业务提成", 0, true, 0);
        AllModularListActivity list = Robolectric.buildActivity(AllModularListActivity.class,
                nextStarted(home, AllModularListActivity.class)).setup().get();
        idleUntil(() -> text(list).contains("锦绣花园3栋1202"));
        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        CustomerDetailsActivity detail = Robolectric.buildActivity(CustomerDetailsActivity.class,
                nextStarted(list, CustomerDetailsActivity.class)).setup().get();
        idleUntil(() -> text(detail).contains("代理佣金："));
        assertTrue(text(detail), text(detail).contains("王先生|") && text(detail).contains("合同造价：|100000|")
                && text(detail).contains("代理佣金：|3200|"));
        // The newest recorded call after the detail shows its commission must carry id 201. This
        // ties the detail request to the tapped row.
        assertEquals("201", server.calls().get(server.calls().size() - 1).params.get("id"));
    }

    /** 最近一次列表请求的页签 */
    private String lastType(String action) {
        // Every call is scanned in order and type is overwritten on each match. The result is the
        // tabIndex of the latest matching call, or null when no call matches or that call has no
        // tabIndex.
        String type = null;
        for (StubServer.Call call : server.calls()) {
            if (action.equals(call.action)) {
                type = call.params.get("tabIndex");
            }
        }
        return type;
    }

    /** 点首页宫格第 i 个模块，打开它进入的列表 */
    private static AllModularListActivity open(GridView grid, int i) {
        // getChildAt(i) returns only laid-out children, so this relies on the first modules being
        // on screen.
        grid.performItemClick(grid.getChildAt(i), i, i);
        // The started intent is read from the application context rather than from an activity.
        Intent intent = nextStarted(RuntimeEnvironment.getApplication(), AllModularListActivity.class);
        assertNotNull(intent);
        // The list is built from the captured intent, so it receives the same extras the grid
        // click produced.
        return Robolectric.buildActivity(AllModularListActivity.class, intent).setup().get();
    }

    /**
     * Searches depth-first and returns the first GridView that has an adapter. A GridView without
     * an adapter is skipped and its children are searched as well; the result is null if no grid
     * qualifies.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView && ((GridView) v).getAdapter() != null) {
            return (GridView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = findGrid(((ViewGroup) v).getChildAt(i));
            if (g != null) {
                return g;
            }
        }
        return null;
    }
}
