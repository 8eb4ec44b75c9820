package com.mobile.cloudcubic.pay.wechatpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 微信支付的替身（stand-in for the WeChat Pay payment flow, which is not part of this build）：
 * 不发起任何支付，直接广播支付未成功（com.mobile.cloudcubic.pay_error）并关闭，订单保持未支付。
 * extras：paymentType、OrderNumber、money、payTitle
 */
public class WeiCahtPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendBroadcast(new Intent("com.mobile.cloudcubic.pay_error"));
        finish();
    }
}
