/*
 * Shows a rectification follow-up with its replies and each reply's nested replies. getData posts
 * id, trackid and type and rebuilds items from sourceData plus replyRow. Tapping a reply changes
 * trackId and fetches again. A receiver on "RectificationInfoDetails", which the reply form
 * broadcasts after submitting, also triggers a fetch.
 */
package com.mobile.cloudcubic.home.project.rectification;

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
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.adapter.RecfiticationInfoDetailsAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 整改跟进的回复详情(type 跟进类别, id 整改单, trackId 跟进记录): 跟进本身在上, 下面是各条回复及其回复;
 * 点回复进入回复页, 回复后刷新
 */
public class RectificationInfoDetailsActivity extends BaseActivity implements RecfiticationInfoDetailsAdapter.ReplyCommentListener {

    /**
     * trackId starts from the intent and is replaced when a reply is opened. id and type stay
     * fixed.
     */
    private int type, id, trackId;
    private final List<FollowUpDeatilsItem> items = new ArrayList<>();
    private RecfiticationInfoDetailsAdapter mAdapter;

    /**
     * Any "RectificationInfoDetails" broadcast reloads with the current trackId.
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
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getIntExtra("id", 0);
        trackId = getIntent().getIntExtra("trackId", 0);
        // The adapter is built over items, which onSuccess clears and refills in place.
        mAdapter = new RecfiticationInfoDetailsAdapter(this, items, type).setReplyCommentListener(this);
        ((ListView) findViewById(R.id.simple_list)).setAdapter(mAdapter);
        // The receiver is registered here and removed in onDestroy, and it is not exported outside
        // the app.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("RectificationInfoDetails"), ContextCompat.RECEIVER_NOT_EXPORTED);
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_simple_list_activity);
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The 355 code is passed but onSuccess does not check it, since this is the only request.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectRemould/detailtrackreply", 355,
                mapParameter(put("id", id), put("trackid", trackId), put("type", type)), this);
    }

    /** 回复里的一条再点开: 看那条的回复 */
    @Override
    public void onClickInfo(int type, int id) {
        // Only trackId changes; the type argument is ignored. The next load shows the tapped reply
        // as the source, with its replies below it.
        trackId = id;
        getData();
    }

    /**
     * Builds one entry and its nested replies, one level deep. A null replyUserName becomes "" at
     * both levels.
     */
    private static FollowUpDeatilsItem item(JSONObject row) {
        FollowUpDeatilsItem item = new FollowUpDeatilsItem();
        item.id = row.getIntValue("id");
        item.remark = row.getString("remark");
        item.avatar = row.getString("avatar");
        item.createTime = row.getString("createTime");
        item.userName = row.getString("userName");
        item.stateStr = row.getString("typeStr");
        item.replyUserName = row.getString("replyUserName") == null ? "" : row.getString("replyUserName");
        item.replyCount = row.getIntValue("replyCount");
        item.imageRows = images(row.getJSONArray("imageRows"));
        JSONArray replies = row.getJSONArray("replyRows");
        for (int i = 0; replies != null && i < replies.size(); i++) {
            JSONObject one = replies.getJSONObject(i);
            FollowUpDeatilsReplyItem reply = new FollowUpDeatilsReplyItem();
            reply.replyId = one.getIntValue("id");
            reply.remark = one.getString("remark");
            reply.userName = one.getString("userName");
            reply.replyUserName = one.getString("replyUserName") == null ? "" : one.getString("replyUserName");
            reply.imageRows = images(one.getJSONArray("imageRows"));
            item.replyRows.add(reply);
        }
        return item;
    }

    /**
     * Each image path goes through Utils.getImageFileUrl and its title goes to shareTitle. A null
     * array gives an empty list.
     */
    private static List<FileProjectDynamic> images(JSONArray rows) {
        List<FileProjectDynamic> images = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            FileProjectDynamic file = new FileProjectDynamic();
            file.url = Utils.getImageFileUrl(rows.getJSONObject(i).getString("path"));
            file.shareTitle = rows.getJSONObject(i).getString("title");
            images.add(file);
        }
        return images;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            // Failure uses alertFins here, while the list is left as it was.
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        items.clear();
        // The source follow-up always comes first when present. A source with two replies gives
        // three items, with index 0 being the follow-up.
        if (data.getJSONObject("sourceData") != null) {
            items.add(item(data.getJSONObject("sourceData")));
        }
        JSONArray rows = data.getJSONArray("replyRow");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            items.add(item(rows.getJSONObject(i)));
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
        // The receiver is removed before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected String setTitleString() {
        return "回复详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
