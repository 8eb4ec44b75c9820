/*
 * Lists the devices in one purchase request through RowsListActivity. That base class uses getUrl
 * for the request, parseRow for each JSON row and createAdapter for display. The orderId extra
 * drives the request. The title bar button opens the details page with the project and order ids.
 */
package com.mobile.cloudcubic.home.material.equipment.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.RowsListActivity;
import com.mobile.cloudcubic.home.material.equipment.adapter.PurchaseDeviceListAdapter;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.ArrayList;

/**
 * 描述:设备申购单：申购页签的设备申请、新增设备申购后与通知打开（projectId、orderId）。
 * 列出申购单中的设备（PurchaseDeviceListAdapter），“详情”看单据信息与审批
 */
public class PurchaseDeviceListActivity extends RowsListActivity<Material.PurchaseMaterialList> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The label is set after super.onCreate, once the base class has built the title bar.
        setOperationContent("详情");
    }

    @Override
    protected String getUrl() {
        int orderId = getIntent().getIntExtra("orderId", 0);
        // The same orderId is sent as both djId and orderId, and a missing extra sends 0 for both.
        // For example, orderId 15 gives djId=15&n=1&orderId=15.
        return "/newmobilehandle/deviceManagement.ashx?action=requestdetail&djId=" + orderId + "&n=1&orderId=" + orderId;
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<Material.PurchaseMaterialList> rows) {
        return new PurchaseDeviceListAdapter(this, rows);
    }

    @Override
    protected Material.PurchaseMaterialList parseRow(JSONObject row) {
        // fastjson copies row keys onto the PurchaseMaterialList fields that share their names.
        return JSON.toJavaObject(row, Material.PurchaseMaterialList.class);
    }

    @Override
    protected void onIntentClick(View view) {
        // The order id goes out under the key oderId, so the details page must read exactly that
        // key.
        startActivity(new Intent(this, PurchaseDeviceDetailsActivity.class).putExtra("projectId", getIntent().getIntExtra("projectId", 0))
                .putExtra("oderId", getIntent().getIntExtra("orderId", 0)));
    }

    @Override
    protected String setTitleString() {
        return "设备申购单";
    }
}
