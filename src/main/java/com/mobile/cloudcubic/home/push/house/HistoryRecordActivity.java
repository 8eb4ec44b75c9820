package com.mobile.cloudcubic.home.push.house;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 浏览记录
 */
public class HistoryRecordActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "浏览记录";
    }
}
