/*
 * Screen where the user types a six-digit SMS verification code, one character per box, and is
 * then sent on according to the source type passed in the intent. onCreate reads the intent
 * extras, and initView wires the six boxes and starts a once-a-second resend countdown on the
 * handler. Each box's TextWatcher moves focus to the next box and adjusts codeLength. The last
 * box's watcher joins the six digits and sends a request chosen by mActivityType. onSuccess and
 * onFailure tell replies apart by the request code they were sent with, and may chain a second
 * request or open the next screen. The fields time, codeEan and codeLength are shared between the
 * UI callbacks, the handler and the network callbacks.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import java.util.Date;

/**
 * 输入验证码页面
 */
public class InputCodeActivity extends TransStatusBarActivity implements HttpManagerIn, View.OnKeyListener {

    /**
     * Phone number the code was sent to; it goes into every request URL and is forwarded to the
     * next screens.
     */
    private String phoneStr;//手机号码
    /**
     * Area code; onCreate turns null or empty into "" so the label and URLs never carry the text
     * "null".
     */
    private String mGlobalRoamin;//国家
    /**
     * Chooses what a completed code triggers and where a successful 732 reply leads: 0 opens
     * InputPassWordActivity, 1, 2, 3 and 34 open InputNewsPassWordActivity, 4 calls quickLogin, 5
     * checks the code and then logs in with password. It defaults to 0 when the extra is absent.
     */
    private int mActivityType;//来源页面类型
    /**
     * Seconds left before resend is allowed; the intent default is 180. It is decremented before
     * each display, so 180 first shows as 179.
     */
    private int time;//3分钟

    private TextView nextTv;

    private EditText codeBox1;
    private EditText codeBox2;
    private EditText codeBox3;
    private EditText codeBox4;
    private EditText codeBox5;
    private EditText codeBox6;

    private View lineA;
    private View lineB;
    private View lineC;
    private View lineD;
    private View lineE;
    private View lineF;

    /**
     * Rebuilt only inside the sixth box's watcher.
     */
    private String code;//当前输入

    /**
     * Each box watcher adds 1 when its box holds one character and subtracts 1 otherwise; the Next
     * button acts only when this equals 6.
     */
    private int codeLength = 0;//记录当前有多少位

    /**
     * Request codes are handed to HttpClientManager and come back in onSuccess and onFailure to
     * identify the reply; the literals 732 and 20872 play the same role.
     */
    private final int GETCODE_CODE = 292;//是否可以再次得到验证
    private final int QUICK_LOGIN_CODE = 290;//快捷登录 ==> 正式登录
    /**
     * The resend tap works only while this is true. It is set true when the countdown ends, when a
     * resend reply has a status other than 200 or 500, or when the resend request fails. It is set
     * false on tap, so repeated taps send one request at a time.
     */
    private boolean codeEan = false;//重新获取验证码是否可用
    /**
     * Used only by the type 5 login request after the code check succeeds.
     */
    private String password;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // This layout must contain every view that onCreate and initView look up by id.
        setContentView(R.layout.login_decorate_verifictaioncode_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneStr = getIntent().getStringExtra("phoneStr");
        mGlobalRoamin = getIntent().getStringExtra("mGlobalRoamin");
        mActivityType = getIntent().getIntExtra("mActivityType", 0);
        // Defaults to a 180-second countdown when the caller passes no time.
        time = getIntent().getIntExtra("time", 180);
        password = getIntent().getStringExtra("password");
        setExplainContent("验证码已发送至");
        TextView explain = (TextView) findViewById(R.id.tv_explain_phone);
        if (TextUtils.isEmpty(mGlobalRoamin)) {
            mGlobalRoamin = "";
        }
        // Shows the area code and number, each preceded by a space, after the explanation text.
        explain.setText(" " + mGlobalRoamin + " " + phoneStr);
        initView();
    }

    @Override
    protected String setTitleName() {
        return "请输入验证码";
    }

    @Override
    protected void backClick() {
        finish();//回到上一步
    }

    private void initView() {
        setHintTvColor(R.color.hintColor);
        // Pre-decrement shows one second less than received. The delayed message 30 then continues
        // the countdown in the handler.
        setHintTvContent(--time + "秒后重新获取验证码");
        handler.sendEmptyMessageDelayed(30, 1000);
        hintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // codeEan is cleared before sending so a second tap is ignored until the reply or
                // the countdown sets it again.
                if (codeEan) {
                    codeEan = false;
                    setLoadingDiaLog(true);
                    // The resend request carries only the phone number, and its reply returns
                    // under GETCODE_CODE.
                    String str = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phoneStr;
                    HttpClientManager.getInstance().GETCODE_GET(str, GETCODE_CODE, InputCodeActivity.this);
                }
            }
        });

        nextTv = (TextView) findViewById(R.id.tv_next);
        nextTv.setOnClickListener(onClickListener);

        codeBox1 = (EditText) findViewById(R.id.a);
        codeBox2 = (EditText) findViewById(R.id.b);
        codeBox3 = (EditText) findViewById(R.id.c);
        codeBox4 = (EditText) findViewById(R.id.d);
        codeBox5 = (EditText) findViewById(R.id.e);
        codeBox6 = (EditText) findViewById(R.id.f);

        lineA = findViewById(R.id.line_a);
        lineB = findViewById(R.id.line_b);
        lineC = findViewById(R.id.line_c);
        lineD = findViewById(R.id.line_d);
        lineE = findViewById(R.id.line_e);
        lineF = findViewById(R.id.line_f);

        // All six boxes recolour their underline on focus. Only boxes 2 to 6 get the key listener,
        // because box 1 has no previous box for backspace to step back to.
        codeBox1.setOnFocusChangeListener(onFocusChangeListener);
        codeBox2.setOnFocusChangeListener(onFocusChangeListener);
        codeBox3.setOnFocusChangeListener(onFocusChangeListener);
        codeBox4.setOnFocusChangeListener(onFocusChangeListener);
        codeBox5.setOnFocusChangeListener(onFocusChangeListener);
        codeBox6.setOnFocusChangeListener(onFocusChangeListener);
        codeBox2.setOnKeyListener(this);
        codeBox3.setOnKeyListener(this);
        codeBox4.setOnKeyListener(this);
        codeBox5.setOnKeyListener(this);
        codeBox6.setOnKeyListener(this);
        // Input starts in box 1 with line A highlighted.
        requestFocus(codeBox1);
        setLineColor(lineA);

        // Box 1 watcher: one character moves focus to box 2, highlights line B and adds 1 to
        // codeLength; any other length, such as after clearing, subtracts 1. Typing 1, 2, 3 into
        // boxes 1 to 3 leaves codeLength at 3 with focus in box 4.
        codeBox1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() == 1) {
                    requestFocus(codeBox2);
                    setLineColor(lineB);
                    codeLength += 1;
                } else {
                    codeLength -= 1;
                }

            }
        });

        // Same step as box 1, moving focus on to box 3 and line C.
        codeBox2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    requestFocus(codeBox3);
                    setLineColor(lineC);
                    codeLength += 1;
                } else {
                    codeLength -= 1;
                }
            }
        });

        codeBox3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 1) {
                    requestFocus(codeBox4);
                    setLineColor(lineD);
                    codeLength += 1;
                } else {
                    codeLength -= 1;
                }
            }
        });

        codeBox4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 1) {
                    requestFocus(codeBox5);
                    setLineColor(lineE);
                    codeLength += 1;
                } else {
                    codeLength -= 1;
                }
            }
        });

        codeBox5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 1) {
                    requestFocus(codeBox6);
                    setLineColor(lineF);
                    codeLength += 1;
                } else {
                    codeLength -= 1;
                }
            }
        });

        // The last box has no box after it, so it only adjusts codeLength. It then decides whether
        // to submit.
        codeBox6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 1) {
                    codeLength += 1;
                } else {
                    codeLength -= 1;
                }

                // The code is taken from all six boxes each time, so its length reaches 6, for
                // example, when every box holds one character.
                code = codeBox1.getText().toString() + codeBox2.getText().toString()
                        + codeBox3.getText().toString() + codeBox4.getText().toString()
                        + codeBox5.getText().toString() + codeBox6.getText().toString();
                if (code.length() == 6) {
                    nextTv.setEnabled(true);
                    nextTv.setTextColor(getResources().getColor(R.color.white));
                    nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
                    // Types 0 to 3 and 34 send the smscode check under 732. Type 4 calls
                    // quickLogin under QUICK_LOGIN_CODE. Type 5 sends the quickLogin action under
                    // 732, so its reply is handled as a code check that is followed by the
                    // password login. Any other type only enables the button.
                    if (mActivityType == 0 || mActivityType == 1 || mActivityType == 2 || mActivityType == 3 || mActivityType == 34) {
                        String str = "/mobileHandle/users/UsersInfo.ashx?action=smscode&mobile=" + phoneStr +
                                "&mobilecode=" + codeBox1.getText().toString() +
                                codeBox2.getText().toString() +
                                codeBox3.getText().toString() +
                                codeBox4.getText().toString() +
                                codeBox5.getText().toString() +
                                codeBox6.getText().toString() +
                                "&areacode=" + mGlobalRoamin;
                        HttpClientManager.getInstance().Login_GET(str, 732, LoginUtils.getLoginFromModel(InputCodeActivity.this), InputCodeActivity.this);

                    } else if (mActivityType == 4) {
                        quickLogin();

                    } else if (mActivityType == 5) {
                        setLoadingDiaLog(true);
                        String str = "/mobileHandle/users/UsersInfo.ashx?action=quickLogin&mobile=" + phoneStr +
                                "&mobilecode=" + codeBox1.getText().toString() +
                                codeBox2.getText().toString() +
                                codeBox3.getText().toString() +
                                codeBox4.getText().toString() +
                                codeBox5.getText().toString() +
                                codeBox6.getText().toString();
                        HttpClientManager.getInstance().Login_GET(str + "&areacode=" + mGlobalRoamin, 732, LoginUtils.getLoginFromModel(InputCodeActivity.this),
                                InputCodeActivity.this);
                    }
                } else {
                    // With fewer than six characters, Next is disabled and drawn in the light
                    // style.
                    nextTv.setEnabled(false);
                    nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                    nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                }
            }
        });
    }

    /**
     * Next uses codeLength instead of the joined string. Type 4 calls quickLogin, and every other
     * type, including 5, sends the smscode check under 732.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_next://下一步
                    if (codeLength == 6 && mActivityType == 4) {
                        quickLogin();
                    } else if (codeLength == 6) {
                        String str = "/mobileHandle/users/UsersInfo.ashx?action=smscode&mobile=" + phoneStr +
                                "&mobilecode=" + codeBox1.getText().toString() +
                                codeBox2.getText().toString() +
                                codeBox3.getText().toString() +
                                codeBox4.getText().toString() +
                                codeBox5.getText().toString() +
                                codeBox6.getText().toString() +
                                "&areacode=" + mGlobalRoamin;
                        HttpClientManager.getInstance().Login_GET(str, 732, LoginUtils.getLoginFromModel(InputCodeActivity.this), InputCodeActivity.this);
                    }
                    break;
            }
        }
    };

    /**
     * Highlights the underline of the box gaining focus and returns the one losing focus to the
     * hint colour, matching what setLineColor does on forward moves.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            switch (v.getId()) {
                case R.id.a:
                    if (hasFocus) {
                        lineA.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                    } else {
                        lineA.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    }
                    break;

                case R.id.b:
                    if (hasFocus) {
                        lineB.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                    } else {
                        lineB.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    }
                    break;

                case R.id.c:
                    if (hasFocus) {
                        lineC.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                    } else {
                        lineC.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    }
                    break;

                case R.id.d:
                    if (hasFocus) {
                        lineD.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                    } else {
                        lineD.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    }
                    break;

                case R.id.e:
                    if (hasFocus) {
                        lineE.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                    } else {
                        lineE.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    }
                    break;

                case R.id.f:
                    if (hasFocus) {
                        lineF.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                    } else {
                        lineF.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    }
                    break;

            }
        }
    };

    /**
     * Shows a loading dialog with its text, then sends the six digits and area code with the
     * quickLogin action. A reply under QUICK_LOGIN_CODE goes straight to LoginUtils.loginSuccess
     * in onSuccess.
     */
    private void quickLogin() {
        setLoadingContent("正在登录中");
        setLoadingDiaLog(true);
        String str = "/mobileHandle/users/UsersInfo.ashx?action=quickLogin&mobile=" + phoneStr +
                "&mobilecode=" + codeBox1.getText().toString() +
                codeBox2.getText().toString() +
                codeBox3.getText().toString() +
                codeBox4.getText().toString() +
                codeBox5.getText().toString() +
                codeBox6.getText().toString();
        HttpClientManager.getInstance().Login_GET(str + "&areacode=" + mGlobalRoamin, QUICK_LOGIN_CODE, LoginUtils.getLoginFromModel
                (InputCodeActivity.this), InputCodeActivity.this);
    }

    private void requestFocus(EditText editText) {
        editText.requestFocus();
    }

    /**
     * Resets all six underlines before highlighting the given one, so only that line is
     * highlighted afterwards.
     */
    private void setLineColor(View v) {
        lineA.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineB.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineC.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineD.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineE.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineF.setBackgroundColor(getResources().getColor(R.color.hintColor));
        v.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is hidden for every reply before dispatching on the request code.
        setLoadingDiaLog(false);
        // Resend reply: status 200 restarts the countdown at 180 (shown as 179), and 500 restarts
        // it from the server's seconde (45 shows as 44). Any other status re-enables resend at
        // once. All three show the server msg.
        if (code == GETCODE_CODE) {
            JsonResult statusBean = JSON.parseObject(result, JsonResult.class);
            if (statusBean.status == 200) {
                time = 180;
                setHintTvColor(R.color.hintColor);
                setHintTvContent(--time + "秒后重新发送");
                // A resend tap is possible only after the previous tick chain has stopped or none
                // was posted, so this starts the only chain of message 30.
                handler.sendEmptyMessageDelayed(30, 1000);
                ToastUtils.showShortToast(this, statusBean.msg);
            } else if (statusBean.status == 500) {
                time = statusBean.seconde;
                setHintTvColor(R.color.hintColor);
                setHintTvContent(--time + "秒后重新发送");
                handler.sendEmptyMessageDelayed(30, 1000);
                ToastUtils.showShortToast(this, statusBean.msg);
            } else {
                codeEan = true;
                ToastUtils.showShortToast(this, statusBean.msg);
            }
        } else if (code == QUICK_LOGIN_CODE) {//正式登录接口
            // Stores the phone via Utils.sethost before handing the raw reply to
            // LoginUtils.loginSuccess.
            Utils.sethost(phoneStr);
            LoginUtils.loginSuccess(this, result, 2, phoneStr);
        } else if (code == 732) {//判断验证码
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {//验证码为true
                if (mActivityType == 0) {
                    Intent intent1 = new Intent(InputCodeActivity.this, InputPassWordActivity.class);
                    intent1.putExtra("phoneStr", phoneStr);
                    intent1.putExtra("mGlobalRoamin", mGlobalRoamin);
                    // The verified code is forwarded so the password screen can send it on.
                    intent1.putExtra("code", codeBox1.getText().toString() +
                            codeBox2.getText().toString() +
                            codeBox3.getText().toString() +
                            codeBox4.getText().toString() +
                            codeBox5.getText().toString() +
                            codeBox6.getText().toString());
                    startActivity(intent1);
                } else if (mActivityType == 1 || mActivityType == 2 || mActivityType == 3) {
                    Intent intent1 = new Intent(InputCodeActivity.this, InputNewsPassWordActivity.class);
                    intent1.putExtra("phoneStr", phoneStr);
                    intent1.putExtra("mGlobalRoamin", mGlobalRoamin);
                    intent1.putExtra("mActivityType", mActivityType);
                    intent1.putExtra("code", codeBox1.getText().toString() +
                            codeBox2.getText().toString() +
                            codeBox3.getText().toString() +
                            codeBox4.getText().toString() +
                            codeBox5.getText().toString() +
                            codeBox6.getText().toString());
                    startActivity(intent1);
                } else if (mActivityType == 34) {
                    Intent intent1 = new Intent(InputCodeActivity.this, InputNewsPassWordActivity.class);
                    intent1.putExtra("phoneStr", phoneStr);
                    intent1.putExtra("mGlobalRoamin", mGlobalRoamin);
                    intent1.putExtra("mActivityType", mActivityType);
                    intent1.putExtra("code", codeBox1.getText().toString() +
                            codeBox2.getText().toString() +
                            codeBox3.getText().toString() +
                            codeBox4.getText().toString() +
                            codeBox5.getText().toString() +
                            codeBox6.getText().toString());
                    startActivity(intent1);
                } else if (mActivityType == 5) {
                    // Type 5: once the code is accepted, log in with the password passed in; the
                    // reply comes back under 20872.
                    setLoadingDiaLog(true);
                    Utils.sethost(phoneStr);
                    // The current time in milliseconds is appended, so each login URL differs.
                    String str1 = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + phoneStr + "&newpass=" + password + "&date=" + new Date().getTime() + "&areacode=" + mGlobalRoamin;
                    HttpClientManager.getInstance().Login_GET(str1, 20872, LoginUtils.getLoginFromModel(InputCodeActivity.this), InputCodeActivity.this);
                }
            } else {
                ToastUtils.showShortCenterToast(this, job.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject job = Utils.jsonIsTrue(result);
            Log.e("GETDATA_CODE", "onSuccess: " + result);
            if (job.getIntValue("status") == 500) {
                ToastUtils.showShortToast(this, job.getString("msg"));
            } else {
                SharedPreferences spf = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = spf.edit();
                editor.putString("userpwd", "");
                // commit writes synchronously, so the cleared value is saved before loginSuccess
                // runs.
                editor.commit();
                Utils.sethost(phoneStr);
                LoginUtils.loginSuccess(this, result, 2, phoneStr);
            }
        }
    }

    /**
     * Only a resend failure re-enables resend and a quick-login failure shows a toast; failures of
     * 732 and 20872 requests only hide the dialog.
     */
    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        if (code == GETCODE_CODE) {
            codeEan = true;
            Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
        } else if (code == QUICK_LOGIN_CODE) {
            Toast.makeText(getApplicationContext(), "快捷登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created without a Looper, so it runs on the thread that built the activity. Message 30 is
     * one countdown tick that re-posts itself every second while time is above 0. Starting from
     * 180, initView shows 179, the ticks show 178 down to 0, and the next tick at time 0 shows the
     * resend text and sets codeEan.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30:// 倒计时
                    if (time <= 0) {
                        setHintTvContent("重新发送");
                        setHintTvColor(R.color.wuse37);
                        codeEan = true;
                    } else {
                        setHintTvContent(--time + "秒后重新发送");
                        handler.sendEmptyMessageDelayed(30, 1000);
                    }
                    break;

                case 3:
                    // Message 3 expects obj to hold a JSON reply string and shows its msg field.
                    JSONObject dataObjects = Utils.jsonIsTrue(msg.obj.toString());
                    ToastUtils.showShortToast(InputCodeActivity.this, dataObjects
                            .getString("msg"));
                    break;

            }
        }

    };


    @Override
    protected void onDestroy() {
        // Dropping every pending message stops countdown ticks from touching views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * True when the box holds at least one character.
     */
    private boolean isValue(EditText t) {
        return t.getText() != null && t.getText().toString().length() > 0;
    }


    /**
     * On delete key-down in an empty box 2 to 6, focus moves to the previous box and that box is
     * cleared, so backspace walks back across the boxes. With boxes 1 to 3 filled and focus in
     * empty box 4, delete focuses box 3 and clears it, and box 3's watcher lowers codeLength from
     * 3 to 2.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.e("tag", "onKey: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.b:
                    // When the box is not empty nothing is done here. Returning false lets the
                    // EditText delete its own character.
                    if (!isValue(codeBox2)) {
                        requestFocus(codeBox1);
                        codeBox1.setText("");
                    }
                    break;
                case R.id.c:
                    if (!isValue(codeBox3)) {
                        requestFocus(codeBox2);
                        codeBox2.setText("");
                    }
                    break;
                case R.id.d:
                    if (!isValue(codeBox4)) {
                        requestFocus(codeBox3);
                        codeBox3.setText("");
                    }
                    break;
                case R.id.e:
                    if (!isValue(codeBox5)) {
                        requestFocus(codeBox4);
                        codeBox4.setText("");
                    }
                    break;
                case R.id.f:
                    if (!isValue(codeBox6)) {
                        // Clearing before focusing gives the same result as the other cases,
                        // because a watcher moves focus only when its box reaches one character.
                        codeBox5.setText("");
                        requestFocus(codeBox5);
                    }
                    break;
            }
        }
        // The event is never consumed, so normal key handling still runs.
        return false;
    }
}
