package com.mobile.cloudcubic.home.city;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 选择城市
 */
public class CityPickerActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "选择城市";
    }
}
