/*
 * Node picker built on ProjectPickListActivity. It loads the construction schedule for the
 * projectId extra, lists each parent node followed by its children, and returns the chosen node's
 * id and name.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.ProjectPickListActivity;

/**
 * 选择施工节点
 */
public class ChoiseProjectNodeActivity extends ProjectPickListActivity {

    @Override
    protected String getUrl() {
        // projectId is read as a string extra, unlike the int extras used elsewhere.
        return "/newmobilehandle/projectdynamic.ashx?action=constructionschedule&version=1&projectid=" + getIntent().getStringExtra("projectId");
    }

    @Override
    protected void addRow(JSONObject row) {
        super.addRow(row);
        // This flattens one level only: the parent is added, then each chilRows entry through
        // super.addRow, so grandchildren are not expanded. Parent A with children A1 and A2 gives
        // A, A1, A2.
        for (int i = 0; row.getJSONArray("chilRows") != null && i < row.getJSONArray("chilRows").size(); i++) {
            super.addRow(row.getJSONArray("chilRows").getJSONObject(i));
        }
    }

    @Override
    protected String setTitleString() {
        return "选择施工节点";
    }

    @Override
    protected void onPick(JSONObject row) {
        Intent intent = new Intent();
        intent.putExtra("nodeId", row.getIntValue("id"));
        intent.putExtra("nodeName", row.getString("name"));
        // The caller gets result code 5414, not RESULT_OK, together with nodeId and nodeName.
        setResult(5414, intent);
        finish();
    }
}
