/*
 * Work-type picker built on SimpleChoseListActivity. It fetches the stocker list for a project and
 * module, shows each row by its stockerName, and onCheck returns the chosen row's fields to the
 * caller under result code 293.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.material.SimpleChoseListActivity;

import java.util.ArrayList;

/**
 * 描述:选择工种页面（返回所选行 positionId）
 */
public class ChoseStockDetailsActivity extends SimpleChoseListActivity {

    @Override
    protected void request() {
        // module defaults to 1 and projectId to 0 when the launcher omits them.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=stockerlist&module=" + getIntent().getIntExtra("module", 1) + "&projectid=" + getIntent().getIntExtra("projectId", 0), 355, this);
    }

    @Override
    protected String getNameKey() {
        return "stockerName";
    }

    @Override
    protected void onCheck(JSONObject item) {
        Intent intent = new Intent();
        // Echoes back the positionId this screen was started with, so the caller can tell which of
        // its rows the pick belongs to.
        intent.putExtra("positionId", getIntent().getIntExtra("positionId", 0));
        intent.putExtra("id", item.getIntValue("id"));
        intent.putExtra("name", item.getString("stockerName"));
        intent.putExtra("isMoreRG", item.getIntValue("isMoreRG"));
        intent.putExtra("isHashValue", item.getIntValue("isHashValue"));
        intent.putExtra("number", item.getString("number"));
        // Always an empty ArrayList under "mList", so the receiver starts with no sub-items.
        intent.putExtra("mList", new ArrayList<>());
        // 293 is the result code the caller must check for.
        setResult(293, intent);
    }

    @Override
    protected String setTitleString() {
        return "选择工种";
    }
}
