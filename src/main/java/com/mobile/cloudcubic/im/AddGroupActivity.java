package com.mobile.cloudcubic.im;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 加入群组
 */
public class AddGroupActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "加入群组";
    }
}
