/*
 * Shows one change follow-up record and every reply to it, and reloads from the server whenever
 * something may have changed. onCreate reads projectId and id from the intent, wires a
 * ChangeFollowUpDetailsAdapter over the shared items list, registers a receiver and calls getData.
 * The receiver, the adapter's reply callback and onCreate all lead to the same GET, and onSuccess
 * rebuilds items from its reply. The list holds at most one entry: the follow-up itself, with its
 * replies nested inside it. The receiver is registered in onCreate and unregistered in onDestroy,
 * so refreshes arrive only while the page exists.
 */
package com.mobile.cloudcubic.home.project.change;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeFollowUpDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 变更跟进的回复详情(projectId, id 跟进记录): 跟进与它的全部回复; 可回复(打开新增跟进), 回复后刷新
 */
public class ChangeFollowInfoDetailsActivity extends BaseActivity implements ChangeFollowUpDetailsAdapter.ReplyCommentListener {

    /**
     * Read once from the intent; 0 when an extra is missing, and then sent as 0 in every request.
     */
    private int projectId, id;
    private final List<FollowUpDeatilsItem> items = new ArrayList<>();
    private ChangeFollowUpDetailsAdapter mAdapter;

    /**
     * Any in-app broadcast with the action ChangeFollowInfoDetails triggers a full refetch; the
     * intent's extras are ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        // The adapter reads the same items list that onSuccess clears and refills, so
        // notifyDataSetChanged is enough after each load; this activity receives its reply
        // callbacks.
        mAdapter = new ChangeFollowUpDetailsAdapter(this, items).setReplyCommentListener(this);
        mAdapter.setProjectId(projectId, id);
        ((ListView) findViewById(R.id.simple_list)).setAdapter(mAdapter);
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("ChangeFollowInfoDetails"), ContextCompat.RECEIVER_NOT_EXPORTED);
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_simple_list_activity);
    }

    private void getData() {
        // The loading dialog opened here is closed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // The record id goes in trackid while the id parameter stays 0; onSuccess does not check
        // the request code, so any reply is parsed as this detail.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=trackreplaydetail&id=0&trackid=" + id + "&projectid=" + projectId, 355, this);
    }

    @Override
    public void onClickInfo(int position) {
        getData();
    }

    /**
     * Maps each row's path and title to a FileProjectDynamic's url and shareTitle; a null array
     * yields an empty list, not null.
     */
    private static List<FileProjectDynamic> images(JSONArray rows) {
        List<FileProjectDynamic> images = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            FileProjectDynamic file = new FileProjectDynamic();
            file.url = rows.getJSONObject(i).getString("path");
            file.shareTitle = rows.getJSONObject(i).getString("title");
            images.add(file);
        }
        return images;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // On a non-200 status the old items stay on screen and only the server message is shown.
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        JSONObject source = data.getJSONObject("sourceData");
        // Cleared before the null check, so a reply without sourceData leaves the list empty.
        items.clear();
        if (source != null) {
            FollowUpDeatilsItem item = new FollowUpDeatilsItem();
            item.id = source.getIntValue("id");
            item.avatar = source.getString("avatar");
            item.userName = source.getString("userName");
            item.createTime = source.getString("createTime");
            item.remark = source.getString("remark");
            // The top-level follow-up answers no one, so its reply target is an empty string.
            item.replyUserName = "";
            item.imageRows = images(source.getJSONArray("imageRows"));
            // replyRow sits in data beside sourceData and is read only when sourceData exists.
            JSONArray replies = data.getJSONArray("replyRow");
            for (int i = 0; replies != null && i < replies.size(); i++) {
                JSONObject one = replies.getJSONObject(i);
                FollowUpDeatilsReplyItem reply = new FollowUpDeatilsReplyItem();
                reply.replyId = one.getIntValue("replyId");
                reply.userName = one.getString("userName");
                // A missing replyUserName becomes an empty string, so this field is never null.
                reply.replyUserName = one.getString("replyUserName") == null ? "" : one.getString("replyUserName");
                reply.remark = one.getString("remark");
                reply.imageRows = images(one.getJSONArray("replyImageRows"));
                item.replyRows.add(reply);
            }
            // The count comes from the parsed replies, not from a server field.
            item.replyCount = item.replyRows.size();
            items.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy to pair with the registration in onCreate; leaving
        // it out would leak the receiver.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected String setTitleString() {
        return "跟进详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
