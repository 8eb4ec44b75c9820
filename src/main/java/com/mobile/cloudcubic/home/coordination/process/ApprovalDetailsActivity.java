/*
 * Shows one approval form and its flow, and sends approval actions for the current node. getData
 * fetches the detail, and setContent fills the field rows and the flowList shared by both
 * adapters, showing the actionable list or the read-only list depending on whether any node is
 * current. An action first uploads the node's chosen images under CODE_UPLOAD; onSuccess then
 * calls submitProcess to post the action under CODE_SUBMIT, and a successful submit broadcasts
 * refreshes and reloads. The position field ties the steps together: node callbacks set it, and
 * every picker result and submit uses the node at that index.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalDetailsAdapter;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalDetailsNewRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.mine.SignViewActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批详情(旧版)：表单内容与审批流程。有待我审批的节点时以 ApprovalDetailsAdapter 列出并可同意、驳回、作废、转交，
 * 否则以 ApprovalDetailsNewRecyclerAdapter 只读列出审批记录
 */
public class ApprovalDetailsActivity extends BaseActivity implements ApprovalDetailsAdapter.ApprovalOperation {
    /**
     * Every request appends its action name and query to this prefix.
     */
    private static final String URL = "/mobileHandle/workflow/workflowhandle.ashx?action=";
    /**
     * Request codes that let onSuccess tell the image upload and the action post apart from the
     * detail load, which uses Config.GETDATA_CODE.
     */
    private static final int CODE_SUBMIT = 20872, CODE_UPLOAD = 20840;
    /**
     * id starts as the intent's work id and is replaced by the server's id on each load. position
     * indexes flowList. mSubmitCode carries the action across the upload round trip as 0 agree, 1
     * reject, 2 void, 3 rejectSetup, 4 transfer.
     */
    private int id, position, mSubmitCode;
    /**
     * Picked notice and next-approver ids are kept for the whole activity rather than per node,
     * and they start empty so the request map always gets a value; the transfer pair is filled by
     * the 389 result.
     */
    private String noteusersId = "", nodeApproverUserId = "", transferId, transferType;
    private List<FlowItem> flowList = new ArrayList<FlowItem>();
    private ApprovalDetailsAdapter mAdapter;
    private ApprovalDetailsNewRecyclerAdapter mRecordAdapter;
    private LinearLayout detailsLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        // Both adapters read the same flowList, and setContent shows only one of them.
        mAdapter = new ApprovalDetailsAdapter(this, flowList, R.layout.home_coordination_process_approval_details_item);
        mAdapter.setOperationListener(this);
        ((ListViewScroll) findViewById(R.id.flow_list)).setAdapter(mAdapter);
        mRecordAdapter = new ApprovalDetailsNewRecyclerAdapter(this, flowList);
        RecyclerView records = (RecyclerView) findViewById(R.id.flow_recycler);
        records.setLayoutManager(new LinearLayoutManager(this));
        records.setNestedScrollingEnabled(false);
        records.setAdapter(mRecordAdapter);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The response returns to onSuccess with GETDATA_CODE and is handed to setContent.
        _Volley().volleyRequest_GET(URL + "newmyworkdetailv2&version=1&workId=" + id, Config.GETDATA_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_details_activity);
    }

    private void setContent(JSONObject data) {
        // Later action URLs use this server-side id.
        id = data.getIntValue("id");
        ((TextView) findViewById(R.id.approval_name_tx)).setText(data.getString("workName"));
        ((TextView) findViewById(R.id.approval_status_tx)).setText(data.getString("statusStr"));
        // Cleared first so that a reload after submitting does not duplicate rows.
        detailsLinear.removeAllViews();
        addRow("申请人", data.getString("userName"));
        addRow("审批编号", data.getString("flowNo"));
        addRow("申请日期", data.getString("createTime"));
        addRow("申请部门", data.getString("department"));
        JSONArray rows = data.getJSONArray("rows");
        // Each extra form field becomes a name and value row; a missing rows array adds none.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            addRow(rows.getJSONObject(i).getString("name"), rows.getJSONObject(i).getString("value"));
        }
        addRow("备注", data.getString("remark"));
        flowList.clear();
        boolean operable = false;
        JSONArray flows = data.getJSONArray("flowItemRows");
        for (int i = 0; flows != null && i < flows.size(); i++) {
            JSONObject row = flows.getJSONObject(i);
            FlowItem item = new FlowItem();
            item.NodeName = row.getString("nodeName");
            item.guide = row.getString("guide");
            item.isCurrentNode = row.getIntValue("isCurrentNode");
            item.isAudit = row.getIntValue("isAudit");
            item.userName = row.getString("userName");
            item.headUrl = row.getString("averter");
            item.ApprovalIdea = row.getString("approvalIdea");
            item.approvalIdeaId = row.getIntValue("approvalIdeaId");
            item.addtime = row.getString("auditTime");
            item.waitDateStr = row.getString("waitDateStr");
            item.signImg = row.getString("writestr");
            item.auditUserId = row.getIntValue("auditUserId");
            item.userListType = row.getIntValue("userListType");
            item.isApprover = row.getIntValue("isApprover");
            item.isTransferToPerson = row.getIntValue("isTransferToPerson");
            // These form-level values are copied onto every node, so all items carry the same
            // ones.
            item.workFlowNode = data.getIntValue("workFlowNode");
            item.myworkflowid = id;
            item.workFlowSetup = data.getIntValue("workFlowSetup");
            item.setUpType = data.getIntValue("setUpType");
            item.isChonseNode = data.getIntValue("isChonseNode");
            item.imagePath = new String[0];
            // If several nodes are current, the last one wins; if none is, position keeps its
            // earlier value and the read-only list is shown.
            if (item.isCurrentNode == 1) {
                position = i;
                operable = true;
            }
            flowList.add(item);
        }
        findViewById(R.id.flow_list).setVisibility(operable ? View.VISIBLE : View.GONE);
        findViewById(R.id.flow_recycler).setVisibility(operable ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        mRecordAdapter.notifyDataSetChanged();
    }

    private void addRow(String name, String value) {
        // Null or empty values add no row, so a form without a remark shows no remark line.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView row = new TextView(this);
        // Sets 15 dp on the sides and 8 dp at top and bottom, converted to pixels for this screen.
        row.setPadding(Utils.dip2px(this, 15), Utils.dip2px(this, 8), Utils.dip2px(this, 15), Utils.dip2px(this, 8));
        row.setText(name + "：" + value);
        detailsLinear.addView(row);
    }

    /** 先上传节点上选的图片，上传结果回来后再发出审批指令 */
    private void submit(int code, String words) {
        // The code and words are stored because the upload answer arrives later in onSuccess,
        // which calls submitProcess with the upload result as imagePath; the loading dialog stays
        // up across both requests.
        mSubmitCode = code;
        flowList.get(position).inputStr = words;
        setLoadingDiaLog(true);
        _Volley().volleyUpload(flowList.get(position).mResults, CODE_UPLOAD, this);
    }

    private void submitProcess(String imagePath) {
        FlowItem item = flowList.get(position);
        Map<String, String> map = new HashMap<String, String>();
        map.put("remark", item.inputStr);
        // A deleted or never-drawn signature goes out as an empty string.
        map.put("writestr", item.signImg == null ? "" : item.signImg);
        map.put("imagePath", imagePath);
        // Transfer posts to its own action with the picked user id and type, and sends no notice
        // or next-approver users.
        if (mSubmitCode == 4) {
            _Volley().volleyStringRequest_POST(URL + "agreenandtransferflow&myworkflowid=" + id + "&userid=" + transferId
                    + "&usertype=" + transferType, CODE_SUBMIT, map, this);
            return;
        }
        map.put("noteusers", noteusersId);
        map.put("noteapproverusers", nodeApproverUserId);
        // Code 0 agrees and code 2 voids through cancel; codes 1 and 3 both reject through
        // disagreen, with 3 adding nodeid 0.
        if (mSubmitCode == 0) {
            _Volley().volleyStringRequest_POST(URL + "agreen&version=1&workId=" + id + "&isremind=0&isLXSP=0", CODE_SUBMIT, map, this);
        } else if (mSubmitCode == 2) {
            _Volley().volleyStringRequest_POST(URL + "cancel&workId=" + id + "&isremind=0", CODE_SUBMIT, map, this);
        } else {
            if (mSubmitCode == 3) {
                map.put("nodeid", "0");
            }
            _Volley().volleyStringRequest_POST(URL + "disagreen&version=1&workId=" + id + "&isremind=0", CODE_SUBMIT, map, this);
        }
    }

    private void pickPerson(int requestCode) {
        Intent intent = new Intent(this, XZPersonnelActivity.class);
        Bundle bundle = new Bundle();
        // The request code, 389 for transfer or 390 for next approver, decides how
        // onActivityResult stores the pick.
        bundle.putInt("num", 22);
        bundle.putInt("formid", id);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void agree(int wotkflowId, String words) {
        // The workflow id argument is ignored; the activity's own id is used.
        submit(0, words);
    }

    @Override
    public void reject(String words) {
        submit(1, words);
    }

    @Override
    public void rejectSetup(String words) {
        submit(3, words);
    }

    @Override
    public void tovoid(String words) {
        submit(2, words);
    }

    @Override
    public void transfer(String words) {
        // The words are kept now because the actual submit starts only when the person pick
        // returns with request code 389.
        flowList.get(position).inputStr = words;
        pickPerson(389);
    }

    @Override
    public void toimg(int index) {
        // Only records the node, so a later image result with request code 732 is stored on it.
        position = index;
    }

    @Override
    public void choiseNoticeUser(int index) {
        position = index;
        Intent intent = new Intent(this, AddCopyActivity.class);
        Bundle bundle = new Bundle();
        // num 1 and istitle 1 are passed to AddCopyActivity, and the pick returns under request
        // code 1000.
        bundle.putInt("num", 1);
        intent.putExtra("data", bundle);
        intent.putExtra("istitle", 1);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void choiseApproverUser(int index) {
        position = index;
        pickPerson(390);
    }

    @Override
    public void clickSignImg(int index) {
        position = index;
        // Opens the signature screen with the current signature; its result comes back under 5478.
        startActivityForResult(new Intent(this, SignViewActivity.class).putExtra("imageUrl", flowList.get(index).signImg), 5478);
    }

    @Override
    public void deleteSignImg(int index) {
        // Cleared to empty rather than null; submitProcess sends it as is.
        flowList.get(index).signImg = "";
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as from a cancelled pick, changes nothing and skips the refresh.
        if (data == null) {
            return;
        }
        // Assumes position points at an existing node, as set by setContent or a node callback.
        FlowItem item = flowList.get(position);
        if (requestCode == 732 && resultCode == RESULT_OK) {//审批图片
            item.mResults = data.getStringArrayListExtra("selector_results");
            // imgSum mirrors the number of selected paths.
            item.imgSum = item.mResults.size();
        } else if (requestCode == 5478 && resultCode == 4662) {//签名
            item.signImg = data.getStringExtra("signImgUrl");
        } else if (requestCode == 389 && resultCode == 256) {//转交
            transferId = data.getStringExtra("addId");
            transferType = data.getStringExtra("type");
            // A transfer is submitted right after the person is picked, using the words saved in
            // transfer.
            submit(4, item.inputStr);
        } else if (requestCode == 390 && resultCode == 256) {//下一级审批人
            // The id goes to the activity-wide field used by submitProcess, while the name is
            // shown on the node.
            nodeApproverUserId = data.getStringExtra("addId");
            item.noteApproverStr = data.getStringExtra("addName");
        } else if (requestCode == 1000 && resultCode == 10001) {//抄送
            noteusersId = data.getStringExtra("addId");
            item.noteNoticeStr = data.getStringExtra("addName");
        }
        // Every non-null result redraws the list, whether or not a branch matched.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The upload result feeds the action post; returning here leaves the loading dialog up
        // until that post answers.
        if (requestCode == CODE_UPLOAD) {
            submitProcess(result);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            // Any non-200 answer, for the detail or for an action, is shown in an alert.
            DialogBox.alertFins(this, json.getString("msg"));
        } else if (requestCode == CODE_SUBMIT) {
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            // Two refresh broadcasts go out before the detail is reloaded to show the new state.
            BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.all", "com.mobile.cloudcubic.refresh.pending"});
            getData();
        } else {
            // Any other successful response is the detail load.
            setContent(json.getJSONObject("data"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Hides the dialog and reports the error; flowList and the shown form stay unchanged.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "审批详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
