package com.mobile.cloudcubic.home.report_form.business;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 筛选
 */
public class BusinessScreenActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "筛选";
    }
}
