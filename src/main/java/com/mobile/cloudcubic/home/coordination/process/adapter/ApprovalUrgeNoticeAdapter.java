/*
 * Shows a vertical timeline of notices: each FlowItem row shows its userName, addtime and
 * statusStr, and styles the status from its color string and read flag. The connector lines are
 * hidden at the two ends so they run only between rows. The row layout comes in as resourceId, so
 * any layout holding the ids looked up here can be used.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;

import java.util.List;

public class ApprovalUrgeNoticeAdapter extends BaseAdapter {
    private List<FlowItem> flowlist;
    private Activity mContext;
    private LayoutInflater inflater;
    private int resourceId;

    public ApprovalUrgeNoticeAdapter(Activity context, List<FlowItem> list, int resource){
        flowlist = list;
        mContext=context;
        resourceId=resource;
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return flowlist.size();
    }

    @Override
    public Object getItem(int position) {
        return flowlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=inflater.inflate(resourceId, null);
            holder=new ViewHolder();
            holder.line_top=convertView.findViewById(R.id.line_top);
            holder.line_view=convertView.findViewById(R.id.line_view);
            holder.line_vertical=convertView.findViewById(R.id.line_vertical);
            holder.line_horizontal=convertView.findViewById(R.id.line_horizontal);
            holder.toexamine=(TextView) convertView.findViewById(R.id.toexamine_tx);
            holder.auditperson=(TextView) convertView.findViewById(R.id.auditperson_tx);
            holder.state_tx=(TextView) convertView.findViewById(R.id.state_tx);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        holder.toexamine.setText(flowlist.get(position).userName);
        holder.auditperson.setText(flowlist.get(position).addtime);
        holder.state_tx.setText(flowlist.get(position).statusStr);
        // readStrColor must be a form Color.parseColor accepts, such as "#FF9800"; an empty value
        // leaves the text color as the view already has it.
        if (!TextUtils.isEmpty(flowlist.get(position).readStrColor)) {
            holder.state_tx.setTextColor(Color.parseColor(flowlist.get(position).readStrColor));
        }
        // isread 1 gets the green border; any other value, 0 included, gets the gray one.
        if (flowlist.get(position).isread == 1) {
            holder.state_tx.setBackgroundResource(R.drawable.munifamegreen_border_rectangle);
        } else {
            holder.state_tx.setBackgroundResource(R.drawable.munifamegray_border_rectangle);
        }
        // The first row has nothing above it, so its top line is hidden.
        if(position == 0){
            holder.line_top.setVisibility(View.GONE);
        }else{
            holder.line_top.setVisibility(View.VISIBLE);
        }
        // The last row hides the lines leading down: with three items only row 2 hides them, and
        // with one item row 0 hides both top and bottom lines.
        if(position==flowlist.size()-1){
            holder.line_vertical.setVisibility(View.GONE);
            holder.line_horizontal.setVisibility(View.GONE);
        }else{
            holder.line_vertical.setVisibility(View.VISIBLE);
            holder.line_horizontal.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        View line_top;
        View line_view;
        View line_vertical,line_horizontal;
        TextView toexamine,auditperson,state_tx;

    }
}
