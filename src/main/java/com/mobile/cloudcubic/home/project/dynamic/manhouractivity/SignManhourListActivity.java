/*
 * Lists a node's worker sign-in and sign-out records grouped by date in an expandable list, and
 * lets a worker opened with isWorker "1" go on to sign in. onCreate reads cspId, binds the adapter
 * to groups and sends a single GET. onSuccess replaces groups, expands every group and toggles the
 * empty image. The isWorker check is made twice: once to show the 签到 button, and again in
 * onIntentClick before opening the sign-in screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.SignManhourListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignManhourList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到记录: 节点(cspId)本月工人的签到、签离, 按日期分组; 扫码进来的工人(isWorker 1)可去签到
 */
public class SignManhourListActivity extends BaseActivity {

    private int cspId;
    /**
     * Handed to the adapter once and refilled in place on each reply.
     */
    private final List<SignManhourList> groups = new ArrayList<>();
    private SignManhourListAdapter mAdapter;
    private ExpandableListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        cspId = getIntent().getIntExtra("cspId", 0);
        mListView = findViewById(R.id.sign_list);
        mAdapter = new SignManhourListAdapter(this, groups);
        mListView.setAdapter(mAdapter);
        // isWorker is read as a string extra, so only the string "1" enables the sign-in button.
        if ("1".equals(getIntent().getStringExtra("isWorker"))) {
            setOperationContent("签到");
        }
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/workersign.ashx?action=signlist&cspId=" + cspId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_manhour_signlist_activity);
    }

    @Override
    protected void onIntentClick(View view) {
        if ("1".equals(getIntent().getStringExtra("isWorker"))) {
            // cspId is forwarded as a string, and scancodeIntent is passed on, defaulting to 0
            // when absent.
            startActivity(new Intent(this, SignManhourDetailsActivity.class).putExtra("cspId", cspId + "")
                    .putExtra("isWorker", "1").putExtra("scancodeIntent", getIntent().getIntExtra("scancodeIntent", 0)));
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        groups.clear();
        List<SignManhourList> rows = JSON.parseArray(json.getJSONObject("data").getString("rows"), SignManhourList.class);
        // A missing rows value leaves groups empty, which then shows the no-content image.
        if (rows != null) {
            groups.addAll(rows);
        }
        mAdapter.notifyDataSetChanged();
        // Groups are expanded after notifyDataSetChanged so the list already holds the new group
        // count; each reload opens all of them.
        for (int i = 0; i < groups.size(); i++) {
            mListView.expandGroup(i);
        }
        findViewById(R.id.nocontent_img).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "签到记录";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
