/*
 * Image view that gives press feedback by fading itself while pressed and restoring full opacity
 * on release.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可点击的图片按钮：按下时变暗
 */
public class ImageActi extends androidx.appcompat.widget.AppCompatImageView {

    public ImageActi(Context context) {
        super(context);
    }

    public ImageActi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageActi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Runs on every press state change after the superclass call, so a pressed image shows at
        // 60% opacity.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
