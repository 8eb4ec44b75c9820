package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 明细
 */
public class GeneralDetailedActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "明细";
    }
}
