package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 描述:添加跟踪日志页面
 */
public class OrderTrackingLogAddActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    public void onSuccess(String obj, int op) {
    }

    @Override
    public void onFailure(Object string, int error) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "添加跟踪日志";
    }
}
