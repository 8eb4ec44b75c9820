/*
 * A subway station picker built on SimpleChoseListActivity. request loads the stations for the
 * city and line number given in the data bundle. getRows and getNameKey tell the base list which
 * array and key to display. onCheck sets result code 100 with the chosen stationName under "bway".
 */
package com.mobile.cloudcubic.home.push.house;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.material.SimpleChoseListActivity;

/**
 * 选择地铁站: 列出所选线路的站点, 点选后以结果码 100 返回站名 (extra "bway")
 */
public class ChoiceActivity extends SimpleChoseListActivity {

    @Override
    protected void request() {
        Bundle bundle = getIntent().getBundleExtra("data");
        setLoadingDiaLog(true);
        // Request code 355 tags this load. The bundle must carry city and linenum, and a missing
        // linenum is sent as 0.
        _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=subwaystation&city=" + bundle.getString("city")
                + "&lineNum=" + bundle.getInt("linenum"), 355, this);
    }

    /** data.row: 该线路的站点 (stationName) */
    @Override
    protected JSONArray getRows(JSONObject json) {
        return json.getJSONObject("data").getJSONArray("row");
    }

    @Override
    protected String getNameKey() {
        return "stationName";
    }

    @Override
    protected void onCheck(JSONObject item) {
        setResult(100, new Intent().putExtra("bway", item.getString("stationName")));
    }

    @Override
    protected String setTitleString() {
        return "选择站点";
    }
}
