/*
 * Shows the account security screen: a gesture password switch, a protection status label, a
 * third-party binding label, and entries for changing number or password, protection and bindings.
 * On start it presets the switch from a per-user preference flag, then fetches protection and
 * binding data as request 732. That response fills the labels and keeps the openids to forward to
 * AccountBindingActivity. Tapping change password sends an SMS code request as 292; if it
 * succeeds, InputNewCodeActivity opens. Msg events received through EventBus, between registration
 * in onCreate and unregistration in onDestroy, also update the protection label and the switch.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.security.beans.Msg;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import io.rong.eventbus.EventBus;

public class AccountAndSecurityActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private Switch gestureSwitch; //手势密码开关
    private ImageView changeNumberIv;
    private ImageView changePasswordIv;
    private ImageView protectIv;
    private ImageView bindingAccountIv;
    private TextView protectStausTv;
    private RelativeLayout gestureRel; //手势密码按钮
    private TextView bindingTv;
    /**
     * Filled by the 732 response; empty or null means that account is not bound. Passed unchanged
     * to AccountBindingActivity.
     */
    private String wxopenid;
    private String qqopenid;
    private int isProtect;//账号保护状态(0,未保护；1,已保护)
    /**
     * The stored gesture flag; only "open" and "close" change the switch, and any other value
     * leaves it as it was.
     */
    private String openStatus;
    private boolean showStatus;
    /**
     * Matches the literal 292 used when sending the SMS request and in onFailure, so all three
     * refer to the same request.
     */
    private final int GETCODE_CODE = 292;
    /**
     * Any message received toggles the soft keyboard with HIDE_NOT_ALWAYS; the message content is
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ((InputMethodManager) AccountAndSecurityActivity.this.getSystemService(INPUT_METHOD_SERVICE))
                    .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_account_and_security);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy, so Msg events only reach this screen
        // while it exists.
        EventBus.getDefault().register(this);
        initViews();
    }
    /**
     * Codes other than 0 or 1 leave that part of the screen unchanged.
     */
    public void onEventMainThread(Msg event){
        switch (event.protectStatus){
            case 0:
                isProtect = 0;
                protectStausTv.setText("未保护");
                break;
            case 1:
                isProtect = 1;
                protectStausTv.setText("已保护");
                break;
        }
        switch (event.gestureStaus){
            case 0:
                // setChecked fires onCheckedChanged when the state really changes, so this also
                // writes the preference flag or opens the gesture setup screen.
                gestureSwitch.setChecked(false);
                break;
            case 1:
                gestureSwitch.setChecked(true);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void initViews() {
        gestureSwitch = (Switch) findViewById(R.id.switch_gesture);
        changeNumberIv = (ImageView) findViewById(R.id.iv_change_number);
        changePasswordIv = (ImageView) findViewById(R.id.iv_change_password);
        protectIv = (ImageView) findViewById(R.id.iv_protect);
        bindingAccountIv = (ImageView) findViewById(R.id.iv_binding_account);
        protectStausTv = (TextView) findViewById(R.id.tv_protect_status);
        bindingTv = (TextView) findViewById(R.id.tv_binding);
        gestureRel = (RelativeLayout) findViewById(R.id.real_gesture);
        protectIv.setOnClickListener(this);
        changeNumberIv.setOnClickListener(this);
        changePasswordIv.setOnClickListener(this);
        bindingAccountIv.setOnClickListener(this);
        gestureSwitch.setOnCheckedChangeListener(this);
        gestureRel.setOnClickListener(this);
        // The key is a fixed prefix plus the username, so each user who signs in on the device has
        // a separate flag.
        openStatus =SharePreferencesUtils.getBasePreferencesStr(this,"permission_params_mine_is_gesture_cipher" + Utils.getUsername(this));
        gestureSwitch.setVisibility(View.INVISIBLE);
        // The listener is attached above, so setChecked(true) here already runs onCheckedChanged.
        // With a stored cipher it writes "open" again; with an empty cipher it opens
        // GesturePasswordActivity.
        if(openStatus.equals("close")){
            gestureSwitch.setChecked(false);
        }else if(openStatus.equals("open")){
             gestureSwitch.setChecked(true);
        }
        gestureSwitch.setVisibility(View.VISIBLE);
        setLoadingDiaLog(true);
        // Request id 732 sends this response to the second branch of onSuccess.
        _Volley().volleyRequest_GET("/mobilehandle/users/UsersInfo.ashx?action=getgestpassword",732,this);
    }
    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        Log.e("AccountAndS", "onSuccess: "+result );
        if(id == GETCODE_CODE){
            JSONObject jsonObject  = Utils.jsonIsTrue(result);
            // Only a non-200 status with this exact server message stops here with a toast; other
            // non-200 replies still go on to parse and toast their msg.
            if(jsonObject.getIntValue("status")!=200){
                if(jsonObject.getString("msg").contains("服务器信息返回错误！")){
                    ToastUtils.showShortToast(AccountAndSecurityActivity.this, jsonObject.getString("msg"));
                    return;
                }
            }
            // Parsed again into JsonResult. Only status 200 opens the code entry screen, with
            // titleNameType 1 and the username as the phone number. The toast of msg shows in
            // every case.
            JsonResult jResult = JSON.parseObject(result, JsonResult.class);
            if (jResult.status == 200) {
                Intent intent = new Intent(this,InputNewCodeActivity.class);
                intent.putExtra("titleNameType", 1);
                intent.putExtra("phoneStr", Utils.getUsername(this));
                startActivity(intent);
            }
            ToastUtils.showShortToast(AccountAndSecurityActivity.this, jResult.msg);
        }else if(id == 732){
            Log.e("loginInfo", "onSuccess: "+result );
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On a non-200 status an alert is shown and the fields keep their earlier values, so
            // the openids stay null and isProtect stays 0.
            if(jsonObject.getIntValue("status")!=200){
                DialogBox.alert(this,jsonObject.getString("msg"));
                return;
            }
            JSONObject dataobject = jsonObject.getJSONObject("data");
            isProtect = dataobject.getInteger("isProtect");
            wxopenid = dataobject.getString("wxopenid");
            qqopenid = dataobject.getString("qqopenid");
            // Covers all four empty/non-empty pairs. For example, wx "abc" and qq "" match the
            // second branch and the label shows that WeChat is bound.
            if(TextUtils.isEmpty(wxopenid) && TextUtils.isEmpty(qqopenid)){
                bindingTv.setText("未绑定第三方账号");
            }else if(!TextUtils.isEmpty(wxopenid)&&TextUtils.isEmpty(qqopenid)){
                bindingTv.setText("已绑定微信");
            }else if(TextUtils.isEmpty(wxopenid)&&!TextUtils.isEmpty(qqopenid)){
                bindingTv.setText("已绑定QQ");
            }else if(!TextUtils.isEmpty(wxopenid)&&!TextUtils.isEmpty(qqopenid)){
                bindingTv.setText("已绑定微信QQ");
            }
            // 0 means unprotected and 1 means protected, as in onEventMainThread; any other value
            // leaves the label unchanged.
            switch (isProtect){
                case 0:
                    protectStausTv.setText("未保护");
                    break;
                case 1:
                    protectStausTv.setText("已保护");
                    break;
            }
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        // A failed SMS request gets a fixed toast; every other failure goes to
        // Config.setRequestFailure.
        if(id == 292){
            Toast.makeText(getApplicationContext(),"获取验证码失败",Toast.LENGTH_SHORT).show();
        }else {
            Config.setRequestFailure(AccountAndSecurityActivity.this,error);
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "账号与安全";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on with no stored cipher (an empty string) opens
        // GesturePasswordActivity and writes no flag. With a stored cipher it writes "open".
        // Turning it off always writes "close".
        if(isChecked){
            String tempCipher = SharePreferencesUtils.getBasePreferencesStr(AccountAndSecurityActivity.this, "permission_params_mine_gesture_cipher" + Utils.getUsername(this));
            if(tempCipher.equals("")){
                startActivity(new Intent(AccountAndSecurityActivity.this, GesturePasswordActivity.class));
            }else{
                SharePreferencesUtils.setBasePreferencesStr(AccountAndSecurityActivity.this,"permission_params_mine_is_gesture_cipher"+Utils.getUsername(this) ,"open");
            }
        }
        else{
            SharePreferencesUtils.setBasePreferencesStr(AccountAndSecurityActivity.this,"permission_params_mine_is_gesture_cipher"+Utils.getUsername(this),"close");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.real_gesture: //手势密码
                // The gesture settings screen opens only while the switch is on; a tap while it is
                // off does nothing.
                if (gestureSwitch.isChecked()) {
                    startActivity(new Intent(AccountAndSecurityActivity.this,SwitchGestureActivity.class));
                }
                break;
            case R.id.iv_change_number:
                startActivity(new Intent(this,ChangeNumberActivity.class));
                break;
            case R.id.iv_change_password:
                setLoadingDiaLog(true);
                // The mobile parameter is the username, and id 292 sends the result to the first
                // branch of onSuccess.
                String _url = "/mobileHandle/users/UsersInfo.ashx?"
                        + "action=sendsms&mobile="
                        + Utils.getUsername(AccountAndSecurityActivity.this);
                HttpClientManager.getInstance().GETCODE_GET(_url,292,this);
                break;
            case R.id.iv_protect:
                Intent intent = new Intent(AccountAndSecurityActivity.this,AccountProtectActivity.class);
                // Before the 732 response arrives, isProtect is still 0, so the unprotected state
                // is passed on.
                intent.putExtra("isProtect",isProtect);
                startActivity(intent);
                break;
            case R.id.iv_binding_account:
                Intent intent1 = new Intent(AccountAndSecurityActivity.this,AccountBindingActivity.class);
                intent1.putExtra("wxopenid", wxopenid);
                intent1.putExtra("qqopenid", qqopenid);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
