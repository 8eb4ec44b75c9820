/*
 * Builds a new-invoice screen with billType 2, walks the payee picker and hands its result back by
 * hand with receiveResult. Robolectric does not return results between activities built
 * separately. The test then checks the fields filled from the pick. It checks the toast that
 * blocks submit while no invoice type is chosen, and the JSON body of the SaveInvoice request
 * after the type and archive category are set.
 */
package com.mobile.cloudcubic.home.finance_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Views;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.NewInvoicingActivity;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.PayeePickGroupActivity;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.SelectInvoicingBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** G04 新增收票：选收款人时行上显示开户行与账号，选中的收款人（开户行、账号、税号）填回收票单，选开票类型与归档类别后保存 */
public class PayeePickTest extends AppTestBase {

    @Test
    public void pickedPayeeFillsBankAccountAndTaxNumber() {
        // The billType extra comes back as "type" 2 in the saved body.
        NewInvoicingActivity invoice = Robolectric.buildActivity(NewInvoicingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewInvoicingActivity.class).putExtra("billType", 2)).setup().get();
        // Tapping the payee row launches PayeePickGroupActivity, which nextStarted confirms.
        invoice.findViewById(R.id.project_linear).performClick();
        Intent pick = nextStarted(invoice, PayeePickGroupActivity.class);

        PayeePickGroupActivity picker = Robolectric.buildActivity(PayeePickGroupActivity.class, pick).setup().get();
        idleUntil(() -> text(picker).contains("招商银行深圳分行"));
        ListView rows = picker.findViewById(R.id.listview_all_city);
        // The picker was never made visible, so row 0 is built straight from the adapter rather
        // than taken from the ListView's laid-out children.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.click_rela).performClick();

        // Picking a row finishes the picker, which leaves its result code and Intent ready to be
        // read.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the invoice as the reply to the pick request, which
        // fills the four fields checked below.
        shadowOf(invoice).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("华美建材", ((EditText) invoice.findViewById(R.id.input_billing_header_ed)).getText().toString());
        assertEquals("招商银行深圳分行", ((EditText) invoice.findViewById(R.id.input_deposit_bank_ed)).getText().toString());
        assertEquals("6225880011223344", ((EditText) invoice.findViewById(R.id.input_account_number_ed)).getText().toString());
        assertEquals("91440300MA5HUAMEI1", ((EditText) invoice.findViewById(R.id.input_identification_ed)).getText().toString());

        // 填金额后提交: 未选开票类型被拦下; 选开票类型与归档类别后保存收票
        View root = invoice.getWindow().getDecorView();
        ((EditText) invoice.findViewById(R.id.input_invoiced_amount_ed)).setText("800");
        // Amount is set but no invoice type yet, so this first submit is expected to stop at the
        // toast.
        find(root, "提交").performClick();
        assertEquals("请选择开票类型", ShadowToast.getTextOfLatestToast());
        ((View) Views.withText(root, "开票类型").getParent()).performClick();
        // The type list is shown in an AlertDialog; its item 1 is chosen and then confirmed.
        idleUntil(() -> dialogText().contains("增值税专用发票"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        clickInDialog("确定");
        idleFor(100);
        ((View) Views.withText(root, "归档类别").getParent()).performClick();
        // The archive row launches SelectInvoicingBaseActivity, whose result is faked next.
        Intent category = nextStarted(invoice, SelectInvoicingBaseActivity.class);
        // Result code 293 with projectId 2 stands for the chosen category; archiveTypeId 2 in the
        // body comes from this projectId.
        shadowOf(invoice).receiveResult(category, 293, new Intent().putExtra("projectId", 2).putExtra("projectName", "设计费"));
        find(root, "提交").performClick();
        idleUntil(() -> server.lastPost("/api/Invoice", "SaveInvoice") != null);
        JSONObject sent = JSON.parseObject(server.lastPost("/api/Invoice", "SaveInvoice").params.get("body"));
        // Matches the billType 2 extra the screen was opened with.
        assertEquals(2, sent.getIntValue("type"));
        // The dialog's item at position 1 is sent as invoiceTypeId 2.
        assertEquals(2, sent.getIntValue("invoiceTypeId"));
        assertEquals(2, sent.getIntValue("archiveTypeId"));
        // The header sent is the payee name filled in by the pick.
        assertEquals("华美建材", sent.getString("invoiceHeader"));
    }
}
