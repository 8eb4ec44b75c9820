package com.mobile.cloudcubic.free.department;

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
 * 选择地址：带入已填地址（inputAddress），确定后返回 339（name）
 */
public class ChoseMapAddressActivity extends BaseActivity {
    private EditText mAddressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("确定");
        mAddressEdit = (EditText) findViewById(R.id.field_name_edit);
        mAddressEdit.setHint("请输入地址");
        mAddressEdit.setText(getIntent().getStringExtra("inputAddress"));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_addfield_activity);
    }

    @Override
    protected void onIntentClick(View view) {
        String address = mAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShortToast(this, "请输入地址");
            return;
        }
        setResult(339, new Intent().putExtra("name", address));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择地址";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }
}
