/*
 * Hand-signature pad. Touch events extend a single Path that onDraw strokes in black. The
 * listener's getPath fires once, on the first drag after creation. Strokes build up across
 * gestures because each down only moves the pen to start a new segment.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名画板：画了第一笔时回调 getPath
 */
public class SignatureView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Cleared on the first move, and nothing in this class sets it back, so getPath fires at most
     * once per instance.
     */
    private boolean isEmpty = true;
    private SignCanvas mLinster;

    public interface SignCanvas {
        /*已有签名笔画*/
        void getPath();

        /*签名已清空*/
        void setPath();
    }

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        // The width of 6 is in pixels, not dp, so strokes look thinner on denser screens.
        mPaint.setStrokeWidth(6);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setSignCanvasLinster(SignCanvas linster) {
        mLinster = linster;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(event.getX(), event.getY());
                if (isEmpty) {
                    isEmpty = false;
                    if (mLinster != null) {
                        mLinster.getPath();
                    }
                }
                break;
        }
        invalidate();
        // Returning true claims the whole gesture so move events keep arriving; up and other
        // actions only trigger the redraw.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }
}
