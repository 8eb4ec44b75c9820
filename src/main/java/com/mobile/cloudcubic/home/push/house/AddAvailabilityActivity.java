package com.mobile.cloudcubic.home.push.house;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 发布房源
 */
public class AddAvailabilityActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "发布房源";
    }
}
