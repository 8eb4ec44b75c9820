/*
 * Shows the approval application guidance passed in the "content" extra as formatted HTML, or a
 * fixed placeholder message when no guidance is given.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 审批申请指引：显示流程说明(extra content, 后台给出的富文本)
 */
public class ApprovalGuidelinesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A null or empty extra falls back to the placeholder text. Otherwise the string is parsed
        // with Html.fromHtml, so markup sent by the server appears as formatted text rather than
        // raw tags.
        String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.guidelines_tx)).setText(TextUtils.isEmpty(content) ? "暂无审批申请指引" : Html.fromHtml(content));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_guidelines_activity);
    }

    @Override
    protected String setTitleString() {
        return "审批申请指引";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object result, int requestCode) {
    }
}
