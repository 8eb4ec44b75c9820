package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 签到记录
 */
public class SignManhourListActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "签到记录";
    }
}
