/*
 * Lists projects for the worker given by the exId extra, or 0 when it is absent. It returns the
 * row handed to onCheck as result code 293 with its integer id and name, then closes the page.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 给工人绑定项目时选择项目（返回 293：id、name）
 */
public class AddWorkerProjectActivity extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        return "/newmobilehandle/InsideEmployee.ashx?action=projectlist&exId=" + getIntent().getIntExtra("exId", 0);
    }

    @Override
    protected void onCheck(JSONObject row) {
        setResult(293, new Intent().putExtra("id", row.getIntValue("id")).putExtra("name", row.getString("name")));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择项目";
    }
}
