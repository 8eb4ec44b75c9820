package com.mobile.cloudcubic.free.roles;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 角色权限
 */
public class RoleAuthorizeManageActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "角色权限";
    }
}
