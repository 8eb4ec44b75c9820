/*
 * Renders follow-up log entries, each with its remark text and a line joining name and createtime
 * with a single space. Unlike the other adapters here, getItem returns the actual entry.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.entity.IpMobileLog;

import java.util.List;

public class IpMobileLogAdapter extends BaseAdapter {
    private List<IpMobileLog> general;
    private Activity mContext;

    public IpMobileLogAdapter(Activity context, List<IpMobileLog> general) {
        this.mContext = context;
        this.general = general;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            // Inflates through the parent's context rather than the stored activity.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ipmobile_customerfollowlog_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.remark = (TextView) convertView.findViewById(R.id.tv_quick_log);
            viewHolder.nameTime = (TextView) convertView.findViewById(R.id.tv_name_date);
            convertView.setTag(viewHolder);
        }
        // The holder is read back from the tag for both new and recycled views, so one binding
        // path serves both.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.remark.setText(general.get(position).remark);
        // A name "A" and createtime "B" display as "A B".
        holder.nameTime.setText(general.get(position).name + " " + general.get(position).createtime);
        return convertView;
    }

    class ViewHolder {
        public TextView remark;
        public TextView nameTime;
    }
}
