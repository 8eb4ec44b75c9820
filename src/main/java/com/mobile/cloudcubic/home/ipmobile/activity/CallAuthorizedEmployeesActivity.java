package com.mobile.cloudcubic.home.ipmobile.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 通话授权员工
 */
public class CallAuthorizedEmployeesActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "授权员工";
    }
}
