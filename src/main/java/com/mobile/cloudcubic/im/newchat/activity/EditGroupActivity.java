package com.mobile.cloudcubic.im.newchat.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 创建群组
 */
public class EditGroupActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "创建群组";
    }
}
