/*
 * Helper bound to an activity: init returns this without touching the view, and getData ignores
 * all its arguments, including the string, and only shows a short centred 验收完成 toast.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

import android.app.Activity;
import android.view.View;

import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 标准验收完成提示
 */
public class StandardAcceptanceSuccess {
    private Activity mActivity;

    public StandardAcceptanceSuccess(Activity activity) {
        this.mActivity = activity;
    }

    public StandardAcceptanceSuccess init(View parent) {
        return this;
    }

    public void getData(int id, int projectId, int isMustUploadFile, String acceptanceTemplateRemarkIDByRemould) {
        ToastUtils.showShortCenterToast(mActivity, "验收完成");
    }
}
