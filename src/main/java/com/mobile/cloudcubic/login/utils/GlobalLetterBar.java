/*
 * Vertical index bar drawn as 27 equal slots, a "常" entry followed by A to Z. Touches map the
 * finger's height to the same slots, show the label in the optional overlay and pass it to the
 * optional listener. Lifting or cancelling the touch hides the overlay.
 */
package com.mobile.cloudcubic.login.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：按住字母时显示提示并回调
 */
public class GlobalLetterBar extends View {

    private static final String[] LETTERS = {"常", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public GlobalLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels converted to pixels, so the text follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.onLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits a quarter slot above the slot's bottom: with height 540 each slot
            // is 20, and "A" (i = 1) is drawn at y 35.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same slot math as onDraw: y 270 of height 540 gives 270 / 540 * 27 = 13.5, cut to 13,
        // which is "M". Touches below the bar give 27 or more and are ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (overlay != null) {
                overlay.setVisibility(GONE);
            }
        } else if (index >= 0 && index < LETTERS.length) {
            if (overlay != null) {
                overlay.setVisibility(VISIBLE);
                overlay.setText(LETTERS[index]);
            }
            if (onLetterChangedListener != null) {
                // Fires on every down and move event inside the bar, so the same letter can be
                // reported many times in a row.
                onLetterChangedListener.onLetterChanged(LETTERS[index]);
            }
        }
        // Returning true keeps the gesture's later move and up events coming to this view.
        return true;
    }
}
