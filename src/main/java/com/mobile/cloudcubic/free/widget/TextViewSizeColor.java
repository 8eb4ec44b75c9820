/*
 * A `TextView` that restyles a character range of its current text, with an absolute size or a
 * foreground color, by rebuilding it as a `SpannableString`; it also has a static sp-to-pixel
 * converter.
 */
package com.mobile.cloudcubic.free.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 说明:设置文字大小与颜色
 */

public class TextViewSizeColor extends TextView {

    private Context mContext;

    public TextViewSizeColor(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        mContext = context;
    }

    public TextViewSizeColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 设置指定位置文本的大小
     *
     * @param start 开始位置
     * @param end   结束位置
     * @param size  设置文字的大小
     */
    public void setTextSectionSize(int start, int end, int size) throws Exception {
        // The text is rebuilt from plain `toString`, so spans set earlier are lost; calling the
        // size method and then the color method keeps only the color.
        String str = getText().toString();
        SpannableString spannableString = new SpannableString(str);
        // The single-argument `AbsoluteSizeSpan` takes its size in pixels, so sp values need
        // `sp2px` first.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
        // `setSpan` throws when start is greater than end or end is past the text length.
        spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setText(spannableString);
    }

    /**
     * 设置指定位置文本的颜色
     *
     * @param start     开始位置
     * @param end       结束位置
     * @param textColor 设置文字的颜色
     */
    public void setTextSectionColor(int start, int end, int textColor) throws Exception {// 改变颜色的主方法
        String str = getText().toString();
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest pixel: 14sp at `scaledDensity` 2.625
        // gives 36.75 + 0.5 = 37.25, which becomes 37.
        return (int) (spValue * scale + 0.5f);
    }
}
