/*
 * Hosts FieldStatisticsMineFragment to show one person's field sign-in records for a day, copying
 * the intent extras UserName, timeStr and isProject into the fragment's arguments and titling the
 * page with the name extra when one is given.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.basedata.FragmentHostActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.fragment.FieldStatisticsMineFragment;

/**
 * 签到详情：某位员工(UserName 手机号、name 姓名)在 timeStr 当天的外勤签到记录，可前后翻天
 */
public class FieldSignStatisticsDetailsActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        // An absent or empty name leaves the title as the base class set it.
        if (!TextUtils.isEmpty(name)) {
            setTitleContent(name + "的签到详情");
        }
    }

    @Override
    protected Fragment newFragment() {
        Bundle args = new Bundle();
        args.putString("UserName", getIntent().getStringExtra("UserName"));
        args.putString("timeStr", getIntent().getStringExtra("timeStr"));
        // isProject defaults to 0 when the extra is missing, and the fragment sends it as
        // projectid.
        args.putInt("isProject", getIntent().getIntExtra("isProject", 0));
        FieldStatisticsMineFragment fragment = new FieldStatisticsMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setTitleString() {
        return "签到详情";
    }
}
