/*
 * Ring progress indicator with no text. A translucent white circle is the track, and a white arc
 * drawn clockwise from the top shows the filled share. setMax and setProgress hold the state, and
 * onDraw turns it into a sweep angle.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（不显示数字）
 */
public class NoNumberRoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float max = 100;
    private float progress;

    public NoNumberRoundProgressBar(Context context) {
        super(context);
    }

    public NoNumberRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        // A zero or negative maximum falls back to 100, which also keeps the division in onDraw
        // away from zero.
        this.max = max <= 0 ? 100 : max;
    }

    public void setProgress(float progress) {
        // Progress is clamped to 0..max against the current max, so setMax should come first.
        // postInvalidate allows the call from a background thread.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 3dp, and the radius subtracts it so the ring stays inside the smaller
        // side. For example, 100px wide at density 2 gives r = 50 - 6 = 44.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.argb(0x60, 0xFF, 0xFF, 0xFF));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(Color.WHITE);
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        // The sweep is 360 * progress / max degrees, starting at -90, the top; progress 25 of 100
        // gives a 90-degree quarter arc.
        canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
    }
}
