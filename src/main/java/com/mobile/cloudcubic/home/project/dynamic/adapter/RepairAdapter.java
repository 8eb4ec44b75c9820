/*
 * Binds a list of WorkOrderList records to list rows, one row per record. getView reuses a
 * recycled row through the ViewHolder kept in its tag. It then fills the row from the record at
 * that position: a bordered reminder badge, a colored status text, and plain title, name, time and
 * remark texts. Visibility and colors are set again on every call, because recycled rows still
 * carry the previous record's state.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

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
import com.mobile.cloudcubic.mine.workorder.news.entity.WorkOrderList;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class RepairAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, and getCount reads its size on each call, so changes the caller makes to
     * the list show after notifyDataSetChanged.
     */
    private List<WorkOrderList> datas;

    public RepairAdapter(Context mContext, List<WorkOrderList> commodityInfo) {
        this.mContext = mContext;
        this.datas = commodityInfo;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On a row's first use, inflate it and cache its child views in a holder stored as the
        // view's tag, so later rebinds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_project_repair_item, null);
            holder.assignmentView=convertView.findViewById(R.id.empty_distribution_view);
            holder.device_info=convertView.findViewById(R.id.order_info);
            holder.name=convertView.findViewById(R.id.order_name);
            holder.status=convertView.findViewById(R.id.order_status);
            holder.title=convertView.findViewById(R.id.order_title);
            holder.time=convertView.findViewById(R.id.order_time);
            holder.remark=convertView.findViewById(R.id.order_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The assignment view is hidden for every row in this list.
        holder.assignmentView.setVisibility(View.GONE);
            // Both branches set visibility explicitly, so a recycled row that was hidden for an
            // empty reminder is shown again for a non-empty one.
            if (TextUtils.isEmpty(datas.get(position).reminderStr)) {
                holder.device_info.setVisibility(View.GONE);
            } else {
                holder.device_info.setVisibility(View.VISIBLE);
                // The background is reset before recoloring. A failing GradientDrawable cast, a
                // null color string or an unparsable color each throws inside the try and is
                // caught, which skips the remaining color steps.
                holder.device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
                try {
                    GradientDrawable myGrad = (GradientDrawable) holder.device_info.getBackground();
                    // Colors may arrive with or without a '#': "#E64A19" is parsed as is, while
                    // "E64A19" becomes "#E64A19". The border is 1 px wide and the fill is made
                    // transparent, so only the outline shows.
                    if (datas.get(position).statusStrbgcolor.contains("#")) {
                        myGrad.setStroke(1, Color.parseColor(datas.get(position).statusStrbgcolor));
                    } else {
                        myGrad.setStroke(1, Color.parseColor("#" + datas.get(position).statusStrbgcolor));
                    }

                    myGrad.setColor(Color.TRANSPARENT);

                    if (datas.get(position).statusStrcolor.contains("#")) {
                        holder.device_info.setTextColor(Color.parseColor(datas.get(position).statusStrcolor));
                    } else {
                        holder.device_info.setTextColor(Color.parseColor("#" + datas.get(position).statusStrcolor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Single spaces pad the text away from the badge border.
                holder.device_info.setText(" " + datas.get(position).reminderStr + " ");
            }
            if (TextUtils.isEmpty(datas.get(position).statusStr)) {
                holder.status.setVisibility(View.GONE);
            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(datas.get(position).statusStr);
                try {
                    // This color is parsed exactly as given, with no '#' fallback. A failed parse
                    // is caught and leaves the text color from the previous bind.
                    holder.status.setTextColor(Color.parseColor(datas.get(position).color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            holder.title.setText(datas.get(position).title);
            holder.name.setText(datas.get(position).name);
            holder.time.setText(datas.get(position).add_time);

            // The fixed label and the remark both go to Utils.setTitleContentHtml, and its result
            // becomes the remark text.
            holder.remark.setText(Utils.setTitleContentHtml("问题描述：", datas.get(position).remark));

        return convertView;
    }

    private class ViewHolder{
        View assignmentView;
        TextView device_info, name,status,title,time,remark;
    }
}
