package com.mobile.cloudcubic.home.coordination.workreport.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 客户人员
 */
public class CustomerPeopleActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "客户人员";
    }
}
