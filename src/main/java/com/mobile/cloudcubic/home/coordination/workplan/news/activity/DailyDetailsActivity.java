/*
 * Detail screen for one work plan item. Each time the screen becomes visible, onResume fetches
 * newdetail for the id. setContent then rebuilds the header, the label/value rows chosen by
 * typeId, the image grid, the copy line and the comment list. The file and comment lists are
 * shared with their adapters, so each reload clears and refills them before notifying. The send
 * button opens AddCommentActivity for a new comment; the comment adapter calls onClickInfo to open
 * it as a reply. The reload on return shows the result.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.adapter.DailyCommentAdapter;
import com.mobile.cloudcubic.home.coordination.workplan.news.adapter.DailyImageFileAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报/周报/月报/任务详情(typeId 1/2/3/0)：内容、附件、抄送人与评论，可评论或回复评论(AddCommentActivity)
 */
public class DailyDetailsActivity extends BaseActivity implements DailyCommentAdapter.ReplyCommentListener {
    private static final String URL = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    private int id, typeId;
    private LinearLayout contentLine;
    private List<FileProjectDynamic> mFiles = new ArrayList<FileProjectDynamic>();
    private List<FollowUpDeatilsItem> mComments = new ArrayList<FollowUpDeatilsItem>();
    private DailyImageFileAdapter mFileAdapter;
    private DailyCommentAdapter mCommentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        // typeId defaults to 1 (daily) when the extra is missing.
        typeId = getIntent().getIntExtra("typeId", 1);
        String[] titles = {"任务详情", "日报详情", "周报详情", "月报详情"};
        // An out-of-range typeId falls back to the daily title; typeId 2, for example, picks
        // "周报详情".
        setTitleContent(titles[typeId >= 0 && typeId < titles.length ? typeId : 1]);
        contentLine = (LinearLayout) findViewById(R.id.line_content);
        mFileAdapter = new DailyImageFileAdapter(this, mFiles);
        RecyclerView files = (RecyclerView) findViewById(R.id.recyv_picture);
        files.setLayoutManager(new GridLayoutManager(this, 4));
        files.setAdapter(mFileAdapter);
        mCommentAdapter = new DailyCommentAdapter(this, mComments, id).setReplyCommentListener(this);
        ((ListViewScroll) findViewById(R.id.lv_reply)).setAdapter(mCommentAdapter);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DailyDetailsActivity.this, AddCommentActivity.class).putExtra("id", id));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 评论返回后也重新载入
        setLoadingDiaLog(true);
        // This also runs on first show, so onCreate does not fetch. GETDATA_CODE is the only
        // request code this screen uses.
        _Volley().volleyRequest_GET(URL + "newdetail&id=" + id, Config.GETDATA_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_daily_details_activity);
    }

    private void addRow(String title, String content) {
        // Empty or null values produce no row, so optional fields do not appear.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        TextView row = new TextView(this);
        row.setPadding(Utils.dip2px(this, 15), Utils.dip2px(this, 8), Utils.dip2px(this, 15), Utils.dip2px(this, 8));
        row.setText(title + "：\n" + content);
        contentLine.addView(row);
    }

    private void setContent(JSONObject data) {
        ((TextView) findViewById(R.id.tv_name)).setText(data.getString("username"));
        ((TextView) findViewById(R.id.tv_time)).setText(data.getString("createTime"));
        ((TextView) findViewById(R.id.projectname_tx)).setText(data.getString("title"));
        // Rows are rebuilt from scratch on every load; otherwise each resume would append
        // duplicates.
        contentLine.removeAllViews();
        // typeId 0 is a task and 1 is daily; any other value gets the weekly or monthly layout,
        // where the remark is read from content.
        if (typeId == 0) {
            addRow("任务内容", data.getString("content"));
            addRow("起止时间", data.getString("beginDate") + " 至 " + data.getString("endDate"));
        } else if (typeId == 1) {
            addRow("今日完成工作", data.getString("completedWork"));
            addRow("未完成工作", data.getString("unfinishedWork"));
            addRow("需协调与帮助", data.getString("helpWork"));
            addRow("备注", data.getString("remark"));
        } else {
            // 2 selects weeks and anything else months; typeId 3 gives "本月完成工作" and "下月工作计划".
            String unit = typeId == 2 ? "周" : "月";
            addRow("本" + unit + "完成工作", data.getString("completedWork"));
            addRow("本" + unit + "工作总结", data.getString("summaryWork"));
            addRow("下" + unit + "工作计划", data.getString("nextWork"));
            addRow("需协调与帮助", data.getString("helpWork"));
            addRow("备注", data.getString("content"));
        }
        mFiles.clear();
        JSONArray images = data.getJSONArray("imageRows");
        // The loop condition treats a null array as empty; the copy and reply loops below do the
        // same.
        for (int i = 0; images != null && i < images.size(); i++) {
            FileProjectDynamic file = new FileProjectDynamic();
            file.url = Utils.getImageFileUrl(images.getJSONObject(i).getString("path"));
            mFiles.add(file);
        }
        mFileAdapter.notifyDataSetChanged();
        StringBuilder copy = new StringBuilder();
        JSONArray share = data.getJSONArray("allShireId");
        for (int i = 0; share != null && i < share.size(); i++) {
            // Names are joined with the Chinese enumeration comma. With no recipients the copy
            // line is blank instead of showing only the prefix.
            copy.append(i == 0 ? "" : "、").append(share.getJSONObject(i).getString("name"));
        }
        ((TextView) findViewById(R.id.tv_copy)).setText(copy.length() == 0 ? "" : "抄送：" + copy);
        mComments.clear();
        JSONArray replies = data.getJSONArray("replyRows");
        for (int i = 0; replies != null && i < replies.size(); i++) {
            JSONObject row = replies.getJSONObject(i);
            FollowUpDeatilsItem item = new FollowUpDeatilsItem();
            // Each top-level comment carries its replies in replyRows, filled from the row's
            // childRows.
            item.id = row.getIntValue("id");
            item.userName = row.getString("userName");
            item.avatar = row.getString("avatars");
            item.createTime = row.getString("createTime");
            item.remark = row.getString("content");
            item.replyCount = row.getIntValue("replyCount");
            JSONArray children = row.getJSONArray("childRows");
            for (int j = 0; children != null && j < children.size(); j++) {
                FollowUpDeatilsReplyItem reply = new FollowUpDeatilsReplyItem();
                reply.replyId = children.getJSONObject(j).getIntValue("id");
                reply.userName = children.getJSONObject(j).getString("userName");
                reply.replyUserName = children.getJSONObject(j).getString("replyUserName");
                reply.remark = children.getJSONObject(j).getString("content");
                item.replyRows.add(reply);
            }
            mComments.add(item);
        }
        mCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickInfo(int type, int commentId) {
        // commentId is passed as replyId, which turns the comment screen into a reply.
        startActivity(new Intent(this, AddCommentActivity.class).putExtra("id", id).putExtra("replyId", commentId));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and keeps whatever was shown before.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        setContent(json.getJSONObject("data"));
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "日报详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
