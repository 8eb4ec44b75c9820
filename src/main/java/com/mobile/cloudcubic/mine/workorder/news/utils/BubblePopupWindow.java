/*
 * Popup that places its content beside an anchor view, on the side given by a gravity value. The
 * constructor sets wrap-content size, focus, outside touch and a transparent background.
 * setBubbleView must be called before show, which measures the content, reads the anchor's screen
 * position and computes absolute coordinates.
 */
package com.mobile.cloudcubic.mine.workorder.news.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 气泡提示窗：在锚点视图的上/下/左/右弹出说明内容
 */
public class BubblePopupWindow extends PopupWindow {
    private Context context;

    public BubblePopupWindow(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setBubbleView(View view) {
        setContentView(view);
    }

    /**
     * @param parent  锚点
     * @param gravity Gravity.TOP/BOTTOM/LEFT/RIGHT
     * @param offset  相对锚点的偏移（像素）
     */
    public void show(View parent, int gravity, float offset) {
        View content = getContentView();
        // The content is measured without limits, so its natural width and height are known before
        // it is shown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] location = new int[2];
        // Fills location with the screen coordinates of the anchor's top-left corner.
        parent.getLocationOnScreen(location);
        int x, y;
        // Example: an anchor at (100, 400) sized 60 by 50, content 200 by 80, and offset 10.5
        // truncated to 10. TOP gives (110, 320), BOTTOM gives (110, 450), LEFT gives (-100, 410)
        // and RIGHT gives (160, 410). Any gravity other than TOP, LEFT or RIGHT is placed as
        // BOTTOM.
        switch (gravity) {
            case Gravity.TOP:
                x = location[0] + (int) offset;
                y = location[1] - h;
                break;
            case Gravity.LEFT:
                x = location[0] - w;
                y = location[1] + (int) offset;
                break;
            case Gravity.RIGHT:
                x = location[0] + parent.getWidth();
                y = location[1] + (int) offset;
                break;
            default:
                x = location[0] + (int) offset;
                y = location[1] + parent.getHeight();
                break;
        }
        // With NO_GRAVITY, x and y are taken as absolute coordinates from the top-left of the
        // screen.
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }
}
