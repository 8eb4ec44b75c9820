package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:添加跟踪日志页面
 */
public class OrderTrackingLogAddActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "添加跟踪日志";
    }
}
