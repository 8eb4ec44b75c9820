/*
 * Lets the user edit the address text for a point that has already been chosen, and hands it back
 * to the caller. The point's latitude and longitude arrive as extras and go back unchanged with
 * the edited address under result code 339, so the caller's onActivityResult must check for that
 * code rather than RESULT_OK.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.activity;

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
 * 微调签到地址：在定位点允许范围内修改地址描述，确定后以 339 返回 latitude、longitude、address
 */
public class AdjustmentMapAddressActivity extends BaseActivity {
    private EditText addressEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("确定");
        addressEt = (EditText) findViewById(R.id.adjust_address_et);
        // Starts from the caller's inputAddress extra; a missing extra leaves the box empty.
        addressEt.setText(getIntent().getStringExtra("inputAddress"));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_adjust_address_activity);
    }

    @Override
    protected void onIntentClick(View view) {
        // The text is trimmed first, so an address of only spaces counts as empty; it is rejected
        // with a toast and the screen stays open.
        String address = addressEt.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShortCenterToast(this, "请输入签到地址");
            return;
        }
        // The coordinates default to 0.0 when the caller did not pass them and are returned as
        // given, so only the address changes.
        setResult(339, new Intent().putExtra("latitude", getIntent().getDoubleExtra("latitude", 0.0))
                .putExtra("longitude", getIntent().getDoubleExtra("longitude", 0.0)).putExtra("address", address));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "微调位置";
    }

    @Override
    protected void onBackClick(View view) {
        // Back closes without setResult, so the caller gets no 339 result.
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {
    }

    @Override
    public void onFailure(Object error, int flag) {
    }
}
