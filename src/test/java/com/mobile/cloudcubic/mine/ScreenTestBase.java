/*
 * Shared base for the settings and mine screen tests, adding a login helper.
 */
package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.AppTestBase;

/** 企业管理与“我的”页面测试的共用部分：登录用户 */
public abstract class ScreenTestBase extends AppTestBase {
    protected static final String USER = "13800000000";

    /** 已登录的用户 */
    protected void login() {
        // commit() writes synchronously, so a screen built next already sees the user.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", android.content.Context.MODE_PRIVATE).edit()
                .putString("username", USER).commit();
    }
}
