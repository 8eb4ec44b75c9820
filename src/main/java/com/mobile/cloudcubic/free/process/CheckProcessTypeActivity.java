/*
 * Lets the user pick an approval form type from the formtypelist endpoint and hands the chosen row
 * back as result 1848 with processId and name.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 选择审批表单类型（返回 1848：processId、name）
 */
public class CheckProcessTypeActivity extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        return "/newmobilehandle/WorkFlowManager.ashx?action=formtypelist";
    }

    @Override
    protected void onCheck(JSONObject row) {
        // getIntValue turns a missing id into 0, so processId 0 means the row carried no id.
        setResult(1848, new Intent().putExtra("processId", row.getIntValue("id")).putExtra("name", row.getString("name")));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "表单类型";
    }
}
