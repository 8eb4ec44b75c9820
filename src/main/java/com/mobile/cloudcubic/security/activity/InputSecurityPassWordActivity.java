/*
 * Lets the user type a new password, blocks spaces as they are typed, and enables the next button
 * only for six or more characters that are not all digits or all letters. A TextWatcher
 * re-evaluates the button on every change through isMatches. An InputFilter strips spaces before
 * they reach the field, and the eye icon toggles between masked and plain display. Next opens
 * AccountProtectActivity and leaves this screen open.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.TransStatusBarActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.regex.Pattern;

public class InputSecurityPassWordActivity extends TransStatusBarActivity implements View.OnClickListener {

    private EditText passwordEt;
    private TextView nextTv;
    private ImageView showPasswordIv;
    /**
     * True while the password is shown in plain text; flipped after each toggle.
     */
    private boolean showStatus = false;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_input_password_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        nextTv = (TextView) findViewById(R.id.tv_next);
        passwordEt = (EditText) findViewById(R.id.et_password);
        showPasswordIv = (ImageView) findViewById(R.id.iv_password_show);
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
                // Under six characters the button stays disabled without running the patterns, for
                // example "ab1" or an empty field.
                if(s.toString().length() > 5){
                    if(isMatches(s)){
                        nextTv.setEnabled(true);
                        nextTv.setTextColor(getResources().getColor(R.color.white));
                        nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
                    }else{
                        nextTv.setEnabled(false);
                        nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                        nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                    }
                }else{
                    nextTv.setEnabled(false);
                    nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                    nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                }
            }
        });
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any inserted text containing a space, typed or pasted, triggers a toast and goes
                // in with its spaces removed: pasting "ab c" inserts "abc". Returning null below
                // accepts the insertion unchanged.
                if(source.toString().contains(" ")){
                    ToastUtils.showShortCenterToast(InputSecurityPassWordActivity.this, "密码暂不支持空格");
                    return source.subSequence(start, end).toString().replace(" ", "");
                }
                return null;
            }
        };
        // setFilters replaces the whole filter array, so after this call the space filter is the
        // only one the field has.
        passwordEt.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Returns false for 6–16 characters that are all digits or all letters, and true otherwise:
     * "123456" and "abcdef" fail, while "abc123" and "abc_12" pass.
     */
    private boolean isMatches(Editable s) {
        if(Pattern.matches("^[0-9]{6,16}$", s.toString()))//纯数字
            return false;
        if(Pattern.matches("^[a-zA-Z]{6,16}$",s.toString()))//纯字母
            return false;
        return true;
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    protected String setTitleName() {
        return "请设置新密码";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_password_show:
                if(showStatus){
                    //密码隐藏
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //设置光标在最后面
                    Editable edit = passwordEt.getText();
                    Selection.setSelection(edit, edit.length());
                    // The icon follows the new state: the hide icon after masking, the show icon
                    // after revealing.
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_hide_n));
                }else{
                    //密码显示
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_show_n));
                }
                showStatus = !showStatus;
                break;
            case R.id.tv_next ://下一步
                // No finish() here, so back from AccountProtectActivity returns to this screen.
                startActivity(new Intent(this, AccountProtectActivity.class));
                break;
        }
    }

}
