/*
 * Lists internal users from the same endpoint as the member list. It returns the row given to
 * onCheck as result code 256: a one-element Plan list plus partyId and partyName.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;

import java.util.ArrayList;

/**
 * 选择随同当事人（返回 256：plans、partyId、partyName）
 */
public class WorkerNotifyPartyActivity extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        return "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist";
    }

    @Override
    protected void onCheck(JSONObject row) {
        ArrayList<Plan> plans = new ArrayList<Plan>();
        plans.add(new Plan(row.getIntValue("id"), row.getString("name"), 1, row.getString("pinyin"), row.getString("avatars")));
        Intent intent = new Intent();
        intent.putExtra("plans", plans);
        // partyId is read here as a string, while the Plan above receives the id as an int through
        // getIntValue.
        intent.putExtra("partyId", row.getString("id"));
        intent.putExtra("partyName", row.getString("name"));
        setResult(256, intent);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "随同当事人";
    }
}
