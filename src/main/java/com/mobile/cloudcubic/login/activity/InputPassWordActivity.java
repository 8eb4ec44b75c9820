/*
 * Final registration step: onCreate reads the phone, verification code and area code passed in by
 * the previous screen, and onClick checks the password length and sends one GET registration
 * request. The same click opens the loading dialog, which onSuccess or onFailure closes. On status
 * 200 it opens the company-info screen with the phone and password.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.Date;

/**
 * 注册：设置登录密码，注册成功后完善公司信息
 */
public class InputPassWordActivity extends TransStatusBarActivity implements HttpManagerIn, View.OnClickListener {
    /**
     * Request code passed to Login_GET; onSuccess acts only when this same code comes back.
     */
    private final int REGISTER_CODE = 296;
    private String phoneStr, mGlobalRoamin, code;
    private EditText passwordEt;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_inputpassword_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneStr = getIntent().getStringExtra("phoneStr");
        mGlobalRoamin = getIntent().getStringExtra("mGlobalRoamin");
        code = getIntent().getStringExtra("code");
        // A missing area code becomes an empty string, so the URL ends in "&areacode=" rather than
        // the text "null" that string concatenation would produce.
        if (TextUtils.isEmpty(mGlobalRoamin)) {
            mGlobalRoamin = "";
        }
        passwordEt = (EditText) findViewById(R.id.et_password);
        TextView nextTv = (TextView) findViewById(R.id.tv_next);
        // The shared next button from the layout is relabelled as the register button.
        nextTv.setText("注册");
        nextTv.setOnClickListener(this);
    }

    @Override
    protected String setTitleName() {
        return "请设置登录密码";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // Counts characters only: "abc12" (5) is rejected and "abc123" (6) passes, with no
            // other content rule.
            if (passwordEt.getText().length() < 6) {
                ToastUtils.showShortToast(this, "密码至少6位");
                return;
            }
            // Shown before the request; both onSuccess and onFailure hide it.
            setLoadingDiaLog(true);
            Utils.sethost(phoneStr);
            // newpass and newpass2 carry the same encoded password because this screen asks for it
            // once. The date parameter is the current time in milliseconds, so no two requests
            // share a URL.
            String url = "/mobileHandle/users/UsersInfo.ashx?action=reg&mobile=" + phoneStr
                    + "&mobilecode=" + code + "&newpass2=" + Uri.encode(passwordEt.getText().toString())
                    + "&newpass=" + Uri.encode(passwordEt.getText().toString()) + "&date=" + new Date().getTime()
                    + "&areacode=" + mGlobalRoamin;
            HttpClientManager.getInstance().Login_GET(url, REGISTER_CODE, LoginUtils.getLoginFromModel(this), this);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == REGISTER_CODE) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Intent intent = new Intent(this, InputCompanyInfoActivity.class);
                intent.putExtra("phoneStr", phoneStr);
                intent.putExtra("password", passwordEt.getText().toString());
                startActivity(intent);
            } else {
                // Any non-200 status shows the server's msg text.
                ToastUtils.showShortToast(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Any network failure gives the same fixed retry message, whatever the request code.
        ToastUtils.showShortToast(this, "注册失败，请重试");
    }
}
