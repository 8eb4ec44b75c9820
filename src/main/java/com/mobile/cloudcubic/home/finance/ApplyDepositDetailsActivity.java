package com.mobile.cloudcubic.home.finance;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 押金申请详情
 */
public class ApplyDepositDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "押金申请详情";
    }
}
