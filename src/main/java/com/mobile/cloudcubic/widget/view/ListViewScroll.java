/*
 * List view that by default measures to the full height of all its rows, so an enclosing
 * ScrollView does the scrolling. It can also attach a no-content placeholder as its empty view.
 * expandAll is a protected flag that lets subclasses switch back to normal measuring.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;

/**
 * 嵌套在ScrollView中的ListView：测量时展开全部行
 */
public class ListViewScroll extends ListView {

	public ListViewScroll(Context context) {
		super(context);
	}

	public ListViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** false 时按普通 ListView 测量 (SwipeMenuListView 及其子类 SideslipListView 也是 ListViewScroll) */
	protected boolean expandAll = true;

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// When expandAll is false, the caller's height spec passes through unchanged, so the list
		// measures and scrolls like a plain ListView.
		super.onMeasure(widthMeasureSpec, expandAll ? expandSpec : heightMeasureSpec);
	}

	/**
	 * 设置listview暂无数据
	 */
	public void setEmptyText(Context context) {
		// The list must already have a ViewGroup parent, because the inflated placeholder is added
		// to that parent as a sibling.
		View noView = LayoutInflater.from(context).inflate(R.layout.all_nocontent, null);
		View child = noView.findViewById(R.id.nocontent_img);
		child.setVisibility(View.VISIBLE);
		child.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The placeholder starts hidden, and setEmptyView then shows or hides it as the adapter
		// becomes empty or filled.
		noView.setVisibility(View.GONE);
		((ViewGroup) getParent()).addView(noView);
		setEmptyView(noView);
	}
}
