/*
 * Lets the user pick one tender customer and returns its clientId and clientName as the result,
 * under projectId and projectName.
 */
package com.mobile.cloudcubic.home.customer.bid.project;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.PickerListActivity;

/**
 * 投标项目_选择客户（投标客户列表，单选）
 */
public class CheckCustomerActivity extends PickerListActivity {

    @Override
    protected String getUrl() {
        // Requests a single page, pageIndex 1 with pageSize 100, so at most 100 customers are
        // listed.
        return "/mobilehandle/tender/tenderClient.ashx?action=list&pageIndex=1&pageSize=100";
    }

    @Override
    protected String getRowName(JSONObject row) {
        return row.getString("clientName");
    }

    @Override
    protected String setTitleString() {
        return "选择客户";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("projectId", mRows.get(position).getIntValue("clientId"));
        intent.putExtra("projectName", mRows.get(position).getString("clientName"));
        setResult(5414, intent);
        finish();
    }
}
