/*
 * Order-type picker built on PickerListActivity. The parent fetches getUrl into mRows, and
 * onRowsLoaded rebuilds the SignInfo list shown by SelectBillTypeAdapter. The adapter also
 * receives the caller's already selected ids and getAllOperation(), and selecting a row is left to
 * the adapter.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.PickerListActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.SelectBillTypeAdapter;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:选择订货类型页面：订货类型列表（billtypelist）由 SelectBillTypeAdapter 显示，点选一项即以 256 回传
 * billId、billName 与已选的 billIdList（调用方在 selectId 中给出已选）
 */
public class SelectBillTypeActivity extends PickerListActivity {

    private final List<SignInfo> types = new ArrayList<>();
    private SelectBillTypeAdapter typeAdapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectId is optional; when it is null an empty list is used, so the adapter never
        // receives null.
        ArrayList<String> selected = (ArrayList<String>) getIntent().getSerializableExtra("selectId");
        typeAdapter = new SelectBillTypeAdapter(this, types, selected == null ? new ArrayList<String>() : selected,
                new ArrayList<String>(), getAllOperation());
        mListView.setAdapter(typeAdapter);
    }

    @Override
    protected String getUrl() {
        return "/newmobilehandle/newGoodsOrder.ashx?action=billtypelist&projectId=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected String getRowName(JSONObject row) {
        return row.getString("name");
    }

    @Override
    protected void onRowsLoaded() {
        // types is the list the adapter holds, so it is cleared and refilled in place and reloads
        // do not duplicate entries.
        types.clear();
        for (JSONObject row : mRows) {
            SignInfo type = new SignInfo();
            // Ids are stored as strings, the same type as the selectId list.
            type.id = row.getString("id");
            type.name = row.getString("name");
            types.add(type);
        }
        typeAdapter.notifyDataSetChanged();
    }

    /** 行内点选由适配器回传 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected String setTitleString() {
        return "选择订货类型";
    }
}
