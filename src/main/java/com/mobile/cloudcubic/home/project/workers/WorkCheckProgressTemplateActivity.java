/*
 * Construction-progress template picker on SimpleChoseListActivity: it lists the templates and
 * returns the tapped one's id and name under result code 5414.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.material.SimpleChoseListActivity;

/**
 * 描述:选择施工进度模板页面
 */
public class WorkCheckProgressTemplateActivity extends SimpleChoseListActivity {

    @Override
    protected void request() {
        _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=list", 355, this);
    }

    @Override
    protected void onCheck(JSONObject item) {
        Intent intent = new Intent();
        // The template's id and name travel under the keys "projectId" and "projectName", which is
        // what the caller reads.
        intent.putExtra("projectId", item.getIntValue("id"));
        intent.putExtra("projectName", item.getString("name"));
        // 5414 is the result code the caller must match.
        setResult(5414, intent);
    }

    @Override
    protected String setTitleString() {
        return "选择施工进度模板";
    }
}
