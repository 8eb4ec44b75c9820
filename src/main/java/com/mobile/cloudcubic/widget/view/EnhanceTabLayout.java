/*
 * FrameLayout holding one scrollable TabLayout whose tabs are TextViews built from EnhanceTab
 * entries, each tab tagged with its entry. addTab appends tabs, and updateSelectorTab rewrites
 * labels in place and then selects one tab. setupWithViewPager links tab selection to page changes
 * and sets the text size used by later addTab calls.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;

import java.util.List;

/**
 * 顶部标签栏（TabLayout），标签文字为名称加数量提示
 */
public class EnhanceTabLayout extends FrameLayout {
    private TabLayout mTabLayout;
    private int mTextSize = 15;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setSelectedTabIndicatorColor(Color.rgb(0x03, 0x7B, 0xFF));
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }

    private String label(EnhanceTab tab) {
        String name = tab.name == null ? "" : tab.name;
        // A null name counts as empty and hint_Count_Str is appended directly, so name Tasks with
        // hint (3) shows Tasks(3).
        return tab.hint_Count_Str == null ? name : name + tab.hint_Count_Str;
    }

    public void addTab(List<EnhanceTab> tabs) {
        for (EnhanceTab tab : tabs) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(mTextSize);
            tv.setText(label(tab));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tv).setTag(tab));
        }
    }

    /*更新标签文字，并选中 position*/
    public void updateSelectorTab(List<EnhanceTab> tabs, int position) {
        // Rewrites only the labels of the first min(list size, tab count) tabs; each tab's tag
        // keeps the entry passed to addTab.
        for (int i = 0; i < tabs.size() && i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() instanceof TextView) {
                ((TextView) tab.getCustomView()).setText(label(tabs.get(i)));
            }
        }
        // An out-of-range position gives null and leaves the selection unchanged.
        TabLayout.Tab selected = mTabLayout.getTabAt(position);
        if (selected != null) {
            selected.select();
        }
    }

    public void removeTab() {
        mTabLayout.removeAllTabs();
    }

    /*点击标签切换页面；textSize 为标签文字大小*/
    public void setupWithViewPager(ViewPager viewPager, int textSize) {
        // The size applies only to tabs added after this call. Only tab-to-page switching is wired
        // here; swiping pages does not move the selected tab.
        mTextSize = textSize;
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
