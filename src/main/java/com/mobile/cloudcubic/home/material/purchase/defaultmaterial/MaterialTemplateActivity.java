/*
 * Lists one project's material templates for a single pick through the inherited chooser. request
 * sends the projectId extra as the id parameter. Each row is labelled by its templateName field,
 * and onCheck returns the picked row's id as the templateId extra under result code 4691.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.material.SimpleChoseListActivity;

/**
 * 描述:选择材料模板页面
 */
public class MaterialTemplateActivity extends SimpleChoseListActivity {

    @Override
    protected void request() {
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=goodstemplatelist&id=" + getIntent().getIntExtra("projectId", 0), 355, this);
    }

    @Override
    protected String getNameKey() {
        return "templateName";
    }

    @Override
    protected void onCheck(JSONObject item) {
        Intent intent = new Intent();
        intent.putExtra("templateId", item.getString("id"));
        setResult(4691, intent);
    }

    @Override
    protected String setTitleString() {
        return "选择材料模板";
    }
}
