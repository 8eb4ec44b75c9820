/*
 * Fills a grid with the forms of one approval group, labelling each cell with the item's
 * workFlowName. The list is kept by reference, so entries the caller adds or removes show up once
 * the adapter is told to refresh.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;

import java.util.List;

/**
 * 发起审批：分组内的审批表单宫格
 */
public class InitiateApprovalItemAdapter extends BaseAdapter {
    private Activity mContext;
    private List<InitiateApproval> general;

    public InitiateApprovalItemAdapter(Activity context, List<InitiateApproval> general) {
        this.mContext = context;
        this.general = general;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the count is its size at the moment of the call.
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its layout and only gets new text, so inflation happens only when
        // there is no cell to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_initiateapproval_grid_item, null);
        }
        ((TextView) convertView.findViewById(R.id.item_name)).setText(general.get(position).workFlowName);
        return convertView;
    }
}
