/*
 * Screen that shows whether account protection is on and switches it on the server. The current
 * state comes from the isProtect extra (0 when absent), and a tap sends the opposite value. Only a
 * status-200 reply flips the local state, refreshes the labels, posts a Msg with the new status on
 * EventBus and shows a toast; any other reply shows the server message and leaves the state
 * unchanged.
 */
package com.mobile.cloudcubic.security.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.security.beans.Msg;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 账号保护：显示保护状态（extra isProtect：0 未保护，1 已保护），开启或关闭后通知账号与安全页 (Msg)
 */
public class AccountProtectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Expected to be 0 or 1, since toggling is done as 1 minus the value.
     */
    private int isProtect;
    private TextView statusTv;
    private TextView switchTv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_account_protect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isProtect = getIntent().getIntExtra("isProtect", 0);
        statusTv = (TextView) findViewById(R.id.tv_protect_status);
        switchTv = (TextView) findViewById(R.id.tv_next);
        switchTv.setOnClickListener(this);
        showStatus();
    }

    private void showStatus() {
        statusTv.setText(isProtect == 1 ? "账号已保护：在新设备登录需验证手机号" : "账号未保护");
        switchTv.setText(isProtect == 1 ? "关闭保护" : "开启保护");
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the target state, for example 0 becomes 1; the local value does not change until
        // the server confirms.
        params.put("isProtect", String.valueOf(1 - isProtect));
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=setprotect", Config.SUBMIT_CODE, params, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Flipped only here, so a rejected or failed request leaves the screen and the state as
        // they were.
        isProtect = 1 - isProtect;
        showStatus();
        Msg msg = new Msg();
        msg.protectStatus = isProtect;
        EventBus.getDefault().post(msg);
        ToastUtils.showShortToast(this, isProtect == 1 ? "已开启账号保护" : "已关闭账号保护");
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // A failure only hides the loading dialog and reports the error; nothing is toggled.
        Config.setRequestFailure(this, error);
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
        return "账号保护";
    }
}
