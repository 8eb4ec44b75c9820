/*
 * Lists the projects from the server and returns the picked one to the caller with result code
 * 291, along with the row's type, id and name.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 选择投诉的项目（返回 291：type、projectId、projectName）
 */
public class SelectProjectActivity extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        // fromtype=1 is added only when the isService extra is 1.
        return "/mobileHandle/client/myclientadvice.ashx?action=projectlist" + (getIntent().getIntExtra("isService", 0) == 1 ? "&fromtype=1" : "");
    }

    @Override
    protected void onCheck(JSONObject row) {
        setResult(291, new Intent().putExtra("type", row.getIntValue("type"))
                .putExtra("projectId", row.getIntValue("id")).putExtra("projectName", row.getString("name")));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择项目";
    }
}
