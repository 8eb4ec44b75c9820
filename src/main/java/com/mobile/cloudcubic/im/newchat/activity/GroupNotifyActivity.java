package com.mobile.cloudcubic.im.newchat.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 群通知
 */
public class GroupNotifyActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "群通知";
    }
}
