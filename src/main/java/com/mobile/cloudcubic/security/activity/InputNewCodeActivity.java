/*
 * Handles the second step of changing or rebinding a phone number, where the user enters the SMS
 * code sent to the number passed in as the phoneStr extra. A Handler counts down from 180 once a
 * second and then unlocks resending. VerificationCodeView reports each change to codeResult, which
 * stores the code and enables the next button. The titleNameType extra picks what onClick submits,
 * and onSuccess routes each reply by its request code: 292 for a resend, 20872 for the number
 * update, 732 for the rebind check.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.TransStatusBarActivity;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.VerificationCodeView;
import com.mobile.cloudcubic.wxapi.JsonResult;

import java.util.HashMap;
import java.util.Map;

public class InputNewCodeActivity extends TransStatusBarActivity implements View.OnClickListener,VerificationCodeView.CodeChangeListener, HttpManagerIn{

    private String TAG = "InputNewCodeActivity";
    /**
     * 0 submits the new number with the code; 1 checks the code together with the login model.
     * Read in onCreateView, defaulting to 0.
     */
    private int titleNameType;
    private TextView nextTv;
    private VerificationCodeView codeView;
    private String phoneStr;
    private String phoneCode;
    /**
     * Seconds left before resending is allowed; the handler puts it back to 180 when it reaches 1.
     */
    private int timeSeconds = 180;
    private final int GETCODE_CODE = 292;//获取验证码
    /**
     * True only after a countdown has finished; the hint's click handler sends nothing while it is
     * false.
     */
    private boolean codeEan = false;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_input_code);
        titleNameType = getIntent().getIntExtra("titleNameType", 0);
        phoneStr = getIntent().getStringExtra("phoneStr");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        setHintTvColor(R.color.hintColor);
        setHintTvContent(timeSeconds+"秒后重新发送");
        nextTv = (TextView) findViewById(R.id.tv_next);
        codeView = (VerificationCodeView) findViewById(R.id.code_view);
        codeView.setCodeChangListener(this);
        nextTv.setOnClickListener(this);
        // Starts the first countdown; each handled message posts the next one a second later.
        handler.sendEmptyMessageDelayed(1, 1000);
        hintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(codeEan){
                    // Cleared before sending, so further taps during the request and the new
                    // countdown are ignored.
                    codeEan = false;
                    handler.sendEmptyMessageDelayed(1, 1000);
                    setLoadingDiaLog(true);
                    String  methodName = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phoneStr;
                    HttpClientManager.getInstance().GETCODE_GET(methodName, GETCODE_CODE, InputNewCodeActivity.this);
                }
            }
        });
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so the handler stops updating this activity's views
        // once it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected String setTitleName() {
        return "请输入验证码";
    }

    @Override
    public void onClick(View view) {
        // Only the next button is registered with this listener, so the view id is not checked.
        switch (titleNameType){
            case 0://修改号码：新号码与验证码交给账号接口
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", phoneStr);
                params.put("mobilecode", phoneCode);
                HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/users/UsersInfo.ashx?action=updatemobile", 20872, params, this);
                break;
            case 1://切换绑定
                setLoadingDiaLog(true);
                String methodName = "/mobileHandle/users/UsersInfo.ashx?action=smscode&mobile="+phoneStr+"&mobilecode="+phoneCode;
                HttpClientManager.getInstance().Login_GET(methodName, 732, LoginUtils.getLoginFromModel(this), this);
                break;
        }
    }

    @Override
    public void codeResult(boolean sure, String code) {//验证码存起来，下一步随号码提交
        // When sure is false the button is disabled again, and phoneCode keeps its previous value.
        if(sure){
            phoneCode = code;
            nextTv.setEnabled(true);
            nextTv.setTextColor(getResources().getColor(R.color.white));
            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
        }else{
            nextTv.setEnabled(false);
            nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
        }
    }

    /**
     * Each tick decrements first and then checks. From 180 the display runs 179, 178 … 2, and on
     * the tick that reaches 1 the hint switches to the resend text instead, so the wait is 179
     * seconds. timeSeconds is then reset to 180 for the next round.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            timeSeconds--;
            setHintTvContent(timeSeconds + "秒后重新发送");
            setHintTvColor(R.color.hintColor);
            if(timeSeconds > 1){
                sendEmptyMessageDelayed(1, 1000);
            }else{
                setHintTvColor(R.color.wuse37);
                codeEan = true;
                timeSeconds = 180;
                setHintTvContent("重新发送");
            }
        }
    };

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if(code == GETCODE_CODE){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Only a non-200 status whose msg contains this server-error text stops here; any
            // other reply, success or not, has its msg shown below.
            if (jsonObject.getIntValue("status") != 200 && jsonObject.getString("msg").contains("服务器信息返回错误！")) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                return;
            }
            JsonResult jsonResult = JSON.parseObject(result,JsonResult.class);
            ToastUtils.showShortToast(InputNewCodeActivity.this, jsonResult.msg);
        }else if(code == 20872){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                return;
            }
            // 登录名即手机号：换成接口返回的新号码
            String mobile = jsonObject.getString("mobile");
            // commit() writes synchronously, so the new username is stored before the dialog leads
            // on to ChangeNumberActivity.
            getSharedPreferences("cloudcubic", MODE_PRIVATE).edit().putString("username", mobile).commit();
            DialogBox.alertIntent(this, "手机号已更换为：" + mobile, new Intent(this, ChangeNumberActivity.class));
        }else if(code ==732){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            Log.e(TAG, "onSuccess: "+ result);
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                return;
            }
            // The verified code is passed on to EditTextPassWordActivity, and this screen closes
            // so back does not return to it.
            Intent intent = new Intent(this,EditTextPassWordActivity.class);
            intent.putExtra("code",phoneCode);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // A failed resend gets its own toast; codeEan stays false, so the user waits for the
        // restarted countdown before trying again.
        if(code == GETCODE_CODE){
            Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
        }else{
            Config.setRequestFailure(this, error);
        }
    }
}
