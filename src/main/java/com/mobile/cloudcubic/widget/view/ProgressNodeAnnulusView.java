package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 节点进度圆环：中间显示百分比
 */
public class ProgressNodeAnnulusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double percentage;

    public ProgressNodeAnnulusView(Context context) {
        super(context);
    }

    public ProgressNodeAnnulusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*百分比 0-100*/
    public void setPercentage(double percentage) {
        this.percentage = Math.max(0, Math.min(percentage, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 6 * density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.rgb(0x03, 0x7B, 0xFF));
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, -90, (float) (360 * percentage / 100), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Math.round(percentage) + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
