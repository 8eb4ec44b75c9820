/*
 * Draws one funnel layer's label at the point FunnelChartView computes, given its top-down index.
 */
package com.mobile.cloudcubic.home.report_form.business.widget_interface;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 漏斗图：自定义每层标签的绘制
 */
public interface CustomLabelCallback {
    void drawText(Canvas canvas, Paint paint, float x, float y, int level);
}
