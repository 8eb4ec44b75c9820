/*
 * Works in two modes chosen by the type extra. In department mode it loads the branch office's
 * departments; tapping one posts an authorize request with the opposite of that department's
 * current state, then reloads. In member mode it loads one department's employees with their call
 * time and has no tap handling. Both modes share one list with a non-selectable header showing the
 * remaining days, and the response code tells the two loads apart.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.ipmobile.adapter.CallAuthorizedEmployeesAdapter;
import com.mobile.cloudcubic.home.ipmobile.adapter.CallTimeEmployeesAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 装企通授权员工（充值中心打开，extras branchOfficeInfo、residueDay）：type 0 列出分公司的部门，
 * 点部门切换其 IP 电话授权，有人员的部门可进入下一级；type 1（departmentId）列出该部门员工及已用通话时长
 */
public class CallAuthorizedEmployeesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String HANDLER = "/mobileHandle/myproject/mobileflowup.ashx?action=";
    private final List<Department> mDepartments = new ArrayList<>();
    private final List<DepartmentMember> mMembers = new ArrayList<>();
    private CallAuthorizedEmployeesAdapter mDepartmentAdapter;
    private CallTimeEmployeesAdapter mMemberAdapter;
    /**
     * 0 for the department list, 1 for one department's members. It is fixed for the life of the
     * screen and decides both the adapter and the request in getData.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        type = getIntent().getIntExtra("type", 0);
        ListView listView = (ListView) findViewById(R.id.picker_list);
        TextView header = new TextView(this);
        int pad = Utils.dip2px(this, 12);
        header.setPadding(pad, pad, pad, pad);
        header.setText("装企通剩余 " + getIntent().getStringExtra("residueDay") + " 天");
        // The header is added before setAdapter. Because it is non-selectable, it shifts every
        // list position by one.
        listView.addHeaderView(header, null, false);
        if (type == 1) {
            setTitleContent("部门员工");
            // Only the adapter for the active mode is created; the other stays null, and its load
            // code is never requested in this mode.
            mMemberAdapter = new CallTimeEmployeesAdapter(this, mMembers);
            listView.setAdapter(mMemberAdapter);
        } else {
            mDepartmentAdapter = new CallAuthorizedEmployeesAdapter(this, mDepartments,
                    getIntent().getStringExtra("branchOfficeInfo"), getIntent().getStringExtra("residueDay"));
            listView.setAdapter(mDepartmentAdapter);
            listView.setOnItemClickListener(this);
        }
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        if (type == 1) {
            _Volley().volleyRequest_GET(HANDLER + "authorizedemployee&departmentId=" + getIntent().getStringExtra("departmentId"), 357, this);
        } else {
            _Volley().volleyRequest_GET(HANDLER + "authorizeddepartment&branchOfficeInfo=" + getIntent().getStringExtra("branchOfficeInfo"), 355, this);
        }
    }

    /** 点部门：切换授权（已授权的取消） */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id argument is used instead of position, because the header makes position one
        // higher than the department's index. This relies on the department adapter returning an
        // item's index as its id.
        Department department = mDepartments.get((int) id);
        Map<String, String> map = new HashMap<>();
        map.put("departmentId", department.id + "");
        // checkId 1 is the authorized state, so that case sends state 0 to revoke; any other value
        // sends 1 to grant.
        map.put("state", department.checkId == 1 ? "0" : "1");
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(HANDLER + "authorize", 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // A failure status on any request, including authorize, shows the server message and stops
        // without reloading.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // After a successful authorize, the whole list is fetched again, so the checked state
        // comes from the server rather than being flipped locally.
        if (flag == 20872) {
            ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            getData();
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        // Missing data or rows becomes an empty array, so the list is cleared rather than left
        // showing stale entries.
        String json = rows == null ? "[]" : rows.toJSONString();
        // 357 is the member load; any other code that reaches this point is the department load.
        if (flag == 357) {
            mMembers.clear();
            mMembers.addAll(JSON.parseArray(json, DepartmentMember.class));
            mMemberAdapter.notifyDataSetChanged();
        } else {
            mDepartments.clear();
            mDepartments.addAll(JSON.parseArray(json, Department.class));
            mDepartmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_picker_activity);
    }

    @Override
    protected String setTitleString() {
        return "授权员工";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
