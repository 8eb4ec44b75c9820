/*
 * Runs the sign-in screen and three ways to log in: password login, SMS-code login (the isQuick
 * mode, which needs an image captcha for +86 numbers), and third-party login through the WeChat
 * and QQ SDKs. Every request sent through HttpClientManager passes this activity as the
 * HttpManagerIn callback along with an integer request code, and onSuccess and onFailure branch on
 * that code, so each constant pairs a request with its reply handler. Third-party logins chain
 * several replies. For WeChat the chain is broadcast code, token exchange, bound-account check and
 * an optional profile fetch. For QQ it is SDK login, onActivityResult, a profile fetch delivered
 * through handler, and then the bound-account check. Text watchers mirror the inputs into
 * phoneNumber and passWord and call loginEnable to gate the next button. The agreement tick
 * (isCheck) must be set before third-party login or registration, and when it is missing the next
 * button shows a consent dialog first.
 */
package com.mobile.cloudcubic.login.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.mine.RegistrationAgreementActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.wxapi.JsonResult;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements HttpManagerIn to receive network replies and OnClickListener so that one onClick
 * switch handles every view registered as a click target in initViews.
 */
public class DecorateLoginActivity extends TransStatusBarActivity implements HttpManagerIn, OnClickListener {
    private EditText phoneNumberEt, passwordEt, imgCodeEt;
    private ImageView clearIv, showPasswordIv;
    private LinearLayout lineQQ, lineWechat;
    private View linePhoneNumber, linePassWord, checkView;
    private TextView mForgotPasswordTx, nextTv, mQuickBtn, mPhoneBtn, mMoreSettingTx, mGlobalRoamingTx, hintTx;
    private RelativeLayout mFu1View;
    /**
     * isQuick is 0 for SMS-code login and 1 for password login, and it is read from and written to
     * the "isQuick" preference. isCheck starts at 0 and flips between 0 and 1 on each tap of the
     * agreement box.
     */
    private int isQuick, isCheck;
    private ProgressDialog dialog;
    /**
     * Set in onDestroy so that isDismiss stops touching the progress dialog once the window is
     * gone.
     */
    private boolean isDestroy;
    /*微信第三方登录*/
    public static IWXAPI api;
    /**
     * Request codes passed with each HttpClientManager call and handed back to onSuccess and
     * onFailure, which branch on them. The literal codes 732, 357 and 20840 and the activity
     * request 5414 are matched the same way without named constants.
     */
    private final int LOGIN_CODE = 291, WEICHAT_NICKNAME_CODE = 292, WEICHAT_LOGIN_CODE = 293, ISBINDQQ_CODE = 307, ISBINDWEICHAT_CODE = 308, GETCODE_CODE = 297;
    /**
     * The app id and secret are read from ProjectDisUtils when the activity object is built. Both
     * go into the WeChat token exchange request in mReceiver, and APP_ID also registers the WeChat
     * API.
     */
    private String APP_ID = ProjectDisUtils.getSDKAppId("WxAppId");
    private String APP_Secret = ProjectDisUtils.getSDKAppId("WxAppSecret");
    private String mAppid;
    /**
     * openid is filled from the QQ login reply. url holds the QQ bound-account check request built
     * in initOpenidAndToken and sent later from handler, so it stays null if that reply lacked a
     * token, expiry or openid.
     */
    private String openid = "", url;
    /**
     * The two launch flags stop repeated taps while an SDK login is opening. onResume clears both,
     * and onActivityResult also clears the QQ one.
     */
    private boolean isWeiChatLogin, sIsWXAppInstalledAndSupported, isQQChatLogin;
    private UserInfo mInfo;
    /**
     * Mirrors of the two input fields kept by the text watchers, so loginEnable and the SMS
     * requests read these strings instead of the views.
     */
    private String phoneNumber = "", passWord = "";
    /**
     * Set in onCreate for loginError values 1, 2, 3, 4 and 6 but not 5. When true, backing out
     * starts a fresh MainActivity instead of calling LoginUtils.loginInit.
     */
    private boolean esc = false;

    /**
     * Replaced in onStart and again on each QQ tap via Tencent.createInstance. onClickLogin,
     * initOpenidAndToken and updateUserInfo all use whichever instance is current.
     */
    private Tencent mTencent;
    private final String QAPP_ID = ProjectDisUtils.getSDKAppId("QQAppId");

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout for this screen; initViews looks up its ids, so they must exist in
        // this layout.
        setContentView(R.layout.login_decorate_login_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // One progress dialog reused by every request. login shows it, and onSuccess, onFailure
        // and onPause dismiss it through isDismiss.
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);

        //  微信注册登录
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // Registration must happen before the WeChat button sends a SendAuth request through api.
        api.registerApp(APP_ID);

        // Views must be bound before the isOpen request that follows, because its 732 reply
        // toggles is_show_login_linear.
        initViews();
//        判断是否显示登录
        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/users/version.ashx?action=isOpen&moduleName=ThirdLogin",
                732, this);
        //注册广播接收者
        IntentFilter filter = new IntentFilter();
        // Both action names end with the package name, so a sender must build the same suffixed
        // strings for mReceiver to match them.
        filter.addAction("WxLogin.err." + ProjectDisUtils.getPackName());
        filter.addAction("WxLogin.url.success." + ProjectDisUtils.getPackName());
        // Registered here and unregistered in onDestroy. mReceiver turns the success broadcast's
        // code into the token exchange request.
        registerReceiver(mReceiver, filter);
//        IM  TOKEN信登录
        if (Utils.loginError == 1) {
            // Each reason code is reset to 0 after it is read, so its toast appears once. Codes 1
            // to 4 and 6 also set esc, while code 5 only shows a prompt.
            Utils.loginError = 0;
            esc = true;
            ToastUtils.showShortToast(DecorateLoginActivity.this, "IM通信连接出错，请重新登录");
        } else if (Utils.loginError == 2) {
            Utils.loginError = 0;
            esc = true;
            ToastUtils.showShortToast(DecorateLoginActivity.this, "IM通信连接中断，请重新登录");
        } else if (Utils.loginError == 3) {
            Utils.loginError = 0;
            esc = true;
            ToastUtils.showShortToast(DecorateLoginActivity.this, "连接出错，请重新登录");
        } else if (Utils.loginError == 4) {
            Utils.loginError = 0;
            esc = true;
            ToastUtils.showShortToast(DecorateLoginActivity.this, "自动登录失败，请尝试手动登录");
        } else if (Utils.loginError == 5) {
            Utils.loginError = 0;
            ToastUtils.showShortToast(DecorateLoginActivity.this, "请先登录");
        } else if (Utils.loginError == 6) {
            Utils.loginError = 0;
            esc = true;
            ToastUtils.showShortToast(DecorateLoginActivity.this, "请重新登录");
        }
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is handled here; repeats from holding the key go
        // straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Pack type 1 just finishes, and the event then still reaches super.onKeyDown at the
            // end.
            if (ProjectDisUtils.getAppPackType() == 1)
                finish();
            else {
                // A non-zero loginError closes the screen without animation, and returning false
                // keeps the event from reaching super.onKeyDown.
                if (Utils.loginError != 0) {
                    finish();
                    overridePendingTransition(0, 0);
                    return false;
                }
                //如果是已经有登录记录则返回首页 否则结束应用程序
                if (esc) {
                    // Clears the host, drops the MainActivity entry from SysApplication's list and
                    // starts MainActivity anew before finishing, all without a transition
                    // animation.
                    Utils.sethost("");
                    SysApplication.getInstance().removeActivity(MainActivity.class);
                    startActivity(new Intent(this, MainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                    return false;
                }
                // Unlike the two branches above, this path falls through so the event still
                // reaches super.onKeyDown after finishing.
                LoginUtils.loginInit();
                finish();
                overridePendingTransition(0, 0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on each start, so mTencent is rebuilt whenever the screen becomes visible again;
        // the QQ click handler builds another instance right before it launches login.
        mAppid = QAPP_ID;
        mTencent = Tencent.createInstance(mAppid, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both launch flags are cleared on every resume, so coming back from the WeChat or QQ app
        // re-enables those buttons.
        isWeiChatLogin = false;
        isQQChatLogin = false;
    }

    /**
     * Binds every view, restores the saved region and login mode, builds the agreement links and
     * attaches all click, focus and text listeners; onCreate calls it before any request is sent.
     */
    private void initViews() {
        // fu1_view opens the region picker. The region code saved under "global" is restored so
        // the prefix matches the last choice.
        mFu1View = (RelativeLayout) findViewById(R.id.fu1_view);
        mFu1View.setOnClickListener(this);
        mGlobalRoamingTx = (TextView) findViewById(R.id.globalroaming_tx);
        String global = SharePreferencesUtils.getBasePreferencesStr(this, "global");
        if (!TextUtils.isEmpty(global))
            mGlobalRoamingTx.setText(global);

        phoneNumberEt = (EditText) findViewById(R.id.et_phone_number);
        // The phone length cap depends on the saved region: 11 characters for +86 or when nothing
        // is saved, and 99 for any other region. onActivityResult reapplies the same rule after a
        // new choice.
        if (!TextUtils.isEmpty(global) && !global.equals("+86"))
            phoneNumberEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(99)});
        else
            phoneNumberEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        passwordEt = (EditText) findViewById(R.id.et_password);
        imgCodeEt = (EditText) findViewById(R.id.et_imgcode);
        clearIv = (ImageView) findViewById(R.id.iv_clear);
        showPasswordIv = (ImageView) findViewById(R.id.iv_password_show);
        lineQQ = (LinearLayout) findViewById(R.id.line_qq_login);
        lineWechat = (LinearLayout) findViewById(R.id.line_wechat_login);
        linePhoneNumber = findViewById(R.id.line_phonenumber);
        linePassWord = findViewById(R.id.line_password);
        mForgotPasswordTx = (TextView) findViewById(R.id.forgot_password_tx);
        nextTv = (TextView) findViewById(R.id.tv_next);
        mQuickBtn = (TextView) findViewById(R.id.quick_btn);
        mPhoneBtn = (TextView) findViewById(R.id.phone_btn);
        mMoreSettingTx = (TextView) findViewById(R.id.more_setting_tx);
        mMoreSettingTx.setOnClickListener(this);
        findViewById(R.id.register_tx).setOnClickListener(this);
        findViewById(R.id.image_code_img).setOnClickListener(this);
        // Pack types above 1 hide QQ login, and above 4 also hide WeChat and the whole third-party
        // block. Pack types 2 to 4 therefore show WeChat only, and 5 and up show neither.
        if (ProjectDisUtils.getAppPackType() > 1)
            lineQQ.setVisibility(View.GONE);
        if (ProjectDisUtils.getAppPackType() > 4) {
            lineWechat.setVisibility(View.GONE);
            findViewById(R.id.third_party_login_linear).setVisibility(View.GONE);
        }
        /*隐私协议*/
        checkView = findViewById(R.id.check_view);
        checkView.setOnClickListener(this);

        hintTx = (TextView) findViewById(R.id.hint_tx);
        // The text ends with the two document names joined by one character, so the spans are
        // counted from the end. For the nine-character tail, length-4 to length covers the service
        // agreement and length-9 to length-5 covers the privacy policy, so editing that tail moves
        // both links.
        SpannableString spannableString = new SpannableString("登录即代表同意" + getResources().getString(R.string.activity_name) + "隐私政策及服务协议");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Both spans open RegistrationAgreementActivity and differ only in the title
                // inside the "data" bundle and the "number" extra: 1 here, 2 for the privacy link.
                Intent intent = new Intent(DecorateLoginActivity.this, RegistrationAgreementActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "服务协议");
                intent.putExtra("data", bundle);
                intent.putExtra("number", 1);
                startActivity(intent);
            }
        }, spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(DecorateLoginActivity.this, RegistrationAgreementActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                intent.putExtra("data", bundle);
                intent.putExtra("number", 2);
                startActivity(intent);
            }
        }, spannableString.length() - 9, spannableString.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintTx.setText(spannableString);
        // LinkMovementMethod is needed for taps on a ClickableSpan in a TextView to reach its
        // onClick.
        hintTx.setMovementMethod(LinkMovementMethod.getInstance());

        clearIv.setOnClickListener(this);
        showPasswordIv.setOnClickListener(this);
        lineQQ.setOnClickListener(this);
        lineWechat.setOnClickListener(this);
        mForgotPasswordTx.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        mQuickBtn.setOnClickListener(this);
        mPhoneBtn.setOnClickListener(this);

        // Both fields share one focus listener that colours the underline of the field whose focus
        // changed.
        phoneNumberEt.setOnFocusChangeListener(onFocusChangeListener);
        passwordEt.setOnFocusChangeListener(onFocusChangeListener);

        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // phoneNumber is updated before loginEnable runs, because loginEnable reads this
                // field and not the view.
                phoneNumber = s.toString();
                loginEnable();
                if (s.toString().length() > 0)
                    clearIv.setVisibility(View.VISIBLE);
                else
                    clearIv.setVisibility(View.INVISIBLE);
            }
        });
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // passWord feeds the password-mode check in loginEnable, which needs two or more
                // characters.
                passWord = s.toString();
                loginEnable();
                if (s.length() > 0)
                    showPasswordIv.setVisibility(View.VISIBLE);
                else
                    showPasswordIv.setVisibility(View.INVISIBLE);
            }
        });
        // isCheck is still its default 0 at this point, so the first layout shows the unchecked
        // icon.
        if (isCheck == 0)
            checkView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
        else
            checkView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);

        //判断是否选择快捷登录
        isQuick = SharePreferencesUtils.getBasePreferencesInteger(this, "isQuick");
        // The saved mode picks the layout. Mode 0 bolds the quick tab, hides the password row and
        // labels the button 下一步, and any other value shows the password and settings rows and
        // labels it 登录.
        if (isQuick == 0) {
            mQuickBtn.setTextColor(ContextCompat.getColor(this, R.color.purpose_important_color_212121));
            mQuickBtn.setTypeface(null, Typeface.BOLD);
            mPhoneBtn.setTextColor(ContextCompat.getColor(this, R.color.purpose_auxiliary_color_9e9e9e));
            mPhoneBtn.setTypeface(null, Typeface.NORMAL);
            // On a fresh start nothing has been typed yet, so the captcha row starts invisible
            // here.
            if (phoneNumber.length() == 11)
                findViewById(R.id.image_code_linear).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.image_code_linear).setVisibility(View.INVISIBLE);
            findViewById(R.id.input_password_linear).setVisibility(View.GONE);
            findViewById(R.id.setting_linear).setVisibility(View.INVISIBLE);
            nextTv.setText("下一步");
        } else {
            mQuickBtn.setTextColor(ContextCompat.getColor(this, R.color.purpose_auxiliary_color_9e9e9e));
            mQuickBtn.setTypeface(null, Typeface.NORMAL);
            mPhoneBtn.setTextColor(ContextCompat.getColor(this, R.color.purpose_important_color_212121));
            mPhoneBtn.setTypeface(null, Typeface.BOLD);
            findViewById(R.id.image_code_linear).setVisibility(View.GONE);
            findViewById(R.id.input_password_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.setting_linear).setVisibility(View.VISIBLE);
            nextTv.setText("登录");
        }
    }

    /**
     * 判断登录按钮是否可点
     */
    private void loginEnable() {
        // In SMS mode with +86, a number of 11 characters that passes Validator.isMobile reveals
        // the captcha row and loads a captcha image for that number. A failing number only shows a
        // toast, and a shorter one hides the row and disables the button.
        if (isQuick == 0) {
            if (mGlobalRoamingTx.getText().toString().equals("+86")) {
                if (phoneNumber.length() == 11) {
                    if (Validator.isMobile(phoneNumber)) {
                        findViewById(R.id.image_code_linear).setVisibility(View.VISIBLE);
                        ImagerLoaderUtil.getInstance(DecorateLoginActivity.this).
                                displayMyImage("/mobileHandle/users/verify_code.ashx?mobile=" + phoneNumber,
                                        (ImageView) findViewById(R.id.image_code_img), R.drawable.load_failed);
                    } else
                        ToastUtils.showShortToast(DecorateLoginActivity.this, "请填写正确的手机号码！");
                } else {
                    findViewById(R.id.image_code_linear).setVisibility(View.INVISIBLE);
                    nextTv.setEnabled(false);
                    nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                    nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                }
            }

            // Enabling is decided separately. +86 needs exactly 11 characters, any other region
            // needs at least one, and in both cases isMobile must pass. When isMobile fails, the
            // button keeps whatever state it already had.
            if ((mGlobalRoamingTx.getText().toString().contains("+86") && phoneNumber.length() == 11) ||
                    (!mGlobalRoamingTx.getText().toString().contains("+86") && phoneNumber.length() > 0)) {
                if (Validator.isMobile(phoneNumber)) {
                    nextTv.setEnabled(true);
                    nextTv.setTextColor(getResources().getColor(R.color.white));
                    nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
                }
            } else {
                nextTv.setEnabled(false);
                nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
            }
        } else {
            // In password mode, +86 needs exactly 11 phone characters and other regions at least
            // one, and both need a password longer than one character. For example, 11 digits with
            // password "a" leaves the button disabled.
            if ((mGlobalRoamingTx.getText().toString().contains("+86") && phoneNumber.length() == 11 && passWord.length() > 1)
                    || (!mGlobalRoamingTx.getText().toString().contains("+86") && phoneNumber.length() > 0 && passWord.length() > 1)) {
                nextTv.setEnabled(true);
                nextTv.setTextColor(getResources().getColor(R.color.white));
                nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
            } else {
                nextTv.setEnabled(false);
                nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
            }
        }
    }

    OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // hasFocus is not read, so the switch recolours on both gaining and losing focus, and
            // ids other than the two fields are ignored.
            switch (v.getId()) {
                case R.id.et_password:
                    linePhoneNumber.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    linePassWord.setBackgroundColor(getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
                    break;
                case R.id.et_phone_number:
                    linePhoneNumber.setBackgroundColor(getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
                    linePassWord.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    break;
            }
        }
    };

    /**
     * Records whether the password is currently shown in plain text; each tap on the eye icon
     * flips it.
     */
    private Boolean showStatus = false;

    /**
     * 提交登录
     */
    private void login(){
        // Runs after the consent and permission checks. SMS mode requests a code (GETCODE_CODE),
        // and password mode sends the login request (LOGIN_CODE).
        if(isQuick == 0){
            // +86 numbers use the sendsmsv1 action and need the captcha typed first. Other regions
            // use sendsms without that check, though imgCode is still appended.
            if(mGlobalRoamingTx.getText().toString().equals("+86")){
                if (TextUtils.isEmpty(imgCodeEt.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "请输入图形验证码");
                    return;
                }
                dialog.setTitle("登录");
                dialog.setMessage("正在发送短信，请稍后");
                dialog.setCanceledOnTouchOutside(true);
                // With setCancelable(false), a touch outside cannot cancel the dialog even though
                // the outside-touch flag is true, so it stays until isDismiss runs.
                dialog.setCancelable(false);
                dialog.show();
                //        获取验证码
                String url = "/mobileHandle/users/UsersInfo.ashx?action=sendsmsv1&mobile=" + phoneNumber +
                        "&areacode=" + mGlobalRoamingTx.getText().toString().trim() + "&imgCode=" + imgCodeEt.getText().toString();
                HttpClientManager.getInstance().GETCODE_GET(url, GETCODE_CODE, this);
            }else{
                dialog.setTitle("登录");
                dialog.setMessage("正在发送短信，请稍后");
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(false);
                dialog.show();
                String url = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phoneNumber +
                        "&areacode=" + mGlobalRoamingTx.getText().toString().trim() + "&imgCode=" + imgCodeEt.getText().toString();
                HttpClientManager.getInstance().GETCODE_GET(url, GETCODE_CODE, this);
            }
        }else{
            if (passwordEt.getText().length() == 0) {
                ToastUtils.showShortToast(this, "密码不能为空");
                return;
            }
            // The host is set to the typed number before the request, and onSuccess sets it again
            // for LOGIN_CODE.
            Utils.sethost(phoneNumberEt.getText().toString());
            // The password is URI-encoded so characters such as & or + survive in the query. date
            // is the current epoch milliseconds, so each login URL differs.
            String url = "/mobileHandle/users/UsersInfo.ashx?action=login&" + "mobile=" +
                    phoneNumberEt.getText().toString() + "&newpass=" + Uri.encode(passwordEt.getText().toString()) + "&date=" + new Date().getTime()+
                    "&areacode="+mGlobalRoamingTx.getText().toString();
            dialog.setTitle("登录");
            dialog.setMessage("正在登录，请稍后");
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(false);
            dialog.show();
            HttpClientManager.getInstance().Login_GET(url,LOGIN_CODE,  LoginUtils.getLoginFromModel(this), this);
        }
    }

    /**
     * One handler for every registered view, switched on view id. The login button runs the
     * consent and permission gates before calling login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_view:
                // The tick state is saved under "isCheckAgree" on each tap, while isCheck in
                // memory is what the gates in this class read.
                if (isCheck == 0) {
                    isCheck = 1;
                    checkView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                } else {
                    isCheck = 0;
                    checkView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                }
                SharePreferencesUtils.setBasePreferencesInteger(DecorateLoginActivity.this, "isCheckAgree", isCheck);
                break;
            case R.id.forgot_password_tx://忘记密码
                startActivity(new Intent(DecorateLoginActivity.this, DecorateRegisterActivity.class).putExtra("mActivityType", 1));
                break;
            case R.id.fu1_view://全球漫游
                // 5414 is matched in onActivityResult together with result code 0x100.
                startActivityForResult(new Intent(this,ChoseGlobalRoamingActivity.class),5414);
                break;
            case R.id.image_code_img://验证码图片
                // Tapping the captcha requests it again for the current phoneNumber, the same
                // request loginEnable makes.
                ImagerLoaderUtil.getInstance(DecorateLoginActivity.this).
                        displayMyImage("/mobileHandle/users/verify_code.ashx?mobile=" + phoneNumber,
                                (ImageView) findViewById(R.id.image_code_img), R.drawable.load_failed);
                break;
            case R.id.iv_clear:
                // Setting empty text fires the phone watcher, which empties phoneNumber, hides
                // this icon and reruns loginEnable.
                phoneNumberEt.setText("");
                break;
            case R.id.iv_password_show:
                // Changing the input type resets the cursor, so the selection is moved back to the
                // end after each switch.
                if (showStatus) {  //要隐藏
                    passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    Editable etable = passwordEt.getText();
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_hide_n));
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = passwordEt.getText();
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_show_n));
                }
                showStatus = !showStatus;
                break;
            case R.id.line_qq_login:// QQ登录
                // QQ gates in order: agreement ticked, QQ app installed, no launch already in
                // progress. Only then is a new Tencent instance made and login started.
                if (isCheck == 0) {
                    ToastUtils.showShortCenterToast(DecorateLoginActivity.this, "请先阅读并同意协议");
                    return;
                }
                if (!Utils.isAvilible(DecorateLoginActivity.this, "com.tencent.mobileqq")) {
                    DialogBox.alert(DecorateLoginActivity.this, "请先安装QQ客户端！");
                    return;
                }
                if(isQQChatLogin)
                    return;
                isQQChatLogin = true;
                ToastUtils.showShortCenterToast(DecorateLoginActivity.this, "正在打开，请稍后");
                mTencent = Tencent.createInstance(QAPP_ID, DecorateLoginActivity.this);
                onClickLogin();
                break;
            case R.id.line_wechat_login:// 微信登录
                if (isCheck == 0) {
                    ToastUtils.showShortCenterToast(DecorateLoginActivity.this, "请先阅读并同意协议");
                    return;
                }
                // isWXAppInstalledAndSupported shows its own alert when WeChat is missing, so this
                // branch has no else.
                if (isWXAppInstalledAndSupported(DecorateLoginActivity.this, api)) {
                    if (isWeiChatLogin)
                        return;
                    isWeiChatLogin = true;
                    ToastUtils.showShortCenterToast(DecorateLoginActivity.this, "正在打开，请稍后");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // mReceiver's success branch reads a "code" extra and exchanges it for a
                    // token, which is how this request continues in this class. The
                    // snsapi_userinfo scope is what the later userinfo call relies on.
                    req.state = "wechat_sdk_cloudcubic";
                    api.sendReq(req);
                }
                break;
            case R.id.more_setting_tx:// 更多设置
                startActivity(new Intent(this, ConfigurationRequestMethodActivity.class));
                break;
            case R.id.phone_btn://手机登录
                // Switching to password mode saves the choice for initViews. Unlike the quick tab,
                // it does not call loginEnable, so the button keeps its state until the next text
                // change.
                isQuick = 1;
                SharePreferencesUtils.setBasePreferencesInteger(this, "isQuick", 1);
                mQuickBtn.setTextColor(ContextCompat.getColor(this, R.color.purpose_auxiliary_color_9e9e9e));
                mQuickBtn.setTypeface(null, Typeface.NORMAL);
                mPhoneBtn.setTextColor(ContextCompat.getColor(this, R.color.purpose_important_color_212121));
                mPhoneBtn.setTypeface(null, Typeface.BOLD);
                findViewById(R.id.image_code_linear).setVisibility(View.GONE);
                findViewById(R.id.input_password_linear).setVisibility(View.VISIBLE);
                findViewById(R.id.setting_linear).setVisibility(View.VISIBLE);
                nextTv.setText("登录");
                break;
            case R.id.quick_btn://快捷登录
                isQuick = 0;
                SharePreferencesUtils.setBasePreferencesInteger(DecorateLoginActivity.this, "isQuick", 0);
                mQuickBtn.setTextColor(ContextCompat.getColor(DecorateLoginActivity.this, R.color.purpose_important_color_212121));
                mQuickBtn.setTypeface(null, Typeface.BOLD);
                mPhoneBtn.setTextColor(ContextCompat.getColor(DecorateLoginActivity.this, R.color.purpose_auxiliary_color_9e9e9e));
                mPhoneBtn.setTypeface(null, Typeface.NORMAL);
                // The captcha row reappears only for an 11-character number that passes isMobile,
                // and loginEnable then recomputes the button for SMS mode.
                if (phoneNumber.length() == 11 && Validator.isMobile(phoneNumber))
                    findViewById(R.id.image_code_linear).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.image_code_linear).setVisibility(View.INVISIBLE);
                findViewById(R.id.input_password_linear).setVisibility(View.GONE);
                findViewById(R.id.setting_linear).setVisibility(View.INVISIBLE);
                nextTv.setText("下一步");
                loginEnable();
                break;
            case R.id.register_tx://注册
                // Registration is blocked until the agreement is ticked, like the two third-party
                // logins.
                if (isCheck == 0) {
                    ToastUtils.showShortCenterToast(DecorateLoginActivity.this, "请先阅读并同意协议");
                    return;
                }
                startActivity(new Intent(this, DecorateRegisterActivity.class));
                break;
            case R.id.tv_next://登录
                if (phoneNumberEt.getText().length() == 0 && !Utils.isInteger(phoneNumberEt.getText().toString())) {
                    ToastUtils.showShortToast(this, "请填写正确的手机号码");
                    return;
                }
                // Without the tick, a consent dialog appears. 同意 continues into the permission
                // checks and login, and 取消 closes this screen.
                if (isCheck == 0) {
                    //隐私协议弹框
                    SpannableString content = new SpannableString("请你务必审慎阅读、充分理解“注册协议和隐私政策”各条款，包括但不限于为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息等个人信息。你可阅读《注册协议和隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务并登录。");
                    // 76 to 80 and 81 to 85 are fixed character offsets into the literal above, so
                    // any edit to that text must recount them.
                    content.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(DecorateLoginActivity.this, RegistrationAgreementActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "注册协议");
                            intent.putExtra("data", bundle);
                            intent.putExtra("number", 1);
                            startActivity(intent);
                        }
                    }, 76, 80, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(DecorateLoginActivity.this, RegistrationAgreementActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "隐私政策");
                            intent.putExtra("data", bundle);
                            intent.putExtra("number", 2);
                            startActivity(intent);
                        }
                    }, 81, 85, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new AlertDialog(this).builder().setTitle("同意登录")
                            .setMsg(content).setCancelable(false)
                            .setPositiveButton("同意", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Pack type 5 checks the permission set returned with the
                                        // false flag and explains the app-list use; 取消登录 does
                                        // nothing and leaves the user here. Other pack types check
                                        // the set returned with the true flag, described as three
                                        // permissions.
                                        if (ProjectDisUtils.getAppPackType() == 5) {
                                            ArrayList<String> permission = PermissionUtils.getNoGrantedPermission(DecorateLoginActivity.this, false, 1);
                                            if (permission.size() != 0)
                                                new AlertDialog(DecorateLoginActivity.this).builder()
                                                        .setTitle("应用权限").setMsg("应用登录后需获取应用列表，用以判断当前使用的版本是否为最新版")
                                                        .setCancelable(false).setPositiveButton("确认登录", new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        login();
                                                    }
                                                }).setNegativeButton("取消登录", new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                }).show();
                                            else
                                                login();
                                            // Returning here skips the general permission dialog
                                            // below for pack type 5.
                                            return;
                                        }
                                        ArrayList<String> permission = PermissionUtils.getNoGrantedPermission(DecorateLoginActivity.this, true, 1);
                                        if (permission.size() != 0)
                                            new AlertDialog(DecorateLoginActivity.this).builder()
                                                    .setTitle("应用权限").setMsg("应用登录需要获取以下3种权限，分别是：\n" +
                                                    "1.获取定位权限用以提供在首页未关联公司情况下显示当前使用地区用以提醒。\n" +
                                                    "2.获取日历权限用以提供每日上下班打卡、日报等日程提醒功能。\n" +
                                                    "3.获取文件存储访问权限用以提供数据缓存提高应用使用效率。")
                                                    .setCancelable(false).setPositiveButton("获取权限", new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // login runs here only when requestMultiPermissions
                                                    // returns false. A true return leaves the flow to
                                                    // onRequestPermissionsResult and mPermissionGrant.
                                                    if (!PermissionUtils.requestMultiPermissions(DecorateLoginActivity.this, mPermissionGrant, 1))
                                                        login();
                                                }
                                            }).setNegativeButton("直接登录", new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    login();
                                                }
                                            }).show();
                                        else
                                            login();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();
                } else {
                    try {
                        // Same pack-type and permission branches as in the consent dialog, run
                        // directly when the agreement is already ticked.
                        if (ProjectDisUtils.getAppPackType() == 5) {
                            ArrayList<String> permission = PermissionUtils.getNoGrantedPermission(this, false, 1);
                            if (permission.size() != 0)
                                new AlertDialog(this).builder()
                                        .setTitle("应用权限").setMsg("应用登录后需获取应用列表，用以判断当前使用的版本是否为最新版")
                                        .setCancelable(false).setPositiveButton("确认登录", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        login();
                                    }
                                }).setNegativeButton("取消登录", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            else
                                login();
                            // break ends the click for pack type 5, in place of the return the
                            // dialog version uses.
                            break;
                        }
                        ArrayList<String> permission = PermissionUtils.getNoGrantedPermission(this, true, 1);
                        if (permission.size() != 0)
                            new AlertDialog(this).builder()
                                    .setTitle("应用权限").setMsg("应用登录需要获取以下3种权限，分别是：\n" +
                                    "1.获取定位权限用以提供在首页未关联公司情况下显示当前使用地区用以提醒。\n" +
                                    "2.获取日历权限用以提供每日上下班打卡、日报等日程提醒功能。\n" +
                                    "3.获取文件存储访问权限用以提供数据缓存提高应用使用效率。")
                                    .setCancelable(false).setPositiveButton("获取权限", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!PermissionUtils.requestMultiPermissions(DecorateLoginActivity.this, mPermissionGrant, 1))
                                        login();
                                }
                            }).setNegativeButton("直接登录", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    login();
                                }
                            }).show();
                        else
                            login();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    //        权限判断回调
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        // Does nothing after a grant. onRequestPermissionsResult hands this callback to
        // PermissionUtils.
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes every permission result to PermissionUtils, which reports through
        // mPermissionGrant.
        PermissionUtils.requestPermissionsResult(DecorateLoginActivity.this, requestCode, permissions,
                grantResults, mPermissionGrant);

    }

    /**
     * 判断是否安装微信
     */
    private boolean isWXAppInstalledAndSupported(final Context context,
                                                 final IWXAPI api) {
        // Checks only whether WeChat is installed. When it is missing, this shows an alert and
        // returns false so the caller sends nothing; the result is also kept in
        // sIsWXAppInstalledAndSupported.
        sIsWXAppInstalledAndSupported = api.isWXAppInstalled();
        if (!sIsWXAppInstalledAndSupported) {
            DialogBox.alert(this, "请先安装微信客户端！");
        }
        return sIsWXAppInstalledAndSupported;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the progress dialog whenever the screen pauses, for example when
        // InputCodeActivity or an SDK login app comes to the front.
        isDismiss();
    }

    @Override
    public void onSuccess(String json, int code) {
        // The dialog is dismissed first for every reply code, including the chained ones that send
        // a further request without showing it again.
        isDismiss();
        if (code == LOGIN_CODE) {
            // A password login reply clears the stored "userpwd" in the cloudcubic preferences,
            // then LoginUtils.loginSuccess handles the JSON with the typed number. The argument 2
            // matches the bound-account branches below.
            SharedPreferences sharedPreferences = getSharedPreferences("cloudcubic",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("userpwd", "");
            editor.commit();
            Utils.sethost(phoneNumberEt.getText().toString());
            LoginUtils.loginSuccess(this, json, 2, phoneNumberEt.getText().toString());
        } else if (code == WEICHAT_NICKNAME_CODE) {
            // The profile nickname is URL-decoded as UTF-8, and any failure falls back to an empty
            // name. Registration then opens with mActivityType 3, where the QQ path uses 2.
            JSONObject wechatObj = Utils.jsonIsTrue(json);
            try {
                Utils.nick_name = URLDecoder.decode(wechatObj.getString("nickname"), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                Utils.nick_name = "";
            }
            Utils.initBolean = true;
            startActivity(new Intent(this, DecorateRegisterActivity.class).putExtra("mActivityType", 3));
        } else if (code == WEICHAT_LOGIN_CODE) {
            // Token exchange reply: access_token and openid go into Utils statics, which the
            // userinfo request below reads.
            JSONObject wechatObj = JSON.parseObject(json);
            Utils.access_token = wechatObj.getString("access_token");
            /** access_token接口调用凭证 int expires_in access_token接口调用凭证超时时间，单位（秒） String refresh_token 用户刷新access_token
             * String openid 授权用户唯一标识 String scope 用户授权的作用域，使用逗号（,）分隔
             */
            int expiresIn = wechatObj.getIntValue("expires_in");
            String refreshToken = wechatObj.getString("refresh_token");
            Utils.open_id = wechatObj.getString("openid");// 只查自己的
            String scope = wechatObj.getString("scope");
            //        先判断是否绑定过
            String url = "/mobileHandle/users/UsersInfo.ashx?action=checkopenid&type=2&openid=" + Utils.open_id;
            // type=2 marks the WeChat check and type=1 the QQ one; the reply arrives as
            // ISBINDWEICHAT_CODE.
            HttpClientManager.getInstance().Login_GET(url, ISBINDWEICHAT_CODE, null, this);
        } else if (code == ISBINDQQ_CODE) {
            JSONObject jsonObj = Utils.jsonIsTrue(json);
            // Status 500 shows the server msg. Status 201 means no account is bound to this
            // openid, so registration opens with mActivityType 2. Any other status counts as
            // bound: the returned openid is saved, and userName becomes the host and the login
            // name.
            if (jsonObj.getIntValue("status") == 500) {
                ToastUtils.showShortToast(this, jsonObj.getString("msg"));
                return;
            }
            JsonResult jsonResult = JSON.parseObject(json, JsonResult.class);
            if (jsonResult.status == 201) {
                //跳转至注册界面
                startActivity(new Intent(DecorateLoginActivity.this, DecorateRegisterActivity.class).putExtra("mActivityType", 2));
            } else { //已绑定
                SharedPreferences sharedPreferences = getSharedPreferences("cloudcubic",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("openid", jsonResult.openid);
                editor.commit();
                Utils.sethost(jsonResult.userName);
                LoginUtils.loginSuccess(this, json, 2, jsonResult.userName);
            }
        } else if (code == ISBINDWEICHAT_CODE) {
            JSONObject jsonObj = Utils.jsonIsTrue(json);
            // Same status rules as the QQ check, but 201 first fetches the WeChat profile for the
            // nickname and continues at WEICHAT_NICKNAME_CODE.
            if (jsonObj.getIntValue("status") == 500) {
                ToastUtils.showShortToast(this, jsonObj.getString("msg"));
                return;
            }
            JsonResult jsonResult = JSON.parseObject(json, JsonResult.class);
            if (jsonResult.status == 201) {
                String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + Utils.access_token +
                        "&openid=" + Utils.open_id;// 只查自己的
                HttpClientManager.getInstance().volleyWxChat_GET(url, WEICHAT_NICKNAME_CODE, this);
            } else { //已绑定
                SharedPreferences sharedPreferences = getSharedPreferences("cloudcubic",
                        MODE_PRIVATE);
                SharedPreferences.Editor sharedata = sharedPreferences.edit();
                sharedata.putString("openid", jsonResult.openid);
                sharedata.commit();
                Utils.sethost(jsonResult.userName);
                LoginUtils.loginSuccess(this, json, 2, jsonResult.userName);
            }
        } else if (code == 732) {
            // Reply to the ThirdLogin isOpen request from onCreate. Value 0 shows
            // is_show_login_linear, and any other value hides it.
            JSONObject jsonObj = Utils.jsonIsTrue(json);
            if (jsonObj.getIntValue("status") == 500) {
                ToastUtils.showShortToast(this, jsonObj.getString("msg"));
                return;
            }
            if (jsonObj.getIntValue("value") == 0)
                findViewById(R.id.is_show_login_linear).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.is_show_login_linear).setVisibility(View.GONE);
        } else if (code == 357) {
            // isSendCode 0 sends the LOGIN_CODE request straight away. isSendCode 1 requests an
            // SMS for the typed number and continues at 20840. Other values only get the dialog
            // dismissal.
            JSONObject jsonObj = Utils.jsonIsTrue(json);
            Log.e("GETDATA_CODE", "onSuccess: " + json);
            if (jsonObj.getIntValue("status") == 500) {
                ToastUtils.showShortToast(this, jsonObj.getString("msg"));
                return;
            }
            //0:不需要,1:需要
            int isSendCode = jsonObj.getIntValue("isSendCode");
            switch (isSendCode) {
                case 0: // 不需要直接登录
                    Utils.sethost(phoneNumberEt.getText().toString());
                    String url = "/mobileHandle/users/UsersInfo.ashx?action=login&" + "mobile=" +
                            phoneNumberEt.getText().toString() + "&newpass=" + passwordEt.getText().toString() + "&date=" + new Date().getTime() +
                             "&areacode="+mGlobalRoamingTx.getText().toString();
                    HttpClientManager.getInstance().Login_GET(url, LOGIN_CODE, LoginUtils.getLoginFromModel(this), this);
                    break;
                case 1: // 需要验证
                    ToastUtils.showShortToast(this, "本次登录需要验证码,请输入登录账号收到的验证码");
                    String urlCode = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile="+phoneNumberEt.getText().toString();
                    HttpClientManager.getInstance().GETCODE_GET(urlCode, 20840, this);
                    break;
            }
        } else if (code == 20840) {
            // After the SMS is sent, InputCodeActivity receives the number and password with
            // mActivityType 5, where SMS-code login uses 4.
            JSONObject jsonObj = Utils.jsonIsTrue(json);
            Log.e("GETDATA_CODE", "onSuccess: " + json);
            if (jsonObj.getIntValue("status") == 500) {
                ToastUtils.showShortToast(this, jsonObj.getString("msg"));
                return;
            }
            //        验证码跳转
            Intent intent = new Intent(this, InputCodeActivity.class);
            intent.putExtra("phoneStr", phoneNumberEt.getText().toString());
            intent.putExtra("password", passwordEt.getText().toString());
            intent.putExtra("mActivityType", 5);
            startActivity(intent);
        } else if (code == GETCODE_CODE) {
            // Only statuses 200, 500 and 501 go on, and any other shows the server msg. 200 opens
            // code entry and toasts msg, 500 opens it and passes seconde as "time", and 501 only
            // toasts. For example, status 500 with seconde 40 opens code entry with time 40.
            JSONObject jsonObj = Utils.jsonIsTrue(json);
            if (jsonObj.getIntValue("status") != 200 && jsonObj.getIntValue("status") != 500
                    && jsonObj.getIntValue("status") != 501) {
                ToastUtils.showShortToast(this, jsonObj.getString("msg"));
                return;
            }
            JsonResult jsonResult = JSON.parseObject(json, JsonResult.class);
            if (jsonResult.status == 200) {
                Intent intent = new Intent(this, InputCodeActivity.class);
                intent.putExtra("phoneStr", phoneNumber);
                intent.putExtra("mGlobalRoamin",mGlobalRoamingTx.getText().toString());
                intent.putExtra("mActivityType", 4);
                startActivity(intent);
                ToastUtils.showShortToast(this, jsonResult.msg);
            }else if(jsonResult.status == 500){
                Intent intent = new Intent(this, InputCodeActivity.class);
                intent.putExtra("phoneStr", phoneNumber);
                intent.putExtra("mGlobalRoamin",mGlobalRoamingTx.getText().toString());
                intent.putExtra("mActivityType", 4);
                intent.putExtra("time",jsonResult.seconde);
                startActivity(intent);
            }else if(jsonResult.status == 501){
                ToastUtils.showShortToast(this, jsonResult.msg);
            }
        }
    }

    @Override
    public void onFailure(Object volleyError, int code) {
        // The dialog is dismissed for every failure code. Codes without a branch here, such as
        // 732, 20840 and GETCODE_CODE, show nothing more.
        isDismiss();
        if (code == LOGIN_CODE) {
            try {
                // Each known Volley error subclass gets its own message and returns. Anything else
                // falls through to the networkResponse checks.
                VolleyError error = (VolleyError) volleyError;
                if (error != null) {
                    if (error instanceof TimeoutError) {
                        ToastUtils.showShortToast(this, "无法连接到服务器，网络较慢连接超时");
                        return;
                    }
                    if (error instanceof ServerError) {
                        ToastUtils.showShortToast(this, "服务器异常，请尝试重新连接错误码：" + error.networkResponse.statusCode);
                        return;
                    }
                    if (error instanceof NetworkError) {
                        ToastUtils.showShortToast(this, "无法连接到服务器，请检查手机网络设置后重新尝试");
                        return;
                    }
                    if (error instanceof ParseError) {
                        ToastUtils.showShortToast(this, "无法连接到服务器，数据格式错误");
                        return;
                    }
                }
                // Without a response, a network time above 5000 ms is reported as a timeout and
                // anything shorter as a connectivity problem. With a response, a non-empty body is
                // parsed as JSON and its "message" is shown, while an empty body shows the HTTP
                // status code. Any exception in this chain ends in the generic failure toast.
                if (null == error.networkResponse) {
                    if (error.getNetworkTimeMs() > 5000)
                        ToastUtils.showShortToast(this, "无法连接到服务器，请求超时");
                    else
                        ToastUtils.showShortToast(this, "无法连接到服务器，请检查手机网络设置后重新尝试");
                } else {
                    byte[] htmlBodyBytes = error.networkResponse.data;
                    String jsonStr = new String(htmlBodyBytes);

                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject jsonobj = JSON.parseObject(jsonStr);
                        ToastUtils.showShortCenterToast(this, jsonobj.getString("message"));
                    } else
                        ToastUtils.showShortToast(this, Config.RequestFailure + "登录失败，请重试！错误码："
                                + error.networkResponse.statusCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast(this, "登录失败，请重试");
            }
        } else if (code == WEICHAT_NICKNAME_CODE) {
            ToastUtils.showShortToast(this, "获取微信信息失败，请重试");
        } else if (code == WEICHAT_LOGIN_CODE) {
            ToastUtils.showShortToast(this, "微信登录拉起失败，请重试");
        } else if (code == ISBINDQQ_CODE) {
            ToastUtils.showShortToast(this, "QQ登录失败，请重试");
        } else if (code == ISBINDWEICHAT_CODE) {
            ToastUtils.showShortToast(this, "微信登录失败，请重试");
        } else if (code == 357) {
            // Failures for 357 are passed with the raw error to Config.setRequestFailure.
            Config.setRequestFailure(this, volleyError);
        }
    }

    @Override
    protected String setTitleName() {
        return "欢迎使用" + getResources().getString(R.string.activity_name);
    }


    /**
     * Acts only while loginError is 0. With esc set, pack type 1 just finishes and other types
     * rebuild MainActivity as onKeyDown does; without esc, LoginUtils.loginInit runs before
     * finishing.
     */
    @Override
    protected void backClick() {
//        判断是否为登录状态
        if (Utils.loginError == 0) {
            if (esc) {
//                直接关闭界面
                if (ProjectDisUtils.getAppPackType() == 1)
                    finish();
                else {
                    Utils.sethost("");
                    SysApplication.getInstance().removeActivity(MainActivity.class);
                    startActivity(new Intent(this, MainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                }
            } else {
                LoginUtils.loginInit();
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        try {
            // Any exception from unregisterReceiver, such as for a receiver that is not
            // registered, is swallowed so destroy completes.
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Skipped after onDestroy, since the window is gone. Other dismiss errors are logged, not
     * thrown.
     */
    private void isDismiss() {
        if (dialog != null) {
            if (isDestroy)
                return;
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e("LoginActivity", e.toString());
            }
        }
    }

    /**
     * Base QQ listener whose error and cancel handlers are empty. loginListener overrides both
     * onComplete and doComplete, so it is loginListener's onComplete that runs for login.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response)
                return;
            JSONObject jsonResponse = JSON.parseObject(String.valueOf(response));
            if (null != jsonResponse)
                return;
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {

        }
    }

    /*qq登录*/
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            updateUserInfo();
        }

        // Parses the response text as JSON, stores the token and openid through
        // initOpenidAndToken, then requests the QQ profile.
        public void onComplete(Object response) {
            JSONObject jsonResponse = JSON.parseObject(String.valueOf(response));
            initOpenidAndToken(jsonResponse);
            updateUserInfo();
        }
    };

    //    跳转到QQ登录
    private void onClickLogin() {
        // Starts QQ login with scope "all" when there is no valid session. With a valid session it
        // only logs out and starts no login.
        if (!mTencent.isSessionValid())
            mTencent.login(this, "all", loginListener);
        else
            mTencent.logout(this);
    }

    private String access_token, expires_in;

    /**
     * The token and openid are handed to mTencent, and the check URL is built, only when all three
     * values are non-empty. Utils.open_id is set from the reply either way, and a missing key or
     * null argument ends in the empty catch.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            //扩展报文数据
            access_token = jsonObject.getString("access_token");	//口令
            expires_in = jsonObject.getString("expires_in");		//有效时长
            openid = jsonObject.getString("openid");				//openid
            Utils.open_id = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(access_token)
                    && !TextUtils.isEmpty(expires_in)
                    && !TextUtils.isEmpty(openid)) {
                mTencent.setAccessToken(access_token, expires_in);
                mTencent.setOpenId(openid);
                // handler sends this URL once the profile request answers, and the reply arrives
                // as ISBINDQQ_CODE.
                url = "/mobileHandle/users/UsersInfo.ashx?action=checkopenid&type=1&openid=" + openid;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录回调（11101）或任意成功结果交给腾讯SDK处理
        if (requestCode == 11101 || resultCode == RESULT_OK) {
            isQQChatLogin = false;
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }else if(requestCode == 5414 && resultCode == 0x100){
            // Applies the region from the picker's "global" extra and saves it for initViews. It
            // then resets the phone length cap to 11 for +86 and 99 otherwise.
            mGlobalRoamingTx.setText(data.getStringExtra("global"));
            SharePreferencesUtils.setBasePreferencesStr(this,"global",mGlobalRoamingTx.getText().toString());
            if(mGlobalRoamingTx.getText().toString().equals("+86"))
                phoneNumberEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            else
                phoneNumberEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(99)});
        }
        // Called last for every result, so the superclass still sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //    获取头像
    private void updateUserInfo() {
        // Runs only with a live QQ session. The profile reply is posted to handler as message 0
        // instead of being processed in the SDK callback.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new BaseUIListener("get_simple_userinfo") {
                @Override
                public void onComplete(final Object response) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            };
            // UserInfo is built from the QQ token, so initOpenidAndToken must already have set the
            // token and openid on mTencent.
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * Created while the activity is constructed, so its messages run on that thread's looper, the
     * main thread. Message 0 carries the QQ profile and triggers the bound-account check using
     * url, answered as ISBINDQQ_CODE.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                JSONObject json = JSON.parseObject(msg.obj.toString());
                String nick_name = json.getString("nickname");
                HttpClientManager.getInstance().Login_GET(url, ISBINDQQ_CODE, null, DecorateLoginActivity.this);
            }
        }
    };

    /**
     * Listener base that takes a scope string. Subclasses supply onComplete, while error and
     * cancel are ignored.
     */
    private abstract class BaseUIListener implements IUiListener {

        private String mScope = "all";

        public BaseUIListener(String scope) {
            mScope = scope;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError e) {

        }

    }

    /**
     * Handles the two WeChat broadcasts registered in onCreate. The error action shows a toast.
     * The success action sends its "code" extra, with the app id and secret, to the WeChat OAuth
     * token endpoint, and the reply arrives as WEICHAT_LOGIN_CODE.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("WxLogin.err." + ProjectDisUtils.getPackName())) {
                ToastUtils.showShortCenterToast(DecorateLoginActivity.this, "微信登录失败");
            } else if (intent.getAction().equals("WxLogin.url.success." + ProjectDisUtils.getPackName())) {
                HttpClientManager.getInstance().volleyStringRequest_GET("https://api.weixin.qq.com/sns/oauth2/access_token?"
                        + "appid=" + APP_ID + "&secret=" + APP_Secret + "&code=" + intent.getStringExtra("code")
                        + "&grant_type=authorization_code", WEICHAT_LOGIN_CODE, DecorateLoginActivity.this);
            }
        }
    };
}
