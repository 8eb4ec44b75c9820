package com.mobile.cloudcubic.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 支付宝支付的替身（stand-in for the Alipay payment SDK, which is not part of this build）：
 * 不发起任何支付，直接广播支付未成功（com.mobile.cloudcubic.alipay_error）并关闭，订单保持未支付。
 * extras：paymentType、OrderInfo、OrderNumber、money、payTitle
 */
public class AliPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendBroadcast(new Intent("com.mobile.cloudcubic.alipay_error"));
        finish();
    }
}
