package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 消息通知
 */
public class PushNotifyActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "消息通知";
    }
}
