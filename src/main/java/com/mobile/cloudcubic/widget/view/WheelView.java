/*
 * String wheel picker built on NumberPicker. setData maps the list onto values 0..size-1 with
 * matching labels. The value-change listener reports each intermediate index with its text, and
 * the scroll listener reports the final index once scrolling goes idle.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * 滚轮选择器：滚动中回调 selecting，停止后回调 endSelect（序号和文字）
 */
public class WheelView extends NumberPicker {
    private ArrayList<String> mData = new ArrayList<String>();
    private OnSelectListener mListener;

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Blocks focus on the inner edit field, so the wheel is chosen by scrolling, not by
        // typing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The size check keeps value 0 of an empty list from reaching get, which would
                // throw.
                if (mListener != null && newVal < mData.size()) {
                    mListener.selecting(newVal, mData.get(newVal));
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mListener != null && getValue() < mData.size()) {
                    mListener.endSelect(getValue(), mData.get(getValue()));
                }
            }
        });
    }

    public void setData(ArrayList<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list gives the range 0..0 with no labels, so the wheel just shows the number 0.
        setMaxValue(Math.max(0, mData.size() - 1));
        if (mData.size() > 0) {
            // Labels are installed only after the range matches them: 3 items give values 0..2 and
            // a 3-entry array.
            setDisplayedValues(mData.toArray(new String[0]));
        }
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /*可见行数（系统选择器固定为3行）*/
    public void setItemNumber(int number) {
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }
}
