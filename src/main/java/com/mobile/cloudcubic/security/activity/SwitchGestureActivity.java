/*
 * Lets the user either open the gesture-password editor or clear the saved gesture. Clearing posts
 * empty password and respassword fields to the setgesturepassword action, and the reply arrives in
 * onSuccess or onFailure. Both callbacks dismiss the loading dialog first. Only a status of 200
 * wipes this account's gesture preferences, sets the switch to "close", and posts a Msg with
 * gestureStaus 0 on the EventBus before the page finishes.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.security.beans.Msg;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 手势密码设置：修改手势密码（GesturePasswordActivity）或清除手势密码（setgesturepassword 置空），
 * 清除后通知账号与安全页关闭手势开关 (Msg)
 */
public class SwitchGestureActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_switch_gesture);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        findViewById(R.id.tv_change_gesture).setOnClickListener(this);
        findViewById(R.id.tv_clear_gesture).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two text views get this listener, so any click that is not the change button is
        // treated as clear.
        if (v.getId() == R.id.tv_change_gesture) {
            startActivity(new Intent(this, GesturePasswordActivity.class));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("password", "");
        param.put("respassword", "");
        // The dialog shown here is dismissed in both onSuccess and onFailure, so it closes whether
        // or not the request succeeds.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=setgesturepassword", Config.SUBMIT_CODE, param, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and leaves the local gesture settings
        // untouched.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Both preference keys end in the current username, so clearing affects only this
        // account's gesture entries.
        SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_mine_gesture_cipher" + Utils.getUsername(this), "");
        SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_mine_is_gesture_cipher" + Utils.getUsername(this), "close");
        Msg msg = new Msg();
        // protectStatus keeps its default of -1, which is outside the 0/1 values, so this event
        // carries no protection change.
        msg.gestureStaus = 0;
        EventBus.getDefault().post(msg);
        ToastUtils.showShortToast(this, "手势密码已清除");
        finish();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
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
        return "手势密码";
    }
}
