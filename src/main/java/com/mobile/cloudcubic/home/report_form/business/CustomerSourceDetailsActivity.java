package com.mobile.cloudcubic.home.report_form.business;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 客户来源
 */
public class CustomerSourceDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "客户来源";
    }
}
