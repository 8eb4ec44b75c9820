/*
 * Robolectric tests of the newer project collection and invoicing screens. Requests to the /api
 * endpoints carry a JSON string in the body parameter, which the tests parse with fastjson to
 * check fields such as pageIndex, id, amount and nowCheck. Form screens are built directly with
 * extras. Picker results are fed back through receiveResult, and contractFirstPayment supplies the
 * bill list several tests share. Validation cases check the latest toast and that no save request
 * was recorded.
 */
package com.mobile.cloudcubic.home.finance_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.finance_new.collection.activity.NewCollectionActivity;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.InvoicingBillingActivity;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.InvoicingListNewActivity;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.NewInvoicingActivity;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.NewInvoicingEditActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.AdvanceCollectionSourceListDetailsActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.CollectionOrderActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.NewCollectionOrderActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.SelectCollectionSourceDocActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.ProjectCollectionListNewActivity;

import com.mobile.cloudcubic.home.finance_new.invoicing.activity.SelectInvoicingBaseActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectOrderBaseActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** G03 项目收款（模块 1091600）与 G04 开票收票（模块 1091701）：列表显示单据，点单据进入详情 */
public class CollectionsAndInvoicingTest extends JobTestBase {

    @Test
    public void collectionBillsListAndOpenAsAdvanceOrNormalBill() {
        Intent open = openModule("1091600", "项目收款");
        assertEquals(ProjectCollectionListNewActivity.class.getName(), open.getComponent().getClassName());
        ProjectCollectionListNewActivity list = Robolectric.buildActivity(ProjectCollectionListNewActivity.class, open).setup().get();
        // Both bill numbers must be loaded, because the click below picks position 1.
        idleUntil(() -> text(list).contains("SK-20261217-01") && text(list).contains("YS-20261215-02"));

        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        Intent bill = nextStarted(list, CollectionOrderActivity.class);
        assertNotNull(bill);
        assertEquals(1102, bill.getIntExtra("id", 0));
        // The second row starts the bill detail with id 1102 and billType 2.
        assertEquals(2, bill.getIntExtra("billType", 0));
    }

    /** 上拉到第 2 页后在“收款类型”里选一项: 从第 1 页重新请求筛选后的列表 */
    @Test
    public void collectionTypeFilterAfterPagingStartsAtPageOne() throws Exception {
        // One filter group with a single option, id 1, so clicking index 0 below sends
        // gatherBillType 1.
        server.answer("/api/FinancialGetReceive", "GetFilterModule",
                "{\"status\":200,\"msg\":\"成功\",\"data\":[{\"name\":\"收款类型\",\"childArray\":[{\"id\":1,\"str\":\"收款单\"}]}]}");
        ProjectCollectionListNewActivity list = Robolectric.buildActivity(ProjectCollectionListNewActivity.class, openModule("1091600", "项目收款")).setup().get();
        idleUntil(() -> text(list).contains("SK-20261217-01"));
        // Pulling up requests the next page, and the wait confirms pageIndex reached 2 before the
        // filter is used.
        pull(list.findViewById(R.id.pullScrollview), true);
        idleUntil(() -> JSON.parseObject(server.lastPost("/api/FinancialGetReceive", "GetList").params.get("body")).getIntValue("pageIndex") == 2);

        list.tabCenter();
        ((AdapterView<?>) list.findViewById(R.id.type_list)).performItemClick(null, 0, 0);
        idleUntil(() -> JSON.parseObject(server.lastPost("/api/FinancialGetReceive", "GetList").params.get("body")).getIntValue("gatherBillType") == 1);
        // Changing the filter restarts paging, so the request after the pick asks for page 1
        // again.
        assertEquals(1, JSON.parseObject(server.lastPost("/api/FinancialGetReceive", "GetList").params.get("body")).getIntValue("pageIndex"));
    }

    @Test
    public void invoicesListAndOpenTheBilling() {
        Intent open = openModule("1091701", "开票");
        assertEquals(InvoicingListNewActivity.class.getName(), open.getComponent().getClassName());
        InvoicingListNewActivity list = Robolectric.buildActivity(InvoicingListNewActivity.class, open).setup().get();
        idleUntil(() -> text(list).contains("KP-20261217-01"));

        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        Intent billing = nextStarted(list, InvoicingBillingActivity.class);
        assertNotNull(billing);
        assertEquals(1201, billing.getIntExtra("billId", 0));

        // 详情的“编辑”打开编辑开票, 表上是本单; 清空金额不能保存, 改金额后保存本单
        InvoicingBillingActivity details = Robolectric.buildActivity(InvoicingBillingActivity.class, billing).setup().get();
        // The edit entry appears only once the billing detail has loaded, so the test waits for
        // isShown before clicking.
        idleUntil(() -> details.findViewById(R.id.measure_edit_linear).isShown());
        details.findViewById(R.id.measure_edit_linear).performClick();
        NewInvoicingEditActivity edit = Robolectric.buildActivity(NewInvoicingEditActivity.class,
                nextStarted(details, NewInvoicingEditActivity.class)).setup().get();
        idleUntil(() -> text(edit).contains("KP-20261217-01"));
        EditText amount = edit.findViewById(R.id.input_invoiced_amount_ed);
        amount.setText("");
        // With an empty amount, the save is blocked with a toast before any request is made.
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入本次开票金额", ShadowToast.getTextOfLatestToast());
        amount.setText("3000");
        edit.findViewById(R.id.save_btn).performClick();
        idleUntil(() -> server.lastPost("/api/Invoice", "SaveInvoice") != null);
        JSONObject sent = JSON.parseObject(server.lastPost("/api/Invoice", "SaveInvoice").params.get("body"));
        // The saved body carries the list's bill id 1201, the typed amount as text, and invoice
        // type 1.
        assertEquals(1201, sent.getIntValue("id"));
        assertEquals("3000", sent.getString("amount"));
        assertEquals(1, sent.getIntValue("invoiceTypeId"));
    }

    /** 新增收款单：选项目与源单后在行里填写折扣与本次收款，再选源单(或保存)时行内金额被读回单据 */
    @Test
    public void collectionRowsHandBackTheTypedAmounts() {
        NewCollectionOrderActivity add = Robolectric.buildActivity(NewCollectionOrderActivity.class,
                new Intent().putExtra("billType", 1)).setup().get();
        add.findViewById(R.id.payee_linear).performClick();
        Intent project = shadowOf(add).getNextStartedActivity();
        // The project picker is answered with code 293 and the source picker with 291, each with
        // the extras its form reads.
        shadowOf(add).receiveResult(project, 293, new Intent().putExtra("projectNameId", 5)
                .putExtra("projectId", 101).putExtra("projectName", "阳光花园3栋1201"));
        add.findViewById(R.id.materials_order_screen_tx).performClick();
        Intent source = nextStarted(add, SelectCollectionSourceDocActivity.class);
        ArrayList<BillReceipt> picked = contractFirstPayment();
        shadowOf(add).receiveResult(source, 291, new Intent().putExtra("mData", picked));
        // A short idle lets the returned bills fill the rows before typing.
        idleFor(200);

        ((EditText) add.findViewById(R.id.discount_money)).setText("50");
        ((EditText) add.findViewById(R.id.material_number)).setText("800");
        // Opening the source picker again makes the form copy the row inputs back into the bills
        // it passes as mData, which is where the typed values are checked.
        add.findViewById(R.id.materials_order_screen_tx).performClick();
        @SuppressWarnings("unchecked")
        List<BillReceipt> handed = (List<BillReceipt>) nextStarted(add, SelectCollectionSourceDocActivity.class).getSerializableExtra("mData");
        // thisInputMoney 800 and discountPrice 50 are exactly the values typed into the row.
        assertEquals(800, handed.get(0).thisInputMoney, 0.001);
        assertEquals(50, handed.get(0).discountPrice, 0.001);
    }

    /** 新增预收款单：订单金额只输入小数点后离开该框, 不崩溃 */
    @Test
    public void advanceRowTakesALoneDecimalPoint() {
        NewCollectionOrderActivity add = Robolectric.buildActivity(NewCollectionOrderActivity.class,
                new Intent().putExtra("billType", 2)).setup().get();
        EditText orderMoney = add.findViewById(R.id.order_money);
        orderMoney.setText(".");
        // The focus listener is called directly to simulate leaving the field. A lone dot must
        // stay as typed instead of throwing.
        orderMoney.getOnFocusChangeListener().onFocusChange(orderMoney, false);
        assertEquals(".", orderMoney.getText().toString());
    }

    /** 收款单“开票”：新增开票带出源单的单号与金额，保存时带源单 id */
    @Test
    public void invoiceFromACollectionShowsItsSourceBill() {
        NewInvoicingActivity add = Robolectric.buildActivity(NewInvoicingActivity.class, new Intent().putExtra("billType", 1)
                .putExtra("intentType", 2).putExtra("isPaymentType", 1).putExtra("billId", "1101").putExtra("clientName", "陈先生")).setup().get();
        idleUntil(() -> text(add).contains("SK-20261217-01"));
        // The uninvoiced amount shows the source bill's amount with two decimals.
        assertEquals("18000.00", ((TextView) add.findViewById(R.id.uninvoiced_amount_tv)).getText().toString());
    }

    /** G04 新增开票选税率：列出税率，点选后以 293 返回 */
    @Test
    public void taxRateIsPickedForInvoice() {
        SelectInvoicingBaseActivity rates = Robolectric.buildActivity(SelectInvoicingBaseActivity.class,
                new Intent().putExtra("projectId", 101).putExtra("type", 1)).setup().get();
        ListView list = rates.findViewById(R.id.gencenter_list);
        idleUntil(() -> text(rates).contains("6%"));

        // Position 1 is the second rate. It returns with code 293, id 2 under projectId, and its
        // text under projectName.
        list.performItemClick(null, 1, 1);
        assertEquals(293, shadowOf(rates).getResultCode());
        assertEquals(2, shadowOf(rates).getResultIntent().getIntExtra("projectId", 0));
        assertEquals("6%", shadowOf(rates).getResultIntent().getStringExtra("projectName"));
    }

    /** 应收款里选单据收款: 新收款单带出单据编号, 填本次收款、选收款账户后保存 */
    @Test
    public void collectionOfReceivablesSavesWithItsNumber() {
        ArrayList<BillReceipt> bills = contractFirstPayment();
        NewCollectionActivity add = Robolectric.buildActivity(NewCollectionActivity.class, new Intent().putExtra("billType", 1)
                .putExtra("projectId", 101).putExtra("projectName", "阳光花园3栋1201").putExtra("cId", 5).putExtra("mBillList", bills)).setup().get();
        // The bill number appears only after the form's load reply.
        idleUntil(() -> text(add).contains("SK20261217001"));

        ((EditText) add.findViewById(R.id.material_number)).setText("800");
        TextView account = add.findViewById(R.id.payment_account_tv);
        // The account is set on the view directly, with its id 7 in the tag, which bypasses the
        // account picker.
        account.setText("公司基本户");
        account.setTag("7");
        add.findViewById(R.id.save_btn).performClick();
        idleUntil(() -> server.lastPost("/api/FinancialGetReceive", "SaveReceipt") != null);
        JSONObject sent = JSON.parseObject(server.lastPost("/api/FinancialGetReceive", "SaveReceipt").params.get("body"));
        assertEquals("SK20261217001", sent.getString("dataId"));
        // nowCheck in the first sourceInfo entry is the 800 typed into the row.
        assertEquals(800, sent.getJSONArray("sourceInfo").getJSONObject(0).getDoubleValue("nowCheck"), 0.001);
        idleFor(200);
        // After the save reply, the form opens the collection order detail for saved id 1103.
        assertEquals(1103, nextStarted(add, CollectionOrderActivity.class).getIntExtra("id", 0));
    }

    /** 两张单据: 第一张填了折扣, 第二张没填本次收款, 保存时提示本次收款必填, 不提交 */
    @Test
    public void collectionWithAnEmptyLaterRowIsNotSaved() {
        ArrayList<BillReceipt> bills = contractFirstPayment();
        // Two copies of the same bill produce two rows.
        bills.addAll(contractFirstPayment());
        NewCollectionActivity add = Robolectric.buildActivity(NewCollectionActivity.class, new Intent().putExtra("billType", 1)
                .putExtra("projectId", 101).putExtra("projectName", "阳光花园3栋1201").putExtra("cId", 5).putExtra("mBillList", bills)).setup().get();
        idleUntil(() -> text(add).contains("SK20261217001"));
        ListView rows = add.findViewById(R.id.gencenter_list);
        // A count of two children shows both rows are laid out, so getChildAt reaches each row's
        // fields.
        assertEquals(2, rows.getChildCount());

        ((EditText) rows.getChildAt(0).findViewById(R.id.discount_money)).setText("50");
        ((EditText) rows.getChildAt(0).findViewById(R.id.material_number)).setText("800");
        ((EditText) rows.getChildAt(1).findViewById(R.id.material_number)).setText("");
        TextView account = add.findViewById(R.id.payment_account_tv);
        account.setText("公司基本户");
        account.setTag("7");
        add.findViewById(R.id.save_btn).performClick();
        // The second row's empty amount triggers the toast even though the first row is filled in.
        assertEquals("本次收款为必填", ShadowToast.getTextOfLatestToast());
        idleFor(200);
        // After the idle, no SaveReceipt post has been recorded.
        assertNull(server.lastPost("/api/FinancialGetReceive", "SaveReceipt"));
    }

    /** 单据详情的“收入项目”选一级项目(工程款), 确定后交回该项目 */
    @Test
    public void sourceBillDetailsHandBackThePickedIncomeItem() {
        AdvanceCollectionSourceListDetailsActivity details = Robolectric.buildActivity(AdvanceCollectionSourceListDetailsActivity.class,
                new Intent().putExtra("position", 1).putExtra("projectId", 5).putExtra("projectName", "锦绣花园").putExtra("thisInputMoney", 800.0)).setup().get();
        details.findViewById(R.id.numphone_text).performClick();
        // The income-item picker is started for a result, and its intent is used to build that
        // picker below.
        Intent ask = shadowOf(details).getNextStartedActivityForResult().intent;
        SelectOrderBaseActivity items = Robolectric.buildActivity(SelectOrderBaseActivity.class, ask).setup().get();
        idleUntil(() -> text(items.findViewById(R.id.business_cost_list)).contains("工程款"));
        ((ListView) items.findViewById(R.id.business_cost_list)).performItemClick(null, 0, 0);
        // The picker's result code and intent are fed back to the details screen by hand.
        shadowOf(details).receiveResult(ask, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        details.findViewById(R.id.determine_btn).performClick();
        // projectId 10 is the picked item's id, not the 5 the details screen was opened with.
        assertEquals(10, shadowOf(details).getResultIntent().getIntExtra("projectId", 0));
        assertEquals("工程款", shadowOf(details).getResultIntent().getStringExtra("projectName"));
    }

    /** 一张待收 5000 的合同首款单据 */
    private static ArrayList<BillReceipt> contractFirstPayment() {
        // A single bill with a title, a receivable of 5000 as text, and project 101. Every other
        // field keeps its default.
        ArrayList<BillReceipt> bills = new ArrayList<>();
        BillReceipt bill = new BillReceipt();
        bill.title = "合同首款";
        bill.takeReceivablePrice = "5000";
        bill.projectId = 101;
        bills.add(bill);
        return bills;
    }
}
