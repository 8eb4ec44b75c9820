/*
 * Grid view that adds only constructors and inherits the expand-all-rows measuring of
 * GridViewScroll, so it behaves the same inside a ScrollView.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌套在ScrollView中的GridView：同 GridViewScroll
 */
public class MyGridView extends GridViewScroll {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
