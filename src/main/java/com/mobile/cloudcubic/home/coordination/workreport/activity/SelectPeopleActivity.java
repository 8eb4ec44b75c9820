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
    private SelectListInfo info = new SelectListInfo();
    private List<Integer> checkIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        super.onCreate(savedInstanceState);
        setOperationContent("确定");
    }

    @Override
    protected boolean isMultiple() {
        return true;
    }

    @Override
    protected String getUrl() {
        return "/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000&from=0";
    }

    @Override
    protected String getRowName(JSONObject row) {
        return row.getString("name");
    }

    @Override
    protected void onRowsLoaded() {
        for (int i = 0; i < mRows.size(); i++) {
            mListView.setItemChecked(i, checkIds.contains(mRows.get(i).getIntValue("id")));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onIntentClick(View view) {
        // 确定：回传部门和选中人员
        for (int i = 0; i < mRows.size(); i++) {
            if (mListView.isItemChecked(i)) {
                PersonnelInfo p = new PersonnelInfo();
                p.id = mRows.get(i).getIntValue("id");
                p.userName = mRows.get(i).getString("name");
                p.headUrl = mRows.get(i).getString("avatars");
                info.selectPersonnelList.add(p);
            }
        }
        EventBus.getDefault().post(info);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }
}
