package com.mobile.cloudcubic.home.push.house;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 房源详情
 */
public class HousingReDetilsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "房源详情";
    }
}
