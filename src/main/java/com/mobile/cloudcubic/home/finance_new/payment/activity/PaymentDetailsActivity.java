package com.mobile.cloudcubic.home.finance_new.payment.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 付款单详情
 */
public class PaymentDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "付款单详情";
    }
}
