package com.mobile.cloudcubic.home.push.decoration;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 路线
 */
public class RouteActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "路线";
    }
}
