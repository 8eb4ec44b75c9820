/*
 * Line chart that inherits all drawing from LineChartRightView and only forwards the XML
 * constructor.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 折线图（签单/到店趋势），与右侧折线图相同
 */
public class LineChartView extends LineChartRightView {

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
