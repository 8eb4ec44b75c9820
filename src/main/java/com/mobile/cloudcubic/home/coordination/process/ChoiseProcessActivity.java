/*
 * Lists the workflow processes available for one form and flow. It either starts the approval form
 * with the chosen process or returns the choice to the caller. The form and flow ids are resolved
 * once in onCreate and kept in fields, because both the request and the type-1 launch need them.
 * ids, names and contents are parallel lists filled together. names also backs the adapter, so a
 * tapped position indexes all three.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择审批流程：type 1 选中后发起审批，type 0 以 293 返回 processId、name、content
 */
public class ChoiseProcessActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    /**
     * Parallel to names and contents: entries at the same index describe one process.
     */
    private List<Integer> ids = new ArrayList<Integer>();
    private List<String> names = new ArrayList<String>();
    private List<String> contents = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private String formId;
    private int flowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mListView = (ListView) findViewById(R.id.simple_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // 调用方传入的表单id为字符串、流程id为整数（两个 extra 名称在各入口中并不一致）
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        Object a = extras.get("fromId"), b = extras.get("id");
        // Same rule as the prerequisite page. If fromId is a String or id is an Integer, fromId is
        // the form id; otherwise the two swap. For example, id="7" with fromId=3 fails both tests,
        // giving formId "7" and flowId 3.
        boolean formFirst = a instanceof String || b instanceof Integer;
        // When the form id comes from fromId, a missing value becomes empty text.
        formId = String.valueOf(formFirst ? (a == null ? "" : a) : b);
        Object flow = formFirst ? b : a;
        flowId = flow instanceof Integer ? (Integer) flow : 0;
        setLoadingDiaLog(true);
        // tabIndex defaults to 0. Request code 355 is not checked in onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=workflowinfolist&formId=" + formId
                + "&flowid=" + flowId + "&tabIndex=" + getIntent().getIntExtra("tabIndex", 0), 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_simple_list_activity);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        // The key here is "row", not "rows". A missing array adds nothing, but the adapter is
        // still refreshed.
        JSONArray rows = json.getJSONObject("data").getJSONArray("row");
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ids.add(row.getIntValue("id"));
                names.add(row.getString("formName"));
                contents.add(row.getString("content"));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 1 opens the approval form directly. Any other value, including a missing one,
        // returns the choice with result code 293 and closes the page.
        if (getIntent().getIntExtra("type", 0) == 1) {
            // Copying the incoming intent keeps its extras. id and fromId are then rewritten in
            // the resolved order, the form id as text and the flow id as an int, together with the
            // chosen process.
            Intent intent = new Intent(getIntent());
            intent.setClass(this, ApprovalProcessActivity.class);
            intent.putExtra("id", formId);
            intent.putExtra("fromId", flowId);
            intent.putExtra("workflowType", 1);
            intent.putExtra("processId", ids.get(position));
            intent.putExtra("name", names.get(position));
            intent.putExtra("content", contents.get(position));
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("processId", ids.get(position));
            intent.putExtra("name", names.get(position));
            intent.putExtra("content", contents.get(position));
            setResult(293, intent);
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "选择流程";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
