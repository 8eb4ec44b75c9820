package com.mobile.cloudcubic.information;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 写日记
 */
public class WriteDiaryActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "写日记";
    }
}
