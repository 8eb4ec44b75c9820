/*
 * Shows a list of Model items as text cells in a grid. Each cell uses the same grid-item layout as
 * the approval group grid and is labelled with the model's name.
 */
package com.mobile.cloudcubic.home.coordination.process.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * 审批宫格（每页8项）
 */
public class GridBaseAdapter extends BaseAdapter {
    private FragmentActivity mContext;
    private List<Model> mList;

    public GridBaseAdapter(FragmentActivity context, List<Model> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the count is its size at call time.
        return mList.size();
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
        // A recycled cell keeps its layout and only gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_initiateapproval_grid_item, null);
        }
        ((TextView) convertView.findViewById(R.id.item_name)).setText(mList.get(position).getName());
        return convertView;
    }
}
