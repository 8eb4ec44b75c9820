/*
 * Loads the prospect group names through the shared picker list and puts an all-groups entry
 * first. Tapping a group opens the customer list filtered by that group.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.customer.PickerListActivity;

/**
 * 潜在客户名单组：点选名单组进入该组的潜在客户列表
 */
public class PotentialClientGroupActivity extends PickerListActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/client/myclientadd.ashx?action=getqzgroup";
    }

    @Override
    protected String getRowName(JSONObject row) {
        return row.getString("name");
    }

    @Override
    protected void onRowsLoaded() {
        // The same index 0 is inserted into both lists so names and rows stay aligned. The empty
        // object's id reads as 0, which becomes the groupId sent for the all entry.
        mNames.add(0, "全部");
        mRows.add(0, new JSONObject());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String setTitleString() {
        String title = getIntent().getStringExtra("title");
        return title == null ? "潜在客户" : title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AllCustomerListActivity.class);
        intent.putExtra("title", mNames.get(position));
        // num is always 1 here. The phone-mode, free-flag and value extras are passed through
        // unchanged from this screen's own intent.
        intent.putExtra("num", "1");
        intent.putExtra("groupId", mRows.get(position).getIntValue("id"));
        intent.putExtra("isNetWorkMobile", getIntent().getIntExtra("isNetWorkMobile", 0));
        intent.putExtra("isFree", getIntent().getIntExtra("isFree", 0));
        intent.putExtra("value", getIntent().getStringExtra("value"));
        startActivity(intent);
    }
}
