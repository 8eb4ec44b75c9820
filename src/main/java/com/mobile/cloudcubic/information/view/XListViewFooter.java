/*
 * A centred row with one padded "正在加载..." label. XListView shows it while more rows are loading
 * and hides it in stopLoadMore.
 */
package com.mobile.cloudcubic.information.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表底部“加载更多”
 */
public class XListViewFooter extends LinearLayout {
    public XListViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        TextView mHint = new TextView(context);
        // Converts 10dp to pixels, matching the XListView header's padding.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        mHint.setPadding(pad, pad, pad, pad);
        mHint.setText("正在加载...");
        addView(mHint);
    }
}
