package com.mobile.cloudcubic.home.push;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 龙虎榜单
 */
public class ProaZuanActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "龙虎榜单";
    }
}
