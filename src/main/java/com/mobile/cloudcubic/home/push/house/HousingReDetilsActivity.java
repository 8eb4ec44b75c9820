/*
 * A listing detail screen built on HousingFeedActivity. Its list URL is the detail action for one
 * id, so the inherited list shows the listing row, while onSuccess also fills a second list with
 * nested replies. Pull-up paging is turned off, item clicks are ignored, and the reply button
 * reuses the inherited reply handler. The page reloads on every resume after the first, so it
 * reflects replies posted from PostReplyActivity.
 */
package com.mobile.cloudcubic.home.push.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.adapter.ReplyRowAdapter;
import com.mobile.cloudcubic.home.push.house.entity.ReplyRows;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源详情 (data: id, title 为房源类型): 房源 (可收藏、回复、看发布人历史) 与回复 (可回复某条回复)
 */
public class HousingReDetilsActivity extends HousingFeedActivity {

    private int id;
    private final ArrayList<ReplyRows> replies = new ArrayList<>();
    private ReplyRowAdapter replyAdapter;
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // id must be set before super.onCreate, which calls reload and therefore getListUrl.
        id = getIntent().getBundleExtra("data").getInt("id");
        super.onCreate(savedInstanceState);
        if (getIntent().getBundleExtra("data").getString("title") != null) {
            setTitleContent(getIntent().getBundleExtra("data").getString("title"));
        }
        ((PullToRefreshScrollView) findViewById(R.id.pullScrollview)).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        replyAdapter = new ReplyRowAdapter(this, replies, R.layout.home_push_house_reply_item, id);
        ((ListViewScroll) findViewById(R.id.reply_list)).setAdapter(replyAdapter);
        findViewById(R.id.reply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A qualified call to the inherited onClick(int), which opens the reply screen for
                // this listing.
                HousingReDetilsActivity.this.onClick(id);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回复后回到这里时重新加载
        if (started) {
            reload();
        }
        started = true;
    }

    @Override
    protected String getListUrl() {
        return "/mobileHandle/houseresource/houseresuorce.ashx?action=detail&id=" + id;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The base class first handles status errors, refresh completion and the listing rows;
        // this method only replaces the replies.
        super.onSuccess(result, requestCode);
        JSONObject obj = Utils.jsonIsTrue(result);
        JSONObject data = obj.getJSONObject("data");
        // Responses without replyRows, such as collect or top actions, leave the replies as they
        // are.
        if (obj.getIntValue("status") != 200 || data == null || !data.containsKey("replyRows")) {
            return;
        }
        replies.clear();
        replies.addAll(parseReplies(data.getJSONArray("replyRows")));
        replyAdapter.notifyDataSetChanged();
    }

    /** 回复及其下的回复 (childRow) */
    private static List<ReplyRows> parseReplies(JSONArray rows) {
        List<ReplyRows> list = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ReplyRows reply = new ReplyRows();
            reply.setId(row.getIntValue("id"));
            reply.setAvatar(Utils.getImageFileUrl(row.getString("avatar")));
            reply.setNickname(row.getString("nickname"));
            reply.setReplycontent(row.getString("replycontent"));
            reply.setCreatetime(row.getString("createtime"));
            // Recursion parses each level of childRow the same way, and a missing array yields an
            // empty list, which ends the tree there.
            reply.setChildRow(parseReplies(row.getJSONArray("childRow")));
            list.add(reply);
        }
        return list;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_house_housingredetils_activity);
    }

    @Override
    protected String setTitleString() {
        return "房源详情";
    }
}
