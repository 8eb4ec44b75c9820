/*
 * Array adapter for filter choices. It renders each TabInfo as a single line of text showing only
 * its name, using the platform's simple one-line item layout.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.mine.workorder.bean.TabInfo;

import java.util.List;

/**
 * 工单筛选下拉项（只显示名称）
 */
public class TabNameAdapter extends ArrayAdapter<TabInfo> {

    public TabNameAdapter(Context context, List<TabInfo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and fills it from toString, and the text is
        // then replaced with the name. The root of simple_list_item_1 is a TextView, so the cast
        // holds.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).name);
        return view;
    }
}
