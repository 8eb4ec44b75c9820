package com.mobile.cloudcubic.home.coordination.attendance.go_field.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.fragment.FieldStatisticsMineFragment;

/**
 * 签到详情：某位员工(UserName 手机号、name 姓名)在 timeStr 当天的外勤签到记录，可前后翻天
 */
public class FieldSignStatisticsDetailsActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            setTitleContent(name + "的签到详情");
        }
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("UserName", getIntent().getStringExtra("UserName"));
            args.putString("timeStr", getIntent().getStringExtra("timeStr"));
            args.putInt("isProject", getIntent().getIntExtra("isProject", 0));
            FieldStatisticsMineFragment fragment = new FieldStatisticsMineFragment();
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
        return "签到详情";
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
