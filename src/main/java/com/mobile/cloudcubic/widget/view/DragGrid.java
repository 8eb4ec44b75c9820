/*
 * GridViewScroll subclass that adds only the two standard constructors, so all its behaviour is
 * inherited.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 应用模块网格（嵌套在ScrollView中，展开全部行）
 */
public class DragGrid extends GridViewScroll {

	public DragGrid(Context context) {
		super(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
