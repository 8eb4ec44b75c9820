/*
 * Takes a company name and the user's real name, posts them to the company-creation endpoint, and
 * if the reply has status 200 logs in right away with the phone number and password passed in the
 * launching Intent. onClick checks both fields, shows the loading dialog and sends request 20872.
 * onSuccess uses the request code to tell the two replies apart: it sends login request 357 only
 * after creation succeeds, and on the login reply it clears the saved "userpwd" preference and
 * passes the raw result to LoginUtils.loginSuccess. The focus and key listeners move the
 * highlighted underline and the focus between the two fields.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 输入公司信息 创建界面
 */
public class InputCompanyInfoActivity extends TransStatusBarActivity
        implements HttpManagerIn, View.OnClickListener {
    private TextView nextTv;
    private EditText companyNameEt, userNameEt;
    private View lineCompany, lineName;
    private ImageView clearCompanyNameIv, clearUserNameIv;
    /**
     * phoneStr and password are read from Intent extras in onCreate and are used only to build the
     * follow-up login URL.
     */
    private String phoneStr;
    private String password;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.login_decorate_createcompany_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneStr = getIntent().getStringExtra("phoneStr");
        password = getIntent().getStringExtra("password");
        hideBack();

        initViews();

    }


    private void initViews() {
        nextTv = findViewById(R.id.tv_next);
        companyNameEt = findViewById(R.id.et_company_name);
        userNameEt = findViewById(R.id.et_user_name);
        lineCompany = findViewById(R.id.line_company);
        lineName = findViewById(R.id.line_name);
        clearCompanyNameIv = findViewById(R.id.iv_clear_companyname);
        clearUserNameIv = findViewById(R.id.iv_clear_username);

        clearCompanyNameIv.setOnClickListener(this);
        clearUserNameIv.setOnClickListener(this);
        companyNameEt.setOnFocusChangeListener(onFocusChangeListener);
        userNameEt.setOnFocusChangeListener(onFocusChangeListener);

        companyNameEt.setOnKeyListener(onKeyListener);
        userNameEt.setOnKeyListener(onKeyListener);

        nextTv.setOnClickListener(this);


        // The two watchers only ever show the clear icons. They are hidden again only in onClick
        // when a clear icon is tapped, so deleting the text from the keyboard leaves the icon
        // visible.
        companyNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearCompanyNameIv.setVisibility(View.VISIBLE);
                }
            }
        });

        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearUserNameIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_companyname:
                companyNameEt.setText("");
                clearCompanyNameIv.setVisibility(View.INVISIBLE);
                lineName.setBackgroundColor(getResources().getColor(R.color.hintColor));
                break;
            case R.id.iv_clear_username:
                userNameEt.setText("");
                clearUserNameIv.setVisibility(View.INVISIBLE);
                lineCompany.setBackgroundColor(getResources().getColor(R.color.hintColor));
                break;
            case R.id.tv_next://下一步
                // TextUtils.isEmpty only rejects zero-length text, so a name made only of spaces
                // passes and is sent unchanged.
                if (TextUtils.isEmpty(companyNameEt.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "请输入公司名称");
                    return;
                }
                if (TextUtils.isEmpty(userNameEt.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "请输入您的姓名");
                    return;
                }
                // The loading dialog stays up until onSuccess or onFailure hides it.
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<String, String>();
                map.put("companyname", companyNameEt.getText().toString());
                map.put("realname", userNameEt.getText().toString());
                // 20872 is the request code handed back to onSuccess and onFailure, which tells
                // this reply apart from the login reply 357.
                HttpClientManager.getInstance().volleyStringRequest_POST(
                        "/mobileHandle/company/company.ashx?action=add", 20872, map, this);
                break;
        }
    }

    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Every event with the Enter key code is consumed by returning true, both key down and
            // key up, so Enter never reaches the field's default handling. Any other key returns
            // false and is handled normally.
            if (i == KeyEvent.KEYCODE_ENTER) {//回车键
                switch (view.getId()) {
                    case R.id.et_company_name:
                        userNameEt.requestFocus();
                        break;
                    case R.id.et_user_name:
                        if (userNameEt.getText() != null) {
                            userNameEt.getText().equals("");
                        }
                        break;
                }
                return true;
            }
            return false;
        }
    };


    /**
     * The focus flag b is ignored, so a field recolors the underlines both when it gains focus and
     * when it loses focus. The colors end up matching whichever field's callback runs last.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            switch (view.getId()) {
                case R.id.et_company_name:
                    lineCompany.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                    lineName.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    break;
                case R.id.et_user_name:
                    lineCompany.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    lineName.setBackgroundColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                    break;
            }
        }
    };

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Utils.jsonIsTrue turns the reply into a JSONObject. The login is chained only when
        // "status" is 200; any other status just shows the server's "msg".
        if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                // The dialog was hidden at the top of onSuccess, so it is reopened here with new
                // text for the login request.
                setLoadingContent("正在登录中");
                setLoadingDiaLog(true);

                // Only the password is encoded with Uri.encode; phoneStr is appended as is. The
                // date parameter is the current time in milliseconds, so each login URL is
                // different.
                String login_Url = "/mobileHandle/users/UsersInfo.ashx?action=login" +
                        "&mobile=" + phoneStr
                        + "&newpass=" + Uri.encode(password)
                        + "&date=" + new Date().getTime();
                HttpClientManager.getInstance().Login_GET(login_Url, 357,LoginUtils.getLoginFromModel(this), this);

            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else if (requestCode == 357) {//登录
            // The login reply's status is not checked here. The stored "userpwd" in the
            // "cloudcubic" preferences is emptied with a synchronous commit before the raw result
            // goes to loginSuccess.
            SharedPreferences preferences = getSharedPreferences("cloudcubic", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("userpwd", "");
            editor.commit();

            // Utils.sethost receives the phone number before loginSuccess runs, in the same order
            // the password screen uses.
            Utils.sethost(phoneStr);
            LoginUtils.loginSuccess(this, result, 2, phoneStr);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failure of either the creation request or the login request is handled the same way:
        // the dialog is hidden and the generic failure toast is shown.
        setLoadingDiaLog(false);
        ToastUtils.showShortCenterToast(this, Config.RequestFailure);

    }

    @Override
    protected String setTitleName() {
        return "初次创建，请完善公司信息";
    }
}
