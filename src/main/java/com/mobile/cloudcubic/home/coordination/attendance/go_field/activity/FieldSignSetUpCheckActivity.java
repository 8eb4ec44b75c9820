/*
 * Lets the user choose check-in rule 1 (一次) or 2 (两次) for FieldSignSetUpActivity. The starting
 * value comes from the roleValue extra, or 1 if it is absent. Each row click updates roleValue and
 * moves the choice_1 marker between the two views. The 完成 action returns roleValue under result
 * code 5411, while back finishes without a result, so the caller keeps its value.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;

/**
 * 签到规则选择
 */
public class FieldSignSetUpCheckActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout locationLinearOne;
    private View location_one_view;
    private LinearLayout locationLinearTwo;
    private View location_two_view;
    /**
     * Holds 1 or 2; only the 完成 action sends it back.
     */
    private int roleValue;  //默认一次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("完成");
        initView();
        // initView runs first so the marker views exist before their backgrounds are set.
        roleValue = getIntent().getIntExtra("roleValue", 1);
        // Any value other than 1 marks the second row.
        if (roleValue == 1) {
            location_one_view.setBackgroundResource(R.drawable.choice_1);
            location_two_view.setBackgroundResource(0);
        } else {
            location_one_view.setBackgroundResource(0);
            location_two_view.setBackgroundResource(R.drawable.choice_1);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_gofield_fieldsignsetupcheck_activity);
    }

    @Override
    protected String setTitleString() {
        return "定位规则设置";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("roleValue", roleValue);
        // 5411 is the result code the caller checks for, and the roleValue key matches the one it
        // reads.
        setResult(5411, intent);
        finish();
    }

    @Override
    public void onSuccess(String result, int type) {
        // This screen sends no request itself; the handler only hides the loading indicator.
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting background 0 clears the marker from the other row, so only one choice is
            // marked at a time.
            case R.id.location_linear:  //一次
                roleValue = 1;
                location_one_view.setBackgroundResource(R.drawable.choice_1);
                location_two_view.setBackgroundResource(0);
                break;
            case R.id.location_two_linear:  // 两次
                roleValue = 2;
                location_one_view.setBackgroundResource(0);
                location_two_view.setBackgroundResource(R.drawable.choice_1);
                break;
        }
    }

    private void initView() {
        location_one_view = findViewById(R.id.location_one_view);
        location_two_view = findViewById(R.id.location_two_view);
        locationLinearOne = (LinearLayout) findViewById(R.id.location_linear);
        locationLinearOne.setOnClickListener(this);
        locationLinearTwo = (LinearLayout) findViewById(R.id.location_two_linear);
        locationLinearTwo.setOnClickListener(this);
    }
}
