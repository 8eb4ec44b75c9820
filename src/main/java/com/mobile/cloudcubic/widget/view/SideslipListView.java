/*
 * Swipe-menu list view that measures to the full height of its rows, so it can sit inside a
 * ScrollView.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;

/**
 * 嵌套在ScrollView中可左滑出菜单的ListView：测量时展开全部行
 */
public class SideslipListView extends SwipeMenuListView {

	public SideslipListView(Context context) {
		super(context);
	}

	public SideslipListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideslipListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec holds lets the list report all its rows
		// instead of a height-limited window.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
