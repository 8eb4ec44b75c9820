/*
 * Shows one work-hour record: per-worker hours and amounts in one list and the machine used in
 * another, with actions to edit or delete it. getData requests the record, tagged 355, and is
 * called from onCreate and again whenever the WorkerHourDetail broadcast arrives, which
 * AddOrEditWorkHourActivity sends after a save. Delete asks for confirmation, sends a request
 * tagged 20872 and, on success, broadcasts to the worker-info screen. The receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineMaterialAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.WorkerManHourAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MaterialInfoBeans;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WrokerHourBeans;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 工时明细(targetId 工时记录, id 节点, projectId): 各工人的工时与金额、所用机械; 可编辑、删除
 */
public class WorkerHourDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String HANDLER = "/mobileHandle/myproject/workPersonHourHandler.ashx";
    /**
     * targetId is the record shown, edited and deleted; id is the node, passed to the edit screen
     * unchanged.
     */
    private int targetId, projectId, id;
    private final List<WrokerHourBeans> hours = new ArrayList<>();
    private final List<MaterialInfoBeans> machines = new ArrayList<>();
    private WorkerManHourAdapter hourAdapter;
    private MachineMaterialAdapter machineAdapter;

    /**
     * Reloads on every broadcast it receives, without reading any extras.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        targetId = getIntent().getIntExtra("targetId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        setOperationContent("编辑");
        hourAdapter = new WorkerManHourAdapter(this, hours);
        ((ListView) findViewById(R.id.hour_list)).setAdapter(hourAdapter);
        machineAdapter = new MachineMaterialAdapter(this, machines);
        ((ListView) findViewById(R.id.machine_info_list)).setAdapter(machineAdapter);
        findViewById(R.id.delete_btn).setOnClickListener(this);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only this app's
        // WorkerHourDetail sends reach the receiver.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("WorkerHourDetail"), ContextCompat.RECEIVER_NOT_EXPORTED);
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_manhour_detail_activity);
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(HANDLER + "?action=cspstockerdetail&id=" + targetId + "&projectid=" + projectId, 355, this);
    }

    @Override
    protected void onIntentClick(View view) {
        // Opens the form in edit mode with the same three ids; the form's broadcast after a save
        // triggers getData here.
        startActivity(new Intent(this, AddOrEditWorkHourActivity.class).putExtra("addOrEdit", "edit")
                .putExtra("targetId", targetId).putExtra("id", id).putExtra("projectId", projectId));
    }

    @Override
    public void onClick(View v) {
        // delete_btn is the only view given this listener, so the clicked view is not checked.
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该工时明细吗？").setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        // Passes the outer activity as callback, because this inside the listener
                        // refers to the anonymous class.
                        _Volley().volleyRequest_GET(HANDLER + "?action=deleteworkhour&id=" + targetId + "&projectid=" + projectId, 20872, WorkerHourDetailActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (requestCode == 355) {
            JSONObject data = json.getJSONObject("data");
            hours.clear();
            // Rows are mapped onto WrokerHourBeans by field name; a missing rows value leaves the
            // list empty.
            List<WrokerHourBeans> rows = JSON.parseArray(data.getString("rows"), WrokerHourBeans.class);
            if (rows != null) {
                hours.addAll(rows);
            }
            hourAdapter.notifyDataSetChanged();
            machines.clear();
            JSONObject stocker = data.getJSONObject("stocker");
            // A record without a stocker object shows an empty machine list rather than failing.
            if (stocker != null) {
                machines.add(MaterialInfoBeans.of(stocker));
            }
            machineAdapter.notifyDataSetChanged();
        } else if (requestCode == 20872) {
            // Only the worker-info screen is notified; this screen's own WorkerHourDetail action
            // is not in the list.
            BRConstants.sendBroadcastActivity(this, new String[]{"project_worker_info"}, true);
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected String setTitleString() {
        return "工时明细";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
