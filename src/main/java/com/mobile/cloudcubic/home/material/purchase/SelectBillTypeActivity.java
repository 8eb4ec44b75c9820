package com.mobile.cloudcubic.home.material.purchase;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.material.SimpleChoseListActivity;

import java.util.ArrayList;

/**
 * 描述:选择订货类型页面
 */
public class SelectBillTypeActivity extends SimpleChoseListActivity {

    @Override
    protected void request() {
        _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=billtypelist&projectId=" + getIntent().getIntExtra("projectId", 0), 355, this);
    }

    @Override
    protected void onCheck(JSONObject item) {
        Intent intent = new Intent();
        ArrayList<String> billIdList = new ArrayList<>();
        billIdList.add(item.getString("id"));
        intent.putExtra("billId", item.getString("id"));
        intent.putExtra("billName", item.getString("name"));
        intent.putStringArrayListExtra("billIdList", billIdList);
        setResult(256, intent);
    }

    @Override
    protected String setTitleString() {
        return "选择订货类型";
    }
}
