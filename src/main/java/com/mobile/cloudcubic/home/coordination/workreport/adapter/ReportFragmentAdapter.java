/*
 * Fragment pager adapter for the report and approval tabs that passes the FragmentManager and
 * fragment list unchanged to AppFragmentAdapter.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;

import java.util.List;

/**
 * 汇报/审批页签的 Fragment 适配器
 */
public class ReportFragmentAdapter extends AppFragmentAdapter {

    public ReportFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
