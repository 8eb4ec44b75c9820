/*
 * Screen where the user types an ID card number and confirms it. Confirm trims the input and shows
 * a toast if it is empty. Otherwise it finishes with result code RESULT_CARD and the number in
 * extra "cardStr". Back finishes without setting a result; the request callbacks are empty because
 * no request is made.
 */
package com.mobile.cloudcubic.continuitycamera.idcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 拍摄证件：录入身份证号，确定后返回（resultCode 306，extra "cardStr"）
 * 证件识别服务不可用，号码由用户对照证件输入
 */
public class CameraIdCardActivity extends BaseActivity {
    /**
     * Custom result code rather than RESULT_OK, so callers must check for 306.
     */
    public static final int RESULT_CARD = 306;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("确定");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.continuitycamera_idcard_activity);
    }

    @Override
    protected String setTitleString() {
        return "拍摄证件";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Only surrounding whitespace is removed and no format check is made, so any non-empty
        // text is accepted.
        String cardStr = ((EditText) findViewById(R.id.card_number_et)).getText().toString().trim();
        if (TextUtils.isEmpty(cardStr)) {
            ToastUtils.showShortToast(this, "请输入身份证号");
            return;
        }
        setResult(RESULT_CARD, new Intent().putExtra("cardStr", cardStr));
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
