/*
 * Horizontal week strip with a previous arrow, seven day cells and a next arrow, rebuilt from
 * scratch around one selected date. Arrow cells carry an Integer day offset (-7 or 7) as their tag
 * and day cells carry a Calendar copy. onClick moves or replaces the selection according to that
 * tag, rebuilds the strip, and reports the year-month label and the selected date to the listener.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 周日历：显示所选日期所在的一周，左右箭头切换上一周/下一周，点击日期回调 getTime（yyyy-M-d）
 */
public class CalendarSelectorView extends LinearLayout implements View.OnClickListener {
    private static final String[] WEEK_STR = {"日", "一", "二", "三", "四", "五", "六"};
    private final Calendar mSelected = Calendar.getInstance();
    private CalendarLinstens mLinstens;

    public interface CalendarLinstens {
        void getMonth(String month);

        void getTime(String time);
    }

    public CalendarSelectorView(Context context) {
        this(context, null);
    }

    public CalendarSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        build();
    }

    public void setCalendarLinstens(CalendarLinstens linstens) {
        mLinstens = linstens;
        if (mLinstens != null) {
            // Reports the current month label right away, so the caller can show it before any
            // click.
            mLinstens.getMonth(month());
        }
    }

    private String month() {
        return mSelected.get(Calendar.YEAR) + "年" + (mSelected.get(Calendar.MONTH) + 1) + "月";
    }

    private TextView cell(String text, Object tag) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 12, 0, 12);
        tv.setTag(tag);
        tv.setOnClickListener(this);
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    private void build() {
        removeAllViews();
        cell("<", -7);
        Calendar day = (Calendar) mSelected.clone();
        // Steps back to the Sunday that starts the week, since DAY_OF_WEEK is 1 for Sunday: a
        // Wednesday (4) moves 1 - 4 = -3 days.
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            // Each cell gets its own clone because day keeps advancing after this line.
            TextView tv = cell(WEEK_STR[i] + "\n" + day.get(Calendar.DAY_OF_MONTH), day.clone());
            // The year is compared too, so the same day-of-year in a neighbouring year is not
            // highlighted.
            boolean selected = day.get(Calendar.DAY_OF_YEAR) == mSelected.get(Calendar.DAY_OF_YEAR)
                    && day.get(Calendar.YEAR) == mSelected.get(Calendar.YEAR);
            tv.setTextColor(selected ? Color.rgb(0x03, 0x7B, 0xFF) : Color.rgb(0x33, 0x33, 0x33));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        cell(">", 7);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            mSelected.add(Calendar.DAY_OF_MONTH, (Integer) v.getTag());
        } else {
            mSelected.setTimeInMillis(((Calendar) v.getTag()).getTimeInMillis());
        }
        build();
        if (mLinstens != null) {
            mLinstens.getMonth(month());
            // Calendar months are 0-based, hence the +1; nothing is zero-padded, so month 0 day 5
            // is written with 1 and 5.
            mLinstens.getTime(mSelected.get(Calendar.YEAR) + "-" + (mSelected.get(Calendar.MONTH) + 1) + "-" + mSelected.get(Calendar.DAY_OF_MONTH));
        }
    }
}
