/*
 * Draws the fixed-width value axis for a line chart: a vertical line along its right edge and
 * right-aligned labels from 0 up to maxPercent × 10, one per itemHeight step. Each add call raises
 * maxPercent to cover the larger of its two values, keeps it even, re-measures and redraws;
 * clearData resets it to 0. Its height formula is the same as LineChartRightView's, so given the
 * same values and itemHeight, the labels sit on that view's gridlines.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

public class LineChartLeftView extends View {
    private ArrayList<LineCharData> list = new ArrayList<>();
    private Context context;
    /**
     * Height of the band under the zero line, 40dp; the right-hand chart draws item names in the
     * same band.
     */
    float bottomHeight;
    int screenWidth;
    /**
     * Spacing between axis labels in dp, default 30; a new value is used at the next measure and
     * draw.
     */
    private int itemHeight = 30;
    /**
     * Top of the scale in tens: the axis ends at maxPercent × 10. add keeps it even.
     */
    private int maxPercent;

    public LineChartLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bottomHeight = dp2px(40);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) dp2px(itemHeight);
        // The height holds maxPercent/2 + 1 label rows, one more step and the bottom band;
        // itemHeight 30 and maxPercent 6 give 30dp × 5 + 40dp = 190dp. The width is fixed at 45dp
        // and the specs are ignored.
        setMeasuredDimension((int) dp2px(45), (int) (width * (maxPercent / 2 + 2) + bottomHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(dp2px(10));

        float measureHeight = getMeasuredHeight();
        Paint bottomStartpaint = new Paint();
        bottomStartpaint.setStrokeWidth(dp2px(2));
        bottomStartpaint.setColor(Color.parseColor("#d9d9d9"));
        bottomStartpaint.setAntiAlias(true);
        // The axis ends half a dp below the zero line, which is the lower edge of a 1dp line
        // centred on it.
        canvas.drawLine(dp2px(45), 0, dp2px(45), measureHeight - bottomHeight + dp2px(1) / 2f, bottomStartpaint);

        ArrayList<String> bottomList = new ArrayList<>();
        // Labels show twice the step value: maxPercent 6 gives "0", "20%", "40%", "60%", each
        // drawn itemHeight dp above the previous.
        for (int i = 0; i <= maxPercent * 5; i = i + 10) {
            if (i == 0) {
                bottomList.add(i + "");
            } else {
                bottomList.add(i * 2 + "%");
            }
        }
        for (int i = 0; i < bottomList.size(); i++) {
            String bottomStr = bottomList.get(i);
            float bottomAdd = mPaint.measureText(bottomStr);
            // Each label is right-aligned to x = 36dp by subtracting its measured width, and label
            // i is drawn i steps above the zero line.
            canvas.drawText(bottomStr, dp2px(36) - bottomAdd, measureHeight - bottomHeight - i * dp2px(itemHeight), mPaint);
        }
    }

    public void clearData() {
        list.clear();
        maxPercent = 0;
        invalidate();
    }

    public void add(String name, int startNum, int flowNum) {
        LineCharData temp = new LineCharData();
        temp.name = name;
        temp.result = startNum;
        temp.result2 = flowNum;

        // maxPercent grows to cover the larger value in tens, adding 0.9 before truncating, so a
        // fraction above 0.1 rounds up: 45 → 4.5 → 5.4 → 5, then made even → 6, and the axis tops
        // out at 60. It only shrinks through clearData.
        double p = Math.max(startNum, flowNum) / 10f;
        int startPercent = (int) (p + 0.9);
        if (maxPercent < startPercent) {
            maxPercent = startPercent;
        }
        // An even maxPercent makes maxPercent × 5 a multiple of 10, so the label loop in onDraw
        // ends exactly on maxPercent × 10.
        if (maxPercent % 2 == 1) {
            maxPercent += 1;
        }
        list.add(temp);
        // onMeasure ignores its specs, so this call just refreshes the measured height from the
        // new maxPercent before onDraw reads it.
        measure(0, 0);
        invalidate();
    }


    public void add(String name, String startNum, String flowNum) {
        LineCharData temp = new LineCharData();
        temp.name = name;
        // Float.parseFloat throws on text that isn't a number, before anything in the view has
        // changed.
        temp.result = Float.parseFloat(startNum);
        temp.result2 = Float.parseFloat(flowNum);

        double p = Math.max(temp.result, temp.result2) / 10f;
        int startPercent = (int) (p + 0.9);
        if (maxPercent < startPercent) {
            maxPercent = startPercent;
        }
        if (maxPercent % 2 == 1) {
            maxPercent += 1;
        }
        list.add(temp);
        measure(0, 0);
        invalidate();
    }

    /**
     * 数值相关bean
     */
    private class LineCharData {
        public String name;
        public float result;
        public float result2;
    }

    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
