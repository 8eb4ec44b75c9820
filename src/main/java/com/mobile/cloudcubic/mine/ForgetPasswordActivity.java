/*
 * Verifies the user by SMS before they set a new password. On start it asks for the account's
 * mobile number (code 355) and at once requests a code (357). A 357 reply starts a countdown on
 * the resend button, driven by a Handler that reposts itself every second. The typed code is
 * submitted as 20872; on success an alert leads to SetUpPwdActivity. The click handler, the
 * response callbacks and the Handler share tysubmit, tycode, codeNum and time.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * Title:忘记密码界面
 */

public class ForgetPasswordActivity extends BaseActivity implements OnClickListener {
    private TextView mobile_tx;
    private EditText codenum_tx;
    private Button code_btn, submit_btn;

    private String mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile_tx = (TextView) findViewById(R.id.mobile_tx);
        codenum_tx = (EditText) findViewById(R.id.codenum_tx);
        code_btn = (Button) findViewById(R.id.code_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        code_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

        // Two requests go out here, and the first response of either one hides this loading
        // dialog.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx" + "?action=getmobile", 355, this);
        // codeNum is still 0 here, so this automatic first send shows no alert on success; only a
        // tap on the button sets it to 1.
        _Volley().GETCODE_GET("/mobileHandle/financial/myyunbi.ashx" + "?action=find", 357, this);
    }

    @Override
    protected void  onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_forget_paypassword);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so the Handler does not update the button after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected String setTitleString() {
        return "忘记密码";
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject;

        if (code == 355) {
            jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                mobile = jsonObject.getString("mobile");
                mobile_tx.setText(mobile + "，请按提示操作");
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(ForgetPasswordActivity.this, "获取手机号失败");
            }
        } else if (code == 357) {
            jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A fresh code starts a 180-second wait. From 180, each tick lowers the value by
                // one and the label reaches (0) after 180 ticks. The next tick, at 0, restores the
                // button, so it is enabled again after about 181 seconds.
                time = 180;
                tycode = false;
                code_btn.setText("获取验证码(" + time + ")");
                code_btn.setBackgroundResource(R.drawable.famegray);
                // Removing any queued tick first keeps a single countdown running; without it a
                // second reply would make the value drop twice as fast.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
                if (codeNum == 1) {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                }
            } else if (jsonObject.getIntValue("status") == 500) {
                // On status 500 the wait comes from the reply's second field instead of the fixed
                // 180, and the same countdown restarts from that value.
                time = jsonObject.getIntValue("second");
                tycode = false;
                code_btn.setText("获取验证码(" + time + ")");
                code_btn.setBackgroundResource(R.drawable.famegray);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        } else if (code == 20872) {
            jsonObject = Utils.jsonIsTrue(result);
            // A verified code shows an alert carrying an Intent for SetUpPwdActivity, with num = 2
            // inside a Bundle under the key data. tysubmit stays false, so further taps on submit
            // do nothing.
            if (jsonObject.getIntValue("status") == 200) {
                Intent index;
                index = new Intent(this, SetUpPwdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 2);
                index.putExtra("data", bundle);
                DialogBox.alertIntent(ForgetPasswordActivity.this, jsonObject.getString("msg"), index);
            } else {
                tysubmit = true;
                ToastUtils.showShortToast(ForgetPasswordActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object data, int code) {
        setLoadingDiaLog(false);
        // The submit and code requests restore their flags here.
        if (code == 20872) {
            tysubmit = true;
        } else if (code == 357) {
            tycode = true;
        }
        Config.setRequestFailure(this, data);
    }

    /**
     * Both flags block repeat taps while a request or countdown is active. tycode comes back when
     * the countdown reaches 0 or the code request fails.
     */
    private boolean tysubmit = true, tycode = true;;
    /**
     * Set to 1 by a tap on the code button and never reset, so after the first tap every
     * successful code reply also shows the msg alert.
     */
    private int codeNum = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn:
                if (tycode) {
                    tycode = false;
                    codeNum = 1;
                    setLoadingDiaLog(true);
                    setLoadingContent("发送短信中");
                    _Volley().GETCODE_GET("/mobileHandle/financial/myyunbi.ashx" + "?action=find", 357, this);
                }
                break;
            case R.id.submit_btn:
                String shcode = codenum_tx.getText().toString();
                if (tysubmit) {
                    tysubmit = false;
                    // An empty code is caught locally: the alert is shown and tysubmit is restored
                    // at once, with no request sent.
                    if (shcode.length() == 0) {
                        DialogBox.alert(ForgetPasswordActivity.this, "验证码不能为空！");
                        tysubmit = true;
                    } else {
                        setLoadingDiaLog(true);
                        setLoadingContent("数据提交中");
                        // The entered code and the name from Utils.getUsername are passed as query
                        // parameters of a GET, and the reply arrives as code 20872.
                        _Volley().SUBMITCODE_GET("/mobileHandle/financial/myyunbi.ashx" + "?action=checkSmsCode&smsCode=" + shcode + "&mobile=" + Utils.getUsername(this), 20872, this);
                    }
                }
                break;
        }
    }

    private int time;
    // counts down the resend button once per second
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // At 0 the idle text, blue background and tycode are restored, and no further
                    // tick is posted, which ends the loop.
                    if (time == 0) {
                        code_btn.setText("获得验证码");
                        code_btn.setBackgroundResource(R.drawable.munifameblue);
                        tycode = true;
                    } else {
                        time--;
                        code_btn.setText("获取验证码(" + time + ")");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

}
