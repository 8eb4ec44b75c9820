package com.mobile.cloudcubic.security.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 账号保护
 */
public class AccountProtectActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "账号保护";
    }
}
