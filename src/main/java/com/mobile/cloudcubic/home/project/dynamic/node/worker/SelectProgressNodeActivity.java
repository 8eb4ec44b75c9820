/*
 * Lists a project's construction nodes through the base node picker, using the projectId extra in
 * getUrl. It returns the picked node with result code 5414.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.worker;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.rectification.ChoiseProjectNodeActivity;

/**
 * 选择施工节点（工人派单）: 列出项目施工节点, 选中后带回 nodeId、nodeName 及所在分组、子项位置
 */
public class SelectProgressNodeActivity extends ChoiseProjectNodeActivity {

    @Override
    protected String getUrl() {
        return "/newmobilehandle/projectdynamic.ashx?action=constructionschedule&version=1&projectid=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected void onPick(JSONObject row) {
        // The node id goes back as a string. positionId and positionChildId echo the caller's
        // position and positionChild extras (default 0), so the caller knows which group and child
        // to update.
        Intent intent = new Intent();
        intent.putExtra("nodeId", row.getString("id"));
        intent.putExtra("nodeName", row.getString("name"));
        intent.putExtra("positionId", getIntent().getIntExtra("position", 0));
        intent.putExtra("positionChildId", getIntent().getIntExtra("positionChild", 0));
        setResult(5414, intent);
        finish();
    }
}
