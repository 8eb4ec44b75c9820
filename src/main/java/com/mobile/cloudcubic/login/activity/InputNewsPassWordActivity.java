/*
 * Takes a new password after phone-code verification. Depending on the integer mActivityType extra
 * it resets the password and then logs in (1), binds a QQ account (2), or binds a WeChat account
 * (3 and 34). A text watcher enables the submit button only for passwords of six or more
 * characters that are not all digits, not all letters and not judged Chinese by Validator, and an
 * input filter strips spaces. onClick builds a GET URL from the phone number, verification code,
 * area code and encoded password, and sends it with LoginMap, which describes the app version and
 * device. onSuccess routes the reply by request code; for type 34 it broadcasts that binding is
 * done and closes instead of logging in.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 输入新密码界面
 * 1，代表保存新密码
 * 2，表示绑定 QQ信息
 * 3，微信绑定登录
 */
public class InputNewsPassWordActivity extends TransStatusBarActivity implements HttpManagerIn, View.OnClickListener {
    private TextView nextTv;
    private EditText passwordEt;
    private String phoneStr, mGlobalRoamin;
    private ImageView showPasswordIv;
    private boolean showStatus = false;
    private String code;
    /**
     * Extra guard used only on the password-reset path. It is set false before the updatepass
     * request and set true again when that request succeeds or fails.
     */
    private boolean subimitEan = true;
    /**
     * Request codes that tell the replies apart. QQ binding uses 297, and WeChat types 3 and 34
     * share 295.
     */
    private final int GETPWD_CODE = 293;
    private final int LOGIN_CODE = 294;
    private final int BINDQQ_LOGIN_CODE = 297;
    private final int BINDWEICHAT_LOGIN_CODE = 295;
    /**
     * Sent with every request. It holds only "PhoneVersion", built in onCreate as "Android:" plus
     * the version name plus ",System:<brand>,Model:<model>".
     */
    private Map<String, String> LoginMap = new HashMap<String, String>();
    private int mActivityType;
    private TextView mRegServiceNextTx;
    private LinearLayout mRegServiceLinear;
    /**
     * Blocks repeat submits. It is cleared when the next button is tapped and reset at the top of
     * both onSuccess and onFailure.
     */
    private boolean isClick = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.login_decorate_inputpassword_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneStr = getIntent().getStringExtra("phoneStr");
        mGlobalRoamin = getIntent().getStringExtra("mGlobalRoamin");
        // Defaults to 0 when the extra is missing. With 0 none of the onClick branches sends a
        // request.
        mActivityType = getIntent().getIntExtra("mActivityType", 0);
        code = getIntent().getStringExtra("code");

        // A missing area code becomes "", so the URLs end in "&areacode=" rather than carrying the
        // text "null".
        if (TextUtils.isEmpty(mGlobalRoamin)) {
            mGlobalRoamin = "";
        }

        String packName = this.getPackageName();
        String versionName = "";
        // If the package lookup throws, versionName stays "" and PhoneVersion starts with
        // "Android:,".
        try {
            versionName = this.getPackageManager().getPackageInfo(packName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String PhoneInfo = "System:" + Build.BRAND + ",Model:" + Build.MODEL;
        LoginMap.put("PhoneVersion", "Android:" + versionName + "," + PhoneInfo);

        hideBack();
        initViews();

    }

    private void initViews() {
        mRegServiceNextTx = findViewById(R.id.reg_service_next_tx);
        mRegServiceLinear = findViewById(R.id.reg_service_linear);
        mRegServiceNextTx.setVisibility(View.GONE);
        mRegServiceLinear.setVisibility(View.GONE);

        nextTv = findViewById(R.id.tv_next);
        // Types not listed here keep the button label from the layout.
        if (mActivityType == 1) {
            nextTv.setText("保存新密码");
        } else if (mActivityType == 2) {
            nextTv.setText("绑定QQ登录");
        } else if (mActivityType == 3) {
            nextTv.setText("绑定微信登录");
        } else if (mActivityType == 34) {//绑定微信
            nextTv.setText("绑定微信");
        }

        passwordEt = findViewById(R.id.et_password);
        showPasswordIv = findViewById(R.id.iv_password_show);

        showPasswordIv.setOnClickListener(this);
        nextTv.setOnClickListener(this);

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    showPasswordIv.setVisibility(View.VISIBLE);

                    // Worked cases: "abc123" has length 6 and mixes digits and letters, so the
                    // button is enabled. "123456" and "abcdefg" match a single-class pattern and
                    // disable it. Any text of five or fewer characters disables it. Both patterns
                    // stop at 16 characters, so a 17-digit string matches neither and enables the
                    // button.
                    if (s.toString().length() > 5) {
                        String digitsOnlyRegex = "^[0-9]{6,16}$";
                        String lettersOnlyRegex = "^[a-zA-Z]{6,16}$";
                        if (Pattern.matches(digitsOnlyRegex, s.toString()) || Pattern.matches(lettersOnlyRegex, s.toString())
                                || Validator.isChinese(s.toString())) {
                            nextTv.setEnabled(false);
                            nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                        } else {
                            nextTv.setEnabled(true);
                            nextTv.setTextColor(getResources().getColor(R.color.white));
                            nextTv.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.munifameskyblue));
                        }
                    } else {
                        nextTv.setEnabled(false);
                        nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                        nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                    }
                } else {
                    showPasswordIv.setVisibility(View.INVISIBLE);
                }
            }
        });

        // When the inserted text contains a space, the filter shows a toast and returns the
        // inserted slice with the spaces removed, so pasting "ab c" inserts "abc". Returning null
        // keeps the input as typed.
        InputFilter spaceFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (source.toString().contains(" ")) {
                    ToastUtils.showShortCenterToast(InputNewsPassWordActivity.this, "密码暂不支持空格");
                    return source.subSequence(start, end).toString().replace(" ", "");
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the field with this single space filter.
        passwordEt.setFilters(new InputFilter[]{spaceFilter});

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_next://下一步
                if (isClick) {
                    isClick = false;
                    setLoadingDiaLog(true);
                    setLoadingContent("正在提交中");
                    if (mActivityType == 1) {
                        // Only the reset path also checks subimitEan, on top of isClick.
                        if (subimitEan) {
                            subimitEan = false;
                            // Utils.sethost is called before the updatepass request, and again in
                            // onSuccess before loginSuccess.
                            Utils.sethost(phoneStr);
                            // The updatepass request sends updateType "find" with the verification
                            // code and area code. Only the password is URL-encoded.
                            String Login_Url = "/mobileHandle/users/UsersInfo.ashx?action=updatepass" +
                                    "&mobile=" + phoneStr
                                    + "&newpass=" + Uri.encode(passwordEt.getText().toString())
                                    + "&updateType=" + "find" + "&mobilecode=" + code
                                    + "&areacode=" + mGlobalRoamin;

                            HttpClientManager.getInstance().Login_GET(Login_Url, GETPWD_CODE,
                                    LoginMap, this);
                        }
                    } else if (mActivityType == 2) {
                        // The QQ binding sends the same encoded password as both newpass and
                        // newpass2, with the openid taken from the static Utils.open_id.
                        String Login_Url = "/mobileHandle/users/UsersInfo.ashx?action=binduser" +
                                "&mobile=" + phoneStr
                                + "&openid=" + Utils.open_id
                                + "&mobilecode=" + code
                                + "&newpass2=" + Uri.encode(passwordEt.getText().toString())
                                + "&newpass=" + Uri.encode(passwordEt.getText().toString())
                                + "&date=" + new Date().getTime()
                                + "&areacode=" + mGlobalRoamin;

                        HttpClientManager.getInstance().Login_GET(Login_Url, BINDQQ_LOGIN_CODE,
                                LoginMap, this);

                    } else if (mActivityType == 3) {
                        // WeChat binding adds "type=2". Type 34 builds an identical URL and
                        // request code; the two differ only in how onSuccess handles the reply.
                        String Login_Url = "/mobileHandle/users/UsersInfo.ashx?action=binduser&type=2" +
                                "&mobile=" + phoneStr
                                + "&openid=" + Utils.open_id
                                + "&mobilecode=" + code
                                + "&newpass2=" + Uri.encode(passwordEt.getText().toString())
                                + "&newpass=" + Uri.encode(passwordEt.getText().toString())
                                + "&date=" + new Date().getTime()
                                + "&areacode=" + mGlobalRoamin;
                        HttpClientManager.getInstance().Login_GET(Login_Url, BINDWEICHAT_LOGIN_CODE,
                                LoginMap, this);
                    } else if (mActivityType == 34) {//绑定微信登录
                        String Login_Url = "/mobileHandle/users/UsersInfo.ashx?action=binduser&type=2" +
                                "&mobile=" + phoneStr
                                + "&openid=" + Utils.open_id
                                + "&mobilecode=" + code
                                + "&newpass2=" + Uri.encode(passwordEt.getText().toString())
                                + "&newpass=" + Uri.encode(passwordEt.getText().toString())
                                + "&date=" + new Date().getTime()
                                + "&areacode=" + mGlobalRoamin;
                        HttpClientManager.getInstance().Login_GET(Login_Url, BINDWEICHAT_LOGIN_CODE,
                                LoginMap, this);
                    }
                }
                break;
            case R.id.iv_password_show://是否显示密码

                // After setInputType the caret is put back at the end of the text. The cast to
                // Spannable works because an EditText's text is Editable, which extends Spannable.
                if (showStatus) {//隐藏
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    CharSequence text = passwordEt.getText();
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_hide_n));
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    CharSequence text = passwordEt.getText();
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_show_n));
                }
                showStatus = !showStatus;
                break;
            // Opens the region chooser with request code 5414.
            case R.id.fu1_view://选择地区
                Intent global = new Intent(this, ChoseGlobalRoamingActivity.class);
                startActivityForResult(global, 5414);
                break;

        }
    }

    @Override
    protected void backClick() {
        finish();
    }


    @Override
    public void onSuccess(String result, int requestCode) {
        isClick = true;
        setLoadingDiaLog(false);
        // For the reset reply, "status" is read from Utils.jsonIsTrue, and the result is then
        // parsed again into JsonResult, whose status is checked once more before the follow-up
        // login.
        if (requestCode == GETPWD_CODE) {
            JSONObject object = Utils.jsonIsTrue(result);
            subimitEan = true;

            if (object.getIntValue("status") == 200) {
                JsonResult jsonResult = JSON.parseObject(result, JsonResult.class);
                if (jsonResult.status == 200) {
                    ToastUtils.showShortToast(this, jsonResult.msg);
                    // After a successful reset, the app logs in with the same password, and the
                    // LOGIN_CODE reply then reaches the branch below.
                    String Login_Url = "/mobileHandle/users/UsersInfo.ashx?action=login"
                            + "&mobile=" + phoneStr + "&newpass=" + Uri.encode(passwordEt.getText().toString())
                            + "&date=" + new Date().getTime()
                            + "&areacode=" + mGlobalRoamin;
                    HttpClientManager.getInstance().Login_GET(Login_Url, LOGIN_CODE, LoginMap, this);
                }
            } else {
                ToastUtils.showShortToast(this, object.getString("msg"));
            }
        } else if (requestCode == LOGIN_CODE || requestCode == BINDQQ_LOGIN_CODE
                || requestCode == BINDWEICHAT_LOGIN_CODE) {
            // For type 34 the registration and code-entry screens are removed from SysApplication,
            // with any exception printed and ignored. The action "WxLogin.url.binder." plus the
            // package name is broadcast with the request code as the "code" extra, and the screen
            // finishes without checking the reply status or logging in.
            if(mActivityType == 34){//绑定完成后广播通知并关闭
                try {
                    SysApplication.getInstance().removeActivity(DecorateRegisterActivity.class);
                    SysApplication.getInstance().removeActivity(InputCodeActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("code", requestCode);
                intent.setAction("WxLogin.url.binder" + "."+ ProjectDisUtils.getPackName());
                sendBroadcast(intent);
                finish();
                return;
            }

            // Every other login or binding reply empties the saved "userpwd" and passes the raw
            // result to loginSuccess without checking the status here.
            SharedPreferences preferences = getSharedPreferences("cloudcubic", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("userpwd", "");
            editor.commit();
            Utils.sethost(phoneStr);
            LoginUtils.loginSuccess(this, result, 2, phoneStr);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        isClick = true;
        setLoadingDiaLog(false);

        // A LOGIN_CODE failure matches none of these branches, so it only hides the dialog and
        // shows no message.
        if (requestCode == GETPWD_CODE) {
            subimitEan = true;
            ToastUtils.showShortToast(this, "找回密码失败，请重试");
        } else if (requestCode == BINDQQ_LOGIN_CODE) {
            ToastUtils.showShortToast(this, "绑定QQ登录失败，请重试");
        } else if (requestCode == BINDWEICHAT_LOGIN_CODE) {
            ToastUtils.showShortToast(this, "绑定微信登录失败，请重试");
        }
    }

    @Override
    protected String setTitleName() {
        return "请设置新密码";
    }
}
