/*
 * Lets the user pick one supplier category for a project through the inherited chooser. request
 * loads the category list for the projectId extra. onCheck returns the picked row's id and name
 * under result code 5414.
 */
package com.mobile.cloudcubic.home.material.purchase.purchase_order;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.material.SimpleChoseListActivity;

/**
 * 描述:选择供应商类别页面
 */
public class CheckSupplierTypeActivity extends SimpleChoseListActivity {

    @Override
    protected void request() {
        _Volley().volleyRequest_GET("/newmobilehandle/newGoodsOrder.ashx?action=suppliertypelist&projectId=" + getIntent().getIntExtra("projectId", 0), 355, this);
    }

    @Override
    protected void onCheck(JSONObject item) {
        Intent intent = new Intent();
        // The category's id and name go back under the keys projectId and projectName, so the
        // caller reads the chosen category from those keys.
        intent.putExtra("projectId", item.getIntValue("id"));
        intent.putExtra("projectName", item.getString("name"));
        setResult(5414, intent);
    }

    @Override
    protected String setTitleString() {
        return "选择供应商类别";
    }
}
