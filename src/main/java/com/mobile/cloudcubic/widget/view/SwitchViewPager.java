/*
 * View pager whose swiping can be turned off. With the flag false it neither intercepts nor
 * handles touches, so pages change only from code.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭左右滑动的ViewPager
 */
public class SwitchViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public SwitchViewPager(Context context) {
        super(context);
    }

    public SwitchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScrollble(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so the pager's own touch handling does not run at all while scrolling is
        // disabled.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
