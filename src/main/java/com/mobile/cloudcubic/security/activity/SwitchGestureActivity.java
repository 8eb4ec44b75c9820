package com.mobile.cloudcubic.security.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 手势密码
 */
public class SwitchGestureActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "手势密码";
    }
}
