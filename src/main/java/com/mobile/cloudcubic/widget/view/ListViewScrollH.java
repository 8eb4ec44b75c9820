/*
 * A ListView that measures to the full height of its rows, so it can sit inside another scrolling
 * container, and that filters finger moves by direction. onMeasure swaps the height spec for
 * AT_MOST with a very large size, so every row is measured. dispatchTouchEvent remembers the down
 * point and passes on only moves that are more horizontal than vertical.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;

public class ListViewScrollH extends ListView {

	public ListViewScrollH(Context context) {
		super(context);
	}

	public ListViewScrollH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewScrollH(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The incoming height spec is ignored, so the parent's height limit never restricts this
		// list.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	// 默认横向滑动 切换gridView状态 防止冲突
	float downX = 0;
	float downY = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A move more horizontal than vertical is dispatched normally. A more vertical one
				// returns true without reaching the list or its children, so the list does not
				// scroll vertically itself.
				if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
					return super.dispatchTouchEvent(ev);
				} else {
					return true;
				}
		}

		return super.dispatchTouchEvent(ev);
	}
	/**
	 * 设置listview暂无数据
	 */
	public void setEmptyText(Context context) {
		// Call only after the list is attached to a ViewGroup parent, because the placeholder is
		// added to getParent(). It starts GONE, and setEmptyView shows it while the adapter is
		// empty.
		View noView = LayoutInflater.from(context).inflate(R.layout.all_nocontent, null);
		View child = noView.findViewById(R.id.nocontent_img);
		child.setVisibility(View.VISIBLE);
		child.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		noView.setVisibility(View.GONE);
		((ViewGroup) getParent()).addView(noView);
		setEmptyView(noView);
	}
}
