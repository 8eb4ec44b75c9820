/*
 * Binds GroupEdition items to rows inflated from a layout the caller supplies, which must contain
 * the groupedition_name and groupedition_check views. Each row shows the company text, and the
 * check mark appears only where ischeck is true. Keeping a single selection therefore depends on
 * the caller setting the flags and refreshing the list.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;

import java.util.List;

/**
 * 单选列表（选择公司等）：名称 + 选中标记（ischeck）
 */
public class GroupEditionAdapter extends BaseAdapter {

    private Context mContext;
    private int mResource;
    private List<GroupEdition> mList;

    public GroupEditionAdapter(Context context, int resource, List<GroupEdition> list) {
        this.mContext = context;
        this.mResource = resource;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. Passing attach as false
            // applies the parent's layout params without adding the view to the parent.
            convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
        }
        GroupEdition item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.groupedition_name)).setText(item.company);
        // INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not the
        // row is checked.
        convertView.findViewById(R.id.groupedition_check).setVisibility(item.ischeck ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
