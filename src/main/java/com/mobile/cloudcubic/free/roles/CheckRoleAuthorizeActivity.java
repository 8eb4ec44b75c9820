/*
 * Role picker: lists roles from the RoleManager list action and returns the chosen row as result
 * 598 with roleId and rolename.
 */
package com.mobile.cloudcubic.free.roles;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.utils.SimpleCheckListActivity;

/**
 * 选择角色权限（返回 598：roleId、rolename）
 */
public class CheckRoleAuthorizeActivity extends SimpleCheckListActivity {

    @Override
    protected String getUrl() {
        return "/newmobilehandle/RoleManager.ashx?action=list";
    }

    @Override
    protected void onCheck(JSONObject row) {
        // The name extra key is the lowercase rolename; callers must read it with that exact
        // spelling.
        setResult(598, new Intent().putExtra("roleId", row.getIntValue("id")).putExtra("rolename", row.getString("name")));
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择角色";
    }
}
