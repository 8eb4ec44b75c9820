package com.mobile.cloudcubic.information;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 日记簿
 */
public class DiaryBookActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "日记簿";
    }
}
