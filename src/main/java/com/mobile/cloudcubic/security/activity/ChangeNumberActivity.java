/*
 * Screen for changing the bound phone number. On creation it requests the current number from the
 * server and shows it, and a tap on the next button opens InputNewNumberActivity with
 * titleNameType 0. A status-200 reply fills the phone label; any other status shows the server
 * message in an alert.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 更换手机号：显示当前绑定的手机号，点击进入输入新号码
 */
public class ChangeNumberActivity extends BaseActivity implements View.OnClickListener {
    private TextView phoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
        findViewById(R.id.tv_next).setOnClickListener(this);
        setLoadingDiaLog(true);
        // Request code 355 is not checked in onSuccess, since this is the only request the screen
        // makes.
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getmobile", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_change_number);
    }

    @Override
    public void onClick(View v) {
        // Opens the next step without waiting for the number to load, so it also works when the
        // lookup failed.
        startActivity(new Intent(this, InputNewNumberActivity.class).putExtra("titleNameType", 0));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject job = Utils.jsonIsTrue(result);
        if (job.getIntValue("status") == 200) {
            phoneTv.setText("当前手机号：" + job.getString("mobile"));
        } else {
            DialogBox.alert(this, job.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // The phone label is not set when the request fails.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "更换手机号";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
