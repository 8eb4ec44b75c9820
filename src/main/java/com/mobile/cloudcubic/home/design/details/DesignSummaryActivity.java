/*
 * Hosts seven design-stage fragments for one project in a ViewPager under a row of text tabs built
 * in code. Tab taps move the pager, and page changes recolor the tabs through selectTab, so both
 * stay in step. The opening page comes from the isContractIntent extra through a lookup table. The
 * pager is also published in a static field so other screens can switch pages.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.design.details.fragment.BudgetFragment;
import com.mobile.cloudcubic.home.design.details.fragment.ContractFragment;
import com.mobile.cloudcubic.home.design.details.fragment.DesignDelayFragment;
import com.mobile.cloudcubic.home.design.details.fragment.DesignMeasureFragment;
import com.mobile.cloudcubic.home.design.details.fragment.DesignProgressFragment;
import com.mobile.cloudcubic.home.design.details.fragment.DesignProjectDynamicFragment;
import com.mobile.cloudcubic.home.design.details.fragment.ToPayForListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计汇总：动态、进度、测量、定金、合同、预算、延期（设计动态按页号切到进度 1、合同 4）
 * isContractIntent 为项目详情设计入口的编号：1 合同，2 交定（定金），3 测量，4 进度，5 延期，6 预算
 */
public class DesignSummaryActivity extends BaseFragmentActivity implements View.OnClickListener {
    /** 当前汇总页的分页（设计动态中的节点点击切换用），页面销毁后为 null */
    public static ViewPager mPager;
    /**
     * The order of these labels must match the order in which fragments are added in onCreate,
     * because a tab's index is both its label position and its page number.
     */
    private static final String[] TABS = {"动态", "进度", "测量", "定金", "合同", "预算", "延期"};
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<TextView> mTabs = new ArrayList<>();
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        mFragmentList.add(DesignProjectDynamicFragment.newInstance(projectId));
        mFragmentList.add(DesignProgressFragment.newInstance(projectId));
        mFragmentList.add(DesignMeasureFragment.newInstance(projectId));
        mFragmentList.add(ToPayForListFragment.newInstance(projectId));
        mFragmentList.add(ContractFragment.newInstance(projectId));
        mFragmentList.add(BudgetFragment.newInstance(projectId));
        mFragmentList.add(DesignDelayFragment.newInstance(projectId));
        LinearLayout tabLinear = (LinearLayout) findViewById(R.id.summary_tab_linear);
        for (int i = 0; i < TABS.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TABS[i]);
            tab.setPadding(30, 20, 30, 20);
            // The tag holds the page index that onClick reads back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabLinear.addView(tab);
            mTabs.add(tab);
        }
        mPager = (ViewPager) findViewById(R.id.summary_viewpager);
        // A limit equal to the tab count keeps every fragment alive instead of recreating pages as
        // the user swipes.
        mPager.setOffscreenPageLimit(TABS.length);
        mPager.setAdapter(new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        int intent = getIntent().getIntExtra("isContractIntent", 0);
        int[] tabOfEntry = {0, 4, 3, 2, 1, 6, 5};
        // The table maps an entry number to a page: 1 goes to page 4 (合同), 3 to page 2 (测量), 5 to
        // page 6 (延期); 0, negative values and anything past 6 open page 0.
        int index = intent > 0 && intent < tabOfEntry.length ? tabOfEntry[intent] : 0;
        mPager.setCurrentItem(index);
        // Called directly because opening on page 0 reports no page change, so the listener alone
        // would leave the first tab uncolored.
        selectTab(index);
    }

    private void selectTab(int index) {
        for (int i = 0; i < mTabs.size(); i++) {
            // The chosen index gets the highlight color and every other tab gets the gray label
            // color.
            mTabs.get(i).setTextColor(getResources().getColor(i == index ? R.color.wuse37 : R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    @Override
    public void onClick(View v) {
        mPager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Other screens must test the field before use, since it only refers to a summary page
        // that is still open.
        mPager = null;
    }

    /**
     * This screen makes no requests of its own, so both network callbacks stay empty.
     */
    @Override
    public void onSuccess(String result, int flag) {
    }

    @Override
    public void onFailure(Object result, int flag) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_designsummary_activity);
    }

    @Override
    protected String setTitleString() {
        return "设计汇总";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
