/*
 * Rewrites a string projectId extra as an int before the parent onCreate reads it. An int extra or
 * a missing one is left alone.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.os.Bundle;

import com.mobile.cloudcubic.home.project.rectification.news.RectificationNewDetailsActivity;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 整改通知书详情（审批 xmzg、通知 10030；id、projectId）：同一详情页。通知以文字传入 projectId，
 * 详情页按数字读取，这里先换成数字（id 文字详情页自己处理）
 */
public class NoticeOfRectificationDetailsActivity extends RectificationNewDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Object projectId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("projectId");
        if (projectId instanceof String) {
            // The string is replaced by Utils.setInteger's result, so the parent's int read sees
            // the value.
            getIntent().putExtra("projectId", Utils.setInteger((String) projectId));
        }
        // This runs after the rewrite so the parent sees the converted extra.
        super.onCreate(savedInstanceState);
    }
}
