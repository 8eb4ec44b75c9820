/*
 * GradientDrawable filled with one color and a uniform corner radius in pixels.
 */
package com.mobile.cloudcubic.widget.view;

import android.graphics.drawable.GradientDrawable;

import com.mobile.cloudcubic.MyApp;

/**
 * 圆角背景：颜色可为颜色值或颜色资源 id，radius 为圆角像素
 */
public class CircularBeadDrawable extends GradientDrawable {

    public CircularBeadDrawable(int color, int radius) {
        setRoundBg(color);
        setCornerRadius(radius);
    }

    public void setRoundBg(int color) {
        // 0x7f 开头的是应用的资源 id
        if ((color >>> 24) == 0x7f && MyApp.getContextObject() != null) {
            // Any int whose top byte is 0x7f takes this path; if the lookup throws, the trace is
            // printed and the int itself is used as the color.
            try {
                color = MyApp.getContextObject().getResources().getColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setColor(color);
    }
}
