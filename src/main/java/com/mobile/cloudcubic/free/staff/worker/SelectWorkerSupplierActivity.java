/*
 * Lists suppliers for the projectId extra, or 0 when it is absent. It returns the row handed to
 * onCheck as result code 293, with its integer id under projectNameId and its name under
 * projectName.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 选择供应商（返回 293：projectNameId、projectName）
 */
public class SelectWorkerSupplierActivity extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        return "/newmobilehandle/ContractManagement.ashx?action=supplierlist&projectId=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected void onCheck(JSONObject row) {
        setResult(293, new Intent().putExtra("projectNameId", row.getIntValue("id")).putExtra("projectName", row.getString("name")));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择供应商";
    }
}
