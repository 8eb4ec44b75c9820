package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.pay.alipay.AliPayActivity;
import com.mobile.cloudcubic.pay.wechatpay.WeiCahtPayActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备充值：显示监控剩余添加次数，按输入的次数下单并交给支付宝或微信支付；
 * 支付结果（广播）回报订单状态，支付成功时通知监控账户重取次数
 */
public class DeviceRechargeNewActivity extends BaseActivity implements View.OnClickListener {
    private EditText mCountEdit;
    private String mOrderNumber;
    private int orderId;
    private final BroadcastReceiver mPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean paid = "com.mobile.cloudcubic.alipay_success".equals(action) || "com.mobile.cloudcubic.pay_success".equals(action);
            if (!paid) {
                ToastUtils.showShortCenterToast(DeviceRechargeNewActivity.this, "支付失败");
            }
            // state：1 支付成功，2 支付失败；type：1 支付宝，2 微信
            Map<String, String> map = new HashMap<>();
            map.put("orderno", mOrderNumber);
            map.put("state", paid ? "1" : "2");
            map.put("type", action.contains("alipay") ? "1" : "2");
            map.put("id", orderId + "");
            _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", paid ? 20872 : 20873, map, DeviceRechargeNewActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mCountEdit = findViewById(R.id.recharge_count_ed);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mobile.cloudcubic.alipay_success");
        filter.addAction("com.mobile.cloudcubic.alipay_error");
        filter.addAction("com.mobile.cloudcubic.pay_success");
        filter.addAction("com.mobile.cloudcubic.pay_cancel");
        filter.addAction("com.mobile.cloudcubic.pay_error");
        ContextCompat.registerReceiver(this, mPayReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=getmonitorapicount", 357, this);
    }

    @Override
    public void onClick(View v) {
        String count = mCountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            DialogBox.alert(this, "请输入充值的添加次数");
            return;
        }
        setLoadingDiaLog(true);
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
            if (json.getIntValue("status") != 200 || TextUtils.isEmpty(json.getString("orderNo"))) {
                ToastUtils.showShortCenterToast(this, json.getIntValue("status") == 200 ? "订单获取失败，请重试" : json.getString("msg"));
                return;
            }
            mOrderNumber = json.getString("orderNo");
            orderId = json.getIntValue("id");
            boolean alipay = ((RadioButton) findViewById(R.id.alipay_rb)).isChecked();
            Intent pay = new Intent(this, alipay ? AliPayActivity.class : WeiCahtPayActivity.class)
                    .putExtra("paymentType", getResources().getString(R.string.activity_name) + "-监控次数费用")
                    .putExtra("OrderNumber", mOrderNumber)
                    .putExtra("money", json.getString("money"))
                    .putExtra("payTitle", json.getString("title"));
            if (alipay) {
                pay.putExtra("OrderInfo", json.getString("content"));
            }
            startActivity(pay);
        } else if (code == 20872) {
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
        unregisterReceiver(mPayReceiver);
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
