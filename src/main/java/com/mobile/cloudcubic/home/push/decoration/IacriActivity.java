package com.mobile.cloudcubic.home.push.decoration;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * ICP备案
 */
public class IacriActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "ICP备案";
    }
}
