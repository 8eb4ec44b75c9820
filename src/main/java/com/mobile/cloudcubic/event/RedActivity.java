package com.mobile.cloudcubic.event;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 红包
 */
public class RedActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "红包";
    }
}
