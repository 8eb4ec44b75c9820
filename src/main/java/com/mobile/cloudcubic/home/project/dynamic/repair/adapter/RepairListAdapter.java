/*
 * Binds RepairList records into list rows showing code, name, status, the person fields, time and
 * remark, plus an optional reminder badge and an assignment icon. The adapter-wide isAssignment
 * flag controls whether the assignment icon appears at all, and each record's own isAssignment
 * chooses the selected or unchecked icon. Color strings from the records are parsed inside try
 * blocks, so a value Color.parseColor rejects is logged instead of stopping the bind.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.RepairList;

import java.util.List;

public class RepairListAdapter extends BaseAdapter {

    private Context mContext;
    private List<RepairList> datas;
    /**
     * 1 shows the assignment icon column, and any other value hides it. setIsAssignment affects
     * only rows bound after the change.
     */
    private int isAssignment;

    public RepairListAdapter(Context context, List<RepairList> commodityInfo, int isAssignment) {
        mContext = context;
        datas = commodityInfo;
        this.isAssignment = isAssignment;
    }

    public void setIsAssignment(int num) {
        isAssignment = num;
    }

    @Override
    public int getCount() {
        // There is no null check, so datas must be non-null.
        return datas.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("InflateParams") @SuppressWarnings("deprecation") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created once per inflated view and then recovered from its tag on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_repair_repair_list_item, null);

            holder.assignmentView = convertView.findViewById(R.id.empty_distribution_view);
            holder.device_info = convertView.findViewById(R.id.order_info);
            holder.code = convertView.findViewById(R.id.order_code);
            holder.status = convertView.findViewById(R.id.order_status);
            holder.name = convertView.findViewById(R.id.order_name);

            holder.clientName = convertView.findViewById(R.id.client_name);
            holder.clerkerName = convertView.findViewById(R.id.clerker_name);
            holder.dutyPerson = convertView.findViewById(R.id.duty_person);
            holder.designerName = convertView.findViewById(R.id.design_name);
            holder.externalName = convertView.findViewById(R.id.external_name);
            holder.servererName = convertView.findViewById(R.id.serverer_name);
            holder.createName = convertView.findViewById(R.id.create_name);
            holder.gcName = convertView.findViewById(R.id.gc_name);
            holder.time = convertView.findViewById(R.id.order_time);
            holder.remark = convertView.findViewById(R.id.remark_desc);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon's background is set on both branches, so a recycled view never keeps the
        // previous row's icon.
        if (isAssignment == 1) {
            holder.assignmentView.setVisibility(View.VISIBLE);
            if (datas.get(position).isAssignment == 1) {
                holder.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
            } else {
                holder.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            }
        } else {
            holder.assignmentView.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the badge.
        if (TextUtils.isEmpty(datas.get(position).reminderStr)) {
            holder.device_info.setVisibility(View.GONE);
        } else {
            holder.device_info.setVisibility(View.VISIBLE);
            // The shape background is set again on every bind. mutate() gives this view its own
            // drawable state, so the stroke and fill below do not change other views that use the
            // same shape resource.
            holder.device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            try {
                GradientDrawable myGrad = (GradientDrawable) holder.device_info.getBackground().mutate();
                // The colors are accepted with or without '#': "FF5722" becomes "#FF5722", while
                // "#FF5722" is used as it is. A null string or a bad value jumps to the catch and
                // skips the remaining color steps.
                if (datas.get(position).statusStrbgcolor.contains("#")) {
                    myGrad.setStroke(1, Color.parseColor(datas.get(position).statusStrbgcolor));
                } else {
                    myGrad.setStroke(1, Color.parseColor("#" + datas.get(position).statusStrbgcolor));
                }
                // The transparent fill leaves only a 1px outline in the record's color.
                myGrad.setColor(Color.TRANSPARENT);
                if (datas.get(position).statusStrcolor.contains("#")) {
                    holder.device_info.setTextColor(Color.parseColor(datas.get(position).statusStrcolor));
                } else {
                    holder.device_info.setTextColor(Color.parseColor("#" + datas.get(position).statusStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reminder text is padded with one space on each side so it does not touch the
            // outline.
            holder.device_info.setText(" " + datas.get(position).reminderStr + " ");//提醒字段处理
        }

        holder.status.setText(datas.get(position).statusStr);//报修状态
        // Unlike the badge, this color gets no '#' added. A rejected value is caught and logged,
        // which leaves the text color as it was from this view's last bind.
        try {
            holder.status.setTextColor(Color.parseColor(datas.get(position).color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The remaining fields are copied straight into their TextViews with no formatting.
        holder.code.setText(datas.get(position).code);
        holder.name.setText(datas.get(position).name);
        holder.clientName.setText(datas.get(position).clientName);
        holder.clerkerName.setText(datas.get(position).clerkerName);
        holder.dutyPerson.setText(datas.get(position).dutyPerson);
        holder.designerName.setText(datas.get(position).designerName);
        holder.externalName.setText(datas.get(position).externalName);
        holder.servererName.setText(datas.get(position).servererName);
        holder.createName.setText(datas.get(position).createName);
        holder.gcName.setText(datas.get(position).gcName);
        holder.time.setText(datas.get(position).add_time);
        holder.remark.setText(datas.get(position).content);
        return convertView;
    }

    private class ViewHolder {
        View assignmentView;
        TextView device_info;

        TextView code;
        TextView status;
        TextView name;
        TextView clientName;
        TextView clerkerName;
        TextView dutyPerson;
        TextView designerName;
        TextView externalName;
        TextView servererName;
        TextView createName;
        TextView gcName;
        TextView time;
        TextView remark;
    }
}
