/*
 * Extends the member list page with a search box for project managers. EmployeeActivity loads and
 * parses the full list. Each text change stores the trimmed keyword, and afterTextChanged rebuilds
 * mFindList from mList and switches the ListView between the full-list adapter and the search
 * adapter. onItemClick takes its row from whichever list matches the adapter on screen.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.adapter.ProjectManagerAdapter;
import com.mobile.cloudcubic.free.adapter.WorkerFindProjectManagerAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.free.staff.worker.AddWorkerActivity;
import com.mobile.cloudcubic.free.staff.worker.EditWorkerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目经理管理：按拼音首字母分组的项目经理列表（ProjectManagerAdapter），输入关键字时列出姓名或手机号匹配的人
 * （WorkerFindProjectManagerAdapter）；点一行编辑，右上角添加（列表、刷新同员工管理）
 */
public class ProjectManagerActivity extends EmployeeActivity implements TextWatcher {
    private List<DepartmentMember> mFindList = new ArrayList<DepartmentMember>();
    private ListView mListView;
    private BaseAdapter mAllAdapter, mFindAdapter;
    private String mKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold gencenter_list, pullScrollview and search_edit, because the parent
        // onCreate looks up the first two.
        mListView = (ListView) findViewById(R.id.gencenter_list);
        // super.onCreate has already set the adapter returned by createAdapter, so this keeps that
        // full-list adapter for switching back later.
        mAllAdapter = (BaseAdapter) mListView.getAdapter();
        mFindAdapter = new WorkerFindProjectManagerAdapter(this, mFindList, new HashMap<String, Integer>());
        ((EditText) findViewById(R.id.search_edit)).addTextChangedListener(this);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ProjectManagerAdapter(this, mList, new HashMap<String, Integer>());
    }

    @Override
    protected String listUrl() {
        return "/newmobilehandle/InsideEmployee.ashx?action=projectmanagerlist";
    }

    /** 项目经理的岗位、评分 */
    @Override
    protected void fillMember(DepartmentMember member, JSONObject row) {
        member.positionStr = row.getString("workType");
        member.scoreStr = row.getString("score");
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        // Reapplies the current keyword to the freshly loaded mList. The Editable argument is
        // unused, so null is passed.
        afterTextChanged(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged during a text change, so the filter there sees the new
        // keyword.
        mKeyword = s.toString().trim();
    }

    /** 有关键字时换成查找结果 */
    @Override
    public void afterTextChanged(Editable s) {
        mFindList.clear();
        for (DepartmentMember member : mList) {
            // An empty keyword adds nothing. Otherwise the name or the mobile must contain the
            // keyword; for example, keyword 138 matches mobile 13800001111.
            if (mKeyword.length() > 0 && (member.name.contains(mKeyword) || member.mobile.contains(mKeyword))) {
                mFindList.add(member);
            }
        }
        BaseAdapter adapter = mKeyword.length() > 0 ? mFindAdapter : mAllAdapter;
        // setAdapter is called only when the adapter actually changes, not on every keystroke.
        if (mListView.getAdapter() != adapter) {
            mListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Must mirror the adapter choice in afterTextChanged, or a position would index the wrong
        // list.
        List<DepartmentMember> shown = mKeyword.length() > 0 ? mFindList : mList;
        startActivity(new Intent(this, EditWorkerActivity.class).putExtra("exId", shown.get(position).id));
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, AddWorkerActivity.class));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_projectmanager_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目经理管理";
    }
}
