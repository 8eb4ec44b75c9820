/*
 * Custom view that maps a time range [start, end] linearly onto its width. It paints each
 * recording segment as a blue band and the current position as a red bar four pixels wide.
 * setVodConfig and setCurrent change the shared range, segment and position state, then request a
 * redraw. onTouchEvent moves current under the finger on every event and reports it to the
 * OnTouchCallBackListener only when the finger lifts.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像回放时间轴：绘制 [start, end] 区间内的录像片段与当前位置，拖动后回调新位置
 */
public class Timeline extends View {
    public interface OnTouchCallBackListener {
        void onUp(long current);

        void onPause(boolean play);

        void onStop();
    }

    /**
     * Range bounds use the same unit as Snippet values; when end <= start nothing maps and touches
     * leave current unchanged.
     */
    private int start, end;
    private List<Snippet> snippets = new ArrayList<Snippet>();
    private long current;
    private OnTouchCallBackListener callBackListener;
    private TimeLineInterface timeLineListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Timeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVodConfig(int start, int end, List<Snippet> snippets) {
        setVodConfig(start, end, snippets, start);
    }

    public void setVodConfig(int start, int end, List<Snippet> snippets, int current) {
        this.start = start;
        this.end = end;
        // A null list becomes empty so onDraw can iterate without a check.
        this.snippets = snippets == null ? new ArrayList<Snippet>() : snippets;
        this.current = current;
        invalidate();
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
        invalidate();
    }

    public void setCallBackListener(OnTouchCallBackListener listener) {
        this.callBackListener = listener;
    }

    public void setOnTimeLineListener(TimeLineInterface listener) {
        this.timeLineListener = listener;
    }

    private float toX(long t) {
        // Linear mapping: with start 0, end 3600 and width 720, t=1800 lands at x=360. An empty or
        // inverted range puts every time at x=0.
        return end <= start ? 0 : (t - start) * getWidth() / (float) (end - start);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#1F79FF"));
        for (Snippet s : snippets) {
            // Segments with a missing bound are skipped rather than drawn.
            if (s.getStart() != null && s.getEnd() != null) {
                canvas.drawRect(toX(s.getStart()), 0, toX(s.getEnd()), getHeight(), paint);
            }
        }
        paint.setColor(Color.RED);
        canvas.drawRect(toX(current) - 2, 0, toX(current) + 2, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0 && end > start) {
            // x is clamped to [0, width], so current stays within [start, end]. With width 720,
            // range 0..3600 and x=180, this gives 0.25 * 3600 = 900.
            current = start + (long) (Math.max(0f, Math.min(event.getX(), (float) getWidth())) / getWidth() * (end - start));
            invalidate();
        }
        // Only the lift is reported; down and move events just update the drawn position.
        if (event.getAction() == MotionEvent.ACTION_UP && callBackListener != null) {
            callBackListener.onUp(current);
        }
        // Returning true consumes the gesture, so move and up events keep arriving here.
        return true;
    }
}
