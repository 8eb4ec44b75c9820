package com.mobile.cloudcubic.home;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 搜索
 */
public class HomeNewSearchActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "搜索";
    }
}
