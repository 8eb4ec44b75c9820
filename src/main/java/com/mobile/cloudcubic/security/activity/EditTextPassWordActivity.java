/*
 * Final step of a password reset. It reuses the password-entry screen of
 * InputSecurityPassWordActivity, takes over only the next button, and sends the new password with
 * the SMS code from the code extra. On a status-200 reply it clears the stored login name,
 * password and token and sends the user to the login screen; any other reply shows the server
 * message.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 验证码通过后设置新密码（extra：code 短信验证码），成功后重新登录
 */
public class EditTextPassWordActivity extends InputSecurityPassWordActivity implements HttpManagerIn {

    @Override
    public void onClick(View view) {
        // Every other view keeps the parent's click handling.
        if (view.getId() != R.id.tv_next) {
            super.onClick(view);
            return;
        }
        String pwd = ((EditText) findViewById(R.id.et_password)).getText().toString();
        setLoadingDiaLog(true);
        // Both values are URL-encoded so that characters such as & or + in the password reach the
        // server intact.
        HttpClientManager.getInstance().SUBMITCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobilecode="
                + Uri.encode(getIntent().getStringExtra("code")) + "&newpass=" + Uri.encode(pwd) + "&IsTongBu=0", 20872, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject job = Utils.jsonIsTrue(result);
        if (job.getIntValue("status") != 200) {
            DialogBox.alert(this, job.getString("msg"));
            return;
        }
        SharedPreferences.Editor medit = getSharedPreferences("cloudcubic", MODE_PRIVATE).edit();
        medit.putString("username", "");
        medit.putString("userpwd", "");
        medit.putString("token", "");
        // commit writes synchronously, so the cleared credentials are saved before the login
        // screen can read them.
        medit.commit();
        DialogBox.alertIntentoo(this, "密码修改成功，请重新登录", new Intent(this, DecorateLoginActivity.class));
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
