/*
 * Shows a login step with an empty content area, titled to ask for the user's name.
 */
package com.mobile.cloudcubic.login.activity;

/**
 * 登录流程中的一步：请输入您的姓名
 */
public class InputUserNameActivity extends LoginStepActivity {

    @Override
    protected String setTitleName() {
        return "请输入您的姓名";
    }
}
