/*
 * Shows per-project status statistics and opens a project's details on tap. onCreate binds
 * SelfAlarmAdapter to sites and sends one GET. On status 200, onSuccess rebuilds two parallel
 * lists from data.rows: the raw JSON rows, and the same rows as SiteStatisics for the adapter. A
 * tap reads the raw row at the same position to pass projectId and date to
 * SelfAlarmDetailsActivity.
 */
package com.mobile.cloudcubic.customer_haier.user.self_alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.customer_haier.user.adapter.SelfAlarmAdapter;
import com.mobile.cloudcubic.home.board.adapter.SiteStatisics;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景可视状态：各项目的节点数与四类状态计数 (SelfAlarmAdapter)，点选进入项目的状态详情
 */
public class SelfAlarmActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Raw rows, index-aligned with sites; onItemClick reads its extras from here.
     */
    private final List<JSONObject> rows = new ArrayList<>();
    /**
     * Typed copies of the same rows, displayed by the adapter.
     */
    private final List<SiteStatisics> sites = new ArrayList<>();
    private SelfAlarmAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.haier_user_selfalarm_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ListView list = (ListView) findViewById(R.id.picker_list);
        adapter = new SelfAlarmAdapter(this, sites, R.layout.haier_user_selfalarm_item, 0);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/haier/alarm.ashx?action=statistics", Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            // A non-200 status keeps the previously shown rows and shows msg.
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Both lists are cleared together so their positions stay aligned.
        rows.clear();
        sites.clear();
        JSONArray array = JSON.parseObject(json.getString("data")).getJSONArray("rows");
        // A missing rows array leaves both lists empty and the list blank.
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                rows.add(array.getJSONObject(i));
                // toJavaObject maps JSON fields into SiteStatisics by name.
                sites.add(array.getJSONObject(i).toJavaObject(SiteStatisics.class));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // projectId becomes 0 and date null when they are absent from the row.
        startActivity(new Intent(this, SelfAlarmDetailsActivity.class)
                .putExtra("projectId", rows.get(position).getIntValue("projectId"))
                .putExtra("date", rows.get(position).getString("date")));
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "场景可视状态";
    }
}
