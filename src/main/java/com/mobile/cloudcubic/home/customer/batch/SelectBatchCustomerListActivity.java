/*
 * Shows, read only, the project names of the customers passed in the custList extra, reusing the
 * picker list screen without loading rows from the server.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.PickerListActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;

import java.util.ArrayList;

/**
 * 已选客户（批量操作前查看所选客户）
 */
public class SelectBatchCustomerListActivity extends PickerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<AllCustomerList> custList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");
        // The null check sits in the loop condition, so a missing custList simply leaves the list
        // empty.
        for (int i = 0; custList != null && i < custList.size(); i++) {
            mNames.add(custList.get(i).projectName);
        }
        // mNames is filled after super.onCreate has set up the adapter, so the adapter has to be
        // told that the data changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected String getRowName(JSONObject row) {
        return null;
    }

    @Override
    protected String setTitleString() {
        return "已选客户";
    }

    /**
     * Taps do nothing because this screen is only for viewing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
