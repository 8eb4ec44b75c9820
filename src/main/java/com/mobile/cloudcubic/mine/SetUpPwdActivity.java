/*
 * Lets the user set or reset a six-digit payment password. onClick first checks the format of the
 * first field, then checks that both fields match, and only then posts the password. onSuccess
 * shows a closing alert on status 200 and the server message otherwise. The title depends on the
 * num value in the data bundle.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置支付密码（云币钱包）：忘记密码验证短信后打开 (data: num 2 为重设)，6 位数字，两次一致后提交
 */
public class SetUpPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText pwdEt;
    private EditText confirmEt;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_setuppwd_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        pwdEt = (EditText) findViewById(R.id.pwd_ed);
        confirmEt = (EditText) findViewById(R.id.confirm_pwd_ed);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String pwd = pwdEt.getText().toString();
        // matches needs the whole string to be exactly six digits, so 12345, 1234567 and 12a456
        // are all rejected before the two fields are compared.
        if (!pwd.matches("[0-9]{6}")) {
            DialogBox.alert(this, "支付密码为6位数字");
            return;
        }
        if (!pwd.equals(confirmEt.getText().toString())) {
            DialogBox.alert(this, "两次输入的密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Both keys carry the same value because the two fields were already checked to be equal.
        params.put("password", pwd);
        params.put("repassword", pwd);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/financial/myyunbi.ashx?action=setpassword", Config.SUBMIT_CODE, params, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Only status 200 counts as success. Any other status shows msg and leaves the page open
        // so the user can try again.
        if (json.getIntValue("status") == 200) {
            DialogBox.alertFins(this, "支付密码设置成功");
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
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
        Bundle data = getIntent().getBundleExtra("data");
        // Without a data bundle, or with any num other than 2, the page shows the set title
        // instead of the reset title.
        return data != null && data.getInt("num") == 2 ? "重设支付密码" : "设置支付密码";
    }
}
