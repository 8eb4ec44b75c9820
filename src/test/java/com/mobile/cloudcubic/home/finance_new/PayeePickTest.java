package com.mobile.cloudcubic.home.finance_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.NewInvoicingActivity;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.PayeePickGroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** G04 新增收票：选收款人时行上显示开户行与账号，选中的收款人（开户行、账号、税号）填回收票单 */
public class PayeePickTest extends AppTestBase {

    @Test
    public void pickedPayeeFillsBankAccountAndTaxNumber() {
        NewInvoicingActivity invoice = Robolectric.buildActivity(NewInvoicingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewInvoicingActivity.class).putExtra("billType", 2)).setup().get();
        invoice.findViewById(R.id.project_linear).performClick();
        Intent pick = nextStarted(invoice, PayeePickGroupActivity.class);

        PayeePickGroupActivity picker = Robolectric.buildActivity(PayeePickGroupActivity.class, pick).setup().get();
        idleUntil(() -> text(picker).contains("招商银行深圳分行"));
        ListView rows = picker.findViewById(R.id.listview_all_city);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.click_rela).performClick();

        assertTrue(picker.isFinishing());
        shadowOf(invoice).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("华美建材", ((EditText) invoice.findViewById(R.id.input_billing_header_ed)).getText().toString());
        assertEquals("招商银行深圳分行", ((EditText) invoice.findViewById(R.id.input_deposit_bank_ed)).getText().toString());
        assertEquals("6225880011223344", ((EditText) invoice.findViewById(R.id.input_account_number_ed)).getText().toString());
        assertEquals("91440300MA5HUAMEI1", ((EditText) invoice.findViewById(R.id.input_identification_ed)).getText().toString());
    }
}
