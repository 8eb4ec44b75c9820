package com.mobile.cloudcubic.home.material.owner.meal_new.list_new;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 描述:标准套餐页面
 */
public class StandardPackageNewActivity extends BaseActivity {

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
        return "标准套餐";
    }
}
