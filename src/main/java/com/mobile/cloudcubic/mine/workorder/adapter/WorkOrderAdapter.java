/*
 * Renders WorkOrderInfo entries as list rows: content as the title, time as the date, and a status
 * label whose background color follows statusid. getView inflates a row once and keeps its three
 * TextViews in a ViewHolder tag. On every call it rewrites the texts and recolors the status
 * label.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;

import java.util.List;

public class WorkOrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<WorkOrderInfo> list;

    public WorkOrderAdapter(Context context, List<WorkOrderInfo> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return 0;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.mine_workorder_customer_workorder_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WorkOrderInfo orderInfo = this.list.get(position);
        viewHolder.titleTv.setText(orderInfo.content);
        viewHolder.dateTv.setText(orderInfo.time);
        viewHolder.statusTv.setText(orderInfo.stastus);
        // White is set on every bind because status 4 switches the text to gray. Without this
        // reset, a recycled row would keep the gray text.
        viewHolder.statusTv.setTextColor(this.context.getResources().getColor(R.color.white));
        // The cast requires the status view's background to be a GradientDrawable. mutate() gives
        // this view its own drawable state, so setting the color here does not recolor other views
        // that share the same background resource.
        GradientDrawable drawable = (GradientDrawable) viewHolder.statusTv.getBackground().mutate();
        // statusid 0 to 3 each pick one background color, and 4 picks wuse34 with gray text. Any
        // other value leaves the background color from the previous bind, or the layout's own
        // color for a new row.
        switch (orderInfo.statusid) {
            case 0:
                drawable.setColor(this.context.getResources().getColor(R.color.DynamicColor1));
                break;
            case 1:
                drawable.setColor(this.context.getResources().getColor(R.color.rankcolor));
                break;
            case 2:
                drawable.setColor(this.context.getResources().getColor(R.color.DynamicColor3));
                break;
            case 3:
                drawable.setColor(this.context.getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                break;
            case 4:
                drawable.setColor(this.context.getResources().getColor(R.color.wuse34));
                viewHolder.statusTv.setTextColor(this.context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                break;
        }
        return convertView;
    }

    class ViewHolder {
        public TextView dateTv;
        public TextView statusTv;
        public TextView titleTv;

        ViewHolder() {
        }
    }
}
