package com.mobile.cloudcubic.login.activity;

import android.os.Bundle;

import com.mobile.cloudcubic.SysApplication;

/**
 * 登录流程中的一步（登录成功后由 LoginUtils.finishLoginActivity 关闭）
 */
public class InputUserNameActivity extends TransStatusBarActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected String setTitleName() {
        return "请输入您的姓名";
    }

    @Override
    protected void backClick() {
        finish();
    }
}
