/*
 * Draws a ring chart whose slices are proportional to the values given to setDatas, with the total
 * and a fixed caption in the centre. setDatas turns each value into a share of 360 degrees. It
 * then either sets full scale at once or starts a background thread that raises multiple from 1 to
 * overallMultiple. Each step posts a message to the handler, so onDraw repaints the slices scaled
 * by multiple/overallMultiple. At full scale, each slice's wedge is saved as a Region, so
 * onTouchEvent can map a tap to a slice index, toggle the selection and report it to the
 * AnnularClick listener.
 */
package com.mobile.cloudcubic.home.report_form.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 环形图
 */
public class AnnularChartView extends View {
    /**
     * mPaint fills the slices and has its colour reset for each slice. mPaint1 and mPaint paint
     * the white centre discs, mPaint2 and mPaint3 outline the selected slice, tPaint draws the
     * caption and tCountPaint the larger total.
     */
    private Paint mPaint, mPaint1, mPaint2, tPaint, textPaint, mPaint3, tCountPaint;
    private Rect oRect;
    private Context context;
    private Thread thread;
    /**
     * Sweep of each slice in degrees, one per value from setDatas; while it is null, onDraw draws
     * nothing after translating.
     */
    private Float[] angle;//角度
    private Float startAngle = 0f, sweepAngle = 0f;//开始角度，扫掠角度
    /**
     * Number of animation steps; slices are scaled by multiple / overallMultiple, so multiple ==
     * overallMultiple means full size.
     */
    private int overallMultiple = 150;//整体比例
    private int multiple = 1;//当前比例
    private float diameter;
    private int mWith, mHeight;
    private float sum;
    /**
     * -1 means no slice is selected; otherwise it holds the slice position, which is also the
     * position in regionList.
     */
    private int index = -1;//当前点击的位置
    /**
     * Cleared on every draw and refilled only at full scale, so taps during the animation match no
     * slice.
     */
    private List<Region> regionList;//区域集合
    private int angleColor;
    private final int ACTION_CLICK = 1;
    private final int ACTION_MOVE = 2;
    /**
     * Set to ACTION_CLICK on ACTION_DOWN and checked on ACTION_UP before hit testing.
     */
    private int action;
    private Boolean isDynamic = false;
    /**
     * Sleep in milliseconds between animation steps; the run loop raises it near the end so the
     * last steps slow down.
     */
    private int time = 5;
    private AnnularClick onCk;
    private Runnable animation;
    /**
     * onDraw picks colours by slice index, cycling through this array when there are more than 12
     * values.
     */
    private String[] colorstr = {"#1F79FF", "#f6564d", "#f28c29", "#07beab", "#386fa8", "#7b87b7", "#1F79FF", "#f6564d", "#f28c29", "#07beab", "#386fa8", "#7b87b7"};

    /**
     * @param context 上下文参数
     */
    public AnnularChartView(Context context) {
        super(context);
        this.context = context;
        init();
        initdata();
    }

    /**
     * @param context 上下文
     * @param attrs   属性一集
     */
    public AnnularChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initdata();
    }

    /**
     * 初始数据
     */
    private void initdata() {

    }

    /**
     * 初始化
     */
    private void init() {
        regionList = new ArrayList<>();
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(30);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(5);

        mPaint1 = new Paint();
        mPaint1.setColor(Color.WHITE);
        mPaint1.setStyle(Paint.Style.FILL);
        mPaint1.setStrokeWidth(5);
        mPaint1.setAntiAlias(true);

        //选中的
        mPaint2 = new Paint();
        mPaint2.setColor(Color.BLACK);
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeWidth(4);
        mPaint2.setAntiAlias(true);
        mPaint3 = new Paint();
        mPaint3.setColor(Color.BLACK);
        mPaint3.setStyle(Paint.Style.STROKE);
        mPaint3.setStrokeWidth(7);
        mPaint3.setAntiAlias(true);
        getScreenSize();

        oRect = new Rect();
        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setStyle(Paint.Style.FILL);
        tPaint.setTextSize(40);
        tPaint.setColor(Color.GRAY);
        tPaint.setAntiAlias(true);
        tPaint.setStrokeWidth(4);

        tCountPaint = new Paint();
        tCountPaint.setAntiAlias(true);
        tCountPaint.setStyle(Paint.Style.FILL);
        tCountPaint.setTextSize(65);
        tCountPaint.setColor(Color.BLACK);
        tCountPaint.setAntiAlias(true);
        tCountPaint.setStrokeWidth(4);
    }

    /**
     * 获取手机的分辨率
     */
    private void getScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;      // 屏幕密度比(0.75 / 1.0 / 1.5)
        int screenWidth = dm.widthPixels;  // 屏幕宽（像素，如：480px）
        int screenHeight = dm.heightPixels; // 屏幕高（像素，如：800px）
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWith = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Ninety percent of the smaller side, computed in int arithmetic first: a 1000x600 view
        // gives 600*9/10 = 540.
        diameter = mWith > mHeight ? mHeight * 9 / 10 : mWith * 9 / 10;
    }

    private void drawArc(Canvas canvas, RectF oval, float startAngle, float sweepAngle, int color, int position) {
        // The wedge runs from the origin, which onDraw has moved to the view centre, out to the
        // arc and back. It is turned into a Region clipped to the oval's bounds for hit testing.
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo((float) Math.cos(Math.toRadians(startAngle)) * diameter / 2, (float) Math.sin(Math.toRadians(startAngle)) * diameter / 2);
        RectF rectF = new RectF(-diameter / 2, -diameter / 2, diameter / 2, diameter / 2);
        path.addArc(rectF, startAngle, sweepAngle);
        path.lineTo(0, 0);
        path.close();
        RectF rectFf = new RectF();
        path.computeBounds(rectFf, true);
        Region region = new Region();
        region.setPath(path, new Region((int)oval.left, (int)oval.top,(int)oval.right,(int)oval.bottom));

        // Regions are added in slice order, so regionList index i is slice i.
        if (overallMultiple == multiple) {
            regionList.add(region);
        }
        mPaint.setColor(color);
        canvas.drawArc(oval, startAngle, sweepAngle, true, mPaint);

        // The selected slice gets a black outline around its wedge, plus a thicker outline on a
        // wedge of radius diameter*0.27, the same radius as the white centre disc.
        if(index == position){
            canvas.drawArc(oval, startAngle, sweepAngle, true, mPaint2);
            RectF rectF2 = new RectF();
            rectF2.set(-(float) (diameter * 2.7 / 10),-(float) (diameter * 2.7 / 10),(float) (diameter * 2.7 / 10),(float) (diameter * 2.7 / 10));
            canvas.drawArc(rectF2, startAngle, sweepAngle, true, mPaint3);
        }
    }

    /**
     * 绘制文字
     *
     * @param canvas 画布
     * @param text   绘出数据值
     */
    private void drawCentreText(Canvas canvas, String text) {
        tPaint.getTextBounds(text, 0, text.length(), oRect);
        float x = -tPaint.measureText(text) / 2;
        Paint.FontMetricsInt fm = tPaint.getFontMetricsInt();//获得前面设定好的paint的fm
        // Centres the text vertically on the origin. With example metrics top=-37, bottom=10,
        // descent=9, the baseline is -9 + 47/2 = 14.
        int y = -fm.descent + (fm.bottom - fm.top) / 2;//计算文字在y轴上的位置
        canvas.drawText(text, x, y, tPaint);//draw上去
    }

    /**
     * 绘制文字
     *
     * @param canvas 画布
     * @param text   绘出数据值
     */
    private void drawCentreBottomText(Canvas canvas, String text) {
        tPaint.getTextBounds(text, 0, text.length(), oRect);
        float x = -tPaint.measureText(text) / 2;
        Paint.FontMetricsInt fm = tPaint.getFontMetricsInt();//获得前面设定好的paint的fm
        // top is negative, so multiplying it by 4 moves the baseline below the centre. With the
        // same example metrics: -9 + (10 + 148)/2 = 70.
        int y = -fm.descent + (fm.bottom - fm.top*4) / 2;//计算文字在y轴上的位置
        canvas.drawText(text, x, y, tPaint);//draw上去
    }

    /**
     * 绘制文字
     *
     * @param canvas 画布
     * @param text   绘出数据值
     */
    private void drawCentreTopText(Canvas canvas, String text) {
        tCountPaint.getTextBounds(text, 0, text.length(), oRect);
        float x = -tCountPaint.measureText(text) / 2;
        Paint.FontMetricsInt fm = tCountPaint.getFontMetricsInt();//获得前面设定好的paint的fm
        // Dividing top by 4 puts the baseline near the centre, above the caption. With example
        // metrics top=-60, bottom=15, descent=14: -14 + (15 + 15)/2 = 1.
        int y = -fm.descent + (fm.bottom - fm.top/4) / 2;//计算文字在y轴上的位置
        canvas.drawText(text, x, y, tCountPaint);//draw上去
    }

    /**
     * 绘制文字
     *
     * @param canvas 画布
     * @param text   绘出数据值
     */
    private void drawArcText(Canvas canvas, String text, Float x, Float y) {
        tPaint.getTextBounds(text, 0, text.length(), oRect);
        float txl = -tPaint.measureText(text) / 2;
        Paint.FontMetricsInt fm = tPaint.getFontMetricsInt();//获得前面设定好的paint的fm
        int ys = -fm.descent + (fm.bottom - fm.top) / 2;//计算文字在y轴上的位置
        canvas.drawText(text, txl + x, ys + y, tPaint);//draw上去
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view centre; all slices and regions use centre-relative
        // coordinates, which is why onTouchEvent subtracts half the width and height.
        canvas.translate(mWith / 2, mHeight / 2);
        if (angle == null) {
            return;
        }
        RectF rectF = new RectF();
        if(regionList != null){
            regionList.clear();
        }
        // startA carries the running start, so each slice begins where the previous one ended:
        // angles 90, 180, 90 give starts 0, 90, 270.
        Float startA = 0f;
        for (int i = 0; i < angle.length; i++) {
            // 每段的起始角度为前面各段角度之和
            if (i > 0) {
                startAngle = angle[i - 1] + startA;
            } else {
                startAngle = 0f;
            }
            startA = startAngle;
            sweepAngle = angle[i];
            angleColor = Color.parseColor(colorstr[i % colorstr.length]);
            Float start = 0f;
            Float sweep = 0f;
            // During the animation, both start and sweep are scaled. At multiple 75 of 150, a
            // slice starting at 90° with sweep 180° is drawn from 45° with sweep 90°, so the whole
            // ring grows from 0°.
            start = startAngle * multiple / overallMultiple;
            sweep = sweepAngle * multiple / overallMultiple;
            // The selected slice uses multiple-1, so at full scale it is drawn 1/150 shorter: 180°
            // becomes 178.8°. For slice 0, the different divisor leaves the start at 0, because
            // its startAngle is 0.
            if (index == i) {
                if(i == 0){
                    start = startAngle * multiple / (overallMultiple-2);
                }
                sweep = sweepAngle * (multiple - 1) / overallMultiple;
            }
            rectF.set(-diameter / 2, -diameter / 2, diameter / 2, diameter / 2);
            drawArc(canvas, rectF, start, sweep, angleColor, i);
        }
        // The disc of radius 0.27 × diameter hollows the pie into a ring; a second white disc at
        // 17/18 of that radius is drawn with mPaint.
        canvas.drawCircle(0f, 0f, (float) (diameter * 2.7 / 10), mPaint1);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(0f, 0f, (float) (diameter * 2.7 / 10 * 17 / 18), mPaint);
        // sum is a float, so the total is shown with a decimal, for example "25.0".
        drawCentreTopText(canvas, sum + "");
        drawCentreBottomText(canvas, "录入客户总数");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actions = event.getAction();
        switch (actions) {
            case MotionEvent.ACTION_DOWN:
                Float x = event.getX();
                Float y = event.getY();
                action = ACTION_CLICK;
                break;

            case MotionEvent.ACTION_UP:

                if (action == ACTION_CLICK) {
                    for (int i = 0; i < regionList.size(); i++) {
                        // Touch coordinates are shifted by half the view size to match the centred
                        // regions, and the first region containing the point wins. Tapping the
                        // selected slice again sets index to -1, which is also what the listener
                        // receives, along with raw screen coordinates. When no region matches,
                        // index stays unchanged and the listener is not called.
                        if (regionList.get(i).contains((int) (event.getX() - mWith / 2), (int) (event.getY() - mHeight / 2))) {
                            if (index == i) {
                                index = -1;
                            } else {
                                index = i;
                            }
                            if(onCk != null){
                                onCk.onClick(index, (int) event.getRawX(),(int) event.getRawY());
                            }
                            break;
                        }
                    }
                    invalidate();
                    return true;
                }
                break;
        }
        // Returns true for every event, so the view keeps receiving the gesture after ACTION_DOWN.
        return true;
    }

    public interface AnnularClick {
        void onClick(int position, int x, int y);
    }

    /**
     * Lets the owner change or clear (-1) the selection from outside and redraws.
     */
    public void setIndex(int position){
        index = position;
        invalidate();
    }
    /**
     * @param list      数据集合
     * @param isDynamic 是否动态绘制
     */
    public void setDatas(List<Float> list, Boolean isDynamic) {
        // The angle array is allocated whenever its size differs from the list.
        if (angle == null || angle.length != list.size()) {
            // Each angle is value / sum × 360: values 1, 2, 1 give 90, 180, 90. When the list is
            // empty or sums to 0, the division yields NaN or infinite angles.
            angle = new Float[list.size()];
        }
        sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i);
        }
        for (int i = 0; i < list.size(); i++) {
            angle[i] = list.get(i) / sum * 360;
        }

        this.isDynamic = isDynamic;
        if (isDynamic) {
            // A Thread can be started only once, so after its first run a new one is built from
            // the same Runnable, with multiple and time reset. The first call uses the thread from
            // the initializer, with multiple 1 and time 5.
            if (thread.getState() != Thread.State.NEW) {
                thread = new Thread(animation);
                multiple = 1;
                time = 5;
            }
            thread.start();
        } else {
            multiple = overallMultiple;
        }
    }

    /**
     * 停止线程
     */
    public void stapThread() {
        // Only clears isDynamic; the run loop sees this after posting its next step and returns.
        if (thread.isAlive()) {
            isDynamic = false;
        }
    }

    /**
     * 点击事件
     *
     * @param tabClick
     */
    public void setOnAnnularClick(AnnularClick tabClick) {
        onCk = tabClick;
    }

    {
        // Instance initializer, so thread and animation exist before any constructor body or
        // setDatas runs.
        thread = new Thread(animation = new Runnable() {
            @Override
            public void run() {
                // Each step posts message 16, stops if isDynamic was cleared, then sets multiple
                // and sleeps. Once i passes 150*7/8 = 131, time grows by 1 per step, so sleeps
                // rise from 5 ms to 23 ms over the last 19 steps.
                for (int i = 1; i <= overallMultiple; i++) {
                    handler.sendEmptyMessage(16);
                    if (!isDynamic) {
                        return;
                    }
                    multiple = i;
                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (i > overallMultiple * 7 / 8) {
                        time += 1;
                    }
                }
            }
        });
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread constructing the
     * view, and invalidate runs there rather than on the animation thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 16:
                    invalidate();
                    break;
                default:
                    break;
            }
        }
    };
}
