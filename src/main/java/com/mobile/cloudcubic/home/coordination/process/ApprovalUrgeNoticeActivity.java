/*
 * Sends a reminder to the current approver of one workflow request and lists the reminders already
 * sent. onCreate wires the send button and the adapter, then loads the list. sendUrge posts the
 * remark. On a successful post, onSuccess clears the input and reloads the list, so both requests
 * share one callback and are told apart by request code. mList is shared with the adapter and
 * refilled in place.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalUrgeNoticeAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提醒督办：向当前审批人发送督办提醒，列出已发出的提醒及对方是否已读
 */
public class ApprovalUrgeNoticeActivity extends BaseActivity {
    /**
     * Base path of the workflow handler. Each request appends its own action name and query
     * parameters.
     */
    private static final String URL = "/mobileHandle/workflow/workflowhandle.ashx?action=";
    private String requestId;
    private EditText mContentEdit;
    private List<FlowItem> mList = new ArrayList<FlowItem>();
    private ApprovalUrgeNoticeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // requestId is sent as workId on both the list request and the reminder request.
        requestId = getIntent().getStringExtra("requestId");
        ((TextView) findViewById(R.id.urge_user_tx)).setText("申请人：" + getIntent().getStringExtra("userName"));
        mContentEdit = (EditText) findViewById(R.id.urge_content_edit);
        findViewById(R.id.urge_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUrge();
            }
        });
        mAdapter = new ApprovalUrgeNoticeAdapter(this, mList, R.layout.home_coordination_process_approval_urge_notice_item);
        ((ListView) findViewById(R.id.urge_list)).setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(URL + "remindlist&workId=" + requestId, Config.GETDATA_CODE, this);
    }

    private void sendUrge() {
        HashMap<String, String> map = new HashMap<String, String>();
        // auditUserId and userListType default to 0 when the caller omits them. The int extras are
        // turned into strings for the form body.
        map.put("auditUserId", getIntent().getIntExtra("auditUserId", 0) + "");
        map.put("userListType", getIntent().getIntExtra("userListType", 0) + "");
        map.put("remark", mContentEdit.getText().toString());
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(URL + "remind&workId=" + requestId, Config.SUBMIT_CODE, map, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_urge_notice_activity);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and returns, for either request,
        // leaving the list and the input untouched.
        if (json.getIntValue("status") != 200) {
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            return;
        }
        if (requestCode == Config.SUBMIT_CODE) {
            // Falls back to a default confirmation text when the server sends no message.
            ToastUtils.showShortCenterToast(this, TextUtils.isEmpty(json.getString("msg")) ? "提醒已发送" : json.getString("msg"));
            mContentEdit.setText("");
            getData();
            return;
        }
        // Any other request code is treated as the list response. The list is cleared first so a
        // reload replaces the rows rather than appending. A missing data or rows leaves the list
        // empty.
        mList.clear();
        JSONObject data = json.getJSONObject("data");
        if (data != null && data.getJSONArray("rows") != null) {
            // rows is read back as a string and parsed into FlowItem objects by field name.
            mList.addAll(JSON.parseArray(data.getString("rows"), FlowItem.class));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "提醒督办";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
