/*
 * Shows one follow-up record. It requests the detail with the id and projectid extras, then binds
 * the result as rows, images and a reply list. A receiver registered for the reply-refresh action
 * calls load again, so a newly posted reply appears without leaving the screen.
 */
package com.mobile.cloudcubic.home.customer.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.CommentInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

/**
 * 跟进详情（客户跟进的回复点开，extras id、projectid）：跟进内容与图片，回复列表（CommentInfoAdapter，
 * 可再回复）；回复提交后（project_customer_follow_refresh）重新加载
 */
public class FollowDetailInfoActivity extends DetailRowsActivity {
    /**
     * Reloads on any intent it receives; the filter set in onCreate limits it to the one action.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as not exported, so only this app's broadcasts reach it; the matching
        // unregister is in onDestroy.
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter("project_customer_follow_refresh"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected String getUrl() {
        return "/mobileHandle/client/mymerchandisdetail.ashx?action=detail&id=" + getIntent().getIntExtra("id", 0)
                + "&projectid=" + getIntent().getIntExtra("projectid", 0);
    }

    @Override
    protected void bind(JSONObject data) {
        // The first row takes the author's name as its label and the creation time as its value.
        addRow(data.getString("userName"), data.getString("createTime"));
        addRow("跟进内容", data.getString("remark"));
        addImages(data.getJSONArray("imageRows"), "跟进图片");
        JSONArray replies = data.getJSONArray("replyRows");
        // When replyRows is absent or empty, no header or list is added; three replies give the
        // header 回复(3).
        if (replies != null && replies.size() > 0) {
            addHeader("回复(" + replies.size() + ")");
            ListViewScroll list = new ListViewScroll(this);
            // The array is serialized again and parsed into typed ReplyRows objects for the
            // adapter.
            list.setAdapter(new CommentInfoAdapter(this, JSON.parseArray(replies.toJSONString(), ReplyRows.class)));
            detailsLinear.addView(list);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected String setTitleString() {
        return "跟进详情";
    }
}
