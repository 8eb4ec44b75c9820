/*
 * Binds each ComplaintInfo to the platform's two-line list item layout: the content goes on the
 * first line, and the status and time go on the second.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.mine.ownercomplaint.bean.ComplaintInfo;

import java.util.ArrayList;

/**
 * 投诉列表：内容，状态与时间
 */
public class ServiceComplaintHomeAdapter extends ArrayAdapter<ComplaintInfo> {

    public ServiceComplaintHomeAdapter(Context context, ArrayList<ComplaintInfo> list) {
        // text1 is passed so the base adapter has a field to fill with toString; getView then
        // overwrites that text with the content.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ComplaintInfo info = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(info.content);
        ((TextView) view.findViewById(android.R.id.text2)).setText(info.statusStr + "  " + info.time);
        return view;
    }
}
