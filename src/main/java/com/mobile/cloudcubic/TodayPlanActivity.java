/*
 * Loads today's construction plan nodes with one GET on creation and shows them in a RecyclerView,
 * with an empty-state text when none come back. The adapter is built on the plans list itself, so
 * onSuccess refills that list in place and notifies the adapter instead of creating a new one.
 */
package com.mobile.cloudcubic;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.im.adapter.TodayPlanAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日计划（系统通知 10032）：今天要进行的施工计划节点及进展，点节点进入节点详情
 */
public class TodayPlanActivity extends BaseActivity {

    /**
     * The adapter holds this same list, which is why it is final and refilled in place.
     */
    private final List<ProgressNodeBean> plans = new ArrayList<>();
    private TodayPlanAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_todayplan_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.todayplan_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TodayPlanAdapter(this, plans);
        list.setAdapter(adapter);
        // The loading dialog is closed again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=todayplan", Config.LIST_CODE, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // On a non-200 status the list keeps its earlier contents and the server message is shown.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        plans.clear();
        JSONObject data = json.getJSONObject("data");
        // A missing data object or rows field leaves the list empty, which makes the empty text
        // visible.
        if (data != null && data.getString("rows") != null) {
            plans.addAll(JSON.parseArray(data.getString("rows"), ProgressNodeBean.class));
        }
        adapter.notifyDataSetChanged();
        findViewById(R.id.todayplan_empty_tx).setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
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
        return "今日计划";
    }
}
