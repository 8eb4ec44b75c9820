package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 奖品
 */
public class PrizesActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "奖品";
    }
}
