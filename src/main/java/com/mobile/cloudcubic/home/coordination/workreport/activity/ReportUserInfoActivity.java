package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.ReportFragment;

/**
 * 某位员工的汇报：以 userId 限定的汇报列表(ReportFragment)，标题为员工姓名
 */
public class ReportUserInfoActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitleContent(title + "的汇报");
        }
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("class", "getpersonallist");
            args.putInt("userId", getIntent().getIntExtra("userId", 0));
            args.putInt("tabIndex", 0);
            args.putInt("type", 0);
            args.putInt("tabType", getIntent().getIntExtra("isRegular", 0));
            args.putInt("isRegular", getIntent().getIntExtra("isRegular", 0));
            args.putInt("projectId", getIntent().getIntExtra("projectId", 0));
            args.putString("projectName", getIntent().getStringExtra("projectName"));
            ReportFragment fragment = new ReportFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.all_fragment_content_activity);
    }

    @Override
    protected String setTitleString() {
        return "汇报详情";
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
