/*
 * Base for title-only login steps: registers each step with SysApplication, leaves the content
 * area empty and finishes on the back button.
 */
package com.mobile.cloudcubic.login.activity;

import android.os.Bundle;

import com.mobile.cloudcubic.SysApplication;

/**
 * 登录流程中的一步（登录成功后由 LoginUtils.finishLoginActivity 关闭）：子类只给出标题
 */
public abstract class LoginStepActivity extends TransStatusBarActivity {

    /**
     * Left empty, so these steps show only the frame's title, explanation and hint.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void backClick() {
        finish();
    }
}
