/*
 * Lists a project's measurements by name and status, opens the detail screen for a tapped row, and
 * opens the create screen from the add icon. The list is requested again on resume once it already
 * holds names, so returning from create or edit shows fresh data.
 */
package com.mobile.cloudcubic.home.design;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.PickerListActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.CreateMeasureActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.EditMeasureDetailActivity;
import com.mobile.cloudcubic.utils.Config;

/**
 * 项目的测量列表，点选查看测量详情，“+”创建测量任务（没有测量时为主测量）
 */
public class MeasureListActivity extends PickerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationImage(R.mipmap.icon_all_add);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The size check skips this request while no names have been loaded yet.
        if (mNames.size() > 0) {
            _Volley().volleyRequest_GET(getUrl(), Config.GETDATA_CODE, this);
        }
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, CreateMeasureActivity.class)
                .putExtra("projectId", getIntent().getIntExtra("projectId", 0))
                .putExtra("firstCreate", mRows.isEmpty()));
    }

    @Override
    protected String getUrl() {
        return "/mobileHandle/designphase/measurementHandle.ashx?action=list&projectid=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected String getRowName(JSONObject row) {
        // For the name 初测 and the status 已完成 the row reads 初测  已完成, with two spaces between.
        return row.getString("name") + "  " + row.getString("statusStr");
    }

    @Override
    protected String setTitleString() {
        return "测量";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, EditMeasureDetailActivity.class)
                .putExtra("id", mRows.get(position).getIntValue("id"))
                .putExtra("projectId", getIntent().getIntExtra("projectId", 0)));
    }
}
