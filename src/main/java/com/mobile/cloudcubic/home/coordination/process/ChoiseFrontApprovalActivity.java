/*
 * Loads a list of approvals and lets the user pick one as the prerequisite approval, then opens
 * the approval form carrying its id. onCreate builds the list, calls prepare, and posts to listUrl
 * with listParams. Each parsed row passes through onRow before it is added. These protected hooks,
 * together with onItemClick, let a subclass reuse the same list with a different query and
 * selection behaviour. mList and mAdapter are protected so subclasses can read and refresh them.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ChoseApprovalAllAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 前置审批：选择一条已通过的前置审批后发起本审批
 */
public class ChoiseFrontApprovalActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected List<Approval> mList = new ArrayList<Approval>();
    protected ChoseApprovalAllAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ListView listView = (ListView) findViewById(R.id.simple_list);
        mAdapter = new ChoseApprovalAllAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // prepare runs before the request, so a subclass can set up any state that onRow depends
        // on during parsing.
        prepare();
        setLoadingDiaLog(true);
        // Request code 355 is not checked in onSuccess. Only this one request is sent from here.
        _Volley().volleyStringRequest_POST(listUrl(), 355, listParams(), this);
    }

    /** 请求列表前各页的准备 */
    protected void prepare() {
    }

    /** 审批列表接口：前置审批取已通过的 */
    protected String listUrl() {
        // Fetches tab 6 as a single page of up to 100 rows. No further pages are ever requested.
        return "/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=6&pageindex=1&pageSize=100";
    }

    /** 每行读完后各页的处理 */
    protected void onRow(Approval item) {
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
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        mList.clear();
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject object = rows.getJSONObject(i);
            Approval item = new Approval();
            item.id = object.getIntValue("id");
            item.name = object.getString("workName");
            item.content = object.getString("remarks");
            item.hint = object.getString("auditUserName");
            // isColor takes the row's status, and hint takes the auditor's name.
            item.isShowAuditUserName = object.getIntValue("isShowAuditUserName");
            item.isColor = object.getIntValue("status");
            item.time = object.getString("time");
            item.projectAddress = object.getString("projectAddress");
            item.isShowRequestOrderBillType = object.getIntValue("isShowRequestOrderBillType");
            item.requestOrderBillTypeStr = object.getString("requestOrderBillTypeStr");
            // onRow runs after all fields are set, so a subclass can derive values from them, such
            // as a check mark based on the id.
            onRow(item);
            mList.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    /** 请求参数：前置审批的表单 id */
    protected HashMap<String, String> listParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        // frontId may arrive as any type and is turned into text. A missing extra sends an empty
        // formids.
        Object frontId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("frontId");
        map.put("formids", frontId == null ? "" : frontId + "");
        return map;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 表单id为字符串、流程id为整数，按发起页的约定传入
        Bundle extras = getIntent().getExtras();
        Object a = extras.get("fromId"), b = extras.get("id");
        // The two extras are resolved by type. If fromId is a String or id is an Integer, fromId
        // is the form id and id is the flow id. Otherwise the two are swapped. For example,
        // fromId="12" with id=5 gives id "12" and fromId 5.
        boolean formFirst = a instanceof String || b instanceof Integer;
        // Copying the incoming intent carries all its other extras over to the approval form.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, ApprovalProcessActivity.class);
        intent.putExtra("id", String.valueOf(formFirst ? a : b));
        Object flow = formFirst ? b : a;
        // A flow value that is not an Integer, including a missing one, becomes 0.
        intent.putExtra("fromId", flow instanceof Integer ? (Integer) flow : 0);
        intent.putExtra("frontId", mList.get(position).id);
        startActivity(intent);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "选择前置审批";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
