/*
 * Draws a ring chart in which each added entry becomes a clockwise arc starting at the top. Each
 * arc's sweep is its share of the running total, and each has a leader line and a
 * "name,value(percent%)" label outside the ring, with the total or a custom title centred inside.
 * The addData overloads fill the entry list and keep totalPercentage and the initially highlighted
 * index. onDraw reads those, draws every slice and rebuilds one hit region per entry. onTouchEvent
 * tests taps against those regions, moves the highlight and redraws, so taps can only hit slices
 * after a draw has built the regions.
 */
package com.mobile.cloudcubic.home.board.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;

/**
 * 环形统计图
 */
public class AnnulusBossView extends View {
    /**
     * Entries in insertion order; drawing order and hit-region index both follow it.
     */
    private ArrayList<Info> list = new ArrayList<>();

    /**
     * Index of the highlighted slice, which gets a longer leader line and a translucent halo;
     * addData points it at the largest entry and taps move it.
     */
    private int clickPosition;//外圈粗的位置
    /**
     * Sum of all added values; each slice's fraction is its value divided by this, and the default
     * centre text shows it.
     */
    private float totalPercentage;//总和

    /**
     * Kept in dp and converted on each use, so onMeasure and onDraw both read the current value.
     */
    private int marginL = 100;//上下左右的边距
    private float paintWidth;//画笔粗细


    /**
     * Half of the ring's stroke width, recomputed at the start of every draw; label offsets, the
     * halo and the hit band are all multiples of it.
     */
    private float boder;

    /**
     * Press position from ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    float downX, downY;
    private float startx;
    private float starty;
    private float radius;

    /**
     * Largest value added so far, used only to pick the initial highlight.
     */
    private float maximum;
    private int centerX;
    private int centerY;
    /**
     * Whole-view bounds used as the clip when turning each slice path into a Region.
     */
    private Region globalRegion;
    /**
     * Hit areas rebuilt on every draw, one per entry. Slices with zero percentage get an empty one.
     */
    private ArrayList<Region> regions = new ArrayList<>();
    private java.lang.String totalTitle;
    private Context context;
    private Paint paint;
    private Paint textPaint;//总文字的画笔，用画笔计算长度

    /**
     * The ring stroke defaults to 20dp, and this one paint is reused for every slice with its
     * colour changed per entry.
     */
    public AnnulusBossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paintWidth = dp2px(20);
        paint = new Paint();
        paint.setStrokeWidth(paintWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the width minus one margin, while onDraw uses a diameter of the width minus
        // two margins, leaving half a margin above and below the ring. Example at density 3 and
        // width 1080px: the margin is 300px, the height is 780, and the ring bounds run 300..780
        // across and 150..630 down.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        float dp2px = dp2px(marginL);
        int heightSize = (int) (widthSize - dp2px);
        setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boder = paint.getStrokeWidth() / 2;

        float measuredWidth = getMeasuredWidth();

        float measuredHeight = getMeasuredHeight();

        float dp2px = dp2px(marginL);

        globalRegion = new Region(0, 0, (int) measuredWidth, (int) measuredHeight);

        float newHeight = measuredWidth - (2 * dp2px);
        float top = (measuredHeight - newHeight) / 2;
        final RectF rect = new RectF(dp2px, top, measuredWidth - dp2px, newHeight + top);

        // With no entries, only a full placeholder ring is drawn, with no labels or centre text.
        if (list.size() == 0) {
            paint.setColor(context.getResources().getColor(R.color.Blue_Btn_Tx_StareLight2));
            canvas.drawArc(rect, 0, 360, false, paint);
        } else {//画折线的画笔
            Paint linePaint = new Paint();//画笔
            linePaint.setStrokeWidth(2);
            linePaint.setAntiAlias(true);

            radius = (rect.bottom - rect.top) / 2;
            centerX = (int) (rect.left + (rect.right - rect.left) / 2);
            centerY = (int) (rect.top + (rect.bottom - rect.top) / 2);
            Point mCenterPoint = new Point(centerX, centerY);//圆心坐标

            // 点击区域按本次绘制重新计算
            regions.clear();

            // Start angle of the current slice in degrees; -90 is twelve o'clock, and Canvas
            // angles grow clockwise.
            float count = -90;
            for (int i = 0; i < list.size(); i++) {
                Info info = list.get(i);

                // Zero slices are skipped: no arc and no label, and an empty hit region keeps the
                // region index equal to the entry index.
                if (info.percentage == 0) {
                    regions.add(new Region());
                    continue;
                }

                // Fraction of the total, which also gives the truncated label percentage. Example:
                // value 30 of total 120 gives a = 0.25, a 90-degree sweep and the label
                // "name,30(25%)".
                float a = info.percentage / totalPercentage;
                // Colour precedence is a resource id first, then the parsed string, then a fixed
                // light colour when the string is empty or fails to parse.
                if (info.colorRes != 0) {
                    paint.setColor(context.getResources().getColor(info.colorRes));
                } else {
                    if (!TextUtils.isEmpty(info.colorStr)) {
                        try {
                            paint.setColor(Color.parseColor(info.colorStr));
                        } catch (Exception e) {
                            paint.setColor(Color.parseColor("#e7f5fe"));
                            Log.e(getClass().getName(), "onDraw: wrong color ");
                        }
                    } else {
                        paint.setColor(Color.parseColor("#e7f5fe"));
                    }
                }

                linePaint.setColor(paint.getColor());

                float mstart = count;
                float sweep;
                // The last slice always sweeps up to 270, the start angle plus a full turn, so
                // rounding in earlier sweeps leaves no gap. Example: values 1,1,1 give sweeps of
                // 120 and 120, then 270 - 150 = 120.
                if (i == list.size() - 1) {
                    sweep = 270 - count;
                } else {
                    sweep = 360 * a;
                }

                // Point on the ring's centre line at the slice's mid-angle, where the leader line
                // starts.
                float x = (float) (radius * Math.cos(Math.toRadians(sweep / 2 + count))) + mCenterPoint.x;
                float y = (float) (radius * Math.sin(Math.toRadians(sweep / 2 + count))) + mCenterPoint.y;
                // Leader length beyond the radius is three half-strokes, or 3.5 for the
                // highlighted slice so its label sits further out.
                float w;
                if (clickPosition == i) {
                    w = 3.5f * boder;
                } else {
                    w = 3 * boder;
                }
                float a1 = radius + w;
                float xx = (float) (a1 * Math.cos(Math.toRadians(sweep / 2 + count))) + mCenterPoint.x;
                float yy = (float) ((radius + w) * Math.sin(Math.toRadians(sweep / 2 + count))) + mCenterPoint.y;

                //标注文字
                String typeStr = info.name + "," + (int) info.percentage + "(" + (int) (a * 100) + "%)";
                java.lang.String numSymbolStr = "";


                textPaint = new Paint();//画笔
                textPaint.setStrokeWidth(3);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(dp2px(10));
                textPaint.setColor(Color.parseColor("#3e3a39"));

                Paint numSymbolPaint = new Paint();//画笔
                numSymbolPaint.setStrokeWidth(3);
                numSymbolPaint.setAntiAlias(true);
                numSymbolPaint.setTextSize(dp2px(10));
                numSymbolPaint.setColor(Color.parseColor("#949495"));


            /*文字长度*/
                //文字高度相关的度量信息
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                //文字基线距离text文本垂直中心位置的距离
                float textBaseY = fontHeight / 2 + fontMetrics.leading;
                //文字底部相对基线的偏移
                float baseY = fontMetrics.descent - fontMetrics.leading;
                // Text widths let labels on the left side end exactly at the leader end.
                float typeStrWith = textPaint.measureText(typeStr);
                float numSymbolStrWith = textPaint.measureText(numSymbolStr);

            /*先画一条线*/
                canvas.drawLine(x, y, xx, yy, linePaint);
                /*按方向画文字*/
                if ((int) xx < mCenterPoint.x && (int) yy <= mCenterPoint.y) {
                    // Leader end in the upper left: the text ends at the leader end, and an
                    // underline runs left beneath it.
                    float widthX = xx - typeStrWith;
                    canvas.drawText(typeStr, widthX, yy - baseY, textPaint);
                    canvas.drawText(numSymbolStr, widthX, yy + fontHeight - baseY, numSymbolPaint);
                    canvas.drawLine(xx, yy, widthX, yy, linePaint);
                } else if ((int) xx >= mCenterPoint.x && (int) yy < mCenterPoint.y) {
                    canvas.drawText(typeStr, xx, yy - baseY, textPaint);
                    canvas.drawText(numSymbolStr, xx, yy + fontHeight - baseY, numSymbolPaint);
                    canvas.drawLine(xx, yy, xx + typeStrWith, yy, linePaint);
                } else if ((int) xx <= mCenterPoint.x && (int) yy > mCenterPoint.y) {
                    // On the lower-left side, a leader end whose x rounds to the centre, as for a
                    // slice centred at six o'clock, gets its text centred on it below the point
                    // with no underline.
                    if ((int) (xx + 0.5) == mCenterPoint.x) {
                        float widthX = xx - (numSymbolStrWith + typeStrWith) / 2;
                        canvas.drawText(typeStr, widthX, yy + textBaseY, textPaint);
                        canvas.drawText(numSymbolStr, widthX + typeStrWith, yy + textBaseY, numSymbolPaint);
                    } else {
                        float widthX = xx - typeStrWith;
                        canvas.drawText(typeStr, widthX, yy - baseY, textPaint);
                        canvas.drawText(numSymbolStr, widthX, yy + fontHeight - baseY, numSymbolPaint);
                        canvas.drawLine(xx, yy, widthX, yy, linePaint);
                    }
                } else if ((int) xx > mCenterPoint.x && (int) yy >= mCenterPoint.y) {
                    canvas.drawText(typeStr, xx, yy - baseY, textPaint);
                    canvas.drawText(numSymbolStr, xx, yy + fontHeight - baseY, numSymbolPaint);
                    canvas.drawLine(xx, yy, xx + typeStrWith, yy, linePaint);
                }


                // The halo is drawn on an oval widened by 1.3 half-strokes with that same stroke
                // width, so it runs along and beyond the ring's outer edge.
                if (clickPosition == i) {
                    Paint bosPaint = new Paint();
                    bosPaint.setStyle(Paint.Style.STROKE);
                    bosPaint.setAntiAlias(true);
                    bosPaint.setStrokeWidth(boder * 1.3f);//边框粗细
                    try {
                        // The slice colour with its alpha replaced by 0x1F gives a faint
                        // translucent copy of it.
                        bosPaint.setColor((paint.getColor() & 0x00FFFFFF) | 0x1F000000);
                        RectF rectF = new RectF(rect.left - boder * 1.3f, rect.top - boder * 1.3f,
                                rect.right + boder * 1.3f, rect.bottom + boder * 1.3f);
                        canvas.drawArc(rectF, count, sweep + 1, false, bosPaint);
                    } catch (Exception e) {
                    }
                }


                // The hit area is a closed band from an arc inset by a full stroke width back
                // along an arc outset by the same amount. It covers the drawn ring plus half a
                // stroke on each side. The hit arcs and the drawn arc each add 1 degree to the
                // sweep, so neighbouring slices overlap with no seam.
                Path pathS = new Path();
                RectF rectF1 = new RectF();
                rectF1.left = rect.left + boder * 2;
                rectF1.top = rect.top + boder * 2;
                rectF1.right = rect.right - boder * 2;
                rectF1.bottom = rect.bottom - boder * 2;
                pathS.addArc(rectF1, mstart, sweep + 1);
                RectF innerROval2 = new RectF();
                innerROval2.left = rect.left - boder * 2;
                innerROval2.top = rect.top - boder * 2;
                innerROval2.right = rect.right + boder * 2;
                innerROval2.bottom = rect.bottom + boder * 2;
                pathS.arcTo(innerROval2, mstart + sweep + 1, -sweep - 1);
                pathS.close();
                Region region = new Region();
                // Clipping to the view bounds drops any part of the band outside the view.
                region.setPath(pathS, globalRegion);
                regions.add(region);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(rect, mstart, sweep + 1, false, paint);
                // Advance to the next start angle, clamped at 270 so no slice starts past a full
                // turn.
                count = count + sweep;
                if (count > 270) {
                    count = 270;
                }
            }
            // Centre text defaults to 总数 plus the truncated total; a title from the four-argument
            // addData replaces it.
            java.lang.String str = "总数" + (int) totalPercentage;
            if (!TextUtils.isEmpty(totalTitle)) {
                str = totalTitle;
            }
            //中心总额的文字
            try {
                int fontSize = 16;
                // This reuses textPaint as the last label left it, so the label colour carries
                // over.
                textPaint.setTextSize(dp2px(fontSize));
                float strWidth = textPaint.measureText(str);

                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                //圆上文字内容宽度根据圆的大小变化
                while (strWidth > radius * 2 - dp2px((int) boder) && fontSize > 2) {
                    fontSize = fontSize - 2;
                    textPaint.setTextSize(dp2px(fontSize));
                    strWidth = textPaint.measureText(str);
                    fontMetrics = textPaint.getFontMetrics();
                }
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                //文字基线距离text文本垂直中心位置的距离
                float textBaseY = fontHeight / 2 + fontMetrics.leading;

                // Centred horizontally; adding half of textBaseY lowers the baseline so the text
                // sits near the vertical centre.
                canvas.drawText(str, centerX - strWidth / 2, centerY + textBaseY / 2, textPaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Every event returns true except the tap shown below, so ACTION_UP still arrives after
     * ACTION_DOWN. A release within 10dp of the press on both axes counts as a tap, and the first
     * region containing it becomes the highlight before a redraw. Tapping the already highlighted
     * slice returns false without redrawing. A drag, or a tap outside all regions, still redraws
     * but keeps the highlight.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float x = event.getX();
                float y = event.getY();
                if (Math.abs(downX - x) < dp2px(10) && Math.abs(downY - y) < dp2px(10)) {
                    for (int i = 0; i < regions.size(); i++) {
                        Region region = regions.get(i);
                        if (region.contains((int) x, (int) y)) {
                            if (clickPosition == i) {
                                return false;
                            } else {
                                clickPosition = i;
                            }
                            break;
                        }
                    }
                }
                invalidate();
                break;
            }
        }
        return true;
    }

    /**
     * 圆环的宽度
     *
     * @param width
     */
    public void setBorderWidth(float width) {
        // boder is derived from this stroke width on the next draw, so the labels, halo and hit
        // band scale with it.
        paint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Resets the total, maximum and highlight, so the next addData calls start a fresh selection.
     */
    public void clearData() {
        list.clear();
        totalPercentage = 0;
        maximum = 0;
        regions.clear();
        clickPosition = 0;
        invalidate();
    }

    public void setMarginL(int marginL) {
        this.marginL = marginL;
        invalidate();
    }

    /**
     * Float conversion with no rounding, using the context's display density.
     */
    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 设置圆环中间的宽度
     *
     * @param width
     */
    public void setPaintStokeWidth(int width) {
        // Unlike setBorderWidth, this requests no redraw, so the change shows on the next draw.
        paint.setStrokeWidth(width);
    }


    /**
     * 添加数据
     *
     * @param name
     * @param color        颜色
     * @param percentage   百分比
     */
    public void addData(java.lang.String name, java.lang.String color, int percentage) {
        // The highlight goes to the first entry with the largest value, because the strict test
        // stops a later equal value from taking it. No invalidate is issued here.
        Info info1 = new Info();
        info1.name = name;
        info1.colorStr = color;
        info1.percentage = percentage;
        if (maximum < percentage) {
            clickPosition = list.size();
            maximum = percentage;
        }
        totalPercentage += percentage;
        list.add(info1);
    }

    /**
     * 添加数据
     */
    public void addData(java.lang.String totalname, java.lang.String name, java.lang.String color, float percentage) {
        // Also sets the centre title, so the last call's title wins.
        Info info1 = new Info();
        info1.name = name;
        info1.colorStr = color;
        info1.percentage = percentage;
        if (maximum < percentage) {
            clickPosition = list.size();
            maximum = percentage;
        }
        totalTitle = totalname;
        totalPercentage += percentage;
        list.add(info1);
    }

    /**
     * 添加数据
     */
    public void addData(java.lang.String name, int colorRes, int percentage) {
        // A non-zero colorRes takes precedence over any colour string when drawing.
        Info info1 = new Info();
        info1.name = name;
        info1.colorRes = colorRes;
        info1.percentage = percentage;
        if (maximum < percentage) {
            clickPosition = list.size();
            maximum = percentage;
        }
        totalPercentage += percentage;
        list.add(info1);
    }

    /**
     * One slice; percentage holds the raw value, and its share is computed at draw time from
     * totalPercentage.
     */
    private class Info {//饼状图数据bean
        java.lang.String name;//名称
        int colorRes;
        java.lang.String colorStr;
        float percentage;//百分比
    }

}
