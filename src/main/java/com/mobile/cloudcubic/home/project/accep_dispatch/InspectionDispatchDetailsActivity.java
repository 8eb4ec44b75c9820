/*
 * Loads one inspection order using the id passed in the "projectId" extra. It fills the header
 * text views with the order's project, client, inspector, dates, state and remark, and lists its
 * inspection records. A single GET is sent in onCreate, and a successful response rebuilds the
 * record list from its rows.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.adapter.InspectionFollowUpAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRows;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检派单详情(列表与通知把巡检单 id 放在 "projectId"): 项目、客户、巡检人、计划与实际日期、状态, 以及巡检记录
 */
public class InspectionDispatchDetailsActivity extends BaseActivity {

    /**
     * This same instance is passed to the adapter and is cleared and refilled in place.
     */
    private final List<RemarkBean> records = new ArrayList<>();
    private InspectionFollowUpAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAdapter = new InspectionFollowUpAdapter(this, records);
        ((ListView) findViewById(R.id.record_list)).setAdapter(mAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/applyAccept.ashx?action=checkdetail&v=1.0&id=" + getIntent().getIntExtra("projectId", 0), 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_accep_dispatch_inspectiondispatchdetails_activity);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            // Any status other than 200 stops here with the server message, and no fields are
            // filled.
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        ((TextView) findViewById(R.id.project_tx)).setText(data.getString("projectAddress"));
        ((TextView) findViewById(R.id.client_tx)).setText(data.getString("clientName"));
        ((TextView) findViewById(R.id.person_tx)).setText(data.getString("gcsupervisionName"));
        ((TextView) findViewById(R.id.plan_date_tx)).setText(data.getString("planDate"));
        ((TextView) findViewById(R.id.real_date_tx)).setText(data.getString("realDate"));
        ((TextView) findViewById(R.id.state_tx)).setText(data.getString("name"));
        ((TextView) findViewById(R.id.remark_tx)).setText(data.getString("remark"));
        // Cleared first so that a repeated response replaces the records instead of appending to
        // them.
        records.clear();
        JSONArray rows = data.getJSONArray("rows");
        // A missing rows array leaves the record list empty.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            RemarkBean bean = new RemarkBean();
            bean.id = row.getIntValue("id");
            bean.avatars = row.getString("avatars");
            bean.realName = row.getString("realName");
            bean.createTime = row.getString("createTime");
            bean.memo = row.getString("memo");
            // Each record's imageRows array is turned into the bean's picture list by
            // FollowRows.pics.
            bean.pics = FollowRows.pics(row.getJSONArray("imageRows"));
            records.add(bean);
        }
        mAdapter.notifyDataSetChanged();
        // The records heading is hidden when there are no records, so an empty order shows no
        // orphan title.
        findViewById(R.id.record_title_tx).setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "巡检详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
