/*
 * Lists the tracking log of a tender customer or project and lets the user add a new entry. The
 * list is reloaded in onResume rather than onCreate, so returning from the add screen shows the
 * new entry. DocumentaryLogActivity.parseLogs parses the response's data into the newlog list,
 * which the adapter also holds. The add button opens BidTrackingLogAddActivity as a follow-up
 * (logType 1) for the same id.
 */
package com.mobile.cloudcubic.home.customer.bid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.bid.adapter.BidTrackingLogAdapter;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标_跟踪日志（客户/项目）
 */
public class BidTrackingLogActivity extends BaseActivity {
    private List<NewLog> newlog = new ArrayList<>();
    private BidTrackingLogAdapter mAdapter;
    /**
     * clientId is sent to the server as projectId; logType selects which kind of log is listed and
     * defaults to 0.
     */
    private int clientId, logType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        clientId = getIntent().getIntExtra("clientId", 0);
        logType = getIntent().getIntExtra("logType", 0);
        setOperationImage(R.mipmap.icon_all_add);
        // Hides the title_whites_linear block of the shared documentary layout.
        findViewById(R.id.title_whites_linear).setVisibility(View.GONE);
        ListViewScroll list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(list, this);
        // The adapter holds the same newlog list, so filling that list and calling
        // notifyDataSetChanged refreshes the view; clientId is also passed to the adapter.
        mAdapter = new BidTrackingLogAdapter(this, newlog, R.layout.home_customer_documentarylog_docu_newlog_item, clientId);
        list.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        // Request code 355 is not checked in onSuccess, which handles every successful response
        // the same way.
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=trackinglist&projectId=" + clientId + "&logType=" + logType, 355, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // On a non-200 status the server's msg is shown and the current list is left as it is.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // data is parsed again from its string form, and its logs are written into newlog by the
        // documentary log screen's shared parser.
        DocumentaryLogActivity.parseLogs(JSON.parseObject(obj.getString("data")), newlog);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_documentarylog_documentary);
    }

    @Override
    protected String setTitleString() {
        return "跟踪日志";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Always opens the add screen with logType 1, the follow-up kind, whatever this screen's
        // own logType is.
        startActivity(new Intent(this, BidTrackingLogAddActivity.class).putExtra("logType", 1).putExtra("projectId", clientId));
    }
}
