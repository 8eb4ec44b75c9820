/*
 * Supplies the agreement page URL to TextPageActivity, which loads and shows the text.
 */
package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.basedata.TextPageActivity;

/**
 * 注册协议 / 隐私政策（data：title；number 1 注册/服务协议，2 隐私政策）：显示服务器给出的协议全文
 */
public class RegistrationAgreementActivity extends TextPageActivity {

    @Override
    protected String pageUrl() {
        // The type comes from the number extra and defaults to 1 when that extra is absent.
        return "/mobileHandle/publicHandler.ashx?action=agreement&type=" + getIntent().getIntExtra("number", 1);
    }

    @Override
    protected String defaultTitle() {
        return "注册协议";
    }
}
