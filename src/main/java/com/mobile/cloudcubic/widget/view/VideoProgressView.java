/*
 * A horizontal seek bar that draws a line split by a round thumb and maps a 0 to 100 progress
 * value to the thumb's x position. The thumb's diameter equals the view height, so its centre
 * travels from radious to width minus radious, a span of width minus height. When firstDraw is
 * set, which happens at creation and after a configuration change, onLayout captures the size and
 * onDraw places the thumb from the stored progress. Dragging reports progressScroll continuously
 * and change on release. setProgress is ignored while a drag is under way.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class VideoProgressView extends View {
    private ProgressChangeListener changeListener;
    private int width; // 总宽度；
    private int height; // 高度；
    private int lineHeight; // 线的坐标；
    private int radious; // 点的半径；
    private int pointCx = 0; // 点的坐标；
    private String TAG = "VideoProgressView";
    /**
     * True until the first onDraw after a layout. It is set again on a configuration change, so
     * the geometry and thumb position are recomputed.
     */
    private boolean firstDraw = true;

    private boolean layoutComplete; // 测量完成；
    public VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // leftPaint is built by its field initializer, which runs before this constructor body, so
        // it is already non-null here even though it is declared below.
        leftPaint.setColor(Color.parseColor("#1F79FF"));
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setStrokeWidth(6);

        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setColor(Color.parseColor("#949495"));
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setStrokeWidth(6);

        cicleP = new Paint(Paint.ANTI_ALIAS_FLAG);
        cicleP.setStyle(Paint.Style.FILL);
        cicleP.setColor(Color.parseColor("#ffffff"));

    }

    private Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rightPaint;
    private Paint cicleP;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
    }



    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        firstDraw=true;
    }

    @Override
    protected void onLayout(boolean changed,int l, int t, int r, int b) {
            super.onLayout(changed, l ,t, r, b);
        if (firstDraw) {

            width = getMeasuredWidth();
            height = getMeasuredHeight();
            // Example: a height of 40 and the stroke width of 6 give a line y of 17.
            lineHeight = (int) ((height - rightPaint.getStrokeWidth()) / 2f);
            pointCx = height / 2;
            radious = height / 2;
            layoutComplete = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (firstDraw) {
            // Example: width 500, height 40 and progress 50 give 50 * 460 / 100 + 20 = 250.
            pointCx = progress * (width - height) / 100 + radious;
            firstDraw = false;
        }
        // Keeps the thumb fully inside the view, so a drag past either end is drawn at that end.
        if (pointCx <= radious) {
            pointCx = radious;
        } else if (pointCx >= width - radious) {
            pointCx = width - radious;
        }

        // The part left of the thumb uses the progress color and the part to its right uses the
        // track color. The circle is drawn last so it sits over the line.
        canvas.drawLine(0, lineHeight, pointCx, lineHeight, leftPaint);
        canvas.drawLine(pointCx, lineHeight, width, lineHeight, rightPaint);
        canvas.drawCircle(pointCx, radious, radious, cicleP);


    }

    private boolean isTouch;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Stops parent containers from taking over the gesture, so a drag is not turned into a
        // scroll.
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                pointCx = (int) event.getX();
                if (pointCx <= radious) {
                    pointCx = radious;
                } else if (pointCx > width - radious) {
                    pointCx = width - radious;
                }
                // Example: releasing at x 250 with width 500 and height 40 gives (250 - 20) * 100
                // / 460 = 50.
                int p = (pointCx - radious) * 100 / (width - height);
                this.progress = p;
                Log.e(TAG, "onTouchEvent: " + p);
                invalidate();
                if (changeListener != null) {
                    if (p < 0) {
                        p = 0;
                    } else if (p > 100) {
                        p = 100;
                    }
                    changeListener.change(p);
                }
                isTouch = false;
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isTouch = true;
                pointCx = (int) event.getX();
                invalidate();
                // The thumb is clamped only when drawn, so the raw x can give values outside 0 to
                // 100. They are clamped before they reach the listener.
                int progress = (pointCx - radious) * 100 / (width - height);
                if (changeListener != null) {
                    if (progress < 0) {
                        progress = 0;
                    } else if (progress > 100) {
                        progress = 100;
                    }
                    changeListener.progressScroll(progress);
                }
                break;
            // A cancelled gesture ends the drag without reporting any progress.
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                break;
        }

        return true;
    }
    /**
     * 功能描述: 设置进度变化监听
     */
    public  void setProgressChangeListener(ProgressChangeListener changeListener){
        this.changeListener=changeListener;
    }
    /**
     * 功能描述: 设置当前进度
     */
    private int progress;
    public void setProgress(int progress){

        // 如果正在拖动不自动更新；
        if(isTouch)return;
        // Reached only when no drag is active. Before the first layout only the value is stored,
        // and the first onDraw then positions the thumb from it.
        this.progress=progress;
        if(layoutComplete){
            pointCx=progress *(width - height) / 100 + radious;
            invalidate();
        }



    }
    public interface ProgressChangeListener {
        void change(int pro);

        /**
         * 功能描述: 进度滑动
         */
        void progressScroll(int pro);
    }
}
