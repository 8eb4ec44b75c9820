/*
 * Plots one or two integer series as polylines on a shared vertical scale, with time labels along
 * the bottom. Horizontal spacing comes from the number of time labels. The vertical scale comes
 * from the largest value in both series, kept inside a 40 px margin. A tap reports the index and
 * value of a point of the first series within 30 px, or -1 and 0.
 */
package com.mobile.cloudcubic.home.report_form.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：一条或两条（对比）折线，底部时间标签，点击回调最近的点
 */
public class LineCurveChartView extends View {
    public interface LineCurveClick {
        void onClick(int position, int num, int xNum, int yNum);
    }

    private List<Integer> nums = new ArrayList<Integer>();
    private List<Integer> nums1 = new ArrayList<Integer>();
    private List<String> times = new ArrayList<String>();
    /**
     * These defaults hold until setLineColor is called; Color.parseColor there throws on strings
     * it cannot read.
     */
    private int color = Color.BLUE, color1 = Color.RED;
    private LineCurveClick click;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final float PAD = 40;

    public LineCurveChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLineColor(String lineColor, String lineColor1) {
        color = Color.parseColor(lineColor);
        color1 = Color.parseColor(lineColor1);
    }

    public void updateTime(List<Integer> nums, List<String> times) {
        // Single-series form: passes an empty second series, so only one line is drawn.
        updateTime(nums, new ArrayList<Integer>(), times);
    }

    public void updateTime(List<Integer> nums, List<Integer> nums1, List<String> times) {
        this.nums = nums;
        this.nums1 = nums1;
        this.times = times;
        invalidate();
    }

    public void setClear() {
        invalidate();
    }

    public void setOnLineCurveClick(LineCurveClick click) {
        this.click = click;
    }

    private int max() {
        // Starting at 1 keeps the divisor in y non-zero, and an all-zero series sits on the bottom
        // margin.
        int m = 1;
        for (int n : nums) m = Math.max(m, n);
        for (int n : nums1) m = Math.max(m, n);
        return m;
    }

    private float x(int i) {
        // Points are spread across the width minus both margins, using the number of time labels.
        // Width 440 with 5 labels gives a step of 90, so index 2 is at 220. With one label or
        // none, every point sits at the left margin.
        return times.size() <= 1 ? PAD : PAD + i * (getWidth() - 2 * PAD) / (times.size() - 1);
    }

    private float y(int value) {
        // The largest value sits at the top margin and 0 at the bottom: height 440 and max 100 put
        // value 50 at 440 - 40 - 180 = 220.
        return getHeight() - PAD - value * (getHeight() - 2 * PAD) / max();
    }

    private void drawLine(Canvas canvas, List<Integer> values, int lineColor) {
        Path path = new Path();
        for (int i = 0; i < values.size(); i++) {
            // The first point starts the path and the rest extend it; an empty series draws
            // nothing.
            if (i == 0) path.moveTo(x(i), y(values.get(i)));
            else path.lineTo(x(i), y(values.get(i)));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(lineColor);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas, nums, color);
        drawLine(canvas, nums1, color1);
        // The shared paint was set to stroke for the lines, so it is switched back to fill for the
        // text.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < times.size(); i++) {
            // Each label starts half a margin left of its point, with its baseline a quarter
            // margin above the bottom.
            canvas.drawText(times.get(i), x(i) - PAD / 2, getHeight() - PAD / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && click != null) {
            int position = -1;
            for (int i = 0; i < nums.size(); i++) {
                // Only the first series is tested. Later matches overwrite earlier ones, so among
                // several points within 30 px the highest index wins.
                if (Math.abs(x(i) - event.getX()) < 30) {
                    position = i;
                }
            }
            // With no match the position is -1 and the value 0.
            click.onClick(position, position < 0 ? 0 : nums.get(position), (int) event.getRawX(), (int) event.getRawY());
        }
        return true;
    }
}
