/*
 * Lists common cases from the server for the given type and projectId and returns the picked
 * case's id and name to the caller as an activity result.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.material.SimpleChoseListActivity;

/**
 * 描述:选择常见案例页面
 */
public class SelectCommonProblemActivity extends SimpleChoseListActivity {

    @Override
    protected void request() {
        // type and projectId come from the intent and default to 0 when missing.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/CommanManage/GetConlist", 355, mapParameter(put("type", getIntent().getIntExtra("type", 0)), put("projectId", getIntent().getIntExtra("projectId", 0))), this);
    }

    @Override
    protected JSONArray getRows(JSONObject json) {
        return JSON.parseArray(json.getString("data"));
    }

    @Override
    protected void onCheck(JSONObject item) {
        Intent intent = new Intent();
        intent.putExtra("id", item.getIntValue("id"));
        intent.putExtra("name", item.getString("name"));
        // The result code is 5414 rather than RESULT_OK, so the caller must match 5414 in
        // onActivityResult to read id and name.
        setResult(5414, intent);
    }

    @Override
    protected String setTitleString() {
        return "选择常见案例";
    }
}
