/*
 * Centred badge label. Each setText overload sets a rounded background colour and a text colour,
 * then the text.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 状态角标：圆角背景色加文字
 */
public class RotateTextView extends androidx.appcompat.widget.AppCompatTextView {

    public RotateTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /*背景为颜色资源，文字白色*/
    public void setText(String text, int colorRes) {
        // The colour is a resource id resolved through the resources, and the text here is always
        // white.
        setBg(getResources().getColor(colorRes));
        setTextColor(Color.WHITE);
        setText(text);
    }

    /*背景和文字为颜色字符串（背景可不带#）*/
    public void setText(String text, String backColor, String textColor) {
        try {
            // A leading # is added only to the background, so "FF0000" works there but the text
            // colour needs its #. On a parse error, any colour already set stays and the text is
            // still applied.
            setBg(Color.parseColor(backColor.startsWith("#") ? backColor : "#" + backColor));
            setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setText(text);
    }

    private void setBg(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        // The corner radius is 6dp, for example 18px at density 3.
        bg.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        setBackground(bg);
    }
}
