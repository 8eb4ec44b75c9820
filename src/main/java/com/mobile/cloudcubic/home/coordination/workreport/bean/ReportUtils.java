/*
 * Static helper that lays out TabLayout tabs as equal weighted shares with side margins given in
 * dp.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * 页签工具
 */
public class ReportUtils {

    /**
     * 设置每个页签左右间距（dp），使指示线与文字同宽
     */
    public static void reflex(TabLayout tabLayout, int marginDp) {
        // Expects the tab strip to be the TabLayout's first child; when there is no child, or it
        // isn't a ViewGroup, nothing is changed.
        if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        // Converts dp to px and truncates: 10 dp at density 3 gives 30 px, and 7 dp at density 1.5
        // gives 10 px (10.5 cut down).
        int margin = (int) (marginDp * tabLayout.getResources().getDisplayMetrics().density);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Padding is cleared so that only the margins set the gap around each tab's content.
            tab.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly, so every tab gets the same share
            // whatever its text length.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = margin;
            params.rightMargin = margin;
            tab.setLayoutParams(params);
        }
    }
}
