/*
 * Draws a funnel of stacked trapezoids, one per data item from top to bottom, each filled with the
 * item's color; label drawing is left to an optional callback. setChartData asks a
 * HalfWidthCallback once for every layer's half width, and onDraw reads those cached widths.
 * Layers share the view height equally and are centred one third of the way across. A tap reports
 * the layer under the finger, or -1, with screen coordinates.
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

import com.mobile.cloudcubic.home.report_form.business.widget_interface.CustomLabelCallback;
import com.mobile.cloudcubic.home.report_form.business.widget_interface.HalfWidthCallback;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceTreeBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 漏斗图：每层一个梯形，颜色取数据项 color，右侧绘制标签，点击回调层号与点击坐标
 */
public class FunnelChartView extends View {
    public interface FunnelClick {
        void onClick(int position, int clickX, int clickY);
    }

    private List<DataSourceTreeBar> mList = new ArrayList<DataSourceTreeBar>();
    /**
     * Index 0 holds level 1, which onDraw places at the bottom; index n-1 is the top layer.
     */
    private List<Float> halfWidths = new ArrayList<Float>();
    private CustomLabelCallback labelCallback;
    private FunnelClick funnelClick;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FunnelChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Label text is 12 scaled pixels, so it follows the user's font size setting.
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setChartData(List<DataSourceTreeBar> list, HalfWidthCallback callback) {
        mList = list;
        halfWidths.clear();
        float half = 0;
        // 自下而上：第 1 层最窄
        for (int level = 1; level <= list.size(); level++) {
            // Each call gets the previous level's result (starting from 0), the layer count and
            // the level, so a strategy can grow the width step by step.
            half = callback.getHalfStrategy(half, list.size(), level);
            halfWidths.add(half);
        }
        invalidate();
    }

    public void addCustomLabelCallback(CustomLabelCallback callback) {
        labelCallback = callback;
    }

    public void setOnFunnelClick(FunnelClick click) {
        funnelClick = click;
    }

    public void setClear() {
        invalidate();
    }

    /**
     * Each layer gets an equal share of the view height; an empty list gives 0, which onTouchEvent
     * turns into -1.
     */
    private float layerHeight() {
        return mList.isEmpty() ? 0 : (float) getHeight() / mList.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // cx is the funnel's centre line at one third of the width, which leaves room on the right
        // for labels.
        float cx = getWidth() / 3f, h = layerHeight();
        int n = mList.size();
        for (int i = 0; i < n; i++) {
            // 第 i 层（自上而下）的上宽取 n-i 层，下宽取 n-i-1 层
            float top = halfWidths.get(n - 1 - i);
            // The last layer has no level below it, so its bottom is half its top. With 3 layers,
            // layer 0 spans the widths of levels 3 and 2, and layer 2 spans level 1 and half of
            // it.
            float bottom = i == n - 1 ? top / 2 : halfWidths.get(n - 2 - i);
            Path path = new Path();
            path.moveTo(cx - top, i * h);
            path.lineTo(cx + top, i * h);
            path.lineTo(cx + bottom, (i + 1) * h);
            path.lineTo(cx - bottom, (i + 1) * h);
            path.close();
            try {
                // A null or unreadable color string falls back to gray instead of stopping the
                // draw.
                paint.setColor(Color.parseColor(mList.get(i).color));
            } catch (Exception e) {
                paint.setColor(Color.GRAY);
            }
            canvas.drawPath(path, paint);
            if (labelCallback != null) {
                // Every label starts 20 px right of the widest layer (level n) and sits at the
                // vertical middle of its own layer.
                labelCallback.drawText(canvas, labelPaint, cx + halfWidths.get(n - 1) + 20, i * h + h / 2, i);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && funnelClick != null) {
            float h = layerHeight();
            // The layer is the touch height divided by the layer height. A view 300 high with 3
            // layers gives 100 each, so lifting at y 250 is layer 2; below the last layer gives
            // -1.
            int position = h == 0 ? -1 : (int) (event.getY() / h);
            funnelClick.onClick(position < mList.size() ? position : -1, (int) event.getRawX(), (int) event.getRawY());
        }
        // Returns true for every event so the view keeps getting the gesture up to ACTION_UP.
        return true;
    }
}
