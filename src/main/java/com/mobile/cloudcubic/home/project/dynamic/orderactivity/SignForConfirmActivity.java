package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:签收确认页面
 */
public class SignForConfirmActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "签收确认";
    }
}
