package com.mobile.cloudcubic.information;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 装修知识
 */
public class KnowLedgeActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "装修知识";
    }
}
