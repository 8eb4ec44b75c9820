/*
 * Lets the user pick an approval flow for a project from a server list and hands the choice back
 * to the caller. onPick receives the chosen row and returns result code 293 with its id as
 * processId, plus name and isRangePerson, then finishes.
 */
package com.mobile.cloudcubic.home.project.change;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.ProjectPickListActivity;

/**
 * 选择审批流程：返回 293，processId、name、isRangePerson
 */
public class CheckProcessActivity extends ProjectPickListActivity {

    @Override
    protected String getUrl() {
        // projectId and type come from the intent, each 0 when absent.
        return "/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + getIntent().getIntExtra("projectId", 0) + "&type=" + getIntent().getIntExtra("type", 0);
    }

    @Override
    protected String rowsKey() {
        return "row";
    }

    @Override
    protected String setTitleString() {
        return "选择审批流程";
    }

    @Override
    protected void onPick(JSONObject row) {
        Intent intent = new Intent();
        intent.putExtra("processId", row.getIntValue("id"));
        intent.putExtra("name", row.getString("name"));
        intent.putExtra("isRangePerson", row.getIntValue("isRangePerson"));
        setResult(293, intent);
        finish();
    }
}
