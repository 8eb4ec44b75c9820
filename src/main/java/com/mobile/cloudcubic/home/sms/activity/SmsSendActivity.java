package com.mobile.cloudcubic.home.sms.activity;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 发送短信
 */
public class SmsSendActivity extends PlainTitleActivity {
    // 已选接收人
    public static java.util.ArrayList<com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean> allSelectList = new java.util.ArrayList<com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean>();

    @Override
    protected String setTitleString() {
        return "发送短信";
    }
}
