package com.mobile.cloudcubic.home.push;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 我的上级
 */
public class MySuperiorActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "我的上级";
    }
}
