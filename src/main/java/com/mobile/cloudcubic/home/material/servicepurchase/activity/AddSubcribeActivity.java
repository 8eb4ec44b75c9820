/*
 * Shows the labour and machine items for a project and order, and lets the user tick several.
 * onCreateView requests the list. onSuccess drops the items the caller already holds and hands the
 * rest, plus the shared ids and checkInfos lists, to SelectMachineAdapter. The confirm click posts
 * a copy of checkInfos on EventBus and closes, so the choice is not returned through setResult.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.SelectMachineAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 描述:选择工料机（勾选后以 EventBus 回传所选工料机，已选过的不再列出）
 */
public class AddSubcribeActivity extends BaseActivity implements View.OnClickListener {
    private ListView gencenter_list;
    private List<MachineInfo> mList = new ArrayList<>();
    /**
     * This activity never adds to ids or checkInfos itself. Both lists are passed to
     * SelectMachineAdapter, and checkInfos is the list the confirm click reads.
     */
    private List<Integer> ids = new ArrayList<>();
    private List<MachineInfo> checkInfos = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_select_budget_import_activity);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        findViewById(R.id.tv_check).setOnClickListener(this);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourlist&projectId="
                + getIntent().getIntExtra("projectId", 0) + "&orderId=" + getIntent().getIntExtra("orderId", 0), 355, this);
    }

    @Override
    public void onSuccess(String obj, int op) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(obj);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(json.getString("data"));
        // goodids holds the ids already chosen, as strings. A missing extra means nothing is
        // filtered out.
        ArrayList<String> goodids = getIntent().getStringArrayListExtra("goodids");
        mList.clear();
        if (data != null && data.getString("rows") != null) {
            for (MachineInfo info : JSON.parseArray(data.getString("rows"), MachineInfo.class)) {
                // Each row's int id is turned into a string before the contains test. With goodids
                // ["12"], a row with id 12 is skipped and a row with id 7 is listed.
                if (goodids == null || !goodids.contains(info.id + "")) mList.add(info);
            }
        }
        // A new adapter is built on every reply, sharing the same ids and checkInfos lists, so
        // earlier ticks are kept in those lists.
        gencenter_list.setAdapter(new SelectMachineAdapter(this, mList, ids, checkInfos));
    }

    @Override
    public void onFailure(Object string, int error) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, string);
    }

    @Override
    public void onClick(View v) {
        // An empty selection shows an alert and keeps the screen open.
        if (checkInfos.size() == 0) {
            DialogBox.alert(this, "请选择工料机");
            return;
        }
        // A new ArrayList is posted so later changes to checkInfos do not reach subscribers, which
        // receive the event by its ArrayList type.
        EventBus.getDefault().post(new ArrayList<>(checkInfos));
        finish();
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "选择工料机";
    }
}
