/*
 * Shows each SignRecord as a two-line system list row, with memoStr on the first line and
 * signStateRemark on the second.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;

import java.util.ArrayList;

/**
 * 考勤相关审批（补卡、请假等）列表
 */
public class PunchTheClockApprovalAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SignRecord> mList;

    public PunchTheClockApprovalAdapter(Context context, ArrayList<SignRecord> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The list passed in must not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled convertView is reused, and its two text views are
        // looked up again on every call.
        if (convertView == null) {
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).memoStr);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(mList.get(position).signStateRemark);
        return convertView;
    }
}
