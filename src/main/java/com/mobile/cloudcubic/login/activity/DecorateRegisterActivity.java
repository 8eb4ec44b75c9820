/*
 * Collects a phone number and requests an SMS code for one of four flows chosen by mActivityType.
 * The region code comes from saved preferences or from ChoseGlobalRoamingActivity. tv_next
 * validates the number and GETs the send request. A reply with status 200 or 500 opens
 * InputCodeActivity with the phone, region code and flow type. A 500 reply also passes the
 * server's seconds value. The server message is toasted for every reply.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

/**
 * 输入手机号获取验证码
 * 0，注册
 * 1，忘记密码
 * 2，绑定 QQ
 * 3，绑定微信
 */
public class DecorateRegisterActivity extends TransStatusBarActivity implements HttpManagerIn, View.OnClickListener {
    /**
     * Request code for the SMS request, checked in onSuccess.
     */
    private final int GETCODE_CODE = 292;
    private int mActivityType;
    private EditText phoneNumberEt;
    private TextView mGlobalRoamingTx;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_register_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is already set if the base class asks for setTitleName
        // during its own onCreate.
        mActivityType = getIntent().getIntExtra("mActivityType", 0);
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The forgot-password flow (type 1) asks for the number used when registering.
        setExplainContent(mActivityType == 1 ? "请输入注册时的手机号码" : "请输入手机号码");
        phoneNumberEt = (EditText) findViewById(R.id.et_phone_number);
        mGlobalRoamingTx = (TextView) findViewById(R.id.globalroaming_tx);
        // A saved region code replaces the layout default only when it is non-empty.
        String global = SharePreferencesUtils.getBasePreferencesStr(this, "global");
        if (!TextUtils.isEmpty(global))
            mGlobalRoamingTx.setText(global);
        findViewById(R.id.fu1_view).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    protected String setTitleName() {
        if (mActivityType == 1) {
            return "忘记密码";
        } else if (mActivityType == 2 || mActivityType == 3) {
            return "绑定手机号";
        }
        return "注册";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fu1_view://选择地区
                // 5414 is matched in onActivityResult to read the chosen region.
                startActivityForResult(new Intent(this, ChoseGlobalRoamingActivity.class), 5414);
                break;
            case R.id.tv_next://获取验证码
                String phone = phoneNumberEt.getText().toString().trim();
                // The mobile-format check runs only for +86; for other regions any non-empty
                // number is accepted.
                if (TextUtils.isEmpty(phone) || (mGlobalRoamingTx.getText().toString().equals("+86") && !Validator.isMobile(phone))) {
                    ToastUtils.showShortToast(this, "请填写正确的手机号码");
                    return;
                }
                setLoadingDiaLog(true);
                Utils.sethost(phone);
                HttpClientManager.getInstance().GETCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phone
                        + "&areacode=" + mGlobalRoamingTx.getText().toString(), GETCODE_CODE, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0x100 from the chooser updates the region; any other result keeps the
        // current one.
        if (requestCode == 5414 && resultCode == 0x100) {
            mGlobalRoamingTx.setText(data.getStringExtra("global"));
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == GETCODE_CODE) {
            JsonResult jsonResult = JSON.parseObject(result, JsonResult.class);
            // Status 500 also moves to the next screen; it is the only case that adds the "time"
            // extra from jsonResult.seconde.
            if (jsonResult.status == 200 || jsonResult.status == 500) {
                Intent intent = new Intent(this, InputCodeActivity.class);
                intent.putExtra("phoneStr", phoneNumberEt.getText().toString().trim());
                intent.putExtra("mGlobalRoamin", mGlobalRoamingTx.getText().toString());
                intent.putExtra("mActivityType", mActivityType);
                if (jsonResult.status == 500) {
                    intent.putExtra("time", jsonResult.seconde);
                }
                startActivity(intent);
            }
            // The server's msg is shown for every status, including those that do not move on.
            ToastUtils.showShortToast(this, jsonResult.msg);
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // Shows the same fixed message whatever the error was.
        ToastUtils.showShortToast(this, "获取验证码失败");
    }
}
