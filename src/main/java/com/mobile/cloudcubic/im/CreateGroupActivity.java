package com.mobile.cloudcubic.im;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 创建群组
 */
public class CreateGroupActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "创建群组";
    }
}
