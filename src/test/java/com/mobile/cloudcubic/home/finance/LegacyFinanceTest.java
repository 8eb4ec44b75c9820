/*
 * Robolectric tests of the older finance modules, reached through home-screen module codes or
 * titles. Most tests open a module, check its target with open, wait for row text from the test
 * server, click a row, and check the next intent or the latest request's parameters. Some screens
 * are built directly with a data bundle holding id 301. Many checks read the last entry of
 * server.calls(), so they rely on the tapped action being the most recent request.
 */
package com.mobile.cloudcubic.home.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.IntentBusiness;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.finance.contractor.deposit.CooperativeUnitActivity;
import com.mobile.cloudcubic.home.finance.contractor.fund.FundListActivity;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentActivity;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentListActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.ProjectPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.owner.deposit.ProjectDepositListActivity;
import com.mobile.cloudcubic.home.finance.owner.financialflow.FinancialFlowListActivity;
import com.mobile.cloudcubic.home.finance.owner.mainmaterialsales.MainMaterialSalesListActivity;
import com.mobile.cloudcubic.home.finance.owner.ticketopening.TicketOpeningListActivity;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.InvoicingBillingActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuLayout;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** G01 旧版财务：费用台账、财务流水、合作保证金、人工付款与各模块列表，从首页模块进入，点行进入详情 */
public class LegacyFinanceTest extends JobTestBase {

    /**
     * Asserting the target class before building means a wrong route fails here, naming both
     * classes, rather than as a cast error or a timed-out wait.
     */
    private <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void ledgerRowsShowWhatTheListFillsAndOpenTheProjectDeposits() {
        com.mobile.cloudcubic.home.finance.owner.deposit.ProjectListActivity list =
                open(openModule("1091400", "费用台账"), com.mobile.cloudcubic.home.finance.owner.deposit.ProjectListActivity.class);
        idleUntil(() -> text(list).contains("锦绣花园3栋1202"));
        // The null check ensures that empty row fields are not shown as the literal text null.
        assertTrue(text(list), text(list).contains("合作单位:鑫达装饰") && text(list).contains("业务:刘业务") && !text(list).contains("null"));

        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        ProjectDepositListActivity deposits = open(nextStarted(list, ProjectDepositListActivity.class), ProjectDepositListActivity.class);
        idleUntil(() -> text(deposits).contains("施工保证金  ¥20000.00"));
        // The latest request after opening deposits carries projectid 301, the id of the ledger
        // row clicked.
        assertEquals("301", server.calls().get(server.calls().size() - 1).params.get("projectid"));
    }

    /** 费用台账的搜索词和所选时间、范围随列表请求发出 */
    @Test
    public void ledgerSendsTheSearchAndTheChosenFilters() {
        // Time has options 0 and 3, and scope has only option 2. The clicks below pick time index
        // 1 and scope index 0, which gives 3 and 2.
        server.answer("/newmobilehandle/Finance.ashx", "djprojectlist", "{\"status\":200,\"msg\":\"\",\"data\":{\"screeModule\":["
                + "{\"name\":\"时间\",\"chilModuleRows\":[{\"id\":0,\"str\":\"全部\"},{\"id\":3,\"str\":\"本月\"}]},"
                + "{\"name\":\"范围\",\"chilModuleRows\":[{\"id\":2,\"str\":\"我负责的\"}]}],"
                + "\"rows\":[{\"id\":301,\"projectFullName\":\"锦绣花园3栋1202\",\"companyName\":\"鑫达装饰\"}]}}");
        com.mobile.cloudcubic.home.finance.owner.deposit.ProjectListActivity list =
                Robolectric.buildActivity(com.mobile.cloudcubic.home.finance.owner.deposit.ProjectListActivity.class).setup().get();
        idleUntil(() -> text(list).contains("锦绣花园3栋1202"));
        ((SearchView) list.findViewById(R.id.search_view)).setIntoSearch("锦绣");
        // Setting the search text sends a request with keyWord before any filter is changed.
        idleUntil(() -> "锦绣".equals(server.lastPost("/newmobilehandle/Finance.ashx", "djprojectlist").params.get("keyWord")));
        // tabLeft and tabCenter switch which filter group type_list shows, so the same list serves
        // both picks.
        list.tabLeft();
        ((ListView) list.findViewById(R.id.type_list)).performItemClick(null, 1, 1);
        list.tabCenter();
        ((ListView) list.findViewById(R.id.type_list)).performItemClick(null, 0, 0);
        // Waiting for scope 2 makes sure the latest request holds both filters. The asserts below
        // confirm that time 3 and the keyword were kept alongside it.
        idleUntil(() -> "2".equals(server.lastPost("/newmobilehandle/Finance.ashx", "djprojectlist").params.get("scope")));
        assertEquals("3", server.lastPost("/newmobilehandle/Finance.ashx", "djprojectlist").params.get("datetimescree"));
        assertEquals("锦绣", server.lastPost("/newmobilehandle/Finance.ashx", "djprojectlist").params.get("keyWord"));
    }

    @Test
    public void financialFlowOpensTheRevenueDetail() {
        FinancialFlowListActivity flow = open(openModule("1091100", "财务流水"), FinancialFlowListActivity.class);
        idleUntil(() -> text(flow).contains("工程款锦绣花园3栋1202"));
        ((ListView) flow.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);

        RevenueActivity revenue = open(nextStarted(flow, RevenueActivity.class), RevenueActivity.class);
        idleUntil(() -> text(revenue).contains("SR-1217-01"));
        // payId 881 on the latest request ties the revenue detail to the flow row that was
        // clicked.
        assertEquals("881", server.calls().get(server.calls().size() - 1).params.get("payId"));
    }

    @Test
    public void depositReturnIsApplied() {
        DepositActivity deposits = open(openModule("1090600", "押金"), DepositActivity.class);
        idleUntilCalls(1);
        // The right title button triggers a second request, which must finish before the rows are
        // read.
        deposits.findViewById(R.id.heright_btn).performClick();
        idleUntilCalls(2);
        ListView list = deposits.findViewById(R.id.genhezuo_list);
        // The row's stop action is clicked inside a view built straight from the adapter.
        list.getAdapter().getView(0, null, list).findViewById(R.id.stop_tx).performClick();

        ApplyDepositDetailsActivity detail = open(nextStarted(deposits, ApplyDepositDetailsActivity.class), ApplyDepositDetailsActivity.class);
        idleUntil(() -> text(detail).contains("已交押金：￥ 50000.00"));
        // 说明里有 & 与空格时，服务器也收到完整的说明
        ((EditText) detail.findViewById(R.id.depobeizhu_ed)).setText("合作结束 & 验收合格");
        detail.findViewById(R.id.update_stop).performClick();
        // The wait ends when exReturn is the latest action, and both asserts below read that same
        // request.
        idleUntil(() -> "exReturn".equals(server.calls().get(server.calls().size() - 1).action));
        assertEquals("XD001", server.calls().get(server.calls().size() - 1).params.get("companycode"));
        assertEquals("合作结束 & 验收合格", server.calls().get(server.calls().size() - 1).params.get("reason"));
    }

    /** 服务器不受理备用金申请时，提示原因并留在申请表上 */
    @Test
    public void rejectedPettyCashApplyStaysOnTheForm() {
        // A status 400 reply carrying a message makes the apply request fail.
        server.answer("/mobileHandle/projectreservegold/projectreservegold.ashx", "addr", "{\"status\":400,\"msg\":\"申请金额超出额度\"}");
        Bundle data = new Bundle();
        data.putInt("id", 301);
        ApplyPettyCashActivity apply = Robolectric.buildActivity(ApplyPettyCashActivity.class,
                new Intent().putExtra("data", data)).setup().get();
        // The form sends one request while loading, and it must finish before typing starts.
        idleUntilCalls(1);
        ((EditText) apply.findViewById(R.id.netitle_ed)).setText("水电材料备用金");
        ((EditText) apply.findViewById(R.id.moeny_edit)).setText("90000");
        apply.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> dialogText().contains("申请金额超出额度"));
        clickInDialog("确定");
        // After the error is dismissed, the form neither finishes nor starts another screen.
        assertTrue(!apply.isFinishing());
        assertNull(shadowOf(apply).getNextStartedActivity());
    }

    /** 备用金行侧滑出“删除”，点它向服务器删除该笔 */
    @Test
    public void pettyCashRowCanBeDeleted() {
        Bundle data = new Bundle();
        data.putInt("id", 301);
        PettyCashActivity cash = Robolectric.buildActivity(PettyCashActivity.class,
                new Intent().putExtra("data", data)).setup().get();
        idleUntil(() -> text(cash).contains("水电材料备用金"));
        ListView list = cash.findViewById(R.id.gencenter_list);
        // The adapter view is a SwipeMenuLayout whose menu holds exactly one item, the delete
        // action clicked next.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getAdapter().getView(0, null, list);
        assertEquals(1, row.getMenuView().getChildCount());
        row.getMenuView().getChildAt(0).performClick();
        idleUntil(() -> "delete".equals(server.calls().get(server.calls().size() - 1).action));
        // rId 71 is the id of the first petty cash row.
        assertEquals("71", server.calls().get(server.calls().size() - 1).params.get("rId"));
    }

    @Test
    public void laborPaymentShowsTheProjectPayments() {
        LaborPaymentListActivity list = open(openModule("1090900", "人工付款"), LaborPaymentListActivity.class);
        idleUntil(() -> text(list).contains("滨江一号8栋501"));
        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        LaborPaymentActivity detail = open(nextStarted(list, LaborPaymentActivity.class), LaborPaymentActivity.class);
        idleUntil(() -> text(detail).contains("水电班组首期  ¥30000.00"));
        // The unpaid label and its amount are checked as adjacent parts of the screen text.
        assertTrue(text(detail).contains("未付：|¥64500.00"));
    }

    @Test
    public void projectPaymentApprovalOpensThePaymentDetails() {
        // A bare Activity is the context for IntentBusiness routing. Route xmfk with id 301 must
        // start the project payment detail.
        Activity approval = Robolectric.buildActivity(Activity.class).setup().get();
        IntentBusiness._goIntent(approval, "xmfk", 301, 0, 0, 0, 0, "", 0, 0);
        ProjectPaymentDetailsActivity detail = open(shadowOf(approval).getNextStartedActivity(), ProjectPaymentDetailsActivity.class);
        idleUntil(() -> text(detail).contains("二期进度款  ¥30000.00"));
        assertTrue(text(detail).contains("未付款项：|¥40000.00"));
    }

    @Test
    public void moduleListsShowTheirRows() {
        // Each block opens one module by code and title and checks a row or amount. Only units and
        // tickets go on to a row click.
        CooperativeUnitActivity units = open(openModule("1091200", "往来单位"), CooperativeUnitActivity.class);
        idleUntil(() -> text(units).contains("应付：¥7600.00"));
        ((ListView) units.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        // The unit row passes its code XD001 as a string id inside the data bundle.
        assertEquals("XD001", nextStarted(units, DepositDetailsActivity.class).getBundleExtra("data").getString("id"));

        FundListActivity funds = open(openModule("1091300", "资金账户"), FundListActivity.class);
        idleUntil(() -> text(funds).contains("收锦绣花园3栋1202工程款"));
        assertTrue(text(funds).contains("¥326800.00"));

        MainMaterialSalesListActivity sales = open(openModule("1091500", "主材销售"), MainMaterialSalesListActivity.class);
        idleUntil(() -> text(sales).contains("锦绣花园3栋1202"));
        assertTrue(text(sales), text(sales).contains("18250.5"));

        TicketOpeningListActivity tickets = open(openModule("1091000", "开票"), TicketOpeningListActivity.class);
        idleUntil(() -> text(tickets).contains("FP-00032871"));
        ((ListView) tickets.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        // The ticket row passes billId 1201 as an int extra to the invoicing detail.
        assertEquals(1201, nextStarted(tickets, InvoicingBillingActivity.class).getIntExtra("billId", 0));
    }

    @Test
    public void projectModulesOpenPettyCashSettlementAndRepairs() {
        // The petty cash module is opened with its title in place of a numeric code.
        AllModularListActivity petty = open(openModule("项目备用金", "项目备用金"), AllModularListActivity.class);
        idleUntil(() -> text(petty).contains("已批：¥5000.00"));
        ((ListView) petty.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        PettyCashActivity cash = open(nextStarted(petty, PettyCashActivity.class), PettyCashActivity.class);
        idleUntil(() -> text(cash).contains("水电材料备用金"));
        ((ListView) cash.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        ApplyDetailsActivity apply = open(nextStarted(cash, ApplyDetailsActivity.class), ApplyDetailsActivity.class);
        idleUntil(() -> text(apply).contains("审批意见：|同意"));

        AllModularListActivity quota = open(openModule("1090400", "合同额度"), AllModularListActivity.class);
        idleUntil(() -> text(quota).contains("78000.0"));
        ((ListView) quota.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        SettlementActivity settlement = open(nextStarted(quota, SettlementActivity.class), SettlementActivity.class);
        idleUntil(() -> text(settlement).contains("鑫达装饰"));

        AllModularListActivity warranty = open(openModule("1090500", "保修金"), AllModularListActivity.class);
        idleUntil(() -> text(warranty).contains("保修期：2026-12-20"));
        ((ListView) warranty.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        RepairDetailsActivity repairs = open(nextStarted(warranty, RepairDetailsActivity.class), RepairDetailsActivity.class);
        // The repairs screen is waited on by its adapter being set, because no row text is checked
        // before the click.
        idleUntil(() -> ((ListView) repairs.findViewById(R.id.gencenter_list)).getAdapter() != null);
        ((ListView) repairs.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        RepairActivity repair = open(nextStarted(repairs, RepairActivity.class), RepairActivity.class);
        idleUntil(() -> text(repair).contains("备注：|已更换止水阀"));
    }
}
