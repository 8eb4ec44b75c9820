/*
 * Shows whether WeChat and QQ are bound, based on openids passed in the starting intent. A switch
 * starts on when its openid is non-empty. The user can turn a bound switch off, which only clears
 * a local flag. Turning on an unbound switch is reverted at once, and a toast says to bind from
 * the login screen. No request is made here, so the network callbacks are empty. The hint dialog
 * is built once and reused.
 */
package com.mobile.cloudcubic.security.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

public class AccountBindingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private Switch qqSwitch;
    private Switch wechatSwitch;
    private AlertDialog.Builder albuilder;// 创建对话框
    private TextView checkTv;
    private AlertDialog alertDialog;
    private View dialogView;
    /**
     * 1 while bound, 0 otherwise; set from the openid in initViews and updated by the switch
     * listener.
     */
    private int wechatBound;
    private int qqBound;
    private String wxopenid;
    private String qqopenid;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_account_binding);
        // Read from the intent so initViews can preset the switches; null and "" both count as not
        // bound.
        wxopenid  = getIntent().getStringExtra("wxopenid");
        qqopenid = getIntent().getStringExtra("qqopenid");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        qqSwitch  = (Switch) findViewById(R.id.switch_qq);
        wechatSwitch = (Switch) findViewById(R.id.switch_wechat);
        qqSwitch.setOnCheckedChangeListener(this);
        wechatSwitch.setOnCheckedChangeListener(this);
        //设置已经绑定的开关状态
        if(wxopenid!=null && !wxopenid.equals("")){
            wechatBound = 1;
            wechatSwitch.setChecked(true);
        } else {
            wechatSwitch.setChecked(false);
        }
        if(qqopenid!=null && !qqopenid.equals("")){
            qqBound = 1;
            qqSwitch.setChecked(true);
        } else {
            qqSwitch.setChecked(false);
        }
    }

    @Override
    public void onSuccess(String result, int id) {

    }

    @Override
    public void onFailure(Object error, int id) {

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
        return "社交账号绑定";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.switch_qq:
                if (isChecked){
                    // Calling setChecked(false) inside the listener runs it again with isChecked
                    // false, which also sets qqBound to 0.
                    if(qqBound != 1){
                        qqSwitch.setChecked(false);
                        ToastUtils.showShortToast(AccountBindingActivity.this,"请到登陆界面绑定QQ");
                        qqBound = 0;
                    }
                }else{
                    // Once cleared, turning the switch back on counts as unbound and is reverted,
                    // so it cannot be turned on again on this screen.
                    qqBound = 0;
                }
                break;
            case R.id.switch_wechat:
                if (isChecked){
                    if (wechatBound != 1){
                        wechatSwitch.setChecked(false);
                        ToastUtils.showShortToast(AccountBindingActivity.this,"请到登陆界面绑定微信");
                        wechatBound = 0;
                    }
                }else{
                    wechatBound = 0;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_check:
                // checkTv is part of the dialog's layout, so this click can only come after
                // showHintDialog has created alertDialog.
                alertDialog.dismiss();
                break;
        }
    }
    private void showHintDialog() {
        // The dialog and its view are created on the first call only; later calls show the same
        // instance.
        if(alertDialog == null){
            albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
            alertDialog = albuilder.create();
            dialogView = LayoutInflater.from(this).inflate(
                    R.layout.off_line_dialog,
                    null);
            checkTv = (TextView) dialogView
                    .findViewById(R.id.tv_check);
            checkTv.setOnClickListener(this);
            alertDialog.setCanceledOnTouchOutside(true);
        }
        alertDialog.show();
        // The content is set after show() on every call, so the dialog displays dialogView instead
        // of its default layout.
        alertDialog.setContentView(dialogView);
    }
}
