package com.mobile.cloudcubic.home.finance.contractor.labor;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 人工付款详情
 */
public class LaborPaymentActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "人工付款详情";
    }
}
