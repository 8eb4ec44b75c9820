/*
 * Fills the simple choose-list with repair task types and, when one is picked, broadcasts the
 * screen action carrying the chosen taskId together with the clientGradeId this screen was opened
 * with.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.material.SimpleChoseListActivity;

/**
 * 描述:筛选页面（按维修类型筛选，以广播 screen 回传）
 */
public class RepairScreenActivity extends SimpleChoseListActivity {

    @Override
    protected void request() {
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/GetRepairTaskData", 355, this);
    }

    @Override
    protected JSONArray getRows(JSONObject json) {
        // The rows are the reply's data field parsed directly as an array.
        return JSON.parseArray(json.getString("data"));
    }

    @Override
    protected void onCheck(JSONObject item) {
        Intent intent = new Intent();
        intent.setAction("screen");
        intent.putExtra("taskId", item.getIntValue("id"));
        // clientGradeId is forwarded unchanged, 0 when absent, alongside the picked task id.
        intent.putExtra("clientGradeId", getIntent().getIntExtra("clientGradeId", 0));
        sendBroadcast(intent);
    }

    @Override
    protected String setTitleString() {
        return "筛选";
    }
}
