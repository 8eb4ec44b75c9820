/*
 * Reuses the people picker for a custom "select people" field by overriding how the preset
 * selection is read and how the result is returned. Incoming ids are split into checkIds for
 * preselection, and the checked rows come back as one CopyPeople with comma-joined ids and names.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 选择人员（自定义字段“选人”）：调用方 postSticky 当前值（一个 CopyPeople，stringId 为逗号分隔的人员 id；
 * 工作汇报传 id 字符串列表）用于回显；确定后以一个 CopyPeople（stringId/name 均逗号分隔）经 EventBus 回传
 */
public class CustomerPeopleActivity extends SelectPeopleActivity {

    @Override
    protected void readSelection(ArrayList<?> selected) {
        for (Object o : selected) {
            // Accepts either a CopyPeople, using its stringId, or a plain String; any other
            // element gives null and is skipped.
            String ids = o instanceof CopyPeople ? ((CopyPeople) o).stringId : o instanceof String ? (String) o : null;
            if (!TextUtils.isEmpty(ids)) {
                // A value of "3,7" adds "3" and "7" as separate ids.
                checkIds.addAll(Arrays.asList(ids.split(",")));
            }
        }
    }

    @Override
    protected void deliver(List<JSONObject> checked) {
        List<String> ids = new ArrayList<>(), names = new ArrayList<>();
        for (JSONObject row : checked) {
            ids.add(row.getString("id"));
            names.add(row.getString("name"));
        }
        CopyPeople people = new CopyPeople();
        // Ids and names are joined in the same order, so position n of each string refers to the
        // same person.
        people.stringId = TextUtils.join(",", ids);
        people.name = TextUtils.join(",", names);
        EventBus.getDefault().post(people);
    }
}
