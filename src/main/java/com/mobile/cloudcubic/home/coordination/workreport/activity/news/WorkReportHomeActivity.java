/*
 * Work report home screen. It passes isRegular, projectId and projectName from the intent to an
 * AllFragment placed in report_content, and may switch that fragment's tab after a delay. The
 * right-hand button opens AddReportActivity with type 1 and the same three project values.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddReportActivity;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.AllFragment;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

/**
 * 工作汇报首页：日报、周报、月报等页签
 */
public class WorkReportHomeActivity extends BaseFragmentActivity {
    private AllFragment allFragment;
    private int isRegular, projectId;
    private String projectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isRegular = getIntent().getIntExtra("isRegular", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        projectName = getIntent().getStringExtra("projectName");
        setOperationContent("写汇报");
        allFragment = new AllFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("isRegular", isRegular);
        bundle.putInt("projectId", projectId);
        bundle.putString("projectName", projectName);
        allFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.report_content, allFragment).commit();
        // 首页待办数大于0时进入“待我审阅”; 项目日程例会按 tabIndex(从1开始)进入日/周/月例会
        final int choiseIndex = getIntent().getIntExtra("choiseType", 0) == 1 ? 2 : getIntent().getIntExtra("tabIndex", 0);
        if (getIntent().getIntExtra("choiseType", 0) == 1) {
            // Only with choiseType 1: stores isFromMain as 1 when dataCount is above 0, and as 0
            // otherwise.
            SharePreferencesUtils.setBasePreferencesInteger(this, "isFromMain", getIntent().getIntExtra("dataCount", 0) > 0 ? 1 : 0);
        }
        if (choiseIndex > 0) {
            // The commit above is asynchronous, so the tab switch waits 500 ms instead of calling
            // the fragment directly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    allFragment.setChoiseIndex(choiseIndex);
                }
            }, 500);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_home_activity);
    }

    @Override
    protected String setTitleString() {
        String title = getIntent().getStringExtra("title");
        // The "title" extra overrides the default title when it is non-empty.
        return TextUtils.isEmpty(title) ? "工作汇报" : title;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, AddReportActivity.class).putExtra("type", 1).putExtra("isRegular", isRegular)
                .putExtra("projectId", projectId).putExtra("projectName", projectName));
    }

    @Override
    public void onSuccess(String result, int flag) {
    }

    @Override
    public void onFailure(Object error, int flag) {
    }
}
