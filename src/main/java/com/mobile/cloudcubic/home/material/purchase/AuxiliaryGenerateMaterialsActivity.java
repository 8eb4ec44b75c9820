package com.mobile.cloudcubic.home.material.purchase;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 描述:生成申购单页面
 */
public class AuxiliaryGenerateMaterialsActivity extends BaseActivity {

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
        return "生成申购单";
    }
}
