/*
 * Shows one comment and all of its replies, loaded by replysId through the replydetail action, and
 * lets the user reply. The single data object from the server is wrapped in an array so
 * ReportDeailActivity.parseReplys can flatten it into the list. Tapping a reply in the adapter
 * retargets replyId and the hint text. Sending posts addreply with dataId and replyId. On success
 * it sets ReportDeailActivity.isRefreshData and reloads the thread.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.RejectCommentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论回复详情：一条评论(replysId)及其全部回复，可继续回复
 */
public class CommentReplyDetailsActivity extends BaseActivity implements RejectCommentAdapter.ReplyInter {
    /**
     * replysId is the root comment; replyId is the target of the next reply and starts at the
     * root; dataId comes from the server and stays 0 until the detail has loaded.
     */
    private int replysId, replyId, dataId;
    private List<Replys> mList = new ArrayList<Replys>();
    private RejectCommentAdapter mAdapter;
    private EditText mReplyEt;
    private TextView mHintTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        replysId = getIntent().getIntExtra("replysId", 0);
        replyId = replysId;
        mReplyEt = (EditText) findViewById(R.id.et_reply);
        mHintTv = (TextView) findViewById(R.id.tv_reply_hint);
        mAdapter = new RejectCommentAdapter(this, mList);
        mAdapter.setReplyInter(this);
        ((ListView) findViewById(R.id.lv_reply)).setAdapter(mAdapter);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length text is rejected; text made only of spaces is sent.
                if (TextUtils.isEmpty(mReplyEt.getText().toString())) {
                    ToastUtils.showShortCenterToast(CommentReplyDetailsActivity.this, "请输入回复内容");
                    return;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("content", mReplyEt.getText().toString());
                map.put("path", "");
                setLoadingDiaLog(true);
                // If sent before the detail has loaded, dataId is still 0 in the URL.
                _Volley().volleyStringRequest_POST(ReportDeailActivity.URL + "addreply&id=" + dataId + "&replyId=" + replyId,
                        Config.SUBMIT_CODE, map, CommentReplyDetailsActivity.this);
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(ReportDeailActivity.URL + "replydetail&id=" + replysId, Config.GETDATA_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_comment_reply_details_activity);
    }

    @Override
    public void reply(Replys replys) {
        // The target is not reset after sending, so later replies keep going to the last tapped
        // person until another is chosen.
        replyId = replys.id;
        mHintTv.setText("回复 " + replys.name);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
        } else if (requestCode == Config.SUBMIT_CODE) {
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            mReplyEt.setText("");
            // Flags the report detail screen so it refreshes its comments when it is shown again.
            ReportDeailActivity.isRefreshData = 1;
            // Reloads the whole thread so the new reply appears in place.
            getData();
        } else {
            JSONObject data = json.getJSONObject("data");
            dataId = data.getIntValue("dataId");
            // parseReplys takes an array, so the single comment object is wrapped as a one-element
            // array.
            JSONArray rows = new JSONArray();
            rows.add(data);
            mList.clear();
            mList.addAll(ReportDeailActivity.parseReplys(rows));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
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
