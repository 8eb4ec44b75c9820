package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 关联审批：多选审批单，以 5414 返回 choseId、choseName（逗号分隔）
 */
public class ChoseApprovalFormActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<Approval> mList = new ArrayList<Approval>();
    private ChoseApprovalAllAdapter mAdapter;
    private List<String> selectIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        String selectId = getIntent().getStringExtra("selectId");
        if (!TextUtils.isEmpty(selectId)) {
            selectIds.addAll(Arrays.asList(selectId.split(",")));
        }
        setOperationContent("确定");
        ListView listView = (ListView) findViewById(R.id.simple_list);
        mAdapter = new ChoseApprovalAllAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=0&pageindex=1&pageSize=100&version=1",
                355, new HashMap<String, String>(), this);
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
            item.isShowAuditUserName = object.getIntValue("isShowAuditUserName");
            item.isColor = object.getIntValue("status");
            item.time = object.getString("time");
            item.projectAddress = object.getString("projectAddress");
            item.isShowRequestOrderBillType = object.getIntValue("isShowRequestOrderBillType");
            item.requestOrderBillTypeStr = object.getString("requestOrderBillTypeStr");
            item.checkId = selectIds.contains(item.id + "") ? 1 : 0;
            mList.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Approval item = mList.get(position);
        item.checkId = item.checkId == 1 ? 0 : 1;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onIntentClick(View view) {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (Approval item : mList) {
            if (item.checkId == 1) {
                ids.append(ids.length() > 0 ? "," : "").append(item.id);
                names.append(names.length() > 0 ? "," : "").append(item.name);
            }
        }
        setResult(5414, new Intent().putExtra("choseId", ids.toString()).putExtra("choseName", names.toString()));
        finish();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "关联审批";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
