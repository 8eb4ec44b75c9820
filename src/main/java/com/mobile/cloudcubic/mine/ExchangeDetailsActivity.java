package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 兑换详情
 */
public class ExchangeDetailsActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "兑换详情";
    }
}
