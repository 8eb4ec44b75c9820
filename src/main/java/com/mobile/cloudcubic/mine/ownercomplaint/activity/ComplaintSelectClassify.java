/*
 * Lets the user pick a complaint category in two levels on one SimpleCheckListActivity page. The
 * first list shows the categories in data.row. Picking one that has children replaces the list
 * with those children and their title. Picking a row without children returns result code 291 with
 * type 1, the chosen id and the name.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 选择投诉分类（返回 291：type、questionId、questionName）。getcategoryv1 与投诉列表的“问题类型”筛选同一回复：
 * data.row 为大类（cate_id/cate_name），其 children 为小类（child_id/name），投诉按小类提交
 */
public class ComplaintSelectClassify extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        // projectId defaults to 0 when the extra is absent, and fromtype=1 is appended only when
        // isService is 1.
        return "/mobileHandle/client/myclientadvice.ashx?action=getcategoryv1&projectid=" + getIntent().getIntExtra("projectId", 0) + (getIntent().getIntExtra("isService", 0) == 1 ? "&fromtype=1" : "");
    }

    @Override
    protected JSONArray getRows(String data) {
        // A null or blank data string gives null instead of a parse error.
        if (data == null || data.trim().length() == 0) {
            return null;
        }
        return JSON.parseObject(data).getJSONArray("row");
    }

    @Override
    protected String getRowName(JSONObject row) {
        // Top-level rows carry cate_name and child rows carry name, so this one method names rows
        // at both levels.
        return row.containsKey("cate_name") ? row.getString("cate_name") : row.getString("name");
    }

    @Override
    protected void onCheck(JSONObject row) {
        JSONArray children = row.getJSONArray("children");
        if (children != null && children.size() > 0) {
            setTitleContent(row.getString("cate_name"));
            showRows(children);
            return;
        }
        // A child row supplies child_id. A top-level row without children falls back to its
        // cate_id.
        int questionId = row.containsKey("child_id") ? row.getIntValue("child_id") : row.getIntValue("cate_id");
        setResult(291, new Intent().putExtra("type", 1)
                .putExtra("questionId", questionId).putExtra("questionName", getRowName(row)));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "投诉分类";
    }
}
