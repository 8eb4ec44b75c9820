package com.mobile.cloudcubic.free.staff.worker;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 选择工种（广播 AddWorkType：workertypeid、name）
 */
public class SelectWorkerTypeActivity extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        return "/newmobilehandle/InsideEmployee.ashx?action=worktypelist";
    }

    @Override
    protected void onCheck(JSONObject row) {
        sendBroadcast(new Intent("AddWorkType").putExtra("workertypeid", row.getString("id")).putExtra("name", row.getString("name")));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择工种";
    }
}
