/*
 * Brand picker built on SimpleChoseListActivity. It reads the brandrows array from the device
 * filter-tree reply and reports the choice by broadcast rather than as an activity result.
 */
package com.mobile.cloudcubic.home.material.equipment;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.material.SimpleChoseListActivity;

/**
 * 描述:选择设备品牌页面（数据取自设备筛选树的 brandrows）
 */
public class CheckEquipmentBrandActivity extends SimpleChoseListActivity {

    @Override
    protected void request() {
        _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=filtertotree&type=0", 355, this);
    }

    @Override
    protected JSONArray getRows(JSONObject json) {
        JSONObject data = JSON.parseObject(json.getString("data"));
        // A reply without a data object gives null rows.
        return data == null ? null : JSON.parseArray(data.getString("brandrows"));
    }

    @Override
    protected void onCheck(JSONObject item) {
        Intent intent = new Intent();
        intent.putExtra("choseId", item.getIntValue("id"));
        intent.putExtra("choseName", item.getString("name"));
        // 与设备类别一样以广播 ChoseBrand 回传
        intent.setAction("ChoseBrand");
        // No result is set, so the opener receives RESULT_CANCELED. Only receivers registered for
        // the ChoseBrand action get the chosen id and name.
        sendBroadcast(intent);
    }

    @Override
    protected String setTitleString() {
        return "选择设备品牌";
    }
}
