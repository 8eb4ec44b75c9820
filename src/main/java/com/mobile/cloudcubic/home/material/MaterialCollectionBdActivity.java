package com.mobile.cloudcubic.home.material;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 描述:材料进出单页面
 */
public class MaterialCollectionBdActivity extends BaseActivity {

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
        return getIntent().getStringExtra("title") == null ? "材料进出单" : getIntent().getStringExtra("title");
    }
}
