package com.mobile.cloudcubic.im.newchat.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 新的朋友
 */
public class NewFriendActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "新的朋友";
    }
}
