/*
 * Handles the first step of changing or rebinding a phone number, where the user types the number.
 * Once the field holds 11 characters, the next button asks the server to text a code to it. A 200
 * reply opens InputNewCodeActivity with the same titleNameType and the typed number, then closes
 * this screen; 500 and 501 replies only show their message. titleNameType only changes the title
 * here, since both values send the same request. showHintDialog builds a reusable message dialog
 * whose button is handled by the same onClick.
 */
package com.mobile.cloudcubic.security.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.TransStatusBarActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

public class InputNewNumberActivity extends TransStatusBarActivity implements View.OnClickListener, TextWatcher, HttpManagerIn {

    /**
     * 0 (also used for any unknown value) changes the number and 1 rebinds; the value is passed on
     * unchanged to the code screen.
     */
    private int titleNameType;
    private String titleName;
    private TextView nextTv;
    private EditText phoneEt;

    //dialog
    private AlertDialog alertDialog;
    /**
     * The dialog fields are created together on the first showHintDialog call and reused
     * afterwards.
     */
    private View v;
    private AlertDialog.Builder albuilder;
    private TextView textTv1;
    private TextView textTv2;
    private TextView offTv;

    /**
     * Request code that tags the SMS request so onSuccess can recognize its reply.
     */
    private final int GETCODE_CODE = 292;//获取验证码

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_input_number);
        titleNameType = getIntent().getIntExtra("titleNameType", 0);
        switch (titleNameType){
            case 0 :
                titleName = "请输入新手机号码";
                break;
            case 1 :
                titleName = "请输入登录的手机号码";
                break;
            default :
                titleName = "请输入新手机号码";
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        phoneEt = (EditText) findViewById(R.id.et_phone);
        nextTv = (TextView) findViewById(R.id.tv_next);
        nextTv.setOnClickListener(this);
        phoneEt.addTextChangedListener(this);
    }

    @Override
    protected String setTitleName() {
        return titleName;
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_next :// 下一步
                switch (titleNameType){
                    case 0://修改手机号码：与切换绑定一样先向新号码发送验证码
                    case 1://切换绑定
                        setLoadingDiaLog(true);
                        // Reads the field at click time; the button is only enabled while the
                        // field holds exactly 11 characters.
                        String methodName = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phoneEt.getText().toString();
                        HttpClientManager.getInstance().GETCODE_GET(methodName, GETCODE_CODE, this);
                        break;
                }
                break;
            // Only reachable from the dialog's button, which showHintDialog registers with this
            // listener.
            case R.id.tv_off: //对话框消失

                alertDialog.dismiss();
                break;
        }

    }

    private void showHintDialog(String titleName, String title) {
        // Built once; later calls only replace the two texts and show the dialog again.
        if (alertDialog == null) {
            albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
            alertDialog = albuilder.create();
            v = LayoutInflater.from(this).inflate(R.layout.security_login_device_sign_out, null);
            textTv1 = (TextView) v.findViewById(R.id.tv_text1);
            textTv2 = (TextView) v.findViewById(R.id.tv_text2);
            textTv2.setTextColor(getResources().getColor(R.color.purpose_important_color_212121));
            offTv = (TextView) v.findViewById(R.id.tv_off);
            offTv.setText("确定");
            offTv.setOnClickListener(this);
            alertDialog.setCanceledOnTouchOutside(true);
        }
        textTv1.setText(titleName);
        textTv2.setText(title);
        alertDialog.show();
        // Set after show(), because AlertDialog installs its own content the first time it is
        // shown and would otherwise replace this layout.
        alertDialog.setContentView(v);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
            // Only the length is checked: exactly 11 characters enables next, while 10 or 12
            // disable it.
            if (s.toString().length() == 11) {
                nextTv.setEnabled(true);
                nextTv.setTextColor(getResources().getColor(R.color.white));
                nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
            } else {
                nextTv.setEnabled(false);
                nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
            }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        Log.e("InputNetNumberonSuccess", "onSuccess: "+ result);
        if(code == GETCODE_CODE){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Both conditions must hold to stop here; other failures fall through to the status
            // checks below.
            if (jsonObject.getIntValue("status") != 200 && jsonObject.getString("msg").contains("服务器信息返回错误！")) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                return;
            }
            JsonResult jsonResult = JSON.parseObject(result,JsonResult.class);
            // Status 200 moves on; any status other than 200, 500 or 501 leaves the screen as it
            // is with no message.
            if (jsonResult.status == 200) {
                Intent intent = new Intent(this, InputNewCodeActivity.class);
                intent.putExtra("titleNameType", titleNameType);
                intent.putExtra("phoneStr",phoneEt.getText().toString());
                startActivity(intent);
                finish();
                ToastUtils.showShortToast(this, jsonResult.msg);
            }else if(jsonResult.status == 500){
                ToastUtils.showShortToast(InputNewNumberActivity.this,jsonResult.msg);
            }else if(jsonResult.status ==501){
                ToastUtils.showShortToast(InputNewNumberActivity.this,jsonResult.msg);
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // The loading dialog is hidden before the failure is handed to Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
