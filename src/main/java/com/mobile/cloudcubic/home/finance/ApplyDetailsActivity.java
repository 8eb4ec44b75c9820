package com.mobile.cloudcubic.home.finance;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 备用金申请详情
 */
public class ApplyDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "备用金申请详情";
    }
}
