/*
 * Five-star rating row. Five TextView stars are built once in the constructor, each tagged with
 * its 1-based count. Clicking a star colours that many stars orange, but only while touch is
 * enabled.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 五星评分：setSelection 设置星数，可触摸时点击改变星数
 */
public class RatingView extends LinearLayout implements View.OnClickListener {
    private boolean canTouch = true;

    public RatingView(Context context) {
        // Delegates to the two-argument constructor, so the stars are built on either path.
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(20);
            // The tag holds the number of stars this star selects, and onClick reads it back.
            star.setTag(i + 1);
            star.setOnClickListener(this);
            addView(star);
        }
        setSelection(0);
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setSelection(int selection) {
        // Stars with an index below selection turn orange and the rest grey. Selection 3 colours
        // indexes 0 to 2, 0 greys all of them, and any value above 5 colours all five.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < selection ? Color.rgb(0xFF, 0xA5, 0x00) : Color.rgb(0xDD, 0xDD, 0xDD));
        }
    }

    @Override
    public void onClick(View v) {
        if (canTouch) {
            setSelection((Integer) v.getTag());
        }
    }
}
