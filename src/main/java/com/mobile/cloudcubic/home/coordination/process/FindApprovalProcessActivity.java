/*
 * Lists the nodes of one approval flow, each with its approvers. It supplies a URL and two lines
 * of text per row to a shared two-line list base.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.TwoLineRowsActivity;

/**
 * 查看审批流程：按 flowId 列出流程的各审批节点及其审批人员，标题为表单名 + 审批流程
 */
public class FindApprovalProcessActivity extends TwoLineRowsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            // When the intent gives a title, it replaces the default title.
            setTitleContent(title + "审批流程");
        }
    }

    @Override
    protected String getUrl() {
        return "/mobileHandle/workflow/workflowhandle.ashx?action=flownodelist&flowId=" + getIntent().getIntExtra("flowId", 0);
    }

    @Override
    protected String[] lines(JSONObject row) {
        // The number is rows.size() + 1 at the moment the row is formatted, so with two entries
        // already in rows the next node reads "3. ". An empty user name shows as unassigned.
        return new String[]{(rows.size() + 1) + ". " + row.getString("nodeName"),
                TextUtils.isEmpty(row.getString("userName")) ? "审批人：未指定" : "审批人：" + row.getString("userName")};
    }

    @Override
    protected String setTitleString() {
        return "审批流程";
    }
}
