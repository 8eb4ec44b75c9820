/*
 * Loads the approval forms the user can start, grouped by category, into an expandable list with
 * every group opened. onCreate creates the adapter over mList with the tabIndex extra and sends
 * one request. onSuccess rebuilds mList as group entries whose applist holds the form entries,
 * then refreshes the list and expands every group. Group and form entries share the
 * InitiateApproval type; only name is set on a group.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.InitiateApprovalListAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起审批：按分组列出可发起的审批表单
 */
public class InitiateApprovalListActivity extends BaseActivity {
    private ExpandableListView mListView;
    private InitiateApprovalListAdapter mAdapter;
    /**
     * Filled in place, so the adapter that holds this list sees the new groups.
     */
    private List<InitiateApproval> mList = new ArrayList<InitiateApproval>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mListView = (ExpandableListView) findViewById(R.id.approval_expand_list);
        // tabIndex defaults to 0 and is handed to the adapter.
        mAdapter = new InitiateApprovalListAdapter(this, mList, getIntent().getIntExtra("tabIndex", 0));
        mListView.setAdapter(mAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=applyformlist", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_initiateapprovallist_activity);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Cleared before parsing, so a repeat response replaces the groups rather than duplicating
        // them.
        mList.clear();
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject group = rows.getJSONObject(i);
                InitiateApproval groupItem = new InitiateApproval();
                groupItem.name = group.getString("name");
                // A group without applist is still added, with no children.
                JSONArray apps = group.getJSONArray("applist");
                if (apps != null) {
                    for (int j = 0; j < apps.size(); j++) {
                        JSONObject app = apps.getJSONObject(j);
                        InitiateApproval item = new InitiateApproval();
                        item.id = app.getIntValue("id");
                        // The form id is kept as text. fromId here carries workFlowFromId.
                        item.fromId = app.getString("workFlowFromId");
                        item.workFlowName = app.getString("workFlowName");
                        item.workFlowInfoCount = app.getIntValue("workFlowInfoCount");
                        item.isFrontWork = app.getIntValue("isFrontWork");
                        groupItem.applist.add(item);
                    }
                }
                mList.add(groupItem);
            }
        }
        // Expansion runs after notifyDataSetChanged so the list already knows the new group count.
        // Every group index from 0 to size - 1 is opened.
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mList.size(); i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "发起审批";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
