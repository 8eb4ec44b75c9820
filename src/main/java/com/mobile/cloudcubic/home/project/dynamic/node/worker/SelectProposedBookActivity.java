/*
 * Lists a project's budget items through the shared pick list and returns the chosen item's id and
 * name.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.worker;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.ProjectPickListActivity;

/**
 * 选择预算科目
 */
public class SelectProposedBookActivity extends ProjectPickListActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/myproject/proposedbookinfoitem.ashx?action=list&projectId=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected String setTitleString() {
        return "选择预算科目";
    }

    @Override
    protected void onPick(JSONObject row) {
        Intent intent = new Intent();
        // Uses the same nodeId/nodeName keys and result code 5414 as the node picker, so a caller
        // reads either result the same way.
        intent.putExtra("nodeId", row.getString("id"));
        intent.putExtra("nodeName", row.getString("name"));
        setResult(5414, intent);
        finish();
    }
}
