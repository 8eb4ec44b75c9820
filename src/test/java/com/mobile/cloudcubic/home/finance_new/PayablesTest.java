/*
 * Opens module 1091800 through openModule and checks that the Intent targets the payment list. It
 * then checks that amounts render, and that the first bill request carries the default filter
 * field.
 */
package com.mobile.cloudcubic.home.finance_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.finance_new.payment.activity.PaymentListNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

/** G02 应付款（模块 1091800）：先取筛选条件，再按默认的“未禁用”取应付单据并列出金额 */
public class PayablesTest extends JobTestBase {

    @Test
    public void payablesLoadWithTheDefaultFilterAndShowAmounts() {
        Intent open = openModule("1091800", "支出");
        assertEquals(PaymentListNewActivity.class.getName(), open.getComponent().getClassName());
        PaymentListNewActivity list = Robolectric.buildActivity(PaymentListNewActivity.class, open).setup().get();
        // Either text counts as a rendered row, which ends the wait.
        idleUntil(() -> text(list).contains("采购订单 CG-1217") || text(list).contains("锦绣花园3栋1202"));
        assertTrue(text(list).contains("7600.00"));
        // findFirst takes the earliest GetPayBill call, which is the initial load with the default
        // filter. The action is matched case-insensitively, and get() throws if no such call was
        // sent.
        StubServer.Call bills = server.calls().stream().filter(c -> "GetPayBill".equalsIgnoreCase(c.action)).findFirst().get();
        assertTrue(bills.params.get("body"), bills.params.get("body").contains("disableStatus"));
    }
}
