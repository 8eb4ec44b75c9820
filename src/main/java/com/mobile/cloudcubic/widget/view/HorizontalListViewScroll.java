/*
 * List view for horizontally scrolling layouts that adds only constructors, so its measuring and
 * empty-view helper come unchanged from ListViewScroll.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌套在横向滚动布局中的ListView：测量时展开全部行
 */
public class HorizontalListViewScroll extends ListViewScroll {

	public HorizontalListViewScroll(Context context) {
		super(context);
	}

	public HorizontalListViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
