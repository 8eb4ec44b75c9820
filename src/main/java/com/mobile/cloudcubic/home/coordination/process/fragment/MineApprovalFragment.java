/*
 * Shows four approval list pages in a tabbed pager and routes returned search or filter criteria
 * to whichever page is visible. initView builds the pages and tabs when the view is inflated, and
 * setChoiseIndex and getChoiseIndex move to the current page or read it. In onActivityResult,
 * pages 0 and 1 are updated through static setSreen and setScreen methods on their classes. Pages
 * 2 and 3 are both FragmentApprovalReceived, so they are reached by a system broadcast whose int
 * extra "type" tells the two apart.
 */
package com.mobile.cloudcubic.home.coordination.process.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的审批 fragment
 */
public class MineApprovalFragment extends Fragment {
    /**
     * Assigned in initView; the index methods and onActivityResult depend on the view having been
     * created.
     */
    private ViewPager mPager;
    private TabLayout tabLayout;
    private ReportFragmentAdapter fragmentAdapter;
    private List<Fragment> reportFragments = new ArrayList<Fragment>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_coordination_process_approval_all_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        mPager = view.findViewById(R.id.vp_report);
        // A limit of 5 exceeds the three other pages, so every page is kept alive when it is not
        // visible.
        mPager.setOffscreenPageLimit(5);

        // The list is reset before it is filled, so recreating the view leaves exactly four pages.
        reportFragments.clear();
        reportFragments.add(new FragmentApprovalAll());
        reportFragments.add(new FragmentApprovalPending());
        reportFragments.add(new FragmentApprovalReceived());
        // Page 2 uses the no-argument constructor and page 3 uses newInstance(1). The broadcasts
        // below tag these pages with type 0 and type 1.
        reportFragments.add(FragmentApprovalReceived.newInstance(1));

        fragmentAdapter = new ReportFragmentAdapter(getChildFragmentManager(), reportFragments);
        mPager.setAdapter(fragmentAdapter);
        // Tabs are created here from the adapter, so the four getTabAt calls below need the
        // adapter to hold four pages.
        tabLayout.setupWithViewPager(mPager);
        tabLayout.getTabAt(0).setText("待办审批");
        tabLayout.getTabAt(1).setText("经办审批");
        tabLayout.getTabAt(2).setText("归档审批");
        tabLayout.getTabAt(3).setText("抄送工作");
        ReportUtils.reflex(tabLayout, 12);
    }

    /**
     * Selects the fourth tab, index 3, the last page.
     */
    public void setChoiseIndex() {
        mPager.setCurrentItem(3);
    }

    public int getChoiseIndex() {
        return mPager.getCurrentItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

             /*搜索回调*/
        if (requestCode == Activity.RESULT_FIRST_USER + 293 && resultCode == 338) {
            // Search result: request code 294 (RESULT_FIRST_USER is 1) with result code 338. The
            // branch taken depends only on the page visible when the result arrives.
            if (mPager.getCurrentItem() == 0) {
                // Called statically on the class, so no page instance is looked up.
                FragmentApprovalAll.setSreen(data.getStringExtra("searchStr"), data.getStringExtra("starttime"),
                        data.getStringExtra("endtime"));
            } else if (mPager.getCurrentItem() == 1) {
                FragmentApprovalPending.setSreen(data.getStringExtra("searchStr"), data.getStringExtra("starttime"),
                        data.getStringExtra("endtime"));
            } else if (mPager.getCurrentItem() == 2) {
                Intent sreenIntent = new Intent();
                // Page 2 gets a "Search" broadcast with type 0; for page 3 the same broadcast
                // carries type 1.
                sreenIntent.setAction("Search");
                sreenIntent.putExtra("searchStr", data.getStringExtra("searchStr"));//关键字查询
                sreenIntent.putExtra("starttime", data.getStringExtra("starttime"));//开始时间
                sreenIntent.putExtra("endtime", data.getStringExtra("endtime")); //结束时间
                sreenIntent.putExtra("type", 0); //0为归档审批
                getActivity().sendBroadcast(sreenIntent);
            } else if (mPager.getCurrentItem() == 3) {
                Intent sreenIntent = new Intent();
                sreenIntent.setAction("Search");
                sreenIntent.putExtra("searchStr", data.getStringExtra("searchStr"));//关键字查询
                sreenIntent.putExtra("starttime", data.getStringExtra("starttime"));//开始时间
                sreenIntent.putExtra("endtime", data.getStringExtra("endtime")); //结束时间
                sreenIntent.putExtra("type", 1); //1为抄送工作
                getActivity().sendBroadcast(sreenIntent); //发送广播
            }
        } else if (requestCode == Activity.RESULT_FIRST_USER + 290 && resultCode == 338) {//筛选
            if (mPager.getCurrentItem() == 0) {
                FragmentApprovalAll.setScreen(data.getStringExtra("state"), data.getStringExtra("type"), data.getStringExtra("form"));
            } else if (mPager.getCurrentItem() == 1) {
                FragmentApprovalPending.setScreen(data.getStringExtra("state"), data.getStringExtra("type"), data.getStringExtra("form"));
            } else if (mPager.getCurrentItem() == 2) {
                Intent sreenIntent = new Intent();
                sreenIntent.setAction("Screen");
                sreenIntent.putExtra("state", data.getStringExtra("state"));//状态
                // The flow type goes under "typeStr" because the "type" extra already holds the
                // int that tells page 2 from page 3.
                sreenIntent.putExtra("typeStr", data.getStringExtra("type")); //流程
                sreenIntent.putExtra("form", data.getStringExtra("form"));
                sreenIntent.putExtra("type", 0); //0为归档审批
                getActivity().sendBroadcast(sreenIntent);
            } else if (mPager.getCurrentItem() == 3) {
                Intent sreenIntent = new Intent();
                sreenIntent.setAction("Screen");
                sreenIntent.putExtra("state", data.getStringExtra("state"));//状态
                sreenIntent.putExtra("typeStr", data.getStringExtra("type")); //流程
                sreenIntent.putExtra("form", data.getStringExtra("form"));
                // Type 1 marks this broadcast for page 3, the page created with newInstance(1).
                sreenIntent.putExtra("type", 1); //1为抄送工作
                getActivity().sendBroadcast(sreenIntent);
            }
        }
    }
}
