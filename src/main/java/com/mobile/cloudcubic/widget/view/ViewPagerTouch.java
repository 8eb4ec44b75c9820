/*
 * Pager with swiping switched off in both constructors, so pages change only when code sets the
 * current item.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不响应左右滑动的ViewPager（只能点击切换）
 */
public class ViewPagerTouch extends SwitchViewPager {

    public ViewPagerTouch(Context context) {
        super(context);
        setCanScrollble(false);
    }

    public ViewPagerTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCanScrollble(false);
    }
}
