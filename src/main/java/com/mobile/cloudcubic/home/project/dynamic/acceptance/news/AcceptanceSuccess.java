/*
 * Helper bound to an activity: init returns this without using the view, and getData ignores its
 * four arguments and only shows a short centred toast saying 验收完成.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

import android.app.Activity;
import android.view.View;

import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 验收完成提示
 */
public class AcceptanceSuccess {
    private Activity mActivity;

    public AcceptanceSuccess(Activity activity) {
        this.mActivity = activity;
    }

    public AcceptanceSuccess init(View parent) {
        return this;
    }

    public void getData(int cspId, int id, int projectId, int isMustUploadFile) {
        ToastUtils.showShortCenterToast(mActivity, "验收完成");
    }
}
