package com.mobile.cloudcubic.im;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 添加好友
 */
public class AddFriendActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "添加好友";
    }
}
