/*
 * Lists the workflow forms from the form-list endpoint. On a tap it hands the form's id and name
 * back to the caller as jobId and jobName, then closes.
 */
package com.mobile.cloudcubic.free.template.design;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 选择设计进度关联的表单（返回 1848：jobId、jobName）
 */
public class CheckDesignFormActivity extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        return "/newmobilehandle/WorkFlowManager.ashx?action=formlist";
    }

    @Override
    protected void onCheck(JSONObject row) {
        // Result code 1848, not RESULT_OK.
        setResult(1848, new Intent().putExtra("jobId", row.getIntValue("id")).putExtra("jobName", row.getString("name")));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择表单";
    }
}
