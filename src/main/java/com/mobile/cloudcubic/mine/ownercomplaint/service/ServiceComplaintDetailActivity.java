package com.mobile.cloudcubic.mine.ownercomplaint.service;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 投诉详情
 */
public class ServiceComplaintDetailActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "投诉详情";
    }
}
