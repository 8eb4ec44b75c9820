/*
 * Lets the user edit one company profile field, chosen by the typeId extra and prefilled from the
 * content extra; any typeId other than 1 or 3 is labelled as the name. On submit it posts the
 * company id, typeId and trimmed content. A 200 status shows a toast, posts "EditEnterprise" on
 * EventBus and closes the page; any other status shows the server's msg and keeps the page open.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 编辑公司资料的一项（extra：id 公司，content 当前内容，typeId 1 签名 2 名称 3 电话），
 * 保存后发出 "EditEnterprise"，公司资料页据此重新加载
 */
public class EditEnterpriseInfoActivity extends BaseActivity implements View.OnClickListener {

    private int typeId;
    private EditText contentEt;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_editenterpriseinfo_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing typeId extra falls back to 2, so the page edits the company name.
        typeId = getIntent().getIntExtra("typeId", 2);
        contentEt = (EditText) findViewById(R.id.content_ed);
        contentEt.setText(getIntent().getStringExtra("content"));
        contentEt.setHint("请输入" + fieldName());
        if (typeId == 3) {
            // The phone field gets a phone keypad; the signature and name fields keep the layout's
            // input type.
            contentEt.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    private String fieldName() {
        // Shared by the hint, the empty-value alert and the title, so all three always name the
        // same field.
        return typeId == 1 ? "公司签名" : typeId == 3 ? "公司电话" : "公司名称";
    }

    @Override
    public void onClick(View v) {
        String content = contentEt.getText().toString().trim();
        // Only the signature (typeId 1) may be saved empty. Trimming runs first, so for a name or
        // phone an input of "   " becomes "" and is rejected.
        if (TextUtils.isEmpty(content) && typeId != 1) {
            DialogBox.alert(this, fieldName() + "不能为空");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // A missing id extra is sent as "0".
        params.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
        params.put("typeId", String.valueOf(typeId));
        params.put("content", content);
        // The loading dialog is closed again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/company/company.ashx?action=editcompanyinfo", Config.SUBMIT_CODE, params, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        ToastUtils.showShortToast(this, "保存成功");
        // Posted before finish() so the profile page can reload while this page closes.
        EventBus.getDefault().post("EditEnterprise");
        finish();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        // Reads typeId again from the intent so the title is correct even if the base class asks
        // for it before onCreate has set the field.
        typeId = getIntent().getIntExtra("typeId", 2);
        return fieldName();
    }
}
