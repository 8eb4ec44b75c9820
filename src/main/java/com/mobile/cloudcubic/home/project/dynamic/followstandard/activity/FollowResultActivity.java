/*
 * Shows the results of one follow-up round. onCreate reads cspid and num from the launching intent
 * and sends a GET tagged with request code 355. onSuccess turns data.rows into FollowDetails
 * groups, each holding FollowDetailInfo items with their two picture lists and custom fields, then
 * notifies FollowResultAdapter. A non-200 status shows the server message and leaves the earlier
 * groups in place. A network failure is handed to Config.setRequestFailure.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRows;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.FollowResultAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetails;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准跟进结果(cspid 节点, num 第几次跟进): 按跟进标准分组列出各项的检查结果、实测、说明与图片
 */
public class FollowResultActivity extends BaseActivity {

    /**
     * Handed to the adapter once in onCreate; onSuccess clears and refills this same list object
     * before notifying the adapter, so it is never reassigned.
     */
    private final List<FollowDetails> groups = new ArrayList<>();
    private FollowResultAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        RecyclerView list = findViewById(R.id.recycler_refresh);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FollowResultAdapter(this, groups);
        list.setAdapter(mAdapter);
        // The loading dialog is turned off again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // The num extra falls back to 0 when it is absent.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/newconstructionschedule.ashx?action=gettrackingresult&cspid="
                + getIntent().getStringExtra("cspid") + "&num=" + getIntent().getIntExtra("num", 0), 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_recycler_list_activity);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Any status other than 200 shows msg in a dialog and returns before the list is cleared,
        // so the groups already on screen stay.
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        // Cleared only after a 200 status, so each successful reply replaces the groups instead of
        // appending to them.
        groups.clear();
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        // The null check sits in the loop condition, so a missing rows array behaves like an empty
        // one and the loop runs zero times; the inner loops treat chilRows and customRows the same
        // way.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            FollowDetails group = new FollowDetails();
            group.id = row.getIntValue("id");
            group.title = row.getString("title");
            // Only the first group starts expanded; for example, with three rows the groups get
            // true, false, false.
            group.isExpanded = i == 0;
            JSONArray items = row.getJSONArray("chilRows");
            for (int j = 0; items != null && j < items.size(); j++) {
                JSONObject one = items.getJSONObject(j);
                FollowDetailInfo info = new FollowDetailInfo();
                info.id = one.getIntValue("id");
                info.title = one.getString("title");
                info.remark = one.getString("remark");
                info.checkStatus = one.getIntValue("checkStatus");
                info.reality = one.getString("reality");
                info.explainStr = one.getString("explainStr");
                // imageRows and addImageRows are converted by the same FollowRows.pics helper into
                // two separate lists on the item.
                info.pics = FollowRows.pics(one.getJSONArray("imageRows"));
                info.addPics = FollowRows.pics(one.getJSONArray("addImageRows"));
                // A fresh list is made for every item even when customRows is absent, so mProcess
                // ends up empty rather than null.
                info.mProcess = new ArrayList<>();
                JSONArray fields = one.getJSONArray("customRows");
                for (int k = 0; fields != null && k < fields.size(); k++) {
                    // Each custom row becomes a Process with only id, name and contentStr filled
                    // in.
                    Process field = new Process();
                    field.id = fields.getJSONObject(k).getIntValue("id");
                    field.name = fields.getJSONObject(k).getString("name");
                    field.contentStr = fields.getJSONObject(k).getString("contentStr");
                    info.mProcess.add(field);
                }
                group.followDetailInfoList.add(info);
            }
            groups.add(group);
        }
        mAdapter.notifyDataSetChanged();
        // The empty-state image shows only when no groups came back, for example when rows is
        // missing or is an empty array.
        findViewById(R.id.nocontent_img).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // On failure the groups are not touched; the failure object goes to
        // Config.setRequestFailure together with this activity.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "跟进结果";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
