/*
 * Picks an internal employee as a designated approver; it sets no result and instead broadcasts
 * AddProcessNode with the caller's positionId, the row's id and name, and a fixed typeId of 1,
 * then closes.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 指定审核人员（广播 AddProcessNode：positionId、memberId、memberName、typeId）
 */
public class DesignatedPersonCheckActivity extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        return "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist";
    }

    @Override
    protected void onCheck(JSONObject row) {
        // A receiver for AddProcessNode must be registered to get the choice, since no activity
        // result is set.
        sendBroadcast(new Intent("AddProcessNode").putExtra("positionId", getIntent().getIntExtra("positionId", 0))
                .putExtra("memberId", row.getIntValue("id")).putExtra("memberName", row.getString("name")).putExtra("typeId", 1));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "指定人员";
    }
}
