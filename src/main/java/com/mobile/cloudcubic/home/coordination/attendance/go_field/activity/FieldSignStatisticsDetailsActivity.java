package com.mobile.cloudcubic.home.coordination.attendance.go_field.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 签到详情
 */
public class FieldSignStatisticsDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "签到详情";
    }
}
