package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 日报详情
 */
public class DailyDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "日报详情";
    }
}
