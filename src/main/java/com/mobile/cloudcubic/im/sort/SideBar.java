/*
 * Draws the letters A to Z and "#" evenly down the view and maps each touch position to one of
 * them. On touch it sets mChoose, calls the listener only when the letter changes, and shows that
 * letter in the optional dialog text view. Lifting or cancelling the touch clears the highlight
 * and hides the dialog. Every touch event triggers a redraw, and onDraw colours the chosen letter.
 */
package com.mobile.cloudcubic.im.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引栏: 触摸到的字母回调给列表并在中间提示
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * -1 means no letter is touched, so none is highlighted.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size is 12dp converted to pixels.
        mPaint.setTextSize(getResources().getDisplayMetrics().density * 12);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice of the height; 27 letters in a 540 px view give 20 px
        // slices.
        float single = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3399ff") : Color.GRAY);
            // Each letter sits on the bottom of its slice, so in the 540 px example letter 0 is
            // drawn at y=20 and letter 1 at y=40.
            canvas.drawText(LETTERS[i], getWidth() / 2f, single * i + single, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps touch y to a slot: y=250 in a 540 px view gives (int)(250/540*27) = 12, the letter
        // M. Positions past the bottom edge give 27 or more and are ignored below.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        // Up and cancel reset the selection wherever the finger is.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != mChoose && c >= 0 && c < LETTERS.length) {
            mChoose = c;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consuming every event keeps the later move and up events coming to this view.
        return true;
    }
}
