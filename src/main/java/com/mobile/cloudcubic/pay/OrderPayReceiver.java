/*
 * Starts an Alipay or WeChat payment screen for an order returned by the server, then listens for
 * payment-result broadcasts and reports each one to the server's updateorder action. The
 * constructor registers the receiver, pay() stores the order number and id that onReceive later
 * sends, and the owner must call unregister() when done. The server reply goes to the supplied
 * callback with request code 20872 after a success and 20873 otherwise.
 */
package com.mobile.cloudcubic.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.pay.alipay.AliPayActivity;
import com.mobile.cloudcubic.pay.wechatpay.WeiCahtPayActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值下单后的支付：按下单回复（orderNo、id、money、title、content）交给支付宝或微信支付，
 * 并把支付结果（广播）回报给订单（sms_terrace updateorder，成功 20872、失败 20873 交给界面）
 */
public class OrderPayReceiver extends BroadcastReceiver {
    private final Activity activity;
    private final HttpManagerIn callback;
    private String orderNumber;
    private int orderId;

    public OrderPayReceiver(Activity activity, HttpManagerIn callback) {
        this.activity = activity;
        this.callback = callback;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mobile.cloudcubic.alipay_success");
        filter.addAction("com.mobile.cloudcubic.alipay_error");
        filter.addAction("com.mobile.cloudcubic.pay_success");
        filter.addAction("com.mobile.cloudcubic.pay_cancel");
        filter.addAction("com.mobile.cloudcubic.pay_error");
        // Not exported, so only this app can deliver these actions.
        ContextCompat.registerReceiver(activity, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** 打开支付（paymentType 为费用名称，如“监控次数费用”） */
    public void pay(JSONObject order, boolean alipay, String paymentType) {
        // Kept in fields because the result arrives later as a broadcast; until pay() runs they
        // are null and 0.
        orderNumber = order.getString("orderNo");
        orderId = order.getIntValue("id");
        // The payment type passed on is the app name, a dash and the fee name, for example app
        // name-监控次数费用.
        Intent pay = new Intent(activity, alipay ? AliPayActivity.class : WeiCahtPayActivity.class)
                .putExtra("paymentType", activity.getResources().getString(R.string.activity_name) + "-" + paymentType)
                .putExtra("OrderNumber", orderNumber)
                .putExtra("money", order.getString("money"))
                .putExtra("payTitle", order.getString("title"));
        if (alipay) {
            // Only the Alipay screen receives the order's content field.
            pay.putExtra("OrderInfo", order.getString("content"));
        }
        activity.startActivity(pay);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the two success actions count as paid; pay_cancel and both error actions are
        // treated as failure.
        boolean paid = "com.mobile.cloudcubic.alipay_success".equals(action) || "com.mobile.cloudcubic.pay_success".equals(action);
        if (!paid) {
            ToastUtils.showShortCenterToast(activity, "支付失败");
        }
        // state：1 支付成功，2 支付失败；type：1 支付宝，2 微信
        Map<String, String> map = new HashMap<>();
        map.put("orderno", orderNumber);
        map.put("state", paid ? "1" : "2");
        // Type follows the action name: alipay_success and alipay_error give 1, and the pay_
        // actions give 2.
        map.put("type", action.contains("alipay") ? "1" : "2");
        map.put("id", orderId + "");
        HttpClientManager.getInstance().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", paid ? 20872 : 20873, map, callback);
    }

    public void unregister() {
        // Call this once, to pair with the registration in the constructor; unregistering a
        // receiver that is not registered throws.
        activity.unregisterReceiver(this);
    }
}
