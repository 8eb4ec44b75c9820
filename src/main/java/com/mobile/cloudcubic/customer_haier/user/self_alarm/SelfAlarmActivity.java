package com.mobile.cloudcubic.customer_haier.user.self_alarm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.PickerListActivity;

/**
 * 场景可视状态：各项目的状态统计，点选进入项目的状态详情
 */
public class SelfAlarmActivity extends PickerListActivity {

    @Override
    protected String getUrl() {
        return "/haier/alarm.ashx?action=statistics";
    }

    @Override
    protected String getRowName(JSONObject row) {
        return row.getString("name");
    }

    @Override
    protected String setTitleString() {
        return "场景可视状态";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, SelfAlarmDetailsActivity.class)
                .putExtra("projectId", mRows.get(position).getIntValue("projectId"))
                .putExtra("date", mRows.get(position).getString("date")));
    }
}
