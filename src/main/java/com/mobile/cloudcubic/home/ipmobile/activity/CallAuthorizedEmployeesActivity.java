package com.mobile.cloudcubic.home.ipmobile.activity;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 通话授权员工
 */
public class CallAuthorizedEmployeesActivity extends DetailRowsActivity {

    @Override
    protected String setTitleString() {
        return "授权员工";
    }
}
