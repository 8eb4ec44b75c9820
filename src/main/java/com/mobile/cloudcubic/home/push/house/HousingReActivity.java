package com.mobile.cloudcubic.home.push.house;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 房圈
 */
public class HousingReActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "房圈";
    }
}
