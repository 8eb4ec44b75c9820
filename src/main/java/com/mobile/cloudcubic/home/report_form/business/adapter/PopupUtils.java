/*
 * Places a popup at the touch point and flips it left or up when it would cross the screen edge.
 */
package com.mobile.cloudcubic.home.report_form.business.adapter;

import android.view.View;

/**
 * 弹窗位置：以点击点为左上角，超出屏幕时向左/向上翻转
 */
public class PopupUtils {

    public static int[] calculatePopWindowPos(View anchorView, View contentView, int touchX, int touchY) {
        int screenWidth = anchorView.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // Example: screen width 1080, popup width 300 and touchX 900 give 1200, more than 1080, so
        // x becomes 600. Both results are then clamped to at least 0.
        int x = touchX + width > screenWidth ? touchX - width : touchX;
        int y = touchY + height > screenHeight ? touchY - height : touchY;
        return new int[]{Math.max(0, x), Math.max(0, y)};
    }
}
