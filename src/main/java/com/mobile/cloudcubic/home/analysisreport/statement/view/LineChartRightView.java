/*
 * Draws the plot area of a two-series line chart and lets the user tap a point to see both values
 * of its item. add parses each item's two values, keeps their original strings for display and
 * raises an even scale, maxPercent, by the same rule as LineChartLeftView. onDraw rebuilds
 * topPoints from the first value and bottomPoints from the second, then draws the grid, the filled
 * lines, the dots, the value labels and finally any selection box. onTouchEvent reads those point
 * lists from the last draw to find the tapped item and stores it in clickPoint1, clickPoint2 and
 * clickPosition, which the next onDraw renders.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class LineChartRightView extends View {
    private ArrayList<LineCharData> list = new ArrayList<>();
    private Context context;
    float bottomHeight;
    int screenWidth;
    private int itemHeight = 30;
    /**
     * Scale top in tens; while it is 0, every point is placed on the baseline.
     */
    private int maxPercent;
    /**
     * Pixel positions of each item's second value (bottomPoints) and first value (topPoints),
     * rebuilt on every draw; the names tell which value, not which point is higher on screen.
     */
    private ArrayList<Point> bottomPoints = new ArrayList<>();
    private ArrayList<Point> topPoints = new ArrayList<>();
    /**
     * Selection state: clickPoint1 is the second value's point and clickPoint2 the first value's,
     * both at the item's x. An x of 0 means nothing is selected, because point x is never below
     * 25dp.
     */
    private Point clickPoint1 = new Point();
    private Point clickPoint2 = new Point();
    private int clickPosition;
    private float downX;
    private float downY;
    private boolean isMove;
    /**
     * Labels for the first and second value in the selection box; setTitle replaces them.
     */
    private String successStr = "签单率:";
    private String abandonStr = "弃单率:";
    /**
     * Colours of the first and second series and of their numbers in the box. They go through
     * Color.parseColor on every draw, so they must be valid colour strings.
     */
    public String color1 = "#1F79FF";
    public String color2 = "#29cbcb";

    public LineChartRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bottomHeight = dp2px(40);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Use the same value as on LineChartLeftView so the gridlines here and its labels share one
     * spacing.
     */
    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) dp2px(itemHeight);
        // Each item gets a 50dp column, and a chart narrower than 200dp gets 200dp added: 3 items
        // make 150dp, which becomes 350dp.
        int measureWidth = (int) (list.size() * dp2px(50));
        if (measureWidth < dp2px(200)) {
            measureWidth = (int) (measureWidth + dp2px(200));
        }
        setMeasuredDimension(measureWidth, (int) (height * (maxPercent / 2 + 2) + bottomHeight));
    }

    public void setTitle(String result, String flow) {
        successStr = result;
        abandonStr = flow;
    }

    public void setTitleColor(String success, String flow) {
        this.color1 = success;
        this.color2 = flow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(dp2px(10));

        float measureHeight = getMeasuredHeight();
        Paint.FontMetrics fontMetricsInt = mPaint.getFontMetrics();
        // start (4dp) is both the dot radius and the gap between a dot and its value label.
        float start = dp2px(4);
        // Offset from the top of a text line to its drawing baseline, used for the bottom names
        // and the box text.
        float baseline = fontMetricsInt.leading + (fontMetricsInt.bottom - fontMetricsInt.top) / 2;

        Paint bottomPaint = new Paint();
        bottomPaint.setStrokeWidth(dp2px(1));
        bottomPaint.setColor(Color.parseColor("#d9d9d9"));
        bottomPaint.setAntiAlias(true);

        ArrayList<String> bottomList = new ArrayList<>();
        // Only the size of this list is used here: maxPercent/2 + 1 entries, one per itemHeight
        // grid step.
        for (int i = 0; i <= maxPercent * 5; i = i + 10) {
            if (i == 0) {
                bottomList.add(i + "");
            } else {
                bottomList.add(i + "%");
            }
        }

        // Height of the top gridline, which stands for the value maxPercent × 10; e.g. with the
        // default itemHeight, maxPercent 6 gives 90dp for 60, so a value of 30 sits 45dp above the
        // baseline.
        float bottomLineHeight = dp2px(itemHeight) * (bottomList.size() - 1);
        // This is the baseline y: view height minus the 40dp bottom band.
        float baselineY = measureHeight - bottomHeight;
        topPoints.clear();
        bottomPoints.clear();
        for (int i = 0; i < list.size(); i++) {
            LineCharData bottomEntity = list.get(i);

            //画底部边线
            canvas.drawLine(0, baselineY, dp2px(50) * (i + 1), baselineY, bottomPaint);
            //画底部标题
            String bottomName = bottomEntity.name;
            // Names over four characters take two lines: the first four, then the rest, or
            // characters 4–6 plus "…" when the name is over eight. Both lines start at the x that
            // centres the first line in its 50dp column.
            if (bottomName.length() > 4) {
                String bottomName2 = bottomName.substring(4, bottomName.length());
                if (bottomName.length() > 8) {
                    bottomName2 = bottomName.substring(4, 7) + "…";
                }

                String bottomName1 = bottomName.substring(0, 4);
                float bottomTextWidth1 = mPaint.measureText(bottomName1);

                float startTextWidth1 = (dp2px(50) - bottomTextWidth1) / 2f + dp2px(i * 50);
                canvas.drawText(bottomName1, startTextWidth1, measureHeight - dp2px(32) + baseline, mPaint);
                canvas.drawText(bottomName2, startTextWidth1, measureHeight - dp2px(32) + baseline + fontMetricsInt.bottom - fontMetricsInt.top, mPaint);
            } else {
                float bottomTextWidth1 = mPaint.measureText(bottomName);
                canvas.drawText(bottomName, (dp2px(50) - bottomTextWidth1) / 2f + dp2px(i * 50), measureHeight - dp2px(32) + baseline, mPaint);
            }

            //画内部横线
            Paint innerHeightPaint = new Paint();
            innerHeightPaint.setAntiAlias(true);
            innerHeightPaint.setStrokeWidth(dp2px(1) / 2f);
            innerHeightPaint.setColor(Color.parseColor("#f4f4f4"));
            // Gridlines at each step above zero are drawn per column, so they span only the
            // occupied width.
            for (int innerIndex = 1; innerIndex < bottomList.size(); innerIndex++) {
                float firstX = dp2px(50) * i;
                float firstY = baselineY - innerIndex * dp2px(itemHeight);
                float secondX = firstX + dp2px(50);
                float secondY = firstY;
                canvas.drawLine(firstX, firstY, secondX, secondY, innerHeightPaint);
            }

            //坐标点==================================
            //中间坐标
            double x = i * dp2px(50) + dp2px(50) / 2f;
            int midX = (int) (x + 0.5);

            Point bottomPoint = new Point();
            bottomPoint.x = midX;
            // Zero, or any value while maxPercent is 0, sits on the baseline without the division
            // by maxPercent × 10, which is 0 while every value is below 1.
            if (bottomEntity.result2 == 0 || maxPercent == 0) {
                bottomPoint.y = (int) (measureHeight - bottomHeight);
            } else {
                // In pixels, with itemHeight 30 at density 2, steps are 60px. maxPercent 6 gives 3
                // steps and a bottomLineHeight of 180px, so a value of 30 lands 30 × 180 / 60 =
                // 90px above the baseline.
                bottomPoint.y = (int) (measureHeight - bottomHeight - bottomEntity.result2 * bottomLineHeight / (maxPercent * 10));
            }
            bottomPoints.add(bottomPoint);


            Point topPoint = new Point();
            topPoint.x = midX;
            if (bottomEntity.result == 0 || maxPercent == 0) {
                topPoint.y = (int) (measureHeight - bottomHeight);
            } else {
                topPoint.y = (int) (measureHeight - bottomHeight - bottomEntity.result * bottomLineHeight / (maxPercent * 10));
            }
            topPoints.add(topPoint);
            //坐标点==================================
        }

        //画白色点=====================================
        Paint whiteDotPaint = new Paint();
        whiteDotPaint.setStyle(Paint.Style.FILL);
        whiteDotPaint.setColor(Color.parseColor("#ffffff"));
        whiteDotPaint.setAntiAlias(true);
        // Both helpers read topPoints and bottomPoints, so they must run after the loop above has
        // refilled them.
        drowTop(canvas, measureHeight, start, whiteDotPaint);
        drowBottom(canvas, measureHeight, start, whiteDotPaint);
        //画白色点=====================================

        //画选中框=======================================
        if (clickPoint1.x != 0 && clickPoint2.x != 0) {
            Paint clickPaint = new Paint();
            clickPaint.setAntiAlias(true);
            clickPaint.setStyle(Paint.Style.FILL);
            clickPaint.setColor(Color.parseColor("#ff765f"));//选中点的颜色
            clickPaint.setStrokeWidth(dp2px(1));

            drawClickPoint(canvas, start, clickPaint);//画点
            drawClick(canvas, mPaint, measureHeight, fontMetricsInt, baseline, clickPaint);//画框
        }
        //画选中框=======================================

        //画折线上的数值=====================================
        for (int i = 0; i < list.size(); i++) {
            LineCharData bottomEntity = list.get(i);
            String resultStr = bottomEntity.result2Str + "%";
            String startStr1 = bottomEntity.resultStr + "%";
            Point resultPoint = topPoints.get(i);
            Point flowPoint = bottomPoints.get(i);

            float resultNumWidth = mPaint.measureText(resultStr);//计算文字长度

            float flowNumWidth = mPaint.measureText(startStr1);//计算文字长度

            // Each value's text is centred on the column and drawn just above its own dot:
            // result2Str above the bottomPoints point and resultStr above the topPoints point.
            // Both points share one x.
            canvas.drawText(resultStr, resultPoint.x - resultNumWidth / 2f, flowPoint.y - start - fontMetricsInt.bottom, mPaint);
            canvas.drawText(startStr1, resultPoint.x - flowNumWidth / 2f, resultPoint.y - start - fontMetricsInt.bottom, mPaint);
        }
    }

    private void drawClick(Canvas canvas, Paint mPaint, float measureHeight, Paint.FontMetrics fontMetricsInt, float baseline, Paint clickPaint) {
        RectF rect = new RectF();
        float centerX = clickPoint1.x;
        LineCharData clickBean = list.get(clickPosition);
        float width1 = mPaint.measureText(clickBean.name);
        float width2 = mPaint.measureText(successStr + clickBean.resultStr + "%" + abandonStr + clickBean.result2Str + "%");
        float width = width2 + dp2px(16);
        // The box is the wider of the name and the value line plus 16dp, plus 16dp of padding,
        // centred on the selected x. It starts 5dp from the top and its bottom leaves room for two
        // text lines plus 22dp.
        rect.left = centerX - (Math.max(width1, width) + dp2px(16)) / 2f; //左边
        rect.top = dp2px(5);
        rect.right = rect.left + Math.max(width1, width) + dp2px(16);
        rect.bottom = (fontMetricsInt.bottom - fontMetricsInt.top) * 2 + dp2px(22);//两行文字的高度+16+6

        //如果超过右边界 就往左拉
        while (rect.right > getMeasuredWidth() - dp2px(25) / 2f) {
            rect.right -= dp2px(10);
            rect.left -= dp2px(10);
        }
        //如果超过左边界 就往右拉
        while (rect.left < dp2px(25) / 2f) {
            rect.right += dp2px(5);
            rect.left += dp2px(5);
        }

        Paint boxBgPaint = new Paint();
        boxBgPaint.setAntiAlias(true);
        boxBgPaint.setStyle(Paint.Style.FILL);
        boxBgPaint.setColor(Color.parseColor("#99000000"));
        canvas.drawRoundRect(rect, dp2px(2), dp2px(2), boxBgPaint);//背景框

        int whiteC = Color.parseColor("#ffffff");
        int successC = Color.parseColor(color1);
        int flowC = Color.parseColor(color2);

        Paint boxPaint = new Paint();
        boxPaint.setColor(whiteC);
        boxPaint.setTextSize(dp2px(10));
        boxPaint.setAntiAlias(true);

        float clickTopHeight = dp2px(8);//文字上边距
        float clickMidHeight = dp2px(14);//文字行间距
        float boxLeft = dp2px(8);//文字左边距

        float successWidth = boxPaint.measureText(successStr);
        float abandonWidth = boxPaint.measureText(abandonStr);

        // Line one is the name. Line two is successStr, the first value in color1, abandonStr
        // after an extra 8dp gap, then the second value in color2, each placed after the measured
        // width of what comes before it.
        canvas.drawText(clickBean.name, rect.left + boxLeft, rect.top + clickTopHeight + baseline, boxPaint);
        float topY = rect.top + clickMidHeight + baseline + fontMetricsInt.bottom - fontMetricsInt.top;
        canvas.drawText(successStr, rect.left + boxLeft, topY, boxPaint);

        boxPaint.setColor(successC);
        canvas.drawText(clickBean.resultStr + "%", rect.left + boxLeft + successWidth, topY, boxPaint);

        float wid1 = boxPaint.measureText(successStr + clickBean.resultStr + "%");
        boxPaint.setColor(whiteC);
        canvas.drawText(abandonStr, rect.left + 2 * boxLeft + wid1, topY, boxPaint);

        boxPaint.setColor(flowC);
        canvas.drawText(clickBean.result2Str + "%", rect.left + 2 * boxLeft + wid1 + abandonWidth, topY, boxPaint);

        //画高亮线
        Path path = new Path();
        // clickPaint was FILL for the dots; STROKE turns this path into a 1dp line from the
        // baseline up to the box's bottom.
        clickPaint.setStyle(Paint.Style.STROKE);
        path.moveTo(clickPoint1.x, measureHeight - bottomHeight);
        path.lineTo(clickPoint1.x, rect.bottom);
        canvas.drawPath(path, clickPaint);

    }

    /**
     * 画折线上面的线
     *
     * @param canvas
     * @param measureHeight
     * @param start
     * @param whiteDotPaint 画白圆圈
     */
    private void drowTop(Canvas canvas, float measureHeight, float start, Paint whiteDotPaint) {
        Paint topPaint = new Paint();
        topPaint.setAntiAlias(true);
        topPaint.setStyle(Paint.Style.STROKE);
        topPaint.setColor(Color.parseColor(color1));
        topPaint.setStrokeWidth(dp2px(1));
        Path topPath = new Path();

        //画折线下面的填充
        Paint topFillPaint = new Paint();
        topFillPaint.setAntiAlias(true);
        topFillPaint.setStyle(Paint.Style.FILL);
        // Keeps the series' RGB and sets the alpha to 0x1f, about 12% opacity: "#1F79FF" becomes
        // 0x1F1F79FF.
        topFillPaint.setColor((Color.parseColor(color1) & 0x00ffffff) | 0x1f000000);
        topFillPaint.setStrokeWidth(dp2px(1));
        Path topFillPath = new Path();
        // The fill path starts on the baseline under the first point, follows every point and
        // drops back to the baseline under the last, so filling it shades the area below the line.
        // With no points, both paths stay empty.
        for (int i = 0; i < topPoints.size(); i++) {
            Point startB = topPoints.get(i);

            if (i == 0) {
                topPath.moveTo(startB.x, startB.y);
                topFillPath.moveTo(startB.x, measureHeight - bottomHeight);
            } else {
                topPath.lineTo(startB.x, startB.y);
            }

            topFillPath.lineTo(startB.x, startB.y);

            if (i == topPoints.size() - 1) {
                topFillPath.lineTo(startB.x, measureHeight - bottomHeight);
            }
        }
        canvas.drawPath(topFillPath, topFillPaint);//画折线下面的背景
        canvas.drawPath(topPath, topPaint);

        // Each dot is a white disc of radius start with a color1 ring over it, drawn after the
        // line so it covers the joints.
        for (int i = 0; i < topPoints.size(); i++) {
            Point startB = topPoints.get(i);
            canvas.drawCircle(startB.x, startB.y, start, whiteDotPaint);
            canvas.drawCircle(startB.x, startB.y, start, topPaint);
        }
    }

    /**
     * 画折线下面的线
     *
     * @param canvas
     * @param measureHeight
     * @param start
     * @param whiteDotPaint 画白圆圈
     */
    private void drowBottom(Canvas canvas, float measureHeight, float start, Paint whiteDotPaint) {
        Paint flowPaint = new Paint();
        flowPaint.setAntiAlias(true);
        flowPaint.setColor(Color.parseColor(color2));
        flowPaint.setStyle(Paint.Style.STROKE);
        flowPaint.setStrokeWidth(dp2px(1));
        Paint topFillPaint = new Paint();
        topFillPaint.setAntiAlias(true);
        topFillPaint.setStyle(Paint.Style.FILL);
        topFillPaint.setColor((Color.parseColor(color2) & 0x00ffffff) | 0x1f000000);
        topFillPaint.setStrokeWidth(dp2px(1));
        Path flowPath = new Path();
        Path topFillPath = new Path();

        // Builds the same shapes as drowTop, for the second value in color2; here the line is
        // drawn before its fill, and the ring before the white disc.
        for (int i = 0; i < bottomPoints.size(); i++) {
            Point flowB = bottomPoints.get(i);

            if (i == 0) {
                flowPath.moveTo(flowB.x, flowB.y);
                topFillPath.moveTo(flowB.x, measureHeight - bottomHeight);
            } else {
                flowPath.lineTo(flowB.x, flowB.y);
            }

            topFillPath.lineTo(flowB.x, flowB.y);
            if (i == bottomPoints.size() - 1) {
                topFillPath.lineTo(flowB.x, measureHeight - bottomHeight);
            }
        }
        canvas.drawPath(flowPath, flowPaint);
        canvas.drawPath(topFillPath, topFillPaint);

        for (int i = 0; i < bottomPoints.size(); i++) {
            Point flowB = bottomPoints.get(i);
            canvas.drawCircle(flowB.x, flowB.y, start, flowPaint);
            canvas.drawCircle(flowB.x, flowB.y, start, whiteDotPaint);
        }
    }

    /**
     * 画选中的点
     *
     * @param canvas
     * @param start     选中点大小
     * @param clickPaint
     */
    private void drawClickPoint(Canvas canvas, float start, Paint clickPaint) {
        canvas.drawCircle(clickPoint1.x, clickPoint1.y, start + dp2px(1) / 2f, clickPaint);
        canvas.drawCircle(clickPoint2.x, clickPoint2.y, start + dp2px(1) / 2f, clickPaint);
    }

    public void clearData() {
        list.clear();
        maxPercent = 0;
        // Resetting the selection x values keeps onDraw from calling drawClick with a
        // clickPosition that is no longer in the emptied list.
        clickPoint1.x = 0;
        clickPoint2.x = 0;
        invalidate();
    }


    public void add(String name, String startNum, String flowNum) {
        LineCharData temp = new LineCharData();
        temp.name = name;
        temp.result = Float.parseFloat(startNum);
        temp.result2 = Float.parseFloat(flowNum);

        // The original strings are kept for display, so "12.50" is shown as typed, while the
        // parsed floats place the points. parseFloat throws before anything changes.
        temp.resultStr = startNum;
        temp.result2Str = flowNum;
        // Same scale rule as LineChartLeftView.add: larger value / 10, plus 0.9, truncated, then
        // made even.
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
        public String resultStr;
        public float result2;
        public String result2Str;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is a square reaching 30dp on each side of a point.
        int offset = 30;
        float offsetDp = dp2px(offset);
        float x;
        float y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (isMove) {
                    break;
                }
                // A tap counts only if the finger moved less than 10px horizontally since
                // ACTION_DOWN.
                if (Math.abs(downX - event.getX()) < 10) {
                    x = event.getX();
                    y = event.getY();
                    boolean isTop = false;

                    // Second-value points are checked first, in item order, so where hit areas
                    // overlap, the earliest second-value point wins. Missing in both lists clears
                    // the selection.
                    for (int i = 0; i < bottomPoints.size(); i++) {
                        boolean isShow;
                        Point point = bottomPoints.get(i);

                        isShow = x > point.x - offsetDp && x < point.x + offsetDp && y > point.y - offsetDp && y < point.y + offsetDp;

                        if (isShow) {
                            clickPoint1.x = point.x;
                            clickPoint1.y = point.y;
                            clickPoint2.x = point.x;
                            Point top = topPoints.get(i);
                            clickPoint2.y = top.y;
                            clickPosition = i;
                            isTop = true;
                            break;
                        }
                    }

                    if (!isTop) {
                        clickPoint1.x = 0;
                        clickPoint2.x = 0;
                        for (int j = 0; j < topPoints.size(); j++) {
                            boolean isShow;
                            Point point = topPoints.get(j);

                            isShow = x > point.x - offsetDp && x < point.x + offsetDp && y > point.y - offsetDp && y < point.y + offsetDp;

                            if (isShow) {
                                clickPoint1.x = point.x;
                                Point bottom = bottomPoints.get(j);
                                clickPoint1.y = bottom.y;

                                clickPoint2.x = point.x;
                                clickPoint2.y = point.y;
                                clickPosition = j;
                                isTop = true;
                                break;
                            }
                        }
                        if (!isTop) {
                            clickPoint1.x = 0;
                            clickPoint2.x = 0;
                        }
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps ACTION_DOWN consumed, so this view also receives
        // the matching ACTION_UP.
        return true;
    }

    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
