/*
 * Lists one site's purchase requisitions through the RowsListActivity template. getUrl builds the
 * list request from the projectId extra, parseRow maps each JSON row to Material.MaterialPurchase,
 * and MaterialPurchaseAdapter displays them. Tapping a row opens PurchaseDetailsActivity, and the
 * 新增 action opens AddPurchaseActivity.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.RowsListActivity;
import com.mobile.cloudcubic.home.material.AddPurchaseActivity;
import com.mobile.cloudcubic.home.material.PurchaseDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.adapter.MaterialPurchaseAdapter;

import java.util.ArrayList;

/**
 * 材料申购（工地的申购单）：材料申购模块的工地列表打开（projectId）。列出该工地的申购单号、状态、
 * 申购数量与已派送数量，点开看申购详情；新增申购
 */
public class MaterialPurchaseActivity extends RowsListActivity<Material.MaterialPurchase> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("新增");
    }

    /** 新增申购后回到本页时重新加载 */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs on return from any page this one started, so the list reloads after
        // viewing details as well as after adding.
        initData();
    }

    @Override
    protected String getUrl() {
        // A missing projectId extra produces pId=0.
        return "/mobileHandle/materialapply/requestOrderList.ashx?action=list&pId=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<Material.MaterialPurchase> rows) {
        return new MaterialPurchaseAdapter(this, rows);
    }

    @Override
    protected Material.MaterialPurchase parseRow(JSONObject row) {
        return JSON.toJavaObject(row, Material.MaterialPurchase.class);
    }

    @Override
    protected void onRowClick(Material.MaterialPurchase row) {
        Bundle bundle = new Bundle();
        // The details page gets the id as a String under djId, inside a Bundle stored in the data
        // extra.
        bundle.putString("djId", "" + row.id);
        startActivity(new Intent(this, PurchaseDetailsActivity.class).putExtra("data", bundle));
    }

    @Override
    protected void onIntentClick(View view) {
        Bundle bundle = new Bundle();
        // Unlike the details page, the add page gets the project id as an int under the key id.
        bundle.putInt("id", getIntent().getIntExtra("projectId", 0));
        startActivity(new Intent(this, AddPurchaseActivity.class).putExtra("data", bundle));
    }

    @Override
    protected String setTitleString() {
        return "材料申购";
    }
}
