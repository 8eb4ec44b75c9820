/*
 * Static helpers that read the default display size and rewrite a view's size, margins or padding
 * at run time. Each size and margin helper named for a parent layout casts the view's current
 * layout params to that layout's type, changes them and sets them back so the view is laid out
 * again. The cast only succeeds when the view sits in that kind of parent. dynamicMarginLinear
 * instead replaces the params with fresh WRAP_CONTENT ones.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 类描述：[包含view的一些动态属性的改变的方法]
 * 
 */
public class DynamicView {

	// 宽度
	public static int dynamicWidth(Activity context) {
		DisplayMetrics metric = new DisplayMetrics();
		// getMetrics fills metric in place from the default display, and the values are in pixels,
		// not dp.
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		return width;
	}

	// 高度
	public static int dynamicHeight(Activity context) {
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int Height = metric.heightPixels;
		return Height;
	}

	// RelativeLayout的view大小适配
	public static void dynamicSizeRela(int width, int height, View view) {
		// Changing the fields alone does not trigger a new layout; setLayoutParams requests it. A
		// view in another parent type throws ClassCastException here.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	// FrameLayout的view大小适配
	public static void dynamicSizeFram(int width, int height, View view) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
				.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	// LinearLayout的view大小适配
	public static void dynamicSizeLinear(int width, int height, View view) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	// RelativeLayout的view边距适配
	public static void dynamicMarginRela(int left, int top, int right,
			int bottom, View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		params.setMargins(left, top, right, bottom);
		view.setLayoutParams(params);
	}

	// LinearLayout的view边距适配
	public static void dynamicMarginLinear(int left, int top, int right,
			int bottom, View view) {
		// New params drop any earlier width, height, weight or gravity, unlike
		// dynamicGetMarginLinear, which keeps them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(left, top, right, bottom);
		view.setLayoutParams(params);
	}

	// LinearLayout的的view边距适配(已存在的改变)
	public static void dynamicGetMarginLinear(int left, int top, int right,
			int bottom, TextView view) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.setMargins(left, top, right, bottom);
		view.setLayoutParams(params);
	}

	// 设置内边距
	public static void dynamicPadding(int left, int top, int right, int bottom,
			View view) {
		view.setPadding(left, top, right, bottom);
	}

	// 设置底部内边距
	public static void _DynamicViewHeight(View mDynamicHeightView, int bottomPadding) {
		// Left, top and right padding are reset to 0, not kept.
		mDynamicHeightView.setPadding(0, 0, 0, bottomPadding);
	}

}
