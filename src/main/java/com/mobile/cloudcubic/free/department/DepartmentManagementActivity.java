/*
 * Fills the generic check list screen with departments: the base class loads the list endpoint,
 * getRowName labels each row, and onCheck handles a tapped row. Adding and editing both open
 * AddFrameWorkActivity, and the extras passed tell them apart. When the event named in reloadEvent
 * fires, the list is loaded again.
 */
package com.mobile.cloudcubic.free.department;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.framework.AddFrameWorkActivity;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 部门管理：部门列表（名称与人数），点部门编辑，右上角添加部门；部门增删改后（"FrameWork" 事件）重新加载
 */
public class DepartmentManagementActivity extends SimpleCheckListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty title extra replaces the default title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        setOperationContent("添加");
    }

    @Override
    protected String reloadEvent() {
        return "FrameWork";
    }

    @Override
    protected String getUrl() {
        return "/newmobilehandle/department.ashx?action=list";
    }

    @Override
    protected String getRowName(JSONObject row) {
        // For example, name Sales with personCount 5 shows "Sales（5人）", and a missing count shows
        // 0.
        return row.getString("name") + "（" + row.getIntValue("personCount") + "人）";
    }

    @Override
    protected void onCheck(JSONObject row) {
        // Editing passes isAdd as 1 along with the department id, while the add button passes no
        // extras.
        startActivity(new Intent(this, AddFrameWorkActivity.class).putExtra("isAdd", 1).putExtra("id", row.getIntValue("id")));
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, AddFrameWorkActivity.class));
    }

    @Override
    protected String setTitleString() {
        return "部门管理";
    }
}
