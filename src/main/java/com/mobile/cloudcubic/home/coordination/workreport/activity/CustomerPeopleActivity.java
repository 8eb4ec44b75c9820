package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.PickerListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 选择人员（自定义字段“选人”）：调用方 postSticky 当前值（一个 CopyPeople，stringId 为逗号分隔的人员 id；
 * 工作汇报传 id 字符串列表）用于回显；确定后以一个 CopyPeople（stringId/name 均逗号分隔）经 EventBus 回传
 */
public class CustomerPeopleActivity extends PickerListActivity {
    private List<String> checkIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Object sticky = EventBus.getDefault().getStickyEvent(ArrayList.class);
        if (sticky != null) {
            for (Object o : (ArrayList<?>) sticky) {
                String ids = o instanceof CopyPeople ? ((CopyPeople) o).stringId : o instanceof String ? (String) o : null;
                if (!TextUtils.isEmpty(ids)) {
                    checkIds.addAll(Arrays.asList(ids.split(",")));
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
            mListView.setItemChecked(i, checkIds.contains(mRows.get(i).getString("id")));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onIntentClick(View view) {
        CopyPeople people = new CopyPeople();
        List<String> ids = new ArrayList<>(), names = new ArrayList<>();
        for (int i = 0; i < mRows.size(); i++) {
            if (mListView.isItemChecked(i)) {
                ids.add(mRows.get(i).getString("id"));
                names.add(mRows.get(i).getString("name"));
            }
        }
        people.stringId = TextUtils.join(",", ids);
        people.name = TextUtils.join(",", names);
        EventBus.getDefault().post(people);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }
}
