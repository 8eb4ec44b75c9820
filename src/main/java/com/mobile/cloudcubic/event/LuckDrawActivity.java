package com.mobile.cloudcubic.event;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 抽奖
 */
public class LuckDrawActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "抽奖";
    }
}
