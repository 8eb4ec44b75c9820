/*
 * Fills the generic check list from the worker type list endpoint; for the row handed to onCheck
 * it broadcasts AddWork with the row's integer id as workertypeid and its name, then closes the
 * page.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 选择人员类别（广播 AddWork：workertypeid、name）
 */
public class CheckMemberTypeActivity extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        return "/newmobilehandle/InsideEmployee.ashx?action=workertypelist";
    }

    @Override
    protected void onCheck(JSONObject row) {
        sendBroadcast(new Intent("AddWork").putExtra("workertypeid", row.getIntValue("id")).putExtra("name", row.getString("name")));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "人员类别";
    }
}
