package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 设置密码
 */
public class SetUpPwdActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "设置密码";
    }
}
