/*
 * Shows a login step with an empty content area, titled to ask for a usage area.
 */
package com.mobile.cloudcubic.login.activity;

/**
 * 登录流程中的一步：请选择使用区域
 */
public class SelectUseAreaActivity extends LoginStepActivity {

    @Override
    protected String setTitleName() {
        return "请选择使用区域";
    }
}
