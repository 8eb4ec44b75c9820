/*
 * Serves both registration and password recovery on one screen, with the mode chosen by the
 * "title" string in the launching intent's "data" bundle. onClick checks the input and sends GET
 * requests, each tagged with a request code. onSuccess and onFailure branch on that code: SMS
 * code, register, or password reset. After a successful register or reset, a login request follows
 * under LOGIN_CODE, and login() stores the returned token. Three boolean flags block duplicate
 * requests until each callback re-enables them. The handler runs the SMS resend countdown.
 */
package com.mobile.cloudcubic.wxapi;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BottomActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册及找回密码界面
 */
public class RegisterActivity extends BottomActivity implements View.OnClickListener, HttpManagerIn {
    private Button mback_btn;
    private TextView mtitle_text;
    private TextView get_code_tx;
    private Button register_now_btn;
    private Button submit_btn;
    private AutoCompleteTextView regis_phone_edit;//手机号输入框
    private EditText code_phone_edit;//验证码输入框
    private EditText new_pwd_edit;//新密码输入框
    /**
     * Extra parameters passed with every Login_GET call; it holds only "PhoneVersion", filled in
     * onCreate.
     */
    private Map<String, String> LoginMap;//登录数据
    private ProgressDialog dialog;
    private String title;
    /**
     * Seconds left before another SMS code may be requested; handler message 30 counts it down.
     */
    private int time;
    /**
     * These three flags are each cleared when their request is sent and set back to true in the
     * matching success or failure branch, so only one request of each kind is in flight.
     */
    private boolean codeEan = true;//是否能点击获取验证码按钮
    private boolean regEan = true;//是否能点击确定注册按钮
    private boolean subimitEan = true;//是否能点击提交按钮
    private String regMsg;

    private final int REGISTER_CODE = 291;//注册
    private final int GETCODE_CODE = 292;//获取验证码
    private final int GETPWD_CODE = 293;//找回密码
    private final int LOGIN_CODE = 294;//登录
    private final int LOGIN_CODE_SECUESS = 732;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.login_register_main);
        Bundle data = this.getIntent().getBundleExtra("data");
        // Must be exactly "注册" or "找回密码" to show a submit button; any other title leaves both
        // buttons hidden.
        title = data.getString("title");

        mback_btn = (Button) findViewById(R.id.mback_btn);
        mtitle_text = (TextView) findViewById(R.id.mtitle_text);
        get_code_tx = (TextView) findViewById(R.id.get_code_tx);
        regis_phone_edit = (AutoCompleteTextView) findViewById(R.id.regis_phone_edit);
        code_phone_edit = (EditText) findViewById(R.id.code_phone_edit);
        new_pwd_edit = (EditText) findViewById(R.id.new_pwd_edit);
        register_now_btn = (Button) findViewById(R.id.register_now_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        LoginMap = new HashMap<String, String>();//登录数据初始化
        //获取手机系统版本和手机型号，提交手机端登录
        String PhoneVersion = "";
        String VersionName = "";
        PackageManager manager = this.getPackageManager();
        try {
            // If the package lookup fails, the version part stays empty and the rest of
            // PhoneVersion is still built.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            PhoneVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        VersionName = "System:" + Build.BRAND + ",Model:" + Build.MODEL;
        // Example: app version 3.1 on a brand X, model Y device gives
        // "Android:3.1,System:X,Model:Y".
        LoginMap.put("PhoneVersion", "Android:" + PhoneVersion + "," + VersionName);

        mtitle_text.setText(title);
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);//数据拼命加载中...

        if (title.equals("注册")) {
            register_now_btn.setVisibility(View.VISIBLE);
        } else if (title.equals("找回密码")) {
            submit_btn.setVisibility(View.VISIBLE);
        }
        get_code_tx.setOnClickListener(this);
        mback_btn.setOnClickListener(this);
        register_now_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code_tx:
                if (codeEan) {
                    // Cleared before checking the number; an invalid number restores it at once,
                    // and a valid one keeps it false until the server answers or the countdown
                    // ends.
                    codeEan = false;
                    if (Validator.isMobile(regis_phone_edit.getText().toString()))//电话号码验证
                    {
                        // Utils.sethost gets the entered phone number before every request, and
                        // login() later saves Utils.getHost() with the token.
                        Utils.sethost(regis_phone_edit.getText().toString());
                        String url = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + regis_phone_edit.getText().toString();
                        HttpClientManager.getInstance().Login_GET(url, GETCODE_CODE, LoginMap, this);
                    } else {
                        codeEan = true;
                        ToastUtils.showShortToast(this, "请填写正确的手机号码！");
                    }
                }
                break;
            case R.id.mback_btn:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.register_now_btn:
                if (!Validator.isMobile(regis_phone_edit.getText().toString())) {
                    ToastUtils.showShortToast(RegisterActivity.this, "请输入正确的手机号码！");
                    return;
                }
                if (new_pwd_edit.getText().toString().length() == 0) {
                    ToastUtils.showShortToast(RegisterActivity.this, "请输入密码！");
                    return;
                }
                // Registration requires at least 6 password characters. The reset path checks only
                // that the password is not empty.
                if (new_pwd_edit.getText().toString().length() < 6) {
                    ToastUtils.showShortToast(RegisterActivity.this, "密码不可少于6位！");
                    return;
                }

                // The progress dialog is shown before the regEan check, and the success and
                // failure branches close it again.
                dialog.setTitle("注册");
                dialog.setMessage("正在注册，请稍后");
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
                if (regEan) {
                    regEan = false;
                    Utils.sethost(regis_phone_edit.getText().toString());
                    String url = "/mobileHandle/users/UsersInfo.ashx?action=reg&mobile=" + Uri.encode(regis_phone_edit.getText().toString())
                            + "&mobilecode=" + Uri.encode(code_phone_edit.getText().toString()) + "&newpass2=" + Uri.encode(new_pwd_edit.getText().toString())
                            + "&newpass=" + Uri.encode(new_pwd_edit.getText().toString()) + "&date=" + new Date().getTime();
                    HttpClientManager.getInstance().volleyRequest_GET(url, REGISTER_CODE, this);//访问注册信息
                }
                break;
            case R.id.submit_btn:
                Utils.sethost(regis_phone_edit.getText().toString());
                // The reset path accepts only a 6-digit numeric code; the empty true-branch just
                // falls through to the next check.
                if (Utils.isInteger(code_phone_edit.getText().toString()) && code_phone_edit.getText().toString().length() == 6) {
                } else {
                    ToastUtils.showShortToast(RegisterActivity.this, "请输入正确的验证码！");
                    return;
                }
                if (new_pwd_edit.getText().toString().length() == 0) {
                    ToastUtils.showShortToast(RegisterActivity.this, "请输入密码！");
                    return;
                }
                if (subimitEan) {
                    subimitEan = false;
                    dialog.setTitle("找回密码");
                    dialog.setMessage("正在提交，请稍后");
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(false);
                    dialog.show();
                    String url = "/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobile=" + regis_phone_edit.getText().toString() + "&newpass="
                            + Uri.encode(new_pwd_edit.getText().toString()) + "&updateType=find&mobilecode=" + code_phone_edit.getText().toString();
                    HttpClientManager.getInstance().volleyRequest_GET(url, GETPWD_CODE, this);//提交找回密码
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        if (code == REGISTER_CODE)//注册
        {
            regEan = true;
            // Status is read first from the generic JSON object, so a non-200 reply shows the
            // server's msg without mapping it to JsonResult.
            JSONObject registerData = Utils.jsonIsTrue(result);
            if (registerData.getIntValue("status") != 200) {
                isDismiss();
                ToastUtils.showShortToast(RegisterActivity.this, registerData.getString("msg"));
                return;
            }
            JsonResult signmodel = JSON.parseObject(result, JsonResult.class);
            if (signmodel.status == 200) {
                isDismiss();
                regMsg = signmodel.msg;
                ToastUtils.showShortToast(RegisterActivity.this, regMsg);
                String url = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + regis_phone_edit.getText().toString()
                        + "&newpass=" + Uri.encode(new_pwd_edit.getText().toString()) + "&date=" + (new Date()).getTime();
                // A successful registration signs in right away with the same phone and password,
                // so login() can store a token.
                HttpClientManager.getInstance().Login_GET(url, LOGIN_CODE, LoginMap, this);//访问登录接口
            } else {
                ToastUtils.showShortToast(RegisterActivity.this, signmodel.msg);

            }
            isDismiss();
        } else if (code == GETPWD_CODE)//找回密码
        {
            isDismiss();
            JSONObject getPwdData = Utils.jsonIsTrue(result);
            subimitEan = true;
            if (getPwdData.getIntValue("status") != 200) {
                ToastUtils.showShortToast(RegisterActivity.this, getPwdData.getString("msg"));
                return;
            }
            JsonResult pwdmodel = JSON.parseObject(result, JsonResult.class);
            if (pwdmodel.status == 200)//成功
            {
                ToastUtils.showShortToast(RegisterActivity.this, pwdmodel.msg);
                String url = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + regis_phone_edit.getText().toString()
                        + "&newpass=" + Uri.encode(new_pwd_edit.getText().toString()) + "&date=" + (new Date()).getTime();
                // A successful reset also signs in with the new password.
                HttpClientManager.getInstance().Login_GET(url, LOGIN_CODE, LoginMap, this);//访问登录接口
            }
            isDismiss();
        } else if (code == GETCODE_CODE)//获取验证码
        {
            JSONObject codeData = Utils.jsonIsTrue(result);
            // Both 200 and 500 start the countdown. Any other status shows msg and re-enables the
            // get-code button at once.
            if (codeData.getIntValue("status") != 200 && codeData.getIntValue("status") != 500) {
                codeEan = true;
                ToastUtils.showShortToast(RegisterActivity.this, codeData.getString("msg"));
                return;
            }
            JsonResult codeModel = JSON.parseObject(result, JsonResult.class);
            Resources resources = getResources();
            if (codeModel.status == 200) {
                // 200 starts a fresh 180-second wait. For 500, the server's seconde value sets the
                // remaining wait instead.
                time = 180;
                get_code_tx.setText("(" + (time) + "秒)重发");
                get_code_tx.setTextColor(resources.getColor(R.color.wuse1));//时间
                // Message 30 is the countdown tick handled below; the first tick follows one
                // second after the label shows the full time.
                handler.sendEmptyMessageDelayed(30, 1000);
                ToastUtils.showShortToast(RegisterActivity.this, codeModel.msg);
            } else if (codeModel.status == 500) {
                time = codeModel.seconde;
                get_code_tx.setText("(" + (time) + "秒)重发");
                get_code_tx.setTextColor(resources.getColor(R.color.wuse1));//时间
                handler.sendEmptyMessageDelayed(30, 1000);
                ToastUtils.showShortToast(RegisterActivity.this, codeModel.msg);
            }
        } else if (code == LOGIN_CODE)//登录
        {
            // loginType 2 is what makes login() save the credentials.
            login(result, 2);
        } else if (code == LOGIN_CODE_SECUESS) {
            isDismiss();
            ToastUtils.showShortToast(RegisterActivity.this, regMsg);
            String url = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + regis_phone_edit.getText().toString()
                    + "&newpass=" + Uri.encode(new_pwd_edit.getText().toString()) + "&date=" + (new Date()).getTime();
            HttpClientManager.getInstance().Login_GET(url, LOGIN_CODE, LoginMap, this);//访问登录接口
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        if (code == REGISTER_CODE)//注册
        {
            // Each failure branch re-enables only the flag for its own request, so the other
            // buttons keep their state.
            regEan = true;
            isDismiss();
            Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
        } else if (code == GETPWD_CODE)//找回密码
        {
            subimitEan = true;
            isDismiss();
            Toast.makeText(getApplicationContext(), "找回密码失败", Toast.LENGTH_SHORT).show();
        } else if (code == GETCODE_CODE)//获取验证码
        {
            codeEan = true;
            Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
        } else if (code == LOGIN_CODE_SECUESS) {
            isDismiss();
            ToastUtils.showShortToast(RegisterActivity.this, regMsg);
            String url = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + regis_phone_edit.getText().toString()
                    + "&newpass=" + Uri.encode(new_pwd_edit.getText().toString()) + "&date=" + (new Date()).getTime();
            HttpClientManager.getInstance().Login_GET(url, LOGIN_CODE, LoginMap, this);//访问登录接口
        }
    }

    /**
     * 登录执行方法
     *
     * @param result    回参
     * @param loginType 为2时保存登录信息
     */
    private void login(String result, int loginType) {
        JSONObject loginData = Utils.jsonIsTrue(result);
        if (loginData.getIntValue("status") != 200) {
            ToastUtils.showShortToast(RegisterActivity.this, loginData.getString("msg"));
            return;
        }
        JsonResult signmodel = JSON.parseObject(result, JsonResult.class);
        if (signmodel.status == 200) {
            // On success with type 2, stores the phone number, an empty password and the returned
            // token, and also Utils.getHost(), in the "cloudcubic" preferences.
            if (loginType == 2) {
                SharedPreferences loginInfo = getSharedPreferences("cloudcubic", MODE_PRIVATE);
                SharedPreferences.Editor editor = loginInfo.edit();
                editor.putString("username", regis_phone_edit.getText().toString());
                editor.putString("userpwd", "");
                editor.putString("token", signmodel.token);
                editor.putString("host", Utils.getHost());
                editor.commit();
            }
        } else {
            isDismiss();
            Toast.makeText(getApplicationContext(), signmodel.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending countdown ticks so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Message 3 carries a raw JSON reply in msg.obj, and its msg field is shown as
                    // a toast.
                    JSONObject resultData = Utils.jsonIsTrue(msg.obj.toString());
                    ToastUtils.showShortToast(RegisterActivity.this, resultData.getString("msg"));
                    break;
                case 30:
                    Resources resources = getResources();
                    // Trace from 180: each tick subtracts one and schedules the next, so the label
                    // counts 179 down to 0. The tick after 0 restores the label and re-enables the
                    // button, about 181 seconds in all.
                    if (time == 0) {
                        get_code_tx.setText("获得验证码");
                        get_code_tx.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));//时间
                        codeEan = true;
                    } else {
                        time = time - 1;
                        get_code_tx.setText("(" + (time) + "秒)重发");
                        handler.sendEmptyMessageDelayed(30, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * 取消加载框
     */
    private void isDismiss() {
        // Null check kept because this method is called from several callbacks.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
