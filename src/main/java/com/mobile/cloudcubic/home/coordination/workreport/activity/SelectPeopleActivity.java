/*
 * Multi-select user picker built on PickerListActivity. The sticky ArrayList posted by the caller
 * is read before super.onCreate runs, which splits departments from preselected people.
 * onRowsLoaded checks rows whose id is in checkIds. On confirm, the checked rows and the kept
 * departments are posted together as one SelectListInfo.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.customer.PickerListActivity;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 选择人员：多选，确定后以 SelectListInfo（type 同传入）通过 EventBus 回传
 */
public class SelectPeopleActivity extends PickerListActivity {
    /**
     * The single object posted on confirm. Its type repeats the intent's "type" extra.
     */
    private SelectListInfo info = new SelectListInfo();
    /** 预选人员的 id */
    protected List<String> checkIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        info.type = getIntent().getIntExtra("type", 0);
        // 调用方 postSticky 当前已选列表
        Object sticky = EventBus.getDefault().getStickyEvent(ArrayList.class);
        if (sticky != null) {
            // Without a sticky list, nothing is preselected and no departments are kept.
            readSelection((ArrayList<?>) sticky);
        }
        super.onCreate(savedInstanceState);
        setOperationContent("确定");
    }

    /** 已选列表：部门原样保留，人员预选 */
    protected void readSelection(ArrayList<?> selected) {
        for (Object o : selected) {
            if (!(o instanceof CopyPeople)) continue;
            CopyPeople copy = (CopyPeople) o;
            // Departments are copied unchanged into the result, while people only contribute their
            // ids for matching rows.
            if (copy.isCompany) {
                DepartmentInfo dep = new DepartmentInfo();
                dep.id = copy.id;
                dep.name = copy.name;
                info.selectDepartmentList.add(dep);
            } else {
                // Stored as a string because row ids are read with getString; for example, 15
                // becomes "15".
                checkIds.add(copy.id + "");
            }
        }
    }

    @Override
    protected boolean isMultiple() {
        return true;
    }

    @Override
    protected String getUrl() {
        // One request for up to 1000 users, starting at offset 0.
        return "/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000&from=0";
    }

    @Override
    protected String getRowName(JSONObject row) {
        return row.getString("name");
    }

    @Override
    protected void onRowsLoaded() {
        for (int i = 0; i < mRows.size(); i++) {
            // A preselected id with no matching row is never checked, so it is dropped on confirm,
            // because only checked rows are delivered.
            mListView.setItemChecked(i, checkIds.contains(mRows.get(i).getString("id")));
        }
    }

    /**
     * Does nothing here; the selection lives only in the list view's checked state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onIntentClick(View view) {
        // Checked rows are collected in list order.
        List<JSONObject> checked = new ArrayList<>();
        for (int i = 0; i < mRows.size(); i++) {
            if (mListView.isItemChecked(i)) {
                checked.add(mRows.get(i));
            }
        }
        deliver(checked);
        finish();
    }

    /** 确定：回传部门和选中人员 */
    protected void deliver(List<JSONObject> checked) {
        for (JSONObject row : checked) {
            PersonnelInfo p = new PersonnelInfo();
            p.id = row.getIntValue("id");
            p.userName = row.getString("name");
            p.headUrl = row.getString("avatars");
            info.selectPersonnelList.add(p);
        }
        // A plain post, not sticky, so only subscribers registered at this moment receive it.
        EventBus.getDefault().post(info);
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }
}
