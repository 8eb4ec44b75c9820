/*
 * Shows one design node's detail. The base activity fetches the URL built from the cspId,
 * projectId and type extras and passes the data object to bind. bind adds the info rows and node
 * images, then a custom-content list and a follow-up list, each only when its array has rows. The
 * top-right action opens the add-follow-up screen for the same node. From onCreate until onDestroy
 * the activity is registered on EventBus, and a "ProgressDetails" string event makes it call
 * load() again so new or replied follow-ups appear.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressCustomContentAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressFollowUpAdapter;
import com.mobile.cloudcubic.home.design.details.entity.DesignCustomContent;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

/**
 * 设计可视节点详情（extras projectId、cspId、type）：节点信息与图片，自定义内容（设计理念、沟通，
 * ProgressCustomContentAdapter）与跟进/结果（ProgressFollowUpAdapter）；右上“添加跟进”，
 * 添加或回复跟进后（EventBus "ProgressDetails"）重新加载
 */
public class ProgressDetailsActivity extends DetailRowsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("添加跟进");
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // finished activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getUrl() {
        return "/mobileHandle/designphase/designSchemeHandle.ashx?action=detail&id=" + getIntent().getIntExtra("cspId", 0)
                + "&projectid=" + getIntent().getIntExtra("projectId", 0) + "&type=" + getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void bind(JSONObject data) {
        int cspId = getIntent().getIntExtra("cspId", 0);
        addRow("节点名称", data.getString("name"));
        addRow("状态", data.getString("statusStr"));
        addRow("计划开始", data.getString("planDate"));
        addRow("工期", data.getString("time"));
        addRow("负责人", data.getString("dutyUserName"));
        addRow("说明", data.getString("remark"));
        addImages(data.getJSONArray("imageRows"), "节点图片");
        JSONArray custom = data.getJSONArray("customRows");
        // A null or empty array adds no list, so an empty section leaves no blank view behind; the
        // follow-up block below uses the same check.
        if (custom != null && custom.size() > 0) {
            ListViewScroll list = new ListViewScroll(this);
            // Round-trips the fastjson array through a JSON string to get typed
            // DesignCustomContent objects for the adapter.
            list.setAdapter(new ProgressCustomContentAdapter(this, JSON.parseArray(custom.toJSONString(), DesignCustomContent.class), cspId));
            detailsLinear.addView(list);
        }
        JSONArray follow = data.getJSONArray("followRows");
        if (follow != null && follow.size() > 0) {
            ListViewScroll list = new ListViewScroll(this);
            list.setAdapter(new ProgressFollowUpAdapter(this, JSON.parseArray(follow.toJSONString(), FollowUpDetails.class), cspId));
            detailsLinear.addView(list);
        }
    }

    @Override
    protected void onIntentClick(View view) {
        // The node's cspId is passed under the key id, together with typeId 1 and the project id.
        startActivity(new Intent(this, ProgressAddFollowUpActivity.class).putExtra("typeId", 1)
                .putExtra("id", getIntent().getIntExtra("cspId", 0)).putExtra("projectId", getIntent().getIntExtra("projectId", 0)));
    }

    /**
     * Called on the main thread for any posted String; only the exact text "ProgressDetails"
     * triggers a reload, and all other strings are ignored.
     */
    public void onEventMainThread(String event) {
        if ("ProgressDetails".equals(event)) {
            load();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "节点详情";
    }
}
