/*
 * Lets the user turn a custom server domain on or off, and checks a typed domain before saving it.
 * onCreate loads the saved domain and switch state from the "cloudiomain" preferences. onClick
 * sends a GET to the domain's user-info handler, and onSuccess or onFailure handles the reply
 * under GET_CODE. The switch shows or hides the input row, and switching it off saves at once.
 * Both saving paths write "diomain" and "isdio" and then ask for a restart.
 */
package com.mobile.cloudcubic.wxapi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BottomActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 域名设置
 */
public class ConfigurationDomain extends BottomActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, HttpManagerIn {
    private LinearLayout diomain_linear;
    private TextView mbackBtn;
    private EditText diomainEdit;
    private ToggleButton togg;
    private Button diomainSubmit;
    private String dioName;
    private boolean isdio;
    /**
     * Gate for one request at a time: 1 means idle and 0 means a check is running. onClick clears
     * it, and both callbacks set it back to 1, so repeated taps send no second request.
     */
    private int isVer = 1;//判断是否正在验证域名

    private final int GET_CODE = 291;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login_config_main);
        mbackBtn = findViewById(R.id.mback_btn);
        diomainEdit = findViewById(R.id.diomain_edit);
        togg = findViewById(R.id.config_sw);
        diomainSubmit = findViewById(R.id.diomain_submit_btn);
        diomain_linear = findViewById(R.id.diomain_linear);
        SharedPreferences sharedPreferences = getSharedPreferences("cloudiomain", MODE_PRIVATE);
        dioName = sharedPreferences.getString("diomain", "").replace("http://", "");
        isdio = sharedPreferences.getBoolean("isdio", false);
        diomainEdit.setText(dioName);
        if (isdio) {
            diomain_linear.setVisibility(View.VISIBLE);
        } else {
            diomain_linear.setVisibility(View.GONE);
        }
        togg.setChecked(isdio);
        diomainSubmit.setOnClickListener(this);
        mbackBtn.setOnClickListener(this);
        togg.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.diomain_submit_btn:
                // Text is re-read and stripped on each tap, so a typed scheme is not doubled in
                // the request URL.
                dioName = diomainEdit.getText().toString().replace("http://", "");
                if (dioName.length() == 0) {
                    DialogBox.alert(this, "请填写域名！");
                    return;
                }
                if (isVer == 1) {
                    ToastUtils.showShortToast(this, "正在验证域名...");
                    isVer = 0;
                    // The answer is judged only by which callback runs. onSuccess never reads the
                    // body, so any successful reply from this URL counts as a valid domain.
                    HttpClientManager.getInstance().volleyStringRequest_GET("http://" + dioName + "/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", GET_CODE, this);//请求用户信息接口以验证域名
                }
                break;
            case R.id.mback_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
        // Turning the switch on only reveals the row and sets isdio; nothing is stored until a
        // check succeeds.
        if (ischecked) {
            isdio = ischecked;
            diomain_linear.setVisibility(View.VISIBLE);
        } else {
            isdio = ischecked;
            diomain_linear.setVisibility(View.GONE);
            // Switching off saves right away with the last dioName and isdio false, so the domain
            // text remains for the next time the switch is turned on.
            SharedPreferences.Editor edit = getSharedPreferences("cloudiomain", MODE_PRIVATE).edit();
            edit.putString("diomain", "http://" + dioName);
            edit.putBoolean("isdio", isdio);
            edit.commit();
            DialogBox.alertexit(this, "关闭成功，请重新启动应用!");
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        isVer = 1;
        SharedPreferences.Editor edit = getSharedPreferences("cloudiomain", MODE_PRIVATE).edit();
        edit.putString("diomain", "http://" + dioName);
        edit.putBoolean("isdio", isdio);
        edit.commit();
        DialogBox.alertexit(this, "域名配置成功，请重新启动应用!");
    }


    @Override
    public void onFailure(Object result, int code) {
        isVer = 1;
        DialogBox.alert(this, "域名验证失败，请检查域名规范或网络连接状态！");
    }
}
