/*
 * Gives each funnel level's half width; FunnelChartView calls it for levels 1 to n in order.
 */
package com.mobile.cloudcubic.home.report_form.business.widget_interface;

/**
 * 漏斗图：第 level 层的半宽（像素），halfWidth 为上一层的半宽
 */
public interface HalfWidthCallback {
    float getHalfStrategy(float halfWidth, int layerCount, int level);
}
