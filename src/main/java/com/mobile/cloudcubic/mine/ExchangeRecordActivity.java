package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 兑换记录
 */
public class ExchangeRecordActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "兑换记录";
    }
}
