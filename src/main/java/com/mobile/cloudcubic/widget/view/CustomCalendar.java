/*
 * Draws a one-month calendar: a centred year-month title between two scaled arrow bitmaps, a
 * Sunday-first weekday strip, and rows of day numbers with optional label text, coloured dots and
 * highlight bars, then maps taps back to the arrows, the title, the weekday strip or a day cell
 * and reports them through CalendarClickListener. setMonth or setAppointMonth derives the grid
 * shape (firstIndex, firstLineNum, lastLineNum, lineNum), and onMeasure, both drawDayAndPre
 * methods and touchDay all read it. Font heights measured once in initCompute fix every row
 * height. drawMonth stores the arrow positions that onTouchEvent hit-tests, so arrow taps only
 * resolve after a draw. Callers supply bar days with setDay and label/dot days with setPoint.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.CalendarEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Width comes from the parent's measure spec; height is computed internally from the number of
 * week rows, so it changes when the shown month needs a different row count.
 */
public class CustomCalendar extends View {

    private String TAG = "CustomCalendar";

    /**
     * Sunday-first order matches firstIndex and todayWeekIndex, which subtract 1 from
     * Calendar.DAY_OF_WEEK, so Sunday is column 0.
     */
    private String[] WEEK_STR = {"日", "一", "二", "三", "四", "五", "六"};

    private int mTextColorMonth; //日历标题月份文字颜色
    private int mTextColorWeek; //日历星期文字颜色
    private int mTextColorDay; //日历日期文字颜色
    private int mSelectTextColor; //日历选中日日期文字颜色
    private int mSelectAssistColor; //日历选中日辅助文字颜色
    private int mSelectBg;//日历选中日下标背景颜色
    private float mTextSizeMonth; //日历标题月份文字大小
    private float mTextSizeDay; //日历日期文字大小
    private float mTextSizePre; //日历标签文字大小
    private float mTextSizeWeek; //日历星期文字大小
    private float mLineSpac;    //日历每行间隔
    private float mMonthRowSpac;    //日历标题月份箭头间隔
    private float mMonthSpac;    //日历标题月份上下间隔
    private float leftSize;  //日历标题月份箭头大小
    private float pointSize;  //日历日期下标圆点大小
    private float mTextSpac;    //日历每行中日期文字与标签文字间隔
    private float mCurrentBgStrokeWidth;//日历空心圆描边空心像素
    private int mMonthRowL; //日历标题月份左箭头
    private int mMonthRowR; //日历标题月份右箭头

    private Paint mPaint;
    private Paint bgPaint;

    private int rowWidth;   //标题日期左右箭头宽度
    private int rowLStart;  //左箭头的起始绘制点（阻止放图片位置占用触摸监听）
    private int rowRStart;  //右箭头的起始绘制点（阻止放图片位置占用触摸监听）

    private int dayOfMonth; // 月总天数

    /**
     * selectDay 0 matches no cell, so nothing is drawn as selected; lastSelectDay is written only
     * by setSelectedDay.
     */
    private int selectDay, lastSelectDay;
    /**
     * Today's day of month; it limits selection to non-future days and places the ring, both only
     * while isCurrentMonth is true.
     */
    private int mToDay; //日历计算所用今天

    private int firstIndex; //日期起始格id
    private int firstLineNum; //首行存在天数
    private int lastLineNum; //最后一行存在天数
    private int lineNum; //行数

    private int currentDay; //无日选中时默认选中
    private int todayWeekIndex;
    /**
     * Set by the row loop before each row is drawn (1 first, 2 middle, 3 last) so the row drawer
     * knows whether to add neighbouring-month days.
     */
    private int lineNumber;

    private boolean isCurrentMonth; //是否包含当日

    private CalendarClickListener listener; //监听

    private float oneHeight; //日历每行日期文字与临时标签文字高度
    private float dayHeight; //日历每行日期文字高度
    private float preHeight; //日历每行临时标签文字高度
    private float titleHeight; //日历标题高度
    private float weekHeight; //日历星期部分高度

    private int columnWidth; //日历每一天列宽

    private float mSelectRadius;//日历选中日圆半径

    /**
     * Always the first day of a month at midnight, since it is parsed from a "yyyy年MM月" string;
     * month comparisons by getTime depend on this.
     */
    private Date month;

    /**
     * Gates the onDayClick callback fired from inside drawing: setSelectedDay arms it, and the
     * draw that reports the selected day disarms it, so one selection is reported once.
     */
    private boolean isClick = true;

    private int grayDay = Color.parseColor("#949495");
    private int lineColor = Color.parseColor("#eef9ff");

    private PointF focusPoint = new PointF();

    /**
     * Position of the last ACTION_DOWN, compared with ACTION_UP to tell a tap from a drag.
     */
    float downX = 0, downY = 0;

    private boolean responseWhenEnd = false;
    /**
     * intList drives the highlight bars in drawDateLine; pointList drives label text, dots and
     * sign-in colouring in the row drawer.
     */
    private List<CalendarEntity> intList = new ArrayList<>();
    private List<CalendarEntity> pointList = new ArrayList<>();

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CustomCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each value is read by position in R.styleable.CustomCalendar and falls back to the given
        // default when unset; the TypedArray is recycled right after.
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCalendar, defStyleAttr, 0);

        pointSize = mTypedArray.getDimension(9, 9);
        leftSize = mTypedArray.getDimension(7, 20);
        mMonthRowL = mTypedArray.getResourceId(4, 0);
        mMonthRowR = mTypedArray.getResourceId(5, 0);
        mMonthRowSpac = mTypedArray.getDimension(6, 20);
        mTextColorMonth = mTypedArray.getColor(14, Color.BLACK);
        mTextSizeMonth = mTypedArray.getDimension(17, 100);
        mMonthSpac = mTypedArray.getDimension(8, 20);
        mTextColorWeek = mTypedArray.getColor(15, Color.BLACK);
        mTextSizeWeek = mTypedArray.getDimension(19, 70);
        mTextColorDay = mTypedArray.getColor(13, Color.GRAY);
        mTextSizeDay = mTypedArray.getDimension(16, 70);
        mTextSizePre = mTypedArray.getDimension(18, 40);
        mSelectTextColor = mTypedArray.getColor(12, Color.YELLOW);
        mSelectAssistColor = mTypedArray.getColor(11, Color.YELLOW);
        mSelectBg = mTypedArray.getColor(10, Color.YELLOW);
        mCurrentBgStrokeWidth = mTypedArray.getDimension(2, 5);
        mLineSpac = mTypedArray.getDimension(3, 20);
        mTextSpac = mTypedArray.getDimension(20, 20);
        mTypedArray.recycle();

        // Needs the sizes above, because it measures fonts with them; mSelectRadius then uses the
        // heights it sets.
        initCompute();
        // Half the text block height plus a tenth of the row gap; with dayHeight 80, preHeight 46,
        // mTextSpac 20 and mLineSpac 20 this gives 146 / 2 + 2 = 75.
        mSelectRadius = (dayHeight + preHeight + mTextSpac) / 2 + (float) (mLineSpac * 0.1);

    }

    /**
     * 初始化计算量
     */
    private void initCompute() {

        mPaint = new Paint();
        bgPaint = new Paint();
        mPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);

        //日历标题高度计算
        mPaint.setTextSize(mTextSizeMonth);
        // Month text height plus mMonthSpac above and below.
        titleHeight = getFontHeight(mPaint) + mMonthSpac * 2;

        //日历星期部分高度计算
        mPaint.setTextSize(mTextSizeWeek);
        weekHeight = getFontHeight(mPaint);

        //日历每行日期文字高度计算
        mPaint.setTextSize(mTextSizeDay);
        dayHeight = getFontHeight(mPaint);

        //日历每行临时标签文字高度计算
        mPaint.setTextSize(mTextSizePre);
        preHeight = getFontHeight(mPaint);

        //日历每行日期文字与临时标签文字高度
        oneHeight = mLineSpac + dayHeight + mTextSpac + preHeight;

        // The view starts on the current month.
        setMonth(getMonthStr(new Date()));

    }

    /**
     * 设置月份
     */
    private void setMonth(String month) {

        this.month = str2Date(month);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        mToDay = calendar.get(Calendar.DATE);

        this.currentDay = calendar.get(Calendar.DATE);
        // Sunday gives 0 through Saturday 6.
        this.todayWeekIndex = (calendar.get(Calendar.DAY_OF_WEEK)) - 1;

        // Both sides are first-of-month timestamps, so equality means the shown month is this
        // month.
        if (str2Date(getMonthStr(new Date())).getTime() == this.month.getTime()) {

            this.isCurrentMonth = true;
            this.selectDay = currentDay;

        } else {

            this.isCurrentMonth = false;
            this.selectDay = 0;

        }
        Log.d(TAG, "设置月份：" + this.month + "   今天" + currentDay + "号, 是否为当前月：" + isCurrentMonth);

        calendar.setTime(this.month);
        this.dayOfMonth = calendar.getActualMaximum(Calendar.DATE); //获得此月最大天数
        // Column of day 1; a month starting on Wednesday gives DAY_OF_WEEK 4, so firstIndex 3 and
        // firstLineNum 4.
        this.firstIndex = (calendar.get(Calendar.DAY_OF_WEEK)) - 1;
        this.lineNum = 1;

        this.firstLineNum = 7 - firstIndex;
        this.lastLineNum = 0;
        // For 31 days with firstLineNum 4: remainNum 27 runs the loop to 20, 13, then 6, giving
        // lineNum 4; the leftover 6 adds a fifth row with lastLineNum 6. A leftover of exactly 7
        // stops the loop and becomes a full last row.
        int remainNum = dayOfMonth - firstLineNum;
        while (remainNum > 7) {
            this.lineNum++;
            remainNum -= 7;
        }
        if (remainNum > 0) {
            this.lineNum++;
            this.lastLineNum = remainNum;
        }
    }

    /**
     * 设置月份
     */
    private void setAppointMonth(String month, Date month1) {

        // Same grid computation as setMonth, but currentDay comes from the given date, so that day
        // is selected even outside the current month.
        this.month = str2Date(month);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month1);
        this.currentDay = calendar.get(Calendar.DATE);
        this.todayWeekIndex = (calendar.get(Calendar.DAY_OF_WEEK)) - 1;


        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date());
        mToDay = calendar1.get(Calendar.DATE);

        Date isCurrent = str2Date(getMonthStr(new Date()));

        this.selectDay = currentDay;
        if (isCurrent.getTime() == this.month.getTime()) {

            this.isCurrentMonth = true;

        } else {

            this.isCurrentMonth = false;

        }
        Log.d(TAG, "设置月份：" + this.month + "   今天" + currentDay + "号, 是否为当前月：" + isCurrentMonth);

        calendar.setTime(this.month);
        this.dayOfMonth = calendar.getActualMaximum(Calendar.DATE); //获得此月最大天数
        this.firstIndex = (calendar.get(Calendar.DAY_OF_WEEK)) - 1;
        this.lineNum = 1;

        this.firstLineNum = 7 - firstIndex;
        this.lastLineNum = 0;
        int remainNum = dayOfMonth - firstLineNum;
        while (remainNum > 7) {
            this.lineNum++;
            remainNum -= 7;
        }
        if (remainNum > 0) {
            this.lineNum++;
            this.lastLineNum = remainNum;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer division; any remainder pixels are left empty at the right edge.
        columnWidth = MeasureSpec.getSize(widthMeasureSpec) / 7;

        //PS:最后底部+20px
        float realHeight = titleHeight + weekHeight + (oneHeight * lineNum) + mSelectRadius + 20;

        //画布宽度由外界指定，画布高度由内部计算
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) realHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // drawMonth runs first and records rowLStart and rowRStart for touch handling.
        drawMonth(canvas);
        drawWeek(canvas);
        drawDayAndPre(canvas);

    }

    /**
     * 绘制标题月份
     */
    private void drawMonth(Canvas canvas) {

        mPaint.setTextSize(mTextSizeMonth);
        mPaint.setColor(mTextColorMonth);

        // Turns "yyyy年MM月" into "yyyy-MM" for display.
        String titleText = getMonthStr(month).replace("年", "-").replace("月", "");
        float fontLength = getFontlength(mPaint, titleText);

        float start = (getWidth() - fontLength) / 2; //居中

        //月份
        float y = mMonthSpac + getFontLeading(mPaint);
        canvas.drawText(titleText, start, y, mPaint);

        Bitmap bitmap0 = BitmapFactory.decodeResource(getResources(), mMonthRowL); //需要绘制的图片本地资源

        Matrix matrix = new Matrix();
        float scaleX = leftSize / bitmap0.getWidth();  //图片的大小宽为目标宽度 / 图片宽
        float scaleY = leftSize / bitmap0.getHeight(); //图片的大小高为目标宽度 / 图片高
        // Uses the smaller factor so the longer side becomes leftSize and the aspect ratio is
        // kept; a 40x60 image with leftSize 20 scales by 1/3 to about 13x20.
        float scale = scaleX < scaleY ? scaleX : scaleY; //图片长方体为正方体

        matrix.postScale(scale, scale); //设置图片的缩放比例

        Bitmap bitmap_0 = Bitmap.createBitmap(bitmap0, 0, 0, bitmap0.getWidth(), bitmap0.getHeight(), matrix, true);
        rowWidth = bitmap_0.getWidth();
        // Left arrow ends mMonthRowSpac before the title text; this x also anchors the left-arrow
        // hit box in onTouchEvent.
        rowLStart = (int) (start - mMonthRowSpac - rowWidth);
        Log.e(TAG, "drawMonth: " + (titleHeight - bitmap_0.getHeight()) / 2);
        canvas.drawBitmap(bitmap_0, rowLStart, (titleHeight - bitmap_0.getHeight()) / 2, new Paint());

        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), mMonthRowR); //需要绘制的图片本地资源
        Matrix matrix1 = new Matrix();
        float scaleX1 = leftSize / bitmap1.getWidth();  //图片的大小宽为目标宽度 / 图片宽
        float scaleY1 = leftSize / bitmap1.getHeight(); //图片的大小高为目标宽度 / 图片高
        float scale1 = scaleX1 < scaleY1 ? scaleX1 : scaleY1; //图片长方体为正方体
        matrix1.postScale(scale1, scale1); //设置图片的缩放比例
        Bitmap bitmap_1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix1, true);

        // Right end of the title text; the right arrow is drawn mMonthRowSpac beyond it.
        rowRStart = (int) (start + fontLength);
        //右箭头与左箭头保持同一高度
        canvas.drawBitmap(bitmap_1, rowRStart + mMonthRowSpac, (titleHeight - bitmap_0.getHeight()) / 2, new Paint());

    }

    /**
     * 绘制星期
     */
    private void drawWeek(Canvas canvas) {

        mPaint.setTextSize(mTextSizeWeek);

        //前七天星期一一对应
        for (int i = 0; i < WEEK_STR.length; i++) {

            mPaint.setColor(mTextColorWeek);

            int mLength = (int) getFontlength(mPaint, WEEK_STR[i]);
            // Centres each weekday label within its column.
            int start = (columnWidth - mLength) / 2 + i * columnWidth;

            float y = titleHeight + getFontLeading(mPaint);
            canvas.drawText(WEEK_STR[i], start, y, mPaint);

        }

    }

    /**
     * 绘制日期
     */
    private void drawDayAndPre(Canvas canvas) {

        // Day rows start below the title and the weekday strip.
        float BaseTop = (titleHeight + weekHeight);

        for (int i = 0; i < lineNum; i++) {

            // Row i covers days after overSize = firstLineNum + (i - 1) * 7 for i above 0; with
            // firstLineNum 4, the row at i = 2 holds 11 earlier days and starts at day 12. Only
            // the first row is offset by firstIndex columns.
            if (i == 0) {
                lineNumber = 1;
                drawDayAndPre(canvas, BaseTop, firstLineNum, 0, firstIndex);
            } else if (i == lineNum - 1) {
                lineNumber = 3;
                BaseTop += oneHeight;
                drawDayAndPre(canvas, BaseTop, lastLineNum, firstLineNum + (i - 1) * 7, 0);
            } else {
                lineNumber = 2;
                BaseTop += oneHeight;
                drawDayAndPre(canvas, BaseTop, 7, firstLineNum + (i - 1) * 7, 0);
            }

        }

    }

    /**
     * 绘制日期行：日期数字 + 日期下标标签
     * lineSize 行有效元素个数
     * overSize 本行之前已有的天数
     * start    起始排数（星期x开始）
     * @param itemTop 日期数字上边距
     */
    private void drawDayAndPre(Canvas canvas, float itemTop, int lineSize, int overSize, int start) {

        // Bottom of the day-number text area; label text and dots are placed below it.
        float baseHeight = itemTop + mLineSpac + dayHeight;

        //日期
        mPaint.setTextSize(mTextSizeDay);

        //日期文字基线偏移
        float bottom = getFontLeading(mPaint);

        //临时标签
        mPaint.setTextSize(mTextSizePre);

        //临时标签文字基线偏移
        float leading = getFontLeading(mPaint);

        // Bars are drawn before discs and text so they stay underneath; the y passed is the
        // vertical centre of the cell block.
        drawDateLine(canvas, lineSize, overSize, start, itemTop + mLineSpac + (dayHeight + preHeight + mTextSpac) / 2);

        for (int i = 0; i < lineSize; i++) {

            int count = start + i;

            float x = count * columnWidth;
            // Day number of this cell; this local shadows the currentDay field.
            int currentDay = overSize + i + 1;

            // Ring around today, inset by the stroke width so it sits inside the selection radius.
            if (isCurrentMonth && mToDay == currentDay) {

                mPaint.setColor(mSelectBg);
                bgPaint.setStyle(Paint.Style.STROKE);
                bgPaint.setStrokeWidth(mCurrentBgStrokeWidth);
                canvas.drawCircle(x + columnWidth / 2, itemTop + mLineSpac + (dayHeight + preHeight + mTextSpac) / 2, mSelectRadius - mCurrentBgStrokeWidth, bgPaint);

            }

            // Returns bgPaint to a plain fill so the selection disc below is solid.
            bgPaint.setPathEffect(null);
            bgPaint.setStrokeWidth(0);
            bgPaint.setStyle(Paint.Style.FILL);

            // Drawing the selected cell is what reports the selection; dayItem is "yyyy-MM-" plus
            // the unpadded day, so day 5 ends in "-5".
            if (selectDay == currentDay) {

                if (listener != null && isClick == true) {

                    isClick = false;
                    listener.onDayClick(selectDay, getMonthStr(month).replace("年", "-").replace("月", "") + "-" + selectDay);

                }

                mPaint.setColor(mSelectTextColor);
                bgPaint.setColor(mSelectBg);

                canvas.drawCircle(x + columnWidth / 2, itemTop + mLineSpac + (dayHeight + preHeight + mTextSpac) / 2, mSelectRadius, bgPaint);

            } else {

                mPaint.setColor(mTextColorDay);

            }

            //日期在一列中起始位
            mPaint.setTextSize(mTextSizeDay);
            int mLength = (int) getFontlength(mPaint, currentDay + "");
            int startX = (columnWidth - mLength) / 2 + (int) x;

            // In a full row the first and last columns (Sunday, Saturday) are grey; in a partial
            // row only the outer weekend cell is grey, unless pointList marks that day with isSign
            // 1.
            if (lineSize == 7) {
                if (i == 0 || i == lineSize - 1) {
                    mPaint.setColor(Color.GRAY);
                }
            } else {
                Paint paint = new Paint();
                paint.setTextSize(mTextSizeDay);
                paint.setColor(grayDay);
                if (lineNumber == 1) {
                    if (i == lineSize - 1) {
                        mPaint.setColor(grayDay);
                        for (int index = 0; index < pointList.size(); index++) {
                            if (pointList.get(index).day == currentDay) {
                                if (pointList.get(index).isSign == 1) {
                                    mPaint.setColor(mTextColorDay);
                                }
                                break;
                            }
                        }
                    }
                    // Fills the blank columns before day 1 with the previous month's last days,
                    // right to left; if that month has 30 days and lineSize is 4, it draws 30, 29
                    // and 28 in the three columns to the left.
                    if (i == 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(month);
                        calendar.add(Calendar.MONTH, -1);
                        Date date = str2Date(getMonthStr(calendar.getTime()));
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(date);
                        int day = calendar.getActualMaximum(Calendar.DATE); //获得此月最大天数
                        for (int count1 = 1; count1 <= 7 - lineSize; count1++) {
                            canvas.drawText(day + "", startX - (columnWidth * count1), itemTop + mLineSpac + bottom, paint);
                            day--;
                        }
                    }
                } else if (lineNumber == 3) {
                    if (i == 0) {
                        mPaint.setColor(grayDay);
                        for (int index = 0; index < pointList.size(); index++) {
                            if (pointList.get(index).day == currentDay) {
                                if (pointList.get(index).isSign == 1) {
                                    mPaint.setColor(mTextColorDay);
                                }
                                break;
                            }
                        }
                    }
                    // Fills the columns after the last day with 1, 2, … of the next month;
                    // lineSize 6 adds a single "1" one column to the right.
                    if (i == lineSize - 1) {
                        int day = 1;
                        for (int count1 = 0; count1 < 7 - lineSize; count1++) {
                            canvas.drawText(day + "", startX + (columnWidth * day), itemTop + mLineSpac + bottom, paint);
                            day++;
                        }
                    }
                }
            }

            // A selected day's number uses mSelectAssistColor, overriding the weekend grey.
            if (selectDay == currentDay) {
                mPaint.setColor(Color.WHITE);
                mPaint.setColor(mSelectAssistColor);
            }
            // Baseline sits the font's top-to-baseline offset below the row gap.
            canvas.drawText(currentDay + "", startX, itemTop + mLineSpac + bottom, mPaint);

            //下标标签文字
            for (int a = 0; a < pointList.size(); a++) {
                String drawString;
                String testItem;

                if (pointList.get(a).day == currentDay) {
                    if (selectDay == currentDay) {
                        mPaint.setColor(mSelectAssistColor);
                    } else {
                        mPaint.setColor(mTextColorDay);
                    }
                    mPaint.setTextSize(mTextSizePre);
                    testItem = pointList.get(a).workName;
                    drawString = testItem;

                    mLength = (int) getFontlength(mPaint, drawString);
                    startX = (columnWidth - mLength) / 2 + (int) x;
                    canvas.drawText(drawString, startX, baseHeight + mTextSpac + leading, mPaint);

                    break;
                }

            }

            // Color.parseColor throws IllegalArgumentException for an unknown colour string, so
            // every colorPoint must be a valid colour; the dot sits below the label.
            for (int p = 0; p < pointList.size(); p++) {
                if (pointList.get(p).day == currentDay) {
                    mPaint.setColor(Color.parseColor(pointList.get(p).colorPoint));
                    canvas.drawCircle(x + columnWidth / 2, baseHeight + preHeight + (float) (mTextSpac + mSelectRadius * 0.5), pointSize / 2, mPaint);
                    break;
                }
            }
        }
    }

    /**
     * 绘制日期下标线
     * lineSize 行有效元素个数
     * overSize 本行之前已有的天数
     * start    起始排数（星期x开始）
     * @param lineTop 行的top
     */
    private void drawDateLine(Canvas canvas, int lineSize, int overSize, int start, float lineTop) {

        //无数据时不进行绘制
        if (intList.size() == 0) {
            // Without bar data no bars are drawn, even when pointList has entries.
            return;
        }

        //初始化画笔
        Paint paintPath = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintPath.setColor(lineColor);
        // Stroke width equals the selection diameter with round caps, so a near-zero line renders
        // as a disc of radius mSelectRadius and a longer one as a capsule matching the selection
        // circle.
        paintPath.setStrokeWidth(mSelectRadius * 2);
        paintPath.setStrokeCap(Paint.Cap.ROUND);


        if (intList.size() == 1) { //只存在单日数据

            for (int i = 0; i < lineSize; i++) {

                float startX, stopX;

                if (intList.get(0).day == (overSize + 1) + i) { //处理数据与当前月重合日期

                    // Offsets cancel because the half stroke equals mSelectRadius, so startX is
                    // the cell centre; drawing to stopX - 0.1 gives a short stroke whose caps form
                    // the disc.
                    startX = (start + i) * columnWidth + (columnWidth / 2 - mSelectRadius) + paintPath.getStrokeWidth() / 2;
                    stopX = startX;
                    canvas.drawLine(startX, lineTop, (float) (stopX - 0.1), lineTop, paintPath);

                    break;
                }

            }

        } else { //存在多日数据
            List<Integer> dayList = new ArrayList<>();
            boolean isConcise = false;

            //判断相邻日期间隔是否一致
            int time = -1;
            boolean logic = false;
            for (int i = 0; i < intList.size() - 1; i++) {

                if (time == -1) {

                    logic = false;
                    time = intList.get(i + 1).day - intList.get(i).day;

                } else {

                    if (time == (intList.get(i + 1).day - intList.get(i).day)) {
                        logic = true;
                    } else {
                        logic = false;
                        break;
                    }
                }
            }

            if (logic) {
                isConcise = true;
            } else {
                isConcise = false;
            }

            //逻辑绘制
            if (isConcise) {

                float startX = 0, stopX = 0;
                int end_info = 0;
                boolean matched = false;

                // startX comes from the first intList day found in this row (0 means unset, which
                // a real cell centre never equals) and end_info from the last; the bar covers only
                // this row, so a run across rows gets one bar per row.
                for (int k = 0; k < intList.size(); k++) {

                    for (int i = 0; i < lineSize; i++) {

                        if (intList.get(k).day == (overSize + 1) + i) { //处理数据与当前月重合日期

                            if (startX == 0) {
                                startX = (start + i) * columnWidth + (columnWidth / 2 - mSelectRadius) + paintPath.getStrokeWidth() / 2;
                            }

                            end_info = i;

                            matched = true;

                        }

                    }
                }

                if (!matched) {
                    return;
                }

                // Centre of the last matched column; with columnWidth 100, start 0 and matches in
                // columns 2 to 5 the bar runs from 250 to 550.
                stopX = (start + end_info + 1) * columnWidth - (columnWidth / 2 - mSelectRadius) - paintPath.getStrokeWidth() / 2;

                canvas.drawLine(startX, lineTop, (float) (stopX - 0.1), lineTop, paintPath);

            } else {

                // Uneven days: each matching day gets its own disc and its column is stored in
                // dayList in intList order.
                for (int k = 0; k < intList.size(); k++) {

                    for (int i = 0; i < lineSize; i++) {

                        if (intList.get(k).day == (overSize + 1) + i) { //处理数据与当前月重合日期

                            float startX, stopX;

                            startX = (start + i) * columnWidth + (columnWidth / 2 - mSelectRadius) + paintPath.getStrokeWidth() / 2;

                            dayList.add(i);

                            stopX = startX;

                            canvas.drawLine(startX, lineTop, (float) (stopX - 0.1), lineTop, paintPath);

                        }
                    }

                }
                //求集合中连续成员相邻差的绝对值
                for (int i = 0; i < dayList.size() - 1; i++) {

                    // Neighbouring dayList entries one column apart are joined centre to centre;
                    // days 10, 11 and 14 in a row starting at day 8 sit in columns 2, 3 and 6,
                    // giving discs at all three and one bar from 2 to 3.
                    if (Math.abs(dayList.get(i) - dayList.get(i + 1)) == 1) { //处理数据与当前月重合日期并且日期连续时

                        float startX, stopX;
                        startX = ((start + dayList.get(i)) * columnWidth + columnWidth / 2 - mSelectRadius) + paintPath.getStrokeWidth() / 2;
                        stopX = ((start + dayList.get(i + 1)) * columnWidth + columnWidth / 2 - mSelectRadius) + paintPath.getStrokeWidth() / 2;

                        canvas.drawLine(startX, lineTop, (float) (stopX - 0.1), lineTop, paintPath);

                    }
                }
            }
        }
    }

    /**
     * 日期格式化
     */
    private String getMonthStr(Date month) {

        // A new formatter per call in the default locale; its "yyyy年MM月" output is what str2Date
        // parses back.
        SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy年MM月");
        return gmtFormat.format(month).toString();

    }

    private Date str2Date(String month) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        Date date;

        try {
            date = sdf.parse(month);
        } catch (Exception ex) {
            // Returns null on a parse failure; callers call getTime on the result, so input should
            // come from getMonthStr.
            date = null;
            ex.printStackTrace();
        }

        return date;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The masked action ignores pointer indices, so only primary-pointer actions reach these
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_CANCEL:
                break;

            case MotionEvent.ACTION_UP:

                float upX = event.getX();
                float upY = event.getY();

                // Horizontal movement of at least columnWidth or vertical movement of at least
                // dayHeight, in either direction, suppresses the day tap.
                if (Math.abs(upX - downX) < columnWidth && Math.abs(upY - downY) < dayHeight) {
                    focusPoint.set(event.getX(), event.getY());
                    touchFocusMove(focusPoint, false);
                }

                // Title taps require both down and up inside the title band.
                if (downY <= titleHeight && upY <= titleHeight) {

                    //当前月
                    Date theMonth = str2Date(getMonthStr(new Date()));

                    // The left hit box starts at the arrow and spans its width plus twice the gap;
                    // being checked first, it wins where it overlaps the title text.
                    if (upX >= rowLStart && upX < rowLStart + (mMonthRowSpac * 2) + rowWidth) {

                        if (listener != null) {
                            listener.onLeftRowClick();
                        }

                    } else if (upX > rowRStart && upX < rowRStart + (mMonthRowSpac * 2) + rowWidth) {

                        // Forward navigation is reported only while the shown month is before the
                        // current month.
                        if (theMonth.getTime() > month.getTime()) {
                            if (listener != null) {
                                listener.onRightRowClick();
                            }
                        }

                    } else if (upX > rowLStart && upX < rowRStart) {

                        if (listener != null) {
                            listener.onTitleClick(getMonthStr(month), month);
                        }

                    }
                }

                break;
        }

        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture, including
        // ACTION_UP, coming to this view.
        return true;
    }

    /**
     * 触摸测量
     */
    public void touchFocusMove(final PointF target, boolean isEnd) {

        // Touches in the title band are ignored here; onTouchEvent handles them.
        if (target.y > titleHeight) {

            if (target.y <= titleHeight + weekHeight) {

                if (isEnd && listener != null) {

                    // Rounds x / columnWidth up to a 1-based column: x 250 with width 100 gives 3,
                    // reported as index 2, "二"; x exactly 200 gives column 2.
                    int index = (int) target.x / columnWidth;

                    Log.e(TAG, "列宽：" + columnWidth + "  x坐标余数：" + (target.x / columnWidth));

                    if ((target.x / columnWidth) - index > 0) {
                        index = index + 1;
                    }
                    if (listener != null) {
                        listener.onWeekClick(index - 1, WEEK_STR[index - 1]);
                    }
                }
            } else {
                touchDay(target, isEnd);
            }
        }
    }

    /**
     * 触摸日期
     */
    private void touchDay(final PointF target, boolean isEnd) {

        // Walks row bottoms downward to find the 1-based row under y; a y below the last row
        // leaves next false.
        float end = (titleHeight + weekHeight + oneHeight);

        boolean next = false; //点击区域为当前月
        int line = 1;
        while (line <= lineNum) {
            if (end >= target.y) {
                next = true;
                break;
            }
            line++;
            end += oneHeight;
        }

        if (next) {
            // Same round-up column as the weekday strip, clamped to 1..7 for touches at or beyond
            // the edges.
            int count = (int) target.x / columnWidth;

            if ((target.x / columnWidth) - count > 0) {
                count = count + 1;
            }
            if (count <= 0) {
                count = 1;
            } else if (count > 7) {
                count = 7;
            }

            //判断为点击区域
            if (line == 1) {
                // Blank cells before day 1 keep the current selection; otherwise firstIndex 3 and
                // column 5 give day 2.
                if (count <= firstIndex) {
                    this.setSelectedDay(selectDay, true);
                } else {
                    this.setSelectedDay(count - firstIndex, isEnd);
                }
            } else if (line == lineNum) {
                if (count > lastLineNum) {
                    this.setSelectedDay(selectDay, true);
                } else {
                    // With firstLineNum 4, row 3 and column 2 this gives 4 + 7 + 2 = 13.
                    this.setSelectedDay(firstLineNum + (line - 2) * 7 + count, isEnd);
                }
            } else {
                this.setSelectedDay(firstLineNum + (line - 2) * 7 + count, isEnd);
            }

        } else { //非当前月区域
            this.setSelectedDay(selectDay, true);
        }

    }

    /**
     * 设置当前选择天
     */
    private void setSelectedDay(int day, boolean isEnd) {

        Log.w(TAG, "选中：" + day + "  事件是否结束" + isEnd);

        // Days after today in the current month only raise onDayFutureClick and keep the
        // previous selection.
        if (isCurrentMonth && day > mToDay) {

            if (listener != null) {
                listener.onDayFutureClick();
            }

        } else {

            // Stores the day and arms isClick so the redraw reports it through onDayClick.
            this.selectDay = day;
            isClick = true;
            invalidate();

            if (isEnd) {
                if (listener != null) {
                    if (responseWhenEnd && (lastSelectDay != selectDay)) {
                        lastSelectDay = selectDay;
                    }
                }
            }

            // Records whether this call came before the gesture ended, for the next call's
            // lastSelectDay check.
            responseWhenEnd = !isEnd;

        }
    }

    @Override
    public void invalidate() {
        // requestLayout makes onMeasure recompute the height from lineNum, which changes when the
        // month needs more or fewer rows.
        requestLayout();
        super.invalidate();
    }

    /**
     * 日历切换月份，月份日期改变
     */
    public String monthChange(int month) {

        // Shifts the shown month by the given count, negative for earlier; setMonth does not
        // redraw, so a later invalidate or setPoint shows the change.
        Calendar c = Calendar.getInstance();
        c.setTime(this.month);
        c.add(Calendar.MONTH, month);

        setMonth(getMonthStr(c.getTime()));

        // The day is always 1 because this.month is a first of month, and the month is 1-based and
        // unpadded.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * 日历跳转到指定日期（yyyy-MM-dd）所在月份，并选中该日
     */
    public void monthAppoint(String month) {

        // Expects "yyyy-MM-dd"; a parse failure is printed and leaves the view unchanged, and
        // success also needs a later redraw.
        Calendar c = Calendar.getInstance();

        try {
            SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd");
            c.setTime(gmtFormat.parse(month));
            setAppointMonth(getMonthStr(c.getTime()), gmtFormat.parse(month));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置当月日期
     *
     * @param pointInt 多日期
     */
    public void setDay(List<CalendarEntity> pointInt) {

        // Stores the caller's list itself; changes to it appear at the next draw, as this method
        // does not redraw.
        this.intList = pointInt;

    }

    /**
     * 设置日期下标数据并刷新界面
     */
    public void setPoint(List<CalendarEntity> pointInt) {

        this.pointList = pointInt;

        // Disarms isClick so this redraw does not report the selected day again.
        isClick = false;

        invalidate();

    }

    /**
     * 日期回调设置
     */
    public void setCalendarClickListener(CalendarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Index in onWeekClick is 0-based from Sunday; dayItem in onDayClick is "yyyy-MM-d".
     */
    public interface CalendarClickListener {

        void onLeftRowClick();

        void onRightRowClick();

        void onWeekClick(int index, String week);

        void onDayClick(int day, String dayItem);

        void onDayFutureClick();

        void onTitleClick(String month, Date date);

    }

    public static float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent - ascent is the full text height.
        return fm.descent - fm.ascent;
    }

    public static float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Distance from the text top to its baseline plus the font leading; used as the baseline
        // offset for every text row.
        return fm.leading - fm.ascent;
    }

}
