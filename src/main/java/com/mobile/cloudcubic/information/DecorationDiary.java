package com.mobile.cloudcubic.information;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 装修日记
 */
public class DecorationDiary extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "装修日记";
    }
}
