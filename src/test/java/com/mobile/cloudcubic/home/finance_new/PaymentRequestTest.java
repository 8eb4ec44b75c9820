/*
 * Covers the payment request end to end: select all payables, open a new request, fill a line's
 * amount and payment item, and check the PostAddPaid body. The other tests drive the screens that
 * feed that form on their own. Each builds a screen from the Intent extras the form would send and
 * reads back the result Intent it sets. These screens are the payment-item picker (flat and
 * nested), the source-bill details and the multi-account editor, which openTwoAccountEditor seeds.
 */
package com.mobile.cloudcubic.home.finance_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.finance_new.payment.activity.NewPaymentActivity;
import com.mobile.cloudcubic.home.finance_new.payment.activity.PaymentListNewActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.OverpaymentAccountActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectOrderBaseActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SourceListDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** G02 新增付款申请：应付款列表全选后点“新增付款申请”，填本次支付、付款项目与转账金额，提交后发出金额与明细; 源单详情与多付款账户交回所改的项目、账户 */
public class PaymentRequestTest extends JobTestBase {

    @Test
    public void newPaymentRequestPostsAmountAndLines() {
        PaymentListNewActivity list = Robolectric.buildActivity(PaymentListNewActivity.class, openModule("1091800", "支出")).setup().get();
        idleUntil(() -> text(list).contains("7600.00"));
        // Selecting all rows gives the request its lines; the bar button then offers the action in
        // a dialog.
        list.findViewById(R.id.all_select_tx).performClick();
        list.findViewById(R.id.submit_more_tx).performClick();
        clickInDialog("新增付款申请");
        Intent open = nextStarted(list, NewPaymentActivity.class);
        // visible() lays out the ListView, so getChildAt(0) below returns a real row; the idle
        // lets the lines load first.
        NewPaymentActivity screen = Robolectric.buildActivity(NewPaymentActivity.class, open).setup().visible().get();
        idleFor(500);

        ListView lines = screen.findViewById(R.id.gencenter_list);
        ((EditText) lines.getChildAt(0).findViewById(R.id.material_number)).setText("3000");
        // The line's item field starts a picker for a result; its Intent is taken from
        // getNextStartedActivityForResult rather than nextStarted.
        lines.getChildAt(0).findViewById(R.id.material_model).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The reply carries position 0, so the form updates row 0 with projectId 5; navid 5 in the
        // body comes from it.
        shadowOf(screen).receiveResult(pick, 293, new Intent().putExtra("position", 0).putExtra("projectId", 5).putExtra("projectName", "锦绣花园"));
        ((EditText) screen.findViewById(R.id.input_payment_amount_ed)).setText("3000");
        // Scripts the PostAddPaid reply before saving, so the save receives status 200 with a new
        // id.
        server.answer("/api/Financial", "PostAddPaid", "{\"status\":200,\"msg\":\"\",\"data\":{\"id\":501,\"gatheringsType\":1}}");
        screen.findViewById(R.id.save_btn).performClick();
        idleUntil(() -> server.lastPost("/api/Financial", "PostAddPaid") != null);

        JSONObject posted = JSON.parseObject(server.lastPost("/api/Financial", "PostAddPaid").params.get("body"));
        assertEquals(1, posted.getIntValue("transType"));
        // transferAmount is sent as the typed string, while nowCheck below is a number.
        assertEquals("3000", posted.getString("transferAmount"));
        JSONObject line = posted.getJSONArray("entries").getJSONObject(0);
        // dataId 51 is the payable bill the line was made from, the same bill the details test
        // opens.
        assertEquals(51, line.getIntValue("dataId"));
        assertEquals("12600.00", line.getString("allprice"));
        assertEquals(5, line.getIntValue("navid"));
        // nowCheck is the 3000 typed into row 0's amount field.
        assertEquals(3000.0, line.getDoubleValue("nowCheck"), 0.001);
    }

    @Test
    public void paymentItemPickerHandsBackGroupOrItem() {
        // 付款申请明细行的“付款项目”
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectOrderBaseActivity.class)
                .putExtra("type", 3).putExtra("baseType", 2).putExtra("position", 1);
        // Opened as the form would for row 1: type 3, baseType 2.
        SelectOrderBaseActivity picker = Robolectric.buildActivity(SelectOrderBaseActivity.class, open).setup().get();
        // Waits for the first request, which loads the groups and items.
        idleUntilCalls(1);

        // The request's type is 2, the baseType extra, not the type extra 3.
        assertEquals(2, JSON.parseObject(server.calls().get(0).params.get("body")).getIntValue("type"));
        ListView items = picker.findViewById(R.id.gencenter_list);
        // The group list and the item list are joined; each text ends with '|', which gives two
        // groups followed by two items.
        assertEquals("工程款|下级|材料款|人工费|", text(picker.findViewById(R.id.business_cost_list)) + text(items));
        // Item position 1 is 人工费, returned with projectId 12.
        items.performItemClick(null, 1, 1);
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(293, shadowOf(picker).getResultCode());
        // The position extra is passed through unchanged, so the caller can tell which line to
        // update.
        assertEquals(1, chosen.getIntExtra("position", 0));
        assertEquals(12, chosen.getIntExtra("projectId", 0));
        assertEquals("人工费", chosen.getStringExtra("projectName"));

        // 源单详情的“付款项目”选一级项目(工程款), 确定后交回该项目
        SourceListDetailsActivity details = Robolectric.buildActivity(SourceListDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SourceListDetailsActivity.class).putExtra("position", 1).putExtra("projectId", 5).putExtra("projectName", "锦绣花园")).setup().get();
        // The item field on the source-bill screen starts the same picker for a result.
        details.findViewById(R.id.numphone_text).performClick();
        Intent ask = shadowOf(details).getNextStartedActivityForResult().intent;
        SelectOrderBaseActivity groups = Robolectric.buildActivity(SelectOrderBaseActivity.class, ask).setup().get();
        idleUntil(() -> text(groups.findViewById(R.id.business_cost_list)).contains("工程款"));
        ((ListView) groups.findViewById(R.id.business_cost_list)).performItemClick(null, 0, 0);
        shadowOf(details).receiveResult(ask, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        details.findViewById(R.id.determine_btn).performClick();
        // projectId 10 replaces the 5 the screen was opened with, so confirm returns the picked
        // item, not the one passed in.
        assertEquals(10, shadowOf(details).getResultIntent().getIntExtra("projectId", 0));
        assertEquals("工程款", shadowOf(details).getResultIntent().getStringExtra("projectName"));
    }

    @Test
    public void nestedPaymentItemIsHandedBackForTheCallersRow() {
        // 明细第 2 行打开“付款项目”, 进入“下级”后选人工费: 交回的仍是第 2 行
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectOrderBaseActivity.class)
                .putExtra("type", 3).putExtra("baseType", 2).putExtra("position", 1);
        SelectOrderBaseActivity picker = Robolectric.buildActivity(SelectOrderBaseActivity.class, open).setup().get();
        idleUntil(() -> text(picker.findViewById(R.id.business_cost_list)).contains("下级"));
        ((ListView) picker.findViewById(R.id.business_cost_list)).getChildAt(0).findViewById(R.id.click_view).performClick();
        Intent ask = shadowOf(picker).getNextStartedActivityForResult().intent;
        SelectOrderBaseActivity nested = Robolectric.buildActivity(SelectOrderBaseActivity.class, ask).setup().get();
        idleUntil(() -> text(nested.findViewById(R.id.gencenter_list)).contains("人工费"));
        ((ListView) nested.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        // The outer picker receives the nested result and then sets its own result from it.
        shadowOf(picker).receiveResult(ask, shadowOf(nested).getResultCode(), shadowOf(nested).getResultIntent());
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("position", 0));
        assertEquals(12, shadowOf(picker).getResultIntent().getIntExtra("projectId", 0));
    }

    @Test
    public void sourceBillDetailsTakeAnEmptyDiscountAsZero() {
        // Opened with 800 entered and no discount extra.
        SourceListDetailsActivity details = Robolectric.buildActivity(SourceListDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SourceListDetailsActivity.class).putExtra("projectId", 5).putExtra("projectName", "锦绣花园").putExtra("thisInputMoney", 800.0)).setup().get();
        ((EditText) details.findViewById(R.id.identcode_ed)).setText("");
        details.findViewById(R.id.determine_btn).performClick();
        assertEquals(800.0, shadowOf(details).getResultIntent().getDoubleExtra("thisInputMoney", 0), 0.001);
        // The default of -1 would show up if discountPrice were missing; an empty field is
        // returned as 0.0.
        assertEquals(0.0, shadowOf(details).getResultIntent().getDoubleExtra("discountPrice", -1), 0.001);
    }

    /** 付款申请已有两个付款账户(各 100)时打开的多付款账户编辑(billType 1, mList) */
    private OverpaymentAccountActivity openTwoAccountEditor() {
        // An ArrayList is Serializable, so it can go into the Intent as the mList extra.
        ArrayList<CostStructure> accounts = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            CostStructure account = new CostStructure();
            // Ids 1 and 2 let the delete test tell which row survived.
            account.id = i;
            account.name = "账户" + i;
            account.money = "100";
            account.remark = "";
            accounts.add(account);
        }
        // visible() lays out the rows, so the tests can reach their fields through getChildAt.
        OverpaymentAccountActivity editor = Robolectric.buildActivity(OverpaymentAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OverpaymentAccountActivity.class).putExtra("billType", 1).putExtra("mList", accounts)).setup().visible().get();
        return editor;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void multiAccountEditorDeletesItsLastRow() {
        // 付款申请已有多个付款账户时, 付款账户一行打开多付款账户(billType 1, mList)
        OverpaymentAccountActivity editor = openTwoAccountEditor();
        ListView rows = editor.findViewById(R.id.child_list);
        ((EditText) rows.getChildAt(1).findViewById(R.id.rece_money_edit)).setText("250");
        // Adds a third row with no amount, which blocks the next save.
        editor.findViewById(R.id.add_node_linear).performClick();
        idleFor(100);
        editor.findViewById(R.id.save_collection_plan_tx).performClick();
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        // Deleting the added row at index 2 leaves the two original rows.
        rows.getChildAt(2).findViewById(R.id.delete_linear).performClick();
        idleFor(100);
        editor.findViewById(R.id.save_collection_plan_tx).performClick();
        List<CostStructure> saved = (List<CostStructure>) shadowOf(editor).getResultIntent().getSerializableExtra("mData");
        assertEquals(2, saved.size());
        // The 250 typed into the second row survives the add and delete that followed.
        assertEquals("250", saved.get(1).money);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void multiAccountEditorDeletesAnyRowAndKeepsTypedRemarks() {
        // 第 1 行(非末行)的删除也生效; 第 2 行已输入的备注不因删除后的重绑丢失
        OverpaymentAccountActivity editor = openTwoAccountEditor();
        ListView rows = editor.findViewById(R.id.child_list);
        ((EditText) rows.getChildAt(1).findViewById(R.id.remark_edit)).setText("转账");
        // Removes the first row, which is not the last, while row 2 holds a typed remark.
        rows.getChildAt(0).findViewById(R.id.delete_linear).performClick();
        idleFor(100);
        editor.findViewById(R.id.save_collection_plan_tx).performClick();
        List<CostStructure> saved = (List<CostStructure>) shadowOf(editor).getResultIntent().getSerializableExtra("mData");
        assertEquals(1, saved.size());
        // Id 2 remaining shows the first row was removed, not the last.
        assertEquals(2, saved.get(0).id);
        assertEquals("转账", saved.get(0).remark);
    }

    @Test
    public void multiAccountEditorKeepsSaveOnScreenWithManyRows() {
        // 账户多到一屏放不下时, 列表在中间滚动, 添加与保存仍在屏内可点
        OverpaymentAccountActivity editor = openTwoAccountEditor();
        // Ten more rows give twelve, more than fit on one screen.
        for (int i = 0; i < 10; i++) {
            editor.findViewById(R.id.add_node_linear).performClick();
        }
        idleFor(100);
        View save = editor.findViewById(R.id.save_collection_plan_tx);
        int[] at = new int[2];
        // at[1] is the save button's top edge in window coordinates; its bottom must not pass the
        // decor view's height.
        save.getLocationInWindow(at);
        assertTrue(at[1] + save.getHeight() <= editor.getWindow().getDecorView().getHeight());
    }
}
