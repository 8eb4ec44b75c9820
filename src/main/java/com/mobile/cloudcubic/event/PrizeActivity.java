package com.mobile.cloudcubic.event;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 奖品
 */
public class PrizeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "奖品";
    }
}
