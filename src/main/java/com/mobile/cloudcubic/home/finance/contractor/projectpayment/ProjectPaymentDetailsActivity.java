package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 项目付款详情
 */
public class ProjectPaymentDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "项目付款详情";
    }
}
