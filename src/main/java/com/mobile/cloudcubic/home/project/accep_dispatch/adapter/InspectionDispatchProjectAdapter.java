/*
 * Shows one row per AdditionalPatrolProject, giving the project address, inspection count, days
 * since the last inspection, customer name and project manager, each after a fixed label. A new
 * row is inflated once and its holder is stored in the tag; every later call, for new and recycled
 * rows alike, binds through that holder.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.accep_dispatch.entity.AdditionalPatrolProject;

import java.util.List;

public class InspectionDispatchProjectAdapter extends BaseAdapter {
    private Activity mContext;
    private List<AdditionalPatrolProject> general;   //数据list

    public InspectionDispatchProjectAdapter(Activity mContext, List<AdditionalPatrolProject> general) {
        this.mContext = mContext;
        this.general = general;
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the row id, this returns the actual project object at that position.
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflater comes from the parent's context rather than from the stored Activity.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.home_project_accep_dispatch_inspectiondispatchproject_item, null);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name_tx);
            holder.count = (TextView) convertView.findViewById(R.id.inspection_count_tx);
            holder.day = (TextView) convertView.findViewById(R.id.inspection_day_tx);
            holder.client = (TextView) convertView.findViewById(R.id.client_tx);
            holder.project_jl = (TextView) convertView.findViewById(R.id.project_jl_tx);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag on every call, both for a freshly inflated row and
        // for a recycled one, so the binding below runs the same way each time.
        ViewHolder xxHolder = (ViewHolder) convertView.getTag();
        xxHolder.name.setText(general.get(position).projectAddress);
        // If one of these fields is null, Java string concatenation shows the word "null" after
        // the label.
        xxHolder.count.setText("巡检次数：" + general.get(position).checkcount);
        xxHolder.day.setText("距上次巡检天数：" + general.get(position).lastdayStr);
        xxHolder.client.setText("客户姓名：" + general.get(position).customerName);
        xxHolder.project_jl.setText("项目经理：" + general.get(position).programManager);
        return convertView;
    }

    class ViewHolder {
        public TextView name;//项目名称
        public TextView count;//巡检次数
        public TextView day;//距离上次巡检天数
        public TextView client;//客户姓名
        public TextView project_jl;//项目经理
    }
}
