/*
 * Hosts one ReportFragment listing a single user's items, with its arguments taken from the
 * intent. The title is the "title" extra followed by "的任务" when the "class" extra is "tasklist",
 * and by "的汇报" otherwise. Without a title extra, the default from setTitleString stays.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.basedata.FragmentHostActivity;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.ReportFragment;

/**
 * 某位员工的汇报(或 extra class 为 tasklist 时的任务)：以 userId 限定的列表(ReportFragment)，标题为员工姓名
 */
public class ReportUserInfoActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitleContent(title + ("tasklist".equals(getIntent().getStringExtra("class")) ? "的任务" : "的汇报"));
        }
    }

    @Override
    protected Fragment newFragment() {
        Bundle args = new Bundle();
        String list = getIntent().getStringExtra("class");
        // Without a "class" extra, the list uses "getpersonallist".
        args.putString("class", list == null ? "getpersonallist" : list);
        args.putInt("userId", getIntent().getIntExtra("userId", 0));
        args.putInt("tabIndex", 0);
        args.putInt("type", 0);
        // isRegular is passed as both tabType and isRegular, while tabIndex and type are fixed at
        // 0.
        args.putInt("tabType", getIntent().getIntExtra("isRegular", 0));
        args.putInt("isRegular", getIntent().getIntExtra("isRegular", 0));
        args.putInt("projectId", getIntent().getIntExtra("projectId", 0));
        args.putString("projectName", getIntent().getStringExtra("projectName"));
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setTitleString() {
        return "汇报详情";
    }
}
