package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 投诉详情
 */
public class ComplaintDetailActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "投诉详情";
    }
}
