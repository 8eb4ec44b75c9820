/*
 * Shows the approval nodes of a document and lets the user approve, reject or void at the current
 * node, optionally with images. Each action goes through operate. operate stores the action and
 * remark, uploads the selected images first when there are any, and then posts using the upload
 * result as the path. The upload response (20840) chains into post. The final post (20872) clears
 * the images, posts "project_Change", sets RESULT_OK and reloads. id, projectId and type go with
 * every request through query.
 */
package com.mobile.cloudcubic.home.project.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeApprovalAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 审批流程: 单据(id, 项目 projectId, 单据类别 type: 不传为变更单, 8 赏罚, 14 验收派单...)的各审批节点;
 * 轮到自己的节点可带图片通过、驳回或作废
 */
public class ChangeApprovalProcessActivity extends BaseActivity implements ChangeApprovalAdapter.ApprovalOperation {

    /**
     * Every request targets this one handler and differs only in its action parameter.
     */
    private static final String HANDLER = "/newmobilehandle/projectChange.ashx";
    private int id, projectId, type;
    private final List<FlowItem> flows = new ArrayList<>();
    private ChangeApprovalAdapter mAdapter;
    /**
     * Replaced as a whole by the picker result. It is both the upload source and the preselection
     * for the next pick.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Held between operate and post, because the upload response reaches onSuccess without them.
     */
    private String action, remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type", 0);
        mAdapter = new ChangeApprovalAdapter(this, flows, R.layout.home_project_change_approvalprocess_item);
        mAdapter.setOperationListener(this);
        ((ListView) findViewById(R.id.simple_list)).setAdapter(mAdapter);
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_simple_list_activity);
    }

    private String query() {
        // Example: id 12, projectId 3 and no type give "&id=12&projectid=3&type=0".
        return "&id=" + id + "&projectid=" + projectId + "&type=" + type;
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(HANDLER + "?action=workflowinfo" + query(), 355, this);
    }

    @Override
    public void agree(String strtext) {
        operate("audit", strtext);
    }

    @Override
    public void reject(String strtext) {
        operate("reject", strtext);
    }

    @Override
    public void tovoid(String strtext) {
        operate("tovoid", strtext);
    }

    /** 有审批附件时先上传 */
    private void operate(String action, String remark) {
        this.action = action;
        this.remark = remark;
        setLoadingDiaLog(true);
        // A non-empty selection is uploaded first, and its response is picked up under code 20840.
        if (images.size() > 0) {
            _Volley().volleyUpload(images, 20840, this);
        } else {
            // With no images, the action is posted straight away with an empty path.
            post("");
        }
    }

    private void post(String path) {
        Map<String, String> map = new HashMap<>();
        map.put("remark", remark);
        map.put("path", path);
        _Volley().volleyStringRequest_POST(HANDLER + "?action=" + action + query(), 20872, map, this);
    }

    @Override
    public void toimg(int mposition) {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // Allows up to 9 images and preselects the current ones, so re-opening the picker edits
        // the same set.
        intent.putExtra("selector_max_image_number", 9);
        intent.putExtra("selector_min_image_size", 100000);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", images);
        startActivityForResult(intent, 732);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the selection; cancelling keeps the earlier images.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            images = data.getStringArrayListExtra("selector_results");
            // The new count is shown on every node flagged as current.
            for (FlowItem flow : flows) {
                if (flow.isCurrentNode == 1) {
                    flow.imgSum = images.size();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The upload response is passed to post as the path without a status check, and the
        // loading dialog is shown again for the post.
        if (requestCode == 20840) {
            setLoadingDiaLog(true);
            post(result);
            return;
        }
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (requestCode == 355) {
            flows.clear();
            JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                FlowItem flow = new FlowItem();
                flow.NodeName = row.getString("nodeName");
                flow.userName = row.getString("userName");
                flow.headUrl = row.getString("averter");
                // A null approval idea becomes an empty string.
                flow.ApprovalIdea = row.getString("approvalIdea") == null ? "" : row.getString("approvalIdea");
                flow.addtime = row.getString("auditTime");
                flow.isCurrentNode = row.getIntValue("isCurrentNode");
                flow.isAudit = row.getIntValue("isAudit");
                JSONArray paths = row.getJSONArray("imageRows");
                // Sized to imageRows; a missing array gives an empty path array.
                flow.imagePath = new String[paths == null ? 0 : paths.size()];
                for (int j = 0; j < flow.imagePath.length; j++) {
                    // Each stored path is expanded into a full image address by
                    // Utils.getImageFileUrl.
                    flow.imagePath[j] = Utils.getImageFileUrl(paths.getJSONObject(j).getString("path"));
                }
                flows.add(flow);
            }
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 20872) {
            // Cleared so the next action does not upload the same images again. The reload below
            // rebuilds the flows, including their image counts.
            images.clear();
            ToastUtils.showShortToast(this, json.getString("msg"));
            EventBus.getDefault().post("project_Change");
            // Sets the result but does not finish. The screen stays open and reloads, and the
            // opener receives OK once the user leaves.
            setResult(RESULT_OK);
            getData();
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "审批流程";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
