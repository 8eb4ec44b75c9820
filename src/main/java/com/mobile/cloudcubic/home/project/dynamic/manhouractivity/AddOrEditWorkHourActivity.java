package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 工时
 */
public class AddOrEditWorkHourActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "工时";
    }
}
