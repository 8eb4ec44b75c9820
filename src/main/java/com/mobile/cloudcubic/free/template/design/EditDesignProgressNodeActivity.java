/*
 * Edits one design-template node. onCreate fills the name field from the "templateName" extra and
 * shows the weight field only when "isOpenWeight" is 1. The save action posts name, weight and
 * level to the editnode endpoint, with the template and node ids in the query. On status 200 it
 * posts the new name so the level screen can change its title, then shows the success dialog; on
 * any other status it only shows the server message.
 */
package com.mobile.cloudcubic.free.template.design;

import android.os.Bundle;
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
 * 进度设置：设计模板当前层级节点（nodeId）的名称与权重（开启权重时），保存后发
 * "TemplateNodeChild"+名称（层级页换标题）与 "TemplateNode"（刷新）
 */
public class EditDesignProgressNodeActivity extends BaseActivity {
    private EditText mNameEdit, mWeightEdit;
    /**
     * All three come from extras and default to 0 when absent. currentLevel is sent back unchanged
     * as the level field.
     */
    private int nodeId, templateId, currentLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        nodeId = getIntent().getIntExtra("nodeId", 0);
        templateId = getIntent().getIntExtra("templateId", 0);
        currentLevel = getIntent().getIntExtra("currentLevel", 0);
        setOperationContent("保存");
        mNameEdit = (EditText) findViewById(R.id.role_name_edit);
        mNameEdit.setHint("请输入节点名称");
        mNameEdit.setText(getIntent().getStringExtra("templateName"));
        mWeightEdit = (EditText) findViewById(R.id.weight_edit);
        mWeightEdit.setVisibility(getIntent().getIntExtra("isOpenWeight", 0) == 1 ? View.VISIBLE : View.GONE);
        // The shared template-settings layout has a delete button that this screen does not use.
        findViewById(R.id.delete_template_btn).setVisibility(View.GONE);
    }

    /** 保存 */
    @Override
    protected void onIntentClick(View view) {
        // A blank or all-space name is rejected before any request is made. The trimmed value is
        // what gets sent.
        String name = mNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(this, "请输入节点名称");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        // Weight is sent even when its field is hidden.
        map.put("weight", mWeightEdit.getText().toString().trim());
        map.put("level", currentLevel + "");
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=editnode&templateid="
                + templateId + "&nodeId=" + nodeId, 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            // The name is read from the field again, trimmed, and appended to the
            // "TemplateNodeChild" prefix.
            EventBus.getDefault().post("TemplateNodeChild" + mNameEdit.getText().toString().trim());
            DialogBox.alertFins(this, object.getString("msg"), "TemplateNode");
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_templateset_activity);
    }

    @Override
    protected String setTitleString() {
        return "进度设置";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
