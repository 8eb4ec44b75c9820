package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:跟踪日志页面
 */
public class OrderTrackingLogActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "跟踪日志";
    }
}
