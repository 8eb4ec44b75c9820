package com.mobile.cloudcubic.home.finance;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 保修金
 */
public class RepairActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "保修金";
    }
}
