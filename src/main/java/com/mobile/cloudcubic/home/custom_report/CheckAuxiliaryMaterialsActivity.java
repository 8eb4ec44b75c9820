/*
 * Multi-select picker over the project's material list that returns the chosen rows to its caller.
 * Ids of materials passed in as mates are collected first. Once rows arrive, onRowsLoaded checks
 * every row whose id is among them. Tapping 确定 walks mRows, turns each checked row into an
 * AuxiliaryPurchaseMaterialList and returns the list as mateScreens with result code 5414.
 */
package com.mobile.cloudcubic.home.custom_report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.PickerListActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择材料：多选商品，确定后以 5414 返回 mateScreens（已选材料）
 */
public class CheckAuxiliaryMaterialsActivity extends PickerListActivity {
    /**
     * Ids of the preselected materials, used only to restore checks after the rows load.
     */
    private List<Integer> checkIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 传入的已选材料预选
        List<Material.AuxiliaryPurchaseMaterialList> chosen = (List<Material.AuxiliaryPurchaseMaterialList>) getIntent().getSerializableExtra("mates");
        if (chosen != null) {
            for (Material.AuxiliaryPurchaseMaterialList m : chosen) {
                checkIds.add(m.id);
            }
        }
        // Filled before super.onCreate so the ids are already present for anything the base class
        // starts while creating.
        super.onCreate(savedInstanceState);
        setOperationContent("确定");
    }

    @Override
    protected boolean isMultiple() {
        return true;
    }

    @Override
    protected String getUrl() {
        // projectId defaults to 0 when absent; ordertype is always 0.
        return "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + getIntent().getIntExtra("projectId", 0) + "&ordertype=0";
    }

    @Override
    protected String getRowName(JSONObject row) {
        // Spec is appended after two spaces only when it is present: name Pipe with spec 20mm
        // shows as "Pipe  20mm", and with no spec just "Pipe".
        return row.getString("name") + (TextUtils.isEmpty(row.getString("spec")) ? "" : "  " + row.getString("spec"));
    }

    @Override
    protected void onRowsLoaded() {
        for (int i = 0; i < mRows.size(); i++) {
            // Checks follow row positions; a preselected id that isn't among the loaded rows gets
            // no row, and so is also left out of the returned list.
            mListView.setItemChecked(i, checkIds.contains(mRows.get(i).getIntValue("id")));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onIntentClick(View view) {
        // 确定：回传已选材料
        ArrayList<Material.AuxiliaryPurchaseMaterialList> result = new ArrayList<Material.AuxiliaryPurchaseMaterialList>();
        // The result follows row order, not the order in which items were checked.
        for (int i = 0; i < mRows.size(); i++) {
            if (mListView.isItemChecked(i)) {
                JSONObject row = mRows.get(i);
                Material.AuxiliaryPurchaseMaterialList m = new Material.AuxiliaryPurchaseMaterialList();
                m.id = row.getIntValue("id");
                m.goodsId = row.getIntValue("goodsId");
                m.name = row.getString("name");
                m.spec = row.getString("spec");
                m.unit = row.getString("unit");
                result.add(m);
            }
        }
        setResult(5414, new Intent().putExtra("mateScreens", result));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择材料";
    }
}
