package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 注册协议
 */
public class RegistrationAgreementActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "注册协议";
    }
}
