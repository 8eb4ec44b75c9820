/*
 * Fills the generic check list from the department list endpoint; for the row handed to onCheck it
 * broadcasts AddMember with the row's integer id as departmentId and its name, then closes the
 * page.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 选择员工所在部门（广播 AddMember：departmentId、name）
 */
public class CheckMemberDepartmentActivity extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        return "/newmobilehandle/department.ashx?action=list";
    }

    @Override
    protected void onCheck(JSONObject row) {
        sendBroadcast(new Intent("AddMember").putExtra("departmentId", row.getIntValue("id")).putExtra("name", row.getString("name")));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择部门";
    }
}
