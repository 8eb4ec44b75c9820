package com.mobile.cloudcubic.home.push;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 我的下级
 */
public class MySubordinatesActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "我的下级";
    }
}
