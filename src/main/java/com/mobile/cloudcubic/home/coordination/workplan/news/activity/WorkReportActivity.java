/*
 * Tabbed host for five work plan pages: daily, weekly, monthly, task and mine. The first three
 * fragments get a class argument naming their list. All pages are kept alive. When the intent
 * carries a search string, a global layout listener posts one EventBus bundle per page index with
 * the keyword. It then clears the string so later layouts do nothing.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workplan.news.fragment.DailyListFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.fragment.MineListFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.fragment.MissionListFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.fragment.MonthListFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.fragment.WeekListFragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 工作计划：日报、周报、月报、任务、我的；从首页搜索进入时按关键字查询
 */
public class WorkReportActivity extends BaseFragmentActivity {
    private String searchStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        searchStr = getIntent().getStringExtra("searchStr");
        List<Fragment> fragments = new ArrayList<Fragment>();
        // 页序即各列表搜索时的 index：0日报 1周报 2月报 3任务 4我的
        fragments.add(list(new DailyListFragment(), "dailylist"));
        fragments.add(list(new WeekListFragment(), "weeklylist"));
        fragments.add(list(new MonthListFragment(), "monthlylist"));
        fragments.add(new MissionListFragment());
        fragments.add(new MineListFragment());
        ViewPager pager = (ViewPager) findViewById(R.id.vp_report);
        // Keeps all five fragments alive across tab switches instead of recreating the off-screen
        // ones.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new AppFragmentAdapter(getSupportFragmentManager(), fragments));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(pager);
        String[] titles = {"日报", "周报", "月报", "任务", "我的"};
        for (int i = 0; i < titles.length; i++) {
            // Titles follow the page order; setupWithViewPager creates one tab per page, so
            // indexes 0 to 4 exist.
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        // 各页创建后再按关键字查询
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered and fires on every layout; it does work only while
                // searchStr is set.
                if (TextUtils.isEmpty(searchStr)) {
                    return;
                }
                for (int i = 0; i < 5; i++) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", i);
                    // The keyword is preformatted as a query-string piece: searchStr "abc" yields
                    // "&keyword=abc", unencoded.
                    bundle.putString("keyword", "&keyword=" + searchStr);
                    EventBus.getDefault().post(bundle);
                }
                // Clearing means the search bundles are sent once, on the first layout after
                // creation.
                searchStr = null;
            }
        });
    }

    /**
     * Attaches the class argument and returns the same fragment, so it can be added inline.
     */
    private Fragment list(Fragment fragment, String classStr) {
        Bundle bundle = new Bundle();
        bundle.putString("class", classStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_report_activity);
    }

    @Override
    protected String setTitleString() {
        return "工作计划";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    /**
     * Left empty because this screen issues no requests of its own.
     */
    @Override
    public void onSuccess(String result, int flag) {
    }

    @Override
    public void onFailure(Object error, int flag) {
    }
}
