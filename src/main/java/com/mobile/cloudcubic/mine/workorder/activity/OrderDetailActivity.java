package com.mobile.cloudcubic.mine.workorder.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 工单详情
 */
public class OrderDetailActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "工单详情";
    }
}
