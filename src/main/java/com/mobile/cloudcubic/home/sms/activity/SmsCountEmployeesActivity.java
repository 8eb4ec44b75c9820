package com.mobile.cloudcubic.home.sms.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 员工短信统计
 */
public class SmsCountEmployeesActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "员工短信统计";
    }
}
