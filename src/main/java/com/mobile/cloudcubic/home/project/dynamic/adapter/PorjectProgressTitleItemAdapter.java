/*
 * Fills a fixed number of cells, set by the caller, with count and name pairs from mList, leaving
 * cells beyond the data blank.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;

import java.util.ArrayList;

/**
 * 进度统计格子：数量、名称；格子数 count 可大于数据条数，多出的为空格
 */
public class PorjectProgressTitleItemAdapter extends BaseAdapter {
    private Context context;
    private int resourceId;
    private ArrayList<ChangeScreen> mList;
    /**
     * Decides the number of cells on its own, independent of mList's size.
     */
    private int count;

    public PorjectProgressTitleItemAdapter(Context context, int resourceId, ArrayList<ChangeScreen> mList, int count) {
        this.context = context;
        this.resourceId = resourceId;
        this.mList = mList;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than a ChangeScreen.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
        }
        // Example: with count 4 and three entries, cells 0 to 2 show data and cell 3 gets empty
        // texts, which also clears any text left by recycling.
        boolean has = position < mList.size();
        ((TextView) convertView.findViewById(R.id.count_tx)).setText(has ? mList.get(position).count : "");
        ((TextView) convertView.findViewById(R.id.name_tx)).setText(has ? mList.get(position).name : "");
        return convertView;
    }
}
