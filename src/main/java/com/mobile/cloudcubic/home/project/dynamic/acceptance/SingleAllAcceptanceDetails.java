/*
 * Lists every item of one acceptance in groups and reloads the whole list when asked. cspId,
 * projectId and acceptId come from the intent in onCreate; getData sends them with submitState to
 * the item-detail list action. onSuccess replaces the groups, expands the first one and builds a
 * fresh CreateAcceptanceAdapter that also gets the ids and the server's isMustUploadFile. A
 * receiver on the action SingleAllAcceptanceDetails, registered in onCreate and removed in
 * onDestroy, calls getData; AddAcceptanceOpinionActivity names that action after saving an
 * opinion.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CreateAcceptanceAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptance;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次验收(acceptId)的全部验收项: 按验收标准分组, 每项的标准、示例图与验收结果; 可给验收项添加验收意见
 */
public class SingleAllAcceptanceDetails extends BaseActivity {

    /**
     * Read once from the intent, 0 when absent, and passed to both the request and each new
     * adapter.
     */
    private int cspId, projectId, acceptId;
    private final List<CreateAcceptance> groups = new ArrayList<>();
    private CreateAcceptanceAdapter mAdapter;
    private RecyclerView mListView;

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
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        acceptId = getIntent().getIntExtra("acceptId", 0);
        // Relies on the layout from onCreateView being set by the time super.onCreate returns.
        mListView = findViewById(R.id.recycler_refresh);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // RECEIVER_NOT_EXPORTED limits refreshes to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("SingleAllAcceptanceDetails"), ContextCompat.RECEIVER_NOT_EXPORTED);
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_recycler_list_activity);
    }

    private void getData() {
        setLoadingDiaLog(true);
        // submitState is read from the intent on every call rather than stored; 0 when absent.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myacceptanceitemdetail.ashx?action=list&acceptanceId=" + acceptId
                + "&cspId=" + cspId + "&projectId=" + projectId + "&submitState=" + getIntent().getIntExtra("submitState", 0), 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            // A non-200 status shows the message and leaves the current groups and adapter as they
            // were.
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        groups.clear();
        // parseArray can return null when rows is missing, hence the check below; groups is
        // already empty then.
        List<CreateAcceptance> rows = JSON.parseArray(data.getString("rows"), CreateAcceptance.class);
        if (rows != null) {
            groups.addAll(rows);
        }
        if (!groups.isEmpty()) {
            // Only the first group starts expanded; each reload brings fresh objects, so earlier
            // expansion is not kept.
            groups.get(0).isExpanded = true;
        }
        // 必须上传附件与否由服务器给出, 每次重建适配器带上
        mAdapter = new CreateAcceptanceAdapter(this, groups, projectId, cspId, acceptId, data.getIntValue("isMustUploadFile"));
        // The adapter is replaced, not refreshed, on every successful load.
        mListView.setAdapter(mAdapter);
        // The empty-state image shows only when no group came back.
        findViewById(R.id.nocontent_img).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy to pair with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected String setTitleString() {
        return "验收详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
