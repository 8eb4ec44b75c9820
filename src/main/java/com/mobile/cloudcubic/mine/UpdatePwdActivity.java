/*
 * Changes the user's password using an SMS verification code. onCreate fetches the bound mobile
 * number (request 355) and shows it; the send button requests a code (GET_CODE), and the submit
 * button checks the inputs locally before sending the code, the new password and a PC-sync flag
 * (UPDATE_PWD_SUCCESS). Both callbacks branch on the request code. The isSubmit and type flags
 * stop repeat sends until a reply arrives. After a successful change, the saved username, password
 * and token are blanked and a dialog leads to the login screen.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.regex.Pattern;

/**
 * <b>功能描述：<b>修改密码
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText identcode_ed, newpwd_ed, chongnewpwd_ed;
    private Button sendout_btn, update_tijiao;
    private TextView numphone_text;
    /**
     * True while a password update may be sent; set false when one is sent and reset by its
     * success reply and by any failure.
     */
    private Boolean type = true;
    /**
     * Blocks further code requests until the code request's reply or failure resets it.
     */
    private boolean isSubmit;//true 点击发送过，进页面默认为false 还没有点击发送
    private CheckBox sycCheck;
    /**
     * Starts at 0 and becomes 1 while the sync checkbox is checked; sent as the IsTongBu
     * parameter.
     */
    private int isCheck;//是否同步PC端密码
    /**
     * Sent as the mobile parameter when requesting the SMS code.
     */
    private String username;//用户名
    private final int GET_CODE = 291;

    /**
     * 修改密码请求
     */
    private final int UPDATE_PWD_SUCCESS = 20872;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching Intent must carry a "data" bundle, because bund is used without a null
        // check.
        Bundle bund = this.getIntent().getBundleExtra("data");
        username = bund.getString("username");

        sendout_btn = (Button) this.findViewById(R.id.sendout_btn);
        update_tijiao = (Button) this.findViewById(R.id.update_tijiao);
        numphone_text = (TextView) this.findViewById(R.id.numphone_text);
        identcode_ed = (EditText) this.findViewById(R.id.identcode_ed);
        newpwd_ed = (EditText) this.findViewById(R.id.newpwd_ed);
        chongnewpwd_ed = (EditText) this.findViewById(R.id.chongnewpwd_ed);
        sycCheck = (CheckBox) this.findViewById(R.id.syc_check);
        sycCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isCheck = 1;
                } else {
                    isCheck = 0;
                }
            }
        });

        sendout_btn.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);

        // The loading dialog stays up until the mobile-number request answers.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getmobile", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_updatepwd_main);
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
        return "修改密码";
    }

    @Override
    public void onSuccess(String content, int requestCode) {
        // Every reply closes the loading dialog before the request code picks the branch.
        setLoadingDiaLog(false);
        if (requestCode == 355) {
            Bind(content);
        } else if (requestCode == UPDATE_PWD_SUCCESS) {//修改密码成功
            Intent jumpt = new Intent(this, DecorateLoginActivity.class);
            // commit() writes the blanked credentials synchronously before the dialog sends the
            // user to log in.
            SharedPreferences mreferences = this.getSharedPreferences("cloudcubic", MODE_PRIVATE);
            SharedPreferences.Editor medit = mreferences.edit();
            medit.putString("username", "");
            medit.putString("userpwd", "");
            medit.putString("token", "");
            medit.commit();
            DialogBox.alertIntentoo(this, "密码修改成功，请重新登录", jumpt);
            type = true;
        } else if (requestCode == GET_CODE) {//获取验证码
            // Lets the user request another code once this reply has arrived.
            isSubmit = false;//防止多次点击
            type = true;
            JSONObject job = Utils.jsonIsTrue(content);
            DialogBox.alert(this, job.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object lintener, int setTag) {
        // Any failure re-enables the update submission, whatever the request was.
        type = true;
        setLoadingDiaLog(false);
        if (setTag == 355) {
            Config.setRequestFailure(this, lintener);
        } else if (setTag == UPDATE_PWD_SUCCESS) {
            Config.setRequestFailure(this, lintener);
        } else if (setTag == GET_CODE) {//获取验证码
            isSubmit = false;//防止多次点击
            Config.setRequestFailure(this, lintener);
        }
    }

    // 显示绑定的手机号码
    public void Bind(String str) {
        JSONObject job = Utils.jsonIsTrue(str);
        // Shows the number only on status 200; any other status shows the server's msg.
        if (job.getIntValue("status") == 200) {
            String set = job.getString("mobile");
            numphone_text.setText("" + set);
        } else {
            DialogBox.alert(this, job.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mback_btn:
                this.finish();
                break;
            case R.id.sendout_btn:
                // A second tap before the reply does nothing.
                if (!isSubmit) {
                    isSubmit = true;
                    _Volley().GETCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + Uri.encode(username), GET_CODE, this);
                }
                break;
            case R.id.update_tijiao: {//修改密码提交
                // Checks run in order and only the first failure is shown. For example, "123456"
                // typed twice passes the length checks but hits the all-digits pattern, while
                // "abc123" passes them all.
                if (identcode_ed.length() == 0) {
                    DialogBox.alert(this, "验证码不能为空");
                } else if (identcode_ed.length() != 6) {
                    DialogBox.alert(this, "验证码格式不正确");
                } else if (newpwd_ed.length() == 0 || chongnewpwd_ed.length() == 0) {
                    DialogBox.alert(this, "新密码不能为空");
                } else if (!newpwd_ed.getText().toString().equals(chongnewpwd_ed.getText().toString())) {
                    DialogBox.alert(this, "两次密码必须一致");
                } else if (newpwd_ed.length() < 6 || chongnewpwd_ed.length() < 6) {
                    DialogBox.alert(this, "新密码不能小于6位数");
                } else if (newpwd_ed.length() > 16) {
                    DialogBox.alert(this, "新密码不能大于16位数");
                } else if (Pattern.matches("^[0-9]{6,16}$", newpwd_ed.getText().toString())
                        || Pattern.matches("^[a-zA-Z]{6,16}$", newpwd_ed.getText().toString())
                        || Validator.isChinese(newpwd_ed.getText().toString())) {
                    DialogBox.alert(this, "密码不能纯数字或者纯字母");
                } else {
                    // Repeat taps are ignored until type is reset by the reply or by a failure.
                    if (type) {
                        type = false;
                        // Each user value is escaped with Uri.encode so characters such as & or =
                        // cannot break the query string.
                        _Volley().SUBMITCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobilecode="
                                + Uri.encode(identcode_ed.getText().toString())
                                + "&newpass="
                                + Uri.encode(newpwd_ed.getText().toString())
                                + "&IsTongBu="
                                + isCheck
                                + "", UPDATE_PWD_SUCCESS, this);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
