/*
 * Plain holder for one menu button's look. SwipeMenuLayout reads the title, icon, colors and
 * background only when it builds a row. Width is read again on every measure and layout.
 */
package com.mobile.cloudcubic.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项：标题、文字颜色/大小、背景、宽度
 */
public class SwipeMenuItem {
    private Context mContext;
    private String title;
    private Drawable icon;
    private Drawable background;
    /**
     * The default of 0 is a fully transparent color int, so a title stays invisible until a color
     * is set.
     */
    private int titleColor;
    /**
     * A value of 0 keeps the TextView's default size; other values go to setTextSize, which treats
     * them as sp.
     */
    private int titleSize;
    /**
     * Button width in pixels. The row's menu width is the sum of these, and a total of 0 means the
     * row never starts a swipe.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Resolves the string resource right away through the context passed to the constructor.
     */
    public void setTitle(int resId) {
        setTitle(mContext.getString(resId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Loads the drawable right away through that context's resources.
     */
    public void setIcon(int resId) {
        this.icon = mContext.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
