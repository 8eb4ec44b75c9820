/*
 * Buys more device-add counts. On open it requests the remaining count (code 357) and shows it.
 * Submit posts the entered count for an order (code 732), and a valid order goes to
 * OrderPayReceiver with the chosen payment option. A result with code 20872 posts "DeviceAccount"
 * on EventBus and requests the count again.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.pay.OrderPayReceiver;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;

/**
 * 设备充值：显示监控剩余添加次数，按输入的次数下单并交给支付宝或微信支付；
 * 支付结果（广播）回报订单状态，支付成功时通知监控账户重取次数
 */
public class DeviceRechargeNewActivity extends BaseActivity implements View.OnClickListener {
    private EditText mCountEdit;
    private OrderPayReceiver mPayReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mCountEdit = findViewById(R.id.recharge_count_ed);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        // Created with this activity and unregistered in onDestroy, so it does not outlive the
        // screen.
        mPayReceiver = new OrderPayReceiver(this, this);
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=getmonitorapicount", 357, this);
    }

    @Override
    public void onClick(View v) {
        String count = mCountEdit.getText().toString().trim();
        // Only an empty field or the literal "0" is rejected; a value such as "00" passes and is
        // sent as typed.
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            DialogBox.alert(this, "请输入充值的添加次数");
            return;
        }
        setLoadingDiaLog(true);
        // The count travels in the query string; the POST body is an empty map.
        _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=getordernov1&count=" + count, 732, new HashMap<String, String>(), this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (code == 357) {
            if (json.getIntValue("status") == 200 && json.getJSONObject("data") != null) {
                ((TextView) findViewById(R.id.residue_count_tx)).setText("剩余添加次数：" + json.getJSONObject("data").getIntValue("count") + "次");
            }
        } else if (code == 732) {
            // An order is usable only with status 200 and a non-empty orderNo. A 200 without
            // orderNo gets a generic retry message; otherwise the server's msg is shown.
            if (json.getIntValue("status") != 200 || TextUtils.isEmpty(json.getString("orderNo"))) {
                ToastUtils.showShortCenterToast(this, json.getIntValue("status") == 200 ? "订单获取失败，请重试" : json.getString("msg"));
                return;
            }
            // Passes whether the Alipay option is checked to pick the payment method.
            mPayReceiver.pay(json, ((RadioButton) findViewById(R.id.alipay_rb)).isChecked(), "监控次数费用");
        } else if (code == 20872) {
            // Tells subscribers such as the monitoring screen to refresh, then reloads this
            // screen's own count.
            EventBus.getDefault().post("DeviceAccount");
            _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=getmonitorapicount", 357, this);
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPayReceiver.unregister();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_devicerecharge_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "设备充值";
    }
}
