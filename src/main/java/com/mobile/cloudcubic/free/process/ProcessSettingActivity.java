/*
 * Shows the approval templates for one groupId in a pull-to-refresh list and reloads them on
 * creation, on pull-down, and when an EventBus string event FormList or FormEdit arrives. Each
 * load sends a GET with request code 355; onSuccess clears and refills mList in place and notifies
 * the adapter, which holds that same list. Tapping a row opens the template editor with the row id
 * as formId, and the top-right action opens template creation. EventBus registration in onCreate
 * is paired with unregistration in onDestroy.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.ProcessApprovalAdapter;
import com.mobile.cloudcubic.free.entity.ProcessEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 流程设置：公司的审批模板（序号、[模板名称]、审核流程），点模板编辑（UpdateApprovalTemplatesActivity），
 * 右上角创建模板（CreateApprovalTemplatesActivity）；两者保存后（"FormList"、"FormEdit" 事件）重新加载
 */
public class ProcessSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * onRefreshComplete is called after every response, success or failure, to end the refresh
     * state started by a pull.
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * Shared by reference with mAdapter, so it is cleared and refilled rather than replaced.
     */
    private List<ProcessEntity> mList = new ArrayList<ProcessEntity>();
    private ProcessApprovalAdapter mAdapter;
    /**
     * Template group from the launching intent; 0 when absent, and sent as-is in the formlist
     * query.
     */
    private int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        groupId = getIntent().getIntExtra("groupId", 0);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        setOperationContent("添加");
        // Needed for onEventMainThread to receive save notifications; onDestroy unregisters.
        EventBus.getDefault().register(this);
        ListView listView = (ListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, this);
        mAdapter = new ProcessApprovalAdapter(this, mList, R.layout.free_process_processsetting_item);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Only pull-from-start is enabled, so pulling down reloads everything; getData sends no
        // page parameter.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }
        });
        // First load; the refresh listener reuses the same getData.
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // 355 is the only request code this screen issues, so onSuccess does not branch on it.
        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=formlist&groupId=" + groupId, 355, this);
    }

    /**
     * Any string other than FormList or FormEdit is ignored.
     */
    public void onEventMainThread(String event) {
        if (event.equals("FormList") || event.equals("FormEdit")) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The refresh state ends before the status check, so it also ends when the server reports
        // an error.
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 status shows the server msg and leaves the current list untouched.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        mList.clear();
        JSONArray rows = object.getJSONObject("data").getJSONArray("rows");
        // A null rows array is treated as empty, so the list ends up cleared.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ProcessEntity entity = new ProcessEntity();
            entity.id = row.getIntValue("id");
            // A null name becomes an empty string; auditStr is stored as-is and may be null.
            entity.nodeName = row.getString("name") == null ? "" : row.getString("name");
            entity.addAuditStatus = row.getString("auditStr");
            entity.processType = row.getIntValue("formType");
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // A failure ends both the loading dialog and the refresh state before the error goes to
        // the shared handler.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Started without asking for a result; this list refreshes through onEventMainThread
        // instead.
        startActivity(new Intent(this, UpdateApprovalTemplatesActivity.class).putExtra("formId", mList.get(position).id));
    }

    @Override
    protected void onIntentClick(View view) {
        // Creation also returns no result; the list reloads on the FormList event.
        startActivity(new Intent(this, CreateApprovalTemplatesActivity.class));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The layout must provide gencenter_list and pullScrollview, which onCreate looks up.
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected String setTitleString() {
        return "流程设置";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
