/*
 * Lays out one month as a grid that starts on Sunday. Blank cells come first, up to the weekday of
 * the 1st, then there is one cell per day. Each cell is a plain TextView built in code, and a day
 * is marked signed when any Calendar in the signed list has the same day of month.
 */
package com.mobile.cloudcubic.event.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 签到日历: 所给月份的日期 (按星期对齐), 已签到的日期标为“已签”
 */
public class CalendarGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<Calendar> mSigned;
    /** 本月 1 号前的空格数 */
    private final int mOffset;
    private final int mDays;

    /** month: 要显示的月份 (服务器所给的年月) */
    public CalendarGridViewAdapter(Context context, ArrayList<Calendar> signed, Calendar month) {
        mContext = context;
        mSigned = signed;
        // Works on a copy, so moving to the 1st does not change the caller's Calendar.
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so the first column is Sunday; for
        // example, a month that starts on Wednesday (4) gets 3 blanks.
        mOffset = first.get(Calendar.DAY_OF_WEEK) - 1;
        // getActualMaximum gives the real length of the month, such as 28 or 29 for February.
        mDays = first.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getCount() {
        // For example, 3 blanks plus 30 days gives 33 cells; the last week is not padded at the
        // end.
        return mOffset + mDays;
    }

    @Override
    public Object getItem(int position) {
        // Blank cells return null and the others return the day number; with an offset of 3,
        // position 3 is day 1 and position 32 is day 30.
        return position < mOffset ? null : position - mOffset + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 该日是否已签到 */
    public boolean isSigned(int day) {
        // Only the day of month is compared, so the signed list must hold dates from the displayed
        // month.
        for (Calendar c : mSigned) {
            if (c.get(Calendar.DAY_OF_MONTH) == day) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // The height is 40dp converted to pixels using the screen density, for example 120 px at
        // density 3.
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (40 * mContext.getResources().getDisplayMetrics().density)));
        tv.setGravity(Gravity.CENTER);
        // Blank cells clear their text, because a recycled TextView may still show a day.
        if (position < mOffset) {
            tv.setText("");
            return tv;
        }
        int day = position - mOffset + 1;
        boolean signed = isSigned(day);
        tv.setText(signed ? day + "\n已签" : String.valueOf(day));
        tv.setTextColor(signed ? Color.RED : Color.DKGRAY);
        return tv;
    }
}
