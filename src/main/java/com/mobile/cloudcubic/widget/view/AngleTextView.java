/*
 * TextView whose whole drawing is rotated about its centre; setDegrees stores the angle and
 * requests a redraw.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 可旋转角度的文字（随拍照方向旋转）
 */
public class AngleTextView extends androidx.appcompat.widget.AppCompatTextView {
    private int mDegrees;

    public AngleTextView(Context context) {
        super(context);
    }

    public AngleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegrees(int degrees) {
        mDegrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the rotation from affecting later drawing on the canvas; the
        // view's measured size stays unrotated.
        canvas.save();
        canvas.rotate(mDegrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
