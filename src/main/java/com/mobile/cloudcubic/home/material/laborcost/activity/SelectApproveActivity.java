/*
 * Approval-flow picker built on SimpleChoseListActivity. It loads the flows for the projectId
 * extra, lists the row array from the reply, and returns the chosen flow's id and name with
 * RESULT_OK.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.material.SimpleChoseListActivity;

/**
 * 描述:选择审批流程页面
 */
public class SelectApproveActivity extends SimpleChoseListActivity {

    @Override
    protected void request() {
        // A missing projectId extra requests flows for project 0.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + getIntent().getIntExtra("projectId", 0), 355, this);
    }

    @Override
    protected JSONArray getRows(JSONObject json) {
        // The data field arrives as a string, so it is parsed into an object before its row array
        // is read.
        return JSON.parseArray(JSON.parseObject(json.getString("data")).getString("row"));
    }

    @Override
    protected void onCheck(JSONObject item) {
        Intent intent = new Intent();
        intent.putExtra("id", item.getIntValue("id"));
        intent.putExtra("name", item.getString("name"));
        setResult(RESULT_OK, intent);
    }

    @Override
    protected String setTitleString() {
        return "选择审批流程";
    }
}
