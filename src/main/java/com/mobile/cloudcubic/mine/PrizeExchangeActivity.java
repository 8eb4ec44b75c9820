package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 奖品兑换
 */
public class PrizeExchangeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "奖品兑换";
    }
}
