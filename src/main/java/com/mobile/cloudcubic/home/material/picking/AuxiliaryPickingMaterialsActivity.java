/*
 * Lists a warehouse's materials for picking, reusing the checkable material list and overriding
 * its URL, confirm action and row click. In new-order mode (createPurchase 1) the check button is
 * shown. Confirmed rows are then capped at stock, tagged with the warehouse and sent back by both
 * a broadcast and EventBus. Tapping a row instead opens the picking detail screen with this
 * screen's order, project, warehouse and mode.
 */
package com.mobile.cloudcubic.home.material.picking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.CheckMaterialListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 领料出库选择材料：列出所选仓库（warehouse）的材料与库存余量（repertoryBlance，领料数量以它为上限）。
 * 新增领料单（createPurchase 1）勾选后以 EventBus 回传所选材料；点一行进入材料详情填数量，
 * 已有的出库单（orderId）由详情页加入该单
 */
public class AuxiliaryPickingMaterialsActivity extends CheckMaterialListActivity {

    private int projectId, warehouse, orderId, createPurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the fields hold their values before any inherited setup
        // runs.
        projectId = getIntent().getIntExtra("projectId", 0);
        warehouse = getIntent().getIntExtra("warehouse", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        createPurchase = getIntent().getIntExtra("createPurchase", 0);
        super.onCreate(savedInstanceState);
        checkBtn.setVisibility(createPurchase == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getUrl() {
        return "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&storehouseId=" + warehouse + "&ordertype=0";
    }

    /** 所选材料回传给新增领料单（数量不超过库存） */
    @Override
    protected void onConfirm(List<Material.AuxiliaryPurchaseMaterialList> chosen) {
        // The new list holds the same item objects, so the cap and the warehouse are written onto
        // the caller's items too. For example, count 10 with stock 6 becomes 6, and count 4 with
        // stock 6 stays 4.
        ArrayList<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>(chosen);
        for (Material.AuxiliaryPurchaseMaterialList item : picked) {
            item.storehouseId = warehouse;
            item.count = Math.min(item.count, item.repertoryBlance);
        }
        sendBroadcast(new Intent("isRefresh").setPackage(getPackageName()).putExtra("mateScreens", (Serializable) picked));
        EventBus.getDefault().post(picked);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Material.AuxiliaryPurchaseMaterialList item = rows.get(position);
        // Uses goodsId when it is positive and otherwise the row id. The picking property is
        // passed along for the detail screen.
        startActivity(new Intent(this, PickingMaterialDetailsActivity.class).putExtra("isAdd", true).putExtra("status", 0)
                .putExtra("goodsId", item.goodsId > 0 ? item.goodsId : item.id).putExtra("oderId", orderId).putExtra("projectId", projectId)
                .putExtra("storehouse", warehouse).putExtra("createPurchase", createPurchase).putExtra("property", item.j_property));
    }

    @Override
    protected String setTitleString() {
        return "选择材料";
    }
}
