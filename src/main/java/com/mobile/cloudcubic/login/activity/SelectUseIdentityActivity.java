/*
 * Shows a login step with an empty content area, titled to ask for the user's identity.
 */
package com.mobile.cloudcubic.login.activity;

/**
 * 登录流程中的一步：请选择您的身份
 */
public class SelectUseIdentityActivity extends LoginStepActivity {

    @Override
    protected String setTitleName() {
        return "请选择您的身份";
    }
}
