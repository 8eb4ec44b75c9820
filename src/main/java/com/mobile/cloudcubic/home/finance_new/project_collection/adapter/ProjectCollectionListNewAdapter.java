/*
 * Shows collection orders as list rows with a title, code, category, status, company, payee, time
 * and an optional reminder badge. When the adapter's isAssignment is 1, each row also shows a
 * selection icon that reflects that item's own isAssignment flag. Colours for the badge and status
 * come as strings from each item, and a string that fails to parse is caught, leaving the colour
 * it had before.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.news.entity.WorkOrderList;

import java.util.List;

public class ProjectCollectionListNewAdapter extends BaseAdapter {

    private Context mContext;
    private List<WorkOrderList> datas;
    /**
     * A value of 1 turns on the selection icon for every row, and any other value hides it.
     */
    private int isAssignment;

    public ProjectCollectionListNewAdapter(Context context, List<WorkOrderList> commodityInfo, int isAssignment) {
        mContext = context;
        this.datas = commodityInfo;
        this.isAssignment = isAssignment;
    }

    /**
     * Only affects rows bound after this call, so the list must be refreshed for rows already on
     * screen to change.
     */
    public void setIsAssignment(int isAssignment) {
        this.isAssignment = isAssignment;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertview == null) {
            holder = new ViewHolder();
            convertview = LayoutInflater.from(mContext).inflate(
                    R.layout.home_finance_new_project_payment_activity_collect_list_item, null);
            holder.assignmentView = convertview.findViewById(R.id.empty_distribution_view);
            holder.device_info = (TextView) convertview.findViewById(R.id.order_info);
            holder.name = (TextView) convertview.findViewById(R.id.order_name);
            holder.status = (TextView) convertview.findViewById(R.id.order_status);
            holder.title = (TextView) convertview.findViewById(R.id.order_title);
            holder.type = (TextView) convertview.findViewById(R.id.order_type);

            holder.company_layout = (LinearLayout) convertview.findViewById(R.id.company_layout);
            holder.brand = (TextView) convertview.findViewById(R.id.order_company);
            holder.payee = (TextView) convertview.findViewById(R.id.payee_name);
            holder.time = (TextView) convertview.findViewById(R.id.order_time);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // Both branches set visibility on purpose, because a recycled view could otherwise keep
        // the icon from an earlier mode.
        if(isAssignment == 1) {
            holder.assignmentView.setVisibility(View.VISIBLE);
            if(datas.get(position).isAssignment == 1) {
                holder.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
            } else {
                holder.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            }
        } else {
            holder.assignmentView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(datas.get(position).reminderStr)) {
            holder.device_info.setVisibility(View.GONE);
        } else {
            holder.device_info.setVisibility(View.VISIBLE);

            holder.device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            try {
                // mutate() gives this view its own drawable state, so a stroke set for one row
                // does not change the shared background of other rows.
                GradientDrawable myGrad = (GradientDrawable) holder.device_info.getBackground().mutate();
                // A colour stored without a leading '#' gets one added, so "ff6600" is parsed as
                // "#ff6600". A null or invalid string throws, and the catch leaves the drawable's
                // default stroke.
                if (datas.get(position).statusStrbgcolor.contains("#")) {
                    myGrad.setStroke(1, Color.parseColor(datas.get(position).statusStrbgcolor));
                } else {
                    myGrad.setStroke(1, Color.parseColor("#" + datas.get(position).statusStrbgcolor));
                }
                myGrad.setColor(android.graphics.Color.TRANSPARENT);
                if (datas.get(position).statusStrcolor.contains("#")) {
                    holder.device_info.setTextColor(Color.parseColor(datas.get(position).statusStrcolor));
                } else {
                    holder.device_info.setTextColor(Color.parseColor("#" + datas.get(position).statusStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The padding spaces keep the text clear of the stroke drawn around the badge.
            holder.device_info.setText(" " + datas.get(position).reminderStr + " ");
        }

        holder.status.setText(datas.get(position).statusStr);
        try {
            // If parsing fails, setTextColor is not called, so a recycled view keeps the status
            // colour of the row it showed before.
            holder.status.setTextColor(Color.parseColor(datas.get(position).color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.name.setText(datas.get(position).title);
        holder.title.setText(datas.get(position).code);
        holder.type.setText(datas.get(position).categoryname);

        holder.brand.setText(datas.get(position).companyName);
        holder.payee.setText(datas.get(position).payeeName);
        holder.time.setText(datas.get(position).add_time);
        return convertview;
    }

    private class ViewHolder {

        LinearLayout company_layout;

        TextView device_info;
        TextView name;
        TextView status;
        TextView title;
        TextView type;

        TextView brand;
        TextView payee;
        TextView time;
        View assignmentView;
    }
}
