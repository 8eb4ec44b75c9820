/*
 * Job picker on the shared check-list screen: rows come from the userposition endpoint, and the
 * chosen row goes back as result 1848 together with the positionId the caller sent.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 选择岗位（返回 1848：positionId、jobId、jobName）
 */
public class CheckProjectJobActivity extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        return "/mobilehandle/client/myclientadvice.ashx?action=userposition";
    }

    @Override
    protected void onCheck(JSONObject row) {
        // positionId is copied unchanged from the launching intent, defaulting to 0; only jobId
        // and jobName come from the row.
        setResult(1848, new Intent().putExtra("positionId", getIntent().getIntExtra("positionId", 0))
                .putExtra("jobId", row.getIntValue("id")).putExtra("jobName", row.getString("name")));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择岗位";
    }
}
