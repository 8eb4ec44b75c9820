package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 工时详情
 */
public class WorkerHourDetailActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "工时详情";
    }
}
