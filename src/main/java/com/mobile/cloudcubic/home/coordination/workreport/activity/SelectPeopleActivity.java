package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 选择人员：多选，确定后以 SelectListInfo（type 同传入）通过 EventBus 回传
 */
public class SelectPeopleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SelectListInfo info = new SelectListInfo();
    private List<PersonnelInfo> people = new ArrayList<PersonnelInfo>();
    private List<String> names = new ArrayList<String>();
    private List<Integer> checkIds = new ArrayList<Integer>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        info.type = getIntent().getIntExtra("type", 0);
        // 调用方 postSticky 当前已选列表：部门原样保留，人员预选
        Object sticky = EventBus.getDefault().getStickyEvent(ArrayList.class);
        if (sticky != null) {
            for (Object o : (ArrayList<?>) sticky) {
                if (!(o instanceof CopyPeople)) continue;
                CopyPeople copy = (CopyPeople) o;
                if (copy.isCompany) {
                    DepartmentInfo dep = new DepartmentInfo();
                    dep.id = copy.id;
                    dep.name = copy.name;
                    info.selectDepartmentList.add(dep);
                } else {
                    checkIds.add(copy.id);
                }
            }
        }
        findViewById(R.id.search_view).setVisibility(View.GONE);
        setOperationContent("确定");
        ListViewScroll list = (ListViewScroll) findViewById(R.id.gencenter_list);
        adapter = new ArrayAdapter<String>(this, R.layout.home_project_change_projectchange_process_item, R.id.name_tx, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000&from=0", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected String setTitleString() {
        String title = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? "选择人员" : title;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // 确定：回传部门和选中人员
        for (PersonnelInfo p : people) {
            if (checkIds.contains(p.id)) {
                info.selectPersonnelList.add(p);
            }
        }
        EventBus.getDefault().post(info);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Integer pid = people.get(position).id;
        if (!checkIds.remove(pid)) {
            checkIds.add(pid);
        }
        showNames();
    }

    private void showNames() {
        names.clear();
        for (PersonnelInfo p : people) {
            names.add((checkIds.contains(p.id) ? "✓ " : "") + p.userName);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        people.clear();
        JSONObject data = json.getJSONObject("data");
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            PersonnelInfo p = new PersonnelInfo();
            p.id = row.getIntValue("id");
            p.userName = row.getString("name");
            p.headUrl = row.getString("avatars");
            people.add(p);
        }
        showNames();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
