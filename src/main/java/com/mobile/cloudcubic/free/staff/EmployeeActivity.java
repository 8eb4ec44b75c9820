/*
 * Shows a pull-to-refresh list of members from a server endpoint, opening an edit page on tap and
 * an add page from the top-right action. onCreate builds the adapter through createAdapter, and
 * both onResume and a pull call getData, which sends a GET with request code 355. onSuccess
 * rebuilds the shared mList from data.rows and lets fillMember add the fields that differ per
 * page. Subclasses change the page by overriding createAdapter, listUrl, fillMember and the click
 * handlers, while the request and parsing flow stays here.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.EmptyEmployeeAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 员工管理：员工列表，点击编辑员工信息，右上角添加员工
 */
public class EmployeeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /** 发送聊天消息时对方的手机号（由 EmptyEmployeeAdapter 写入） */
    public static String targetId;
    private PullToRefreshScrollView mScrollView;
    /**
     * Shared with subclasses and their adapters. The adapter is built over this same list object,
     * so it is cleared and refilled in place rather than replaced.
     */
    protected List<DepartmentMember> mList = new ArrayList<DepartmentMember>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        setOperationContent("添加");
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        // createAdapter runs while this onCreate runs, before any subclass onCreate body, so
        // overrides must not depend on state that their own onCreate sets.
        mAdapter = createAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // 有成员申请权限时列表上方给出申请入口
        if ("1".equals(getIntent().getStringExtra("isShowApplyUserlist"))) {
            // This entry is added as the first child of the list's parent layout, not as a list
            // header, so list positions still index mList directly in onItemClick.
            TextView apply = new TextView(this);
            apply.setText("新成员申请");
            apply.setPadding(30, 30, 30, 30);
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(EmployeeActivity.this, MemberApplyListActivity.class));
                }
            });
            ((ViewGroup) listView.getParent()).addView(apply, 0);
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also covers the first load, since onResume follows onCreate. It also
        // refreshes the list after returning from the add or edit page.
        getData();
    }

    protected void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(listUrl(), 355, this);
    }

    /** 列表适配器（工人管理页换成工人适配器） */
    protected BaseAdapter createAdapter() {
        return new EmptyEmployeeAdapter(this, mList, new HashMap<String, Integer>());
    }

    /** 列表接口 */
    protected String listUrl() {
        return "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist";
    }

    /** 一行数据中各页不同的字段：员工为部门、角色 */
    protected void fillMember(DepartmentMember member, JSONObject row) {
        member.company = row.getString("departmentName");
        member.positionStr = row.getString("roleName");
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The loading dialog and pull indicator are cleared before this check, so other request
        // codes do not leave them showing.
        if (requestCode != 355) {
            return;
        }
        JSONObject object = Utils.jsonIsTrue(result);
        // On a non-200 status the message is shown and the previous rows stay as they were.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        mList.clear();
        // A missing rows array leaves the list empty, since it was cleared just above and the loop
        // condition stops at once.
        JSONArray rows = object.getJSONObject("data").getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            DepartmentMember member = new DepartmentMember();
            member.id = row.getIntValue("id");
            member.name = row.getString("name");
            // Null mobile and pinyin become empty strings, so later string work, such as the
            // contains search in ProjectManagerActivity, can run on every member.
            member.mobile = row.getString("mobile") == null ? "" : row.getString("mobile");
            member.img = row.getString("avatars");
            member.pinyin = row.getString("pinyin") == null ? "" : row.getString("pinyin");
            // Called after the shared fields are set. Each page adds its own fields, for example
            // department and role names here, or work type and score for workers.
            fillMember(member, row);
            mList.add(member);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the member id, so a tap on position 2 opens AddStaffEditActivity with memberId set
        // to mList.get(2).id.
        startActivity(new Intent(this, AddStaffEditActivity.class).putExtra("memberId", mList.get(position).id));
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, AddStaffActivity.class));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected String setTitleString() {
        return "员工管理";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
