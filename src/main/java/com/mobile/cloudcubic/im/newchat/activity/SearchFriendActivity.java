package com.mobile.cloudcubic.im.newchat.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 添加好友
 */
public class SearchFriendActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "添加好友";
    }
}
