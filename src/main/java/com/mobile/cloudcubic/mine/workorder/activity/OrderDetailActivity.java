/*
 * Shows one work order: a GET request by id fills the title, the status line, the content, the
 * reply list and a list of related issues. The id comes from the launch intent, or when it is
 * absent, from a static field holding the last id any instance opened. Tapping a related issue
 * opens another instance for that issue's id. The submit button hands the id to
 * LeaveMessageActivity and closes this page. RESULT_OK is set at creation, so the caller gets it
 * however the page is left.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.adapter.IssueAdapter;
import com.mobile.cloudcubic.mine.workorder.adapter.ReplyAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.mine.workorder.bean.OrderReplyInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情：问题描述、状态与客服往来回复(ReplyAdapter)，相似问题(IssueAdapter，点开看该工单)；
 * “继续留言”交给留言页，留言成功后它再打开本页(不带 id 时仍显示上次的工单)
 */
public class OrderDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Shared by every instance and overwritten on each creation, so an intent without "id" reopens
     * the most recently shown order. It holds 0 until an order has been opened in the process.
     */
    private static int lastId;
    private int id;
    /**
     * These backing lists belong to this activity and are handed to the adapters. onSuccess clears
     * and refills them in place, so the adapters keep the same list objects.
     */
    private List<OrderReplyInfo> mReplies = new ArrayList<OrderReplyInfo>();
    private List<ChildOrderInfo> mIssues = new ArrayList<ChildOrderInfo>();
    private ReplyAdapter mReplyAdapter;
    private IssueAdapter mIssueAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The extra is read before lastId is updated, so the fallback is the previous order and
        // the current one is then stored.
        id = getIntent().getIntExtra("id", lastId);
        lastId = id;
        // The list views looked up here come from the layout set in onCreateView.
        mReplyAdapter = new ReplyAdapter(this, mReplies);
        ((ListViewScroll) findViewById(R.id.lv_reply)).setAdapter(mReplyAdapter);
        mIssueAdapter = new IssueAdapter(this, mIssues);
        ListViewScroll issues = (ListViewScroll) findViewById(R.id.lv_issue);
        issues.setAdapter(mIssueAdapter);
        issues.setOnItemClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderDetailActivity.this, LeaveMessageActivity.class).putExtra("id", id));
                // Finishing here means this instance does not stay beneath the message page.
                finish();
            }
        });
        // 返回工单列表时刷新
        setResult(RESULT_OK);
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        // OrderHead.head already holds the host, so this URL is complete. The id is an int, so no
        // encoding is needed.
        _Volley().volleyStringRequest_GET(OrderHead.head + "/workorder.ashx?action=detail&id=" + id, Config.GETDATA_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_order_detail_activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // position indexes mIssues directly. Each tap starts a new instance, which also overwrites
        // lastId with the tapped id.
        startActivity(new Intent(this, OrderDetailActivity.class).putExtra("id", mIssues.get(position).id));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // On any status other than 200, the server message is shown and the earlier text and lists
        // are left as they were.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        ((TextView) findViewById(R.id.tv_title)).setText(data.getString("name"));
        ((TextView) findViewById(R.id.tv_status)).setText(data.getString("stastus") + "  " + data.getString("time"));
        ((TextView) findViewById(R.id.tv_content)).setText(data.getString("content"));
        // The list is cleared before refilling, so a repeated response does not duplicate rows. A
        // missing "replyRows" array leaves the list empty, because the loop condition checks for
        // null.
        mReplies.clear();
        JSONArray replies = data.getJSONArray("replyRows");
        for (int i = 0; replies != null && i < replies.size(); i++) {
            JSONObject row = replies.getJSONObject(i);
            OrderReplyInfo reply = new OrderReplyInfo();
            reply.name = row.getString("name");
            reply.headUrl = row.getString("headUrl");
            reply.time = row.getString("time");
            reply.content = row.getString("content");
            // getIntValue yields 0 for a missing key, so issys holds the number as text, "0" when
            // the key is absent.
            reply.issys = row.getIntValue("issys") + "";
            JSONArray pics = row.getJSONArray("pics");
            for (int j = 0; pics != null && j < pics.size(); j++) {
                // Each picture path is turned into a full image URL before it is added to the
                // reply's list.
                reply.pisList.add(Utils.getImageFileUrl(pics.getString(j)));
            }
            mReplies.add(reply);
        }
        mReplyAdapter.notifyDataSetChanged();
        mIssues.clear();
        JSONArray issues = data.getJSONArray("issueRows");
        for (int i = 0; issues != null && i < issues.size(); i++) {
            ChildOrderInfo issue = new ChildOrderInfo();
            // Only id and name are read. The id is what onItemClick passes to the next detail
            // page.
            issue.id = issues.getJSONObject(i).getIntValue("id");
            issue.name = issues.getJSONObject(i).getString("name");
            mIssues.add(issue);
        }
        mIssueAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "工单详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
