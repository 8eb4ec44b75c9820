/*
 * Shows a non-cancelable sign-out dialog over its own layout. Confirming finishes every page
 * tracked by SysApplication, sets Utils.loginError to 6 and restarts through the common main-entry
 * launcher.
 */
package com.mobile.cloudcubic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mobile.cloudcubic.basedata.BottomActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

/**
 * 下线通知：账号在其他设备登录（账号信息已清除），确定后重新登录
 */
public class OnInActivity extends BottomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_onin_activity);
        new AlertDialog(this).builder().setTitle("下线通知").setMsg("您的账号已在其他设备登录，请重新登录")
                .setCancelable(false).setPositiveButton("重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysApplication.getInstance().exit();
                Utils.loginError = 6;
                ProjectDisUtils.startIntentMainInit(OnInActivity.this);
                finish();
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as unhandled and never reaches super.onKeyDown, so the default back
        // handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
