/*
 * Reuses the prerequisite approval list as a multi-select of related approvals. prepare reads the
 * previously selected ids, onRow marks the rows among them, taps toggle the mark, and the confirm
 * button returns every marked row. The result comes back with code 5414 as comma-joined ids and
 * names in list order.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.cloudcubic.home.coordination.process.entity.Approval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 关联审批：多选审批单，以 5414 返回 choseId、choseName（逗号分隔）（列表同前置审批）
 */
public class ChoseApprovalFormActivity extends ChoiseFrontApprovalActivity {
    private List<String> selectIds = new ArrayList<String>();

    @Override
    protected void prepare() {
        // selectId is a comma list such as "3,8". Ids are compared as text, so row 8 matches "8"
        // but not " 8".
        String selectId = getIntent().getStringExtra("selectId");
        if (!TextUtils.isEmpty(selectId)) {
            selectIds.addAll(Arrays.asList(selectId.split(",")));
        }
        setOperationContent("确定");
    }

    @Override
    protected String listUrl() {
        return "/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=0&pageindex=1&pageSize=100&version=1";
    }

    @Override
    protected HashMap<String, String> listParams() {
        // Sends no form fields, unlike the parent, which sends formids.
        return new HashMap<String, String>();
    }

    /** 已选中的打勾 */
    @Override
    protected void onRow(Approval item) {
        item.checkId = selectIds.contains(item.id + "") ? 1 : 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Approval item = mList.get(position);
        // Toggles the mark between 1 and 0. Only the adapter is refreshed; nothing is returned
        // until confirm is pressed.
        item.checkId = item.checkId == 1 ? 0 : 1;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onIntentClick(View view) {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (Approval item : mList) {
            if (item.checkId == 1) {
                // The separator is added only once the builder already has text, so rows 3 and 8
                // give "3,8". With nothing marked, both extras are empty strings.
                ids.append(ids.length() > 0 ? "," : "").append(item.id);
                names.append(names.length() > 0 ? "," : "").append(item.name);
            }
        }
        setResult(5414, new Intent().putExtra("choseId", ids.toString()).putExtra("choseName", names.toString()));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "关联审批";
    }
}
