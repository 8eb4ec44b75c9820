package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 写日报
 */
public class AddReportDailyActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "写日报";
    }
}
