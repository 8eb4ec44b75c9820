/*
 * Reuses the member list page for workers. Rows come from the workerlist endpoint and fillMember
 * adds work type and score. A tap opens EditWorkerActivity with the worker id as exId, and the add
 * action opens AddWorkerActivity. Loading, refresh and parsing stay in EmployeeActivity.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.adapter.WorkerManagerAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;

import java.util.HashMap;

/**
 * 工人管理：工人列表，点击编辑工人，右上角添加工人（列表、刷新、加载同员工管理）
 */
public class WorkerManagerActivity extends EmployeeActivity {

    @Override
    protected BaseAdapter createAdapter() {
        return new WorkerManagerAdapter(this, mList, new HashMap<String, Integer>());
    }

    @Override
    protected String listUrl() {
        return "/newmobilehandle/InsideEmployee.ashx?action=workerlist";
    }

    /** 工人的工种、评分 */
    @Override
    protected void fillMember(DepartmentMember member, JSONObject row) {
        member.positionStr = row.getString("workType");
        member.scoreStr = row.getString("score");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Replaces the parent's jump to the staff edit page. The position indexes mList, so row 0
        // passes mList.get(0).id.
        startActivity(new Intent(this, EditWorkerActivity.class).putExtra("exId", mList.get(position).id));
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, AddWorkerActivity.class));
    }

    @Override
    protected String setTitleString() {
        return "工人管理";
    }
}
