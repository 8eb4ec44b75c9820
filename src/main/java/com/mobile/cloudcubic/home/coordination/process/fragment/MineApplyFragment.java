/*
 * Builds a four-page tabbed pager of approval lists and forwards search and filter results to
 * those pages. onCreateView inflates the layout, and initView fills the pager, links the TabLayout
 * and names the tabs. When a search or filter screen returns, onActivityResult copies its extras
 * and the one-based number of the visible page into an EventBusEntity. It then posts that entity
 * on the default EventBus, so the pages are reached through the bus rather than by direct calls.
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
import com.mobile.cloudcubic.home.coordination.process.entity.EventBusEntity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发起的
 */
public class MineApplyFragment extends Fragment {
    /**
     * Set in initView, so getChoiseIndex and onActivityResult only work once the view has been
     * created.
     */
    private ViewPager mPager;
    private TabLayout tabLayout;
    private ReportFragmentAdapter fragmentAdapter;
    /**
     * Owned by this fragment and handed to the adapter, so its order is the page order.
     */
    private List<Fragment> reportFragments = new ArrayList<Fragment>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout params of the root element are not taken
        // from the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_coordination_process_approval_all_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        mPager = view.findViewById(R.id.vp_report);
        // A limit of 5 is above the three other pages, so all four pages stay alive while another
        // page is shown.
        mPager.setOffscreenPageLimit(5);

        // Clearing first keeps the list at four pages if the view is created again; without it the
        // list would grow to eight.
        reportFragments.clear();
        // Pages 0 to 2 get newInstance with 1, 2 and 3, and page 3 uses the no-argument
        // constructor; the tab labels below follow this order.
        reportFragments.add(FragmentApprovalIssued.newInstance(1));
        reportFragments.add(FragmentApprovalIssued.newInstance(2));
        reportFragments.add(FragmentApprovalIssued.newInstance(3));
        reportFragments.add(new FragmentApprovalIssued());

        fragmentAdapter = new ReportFragmentAdapter(getChildFragmentManager(), reportFragments);
        mPager.setAdapter(fragmentAdapter);
        // setupWithViewPager creates one tab per adapter page, so it must run before getTabAt,
        // which would otherwise return null.
        tabLayout.setupWithViewPager(mPager);
        tabLayout.getTabAt(0).setText("待审批");
        tabLayout.getTabAt(1).setText("已通过");
        tabLayout.getTabAt(2).setText("未通过");
        tabLayout.getTabAt(3).setText("全部");
        ReportUtils.reflex(tabLayout, 12);
    }

    /**
     * Returns the visible page index, from 0 to 3.
     */
    public int getChoiseIndex() {
        return mPager.getCurrentItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_FIRST_USER is 1, so the search request code is 291; both branches also require
        // result code 338.
        if (requestCode == Activity.RESULT_FIRST_USER + 290 && resultCode == 338) {//搜索回调/
            try {
                EventBusEntity eventBusEntity = new EventBusEntity();
                // The page index becomes one-based: page 0 gives 1, and the last page gives 4.
                eventBusEntity.current = mPager.getCurrentItem() + 1;
                eventBusEntity.keyword = data.getStringExtra("searchStr");
                eventBusEntity.starttime = data.getStringExtra("starttime");
                eventBusEntity.endtime = data.getStringExtra("endtime");
                // A search sends empty filter fields, so each post carries only one kind of
                // criteria.
                eventBusEntity.stateids = "";
                eventBusEntity.typeids = "";
                eventBusEntity.formids = "";

                EventBus.getDefault().post(eventBusEntity);
            } catch (Exception e) {
                // For example, a null data Intent throws inside the try; the exception is printed,
                // nothing is posted, and the fragment keeps running.
                e.printStackTrace();
            }
        } else if (requestCode == Activity.RESULT_FIRST_USER + 291 && resultCode == 338) {//筛选回调/
            try {
                EventBusEntity eventBusEntity = new EventBusEntity();
                eventBusEntity.current = mPager.getCurrentItem() + 1;
                eventBusEntity.keyword = "";
                eventBusEntity.starttime = "";
                eventBusEntity.endtime = "";
                eventBusEntity.stateids = data.getStringExtra("state");
                eventBusEntity.typeids = data.getStringExtra("type");
                eventBusEntity.formids = data.getStringExtra("form");

                EventBus.getDefault().post(eventBusEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
