/*
 * Binds WorkOrderList items into collection rows with a title, name, category, company, payee and
 * time, plus an optional reminder badge and a status label. One adapter-wide isAssignment flag
 * decides whether every row shows a selection marker, while each item's own isAssignment field
 * picks the marker image. Badge and status colours come from colour strings carried on each item
 * and are parsed at bind time, with parse failures caught. setIsAssignment switches the marker
 * mode, but rows change only when they are bound again.
 */
package com.mobile.cloudcubic.home.finance_new.collection.adapter;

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

public class CollectionListNewAdapter extends BaseAdapter {
    private Context mContext;
    private List<WorkOrderList> datas;
    /**
     * Only 1 shows the marker on all rows; any other value hides it.
     */
    private int isAssignment;

    public CollectionListNewAdapter(Context context, List<WorkOrderList> commodityInfo, int isAssignment) {
        this.mContext = context;
        this.datas = commodityInfo;
        this.isAssignment = isAssignment;
    }

    public void setIsAssignment(int isAssignment) {
        this.isAssignment = isAssignment;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed in must not be null.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.home_finance_new_collection_activity_collection_list_item, null);
            holder.assignmentView = view.findViewById(R.id.empty_distribution_view);
            holder.device_info = (TextView) view.findViewById(R.id.order_info);
            holder.name = (TextView) view.findViewById(R.id.order_name);
            holder.status = (TextView) view.findViewById(R.id.order_status);
            holder.title = (TextView) view.findViewById(R.id.order_title);
            holder.type = (TextView) view.findViewById(R.id.order_type);
            holder.company_layout = (LinearLayout) view.findViewById(R.id.company_layout);
            holder.brand = (TextView) view.findViewById(R.id.order_company);
            holder.payee = (TextView) view.findViewById(R.id.payee_name);
            holder.time = (TextView) view.findViewById(R.id.order_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // 判断状态是否需要被展示
        if (isAssignment == 1) {
            holder.assignmentView.setVisibility(View.VISIBLE);
            if (datas.get(i).isAssignment == 1) {
                holder.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
            } else {
                holder.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            }
        } else {
            holder.assignmentView.setVisibility(View.GONE);
        }
        /**提醒*/
        if (TextUtils.isEmpty(datas.get(i).reminderStr)) {
            holder.device_info.setVisibility(View.GONE);
        } else {
            holder.device_info.setVisibility(View.VISIBLE);
            // The background is reset to the shape on each bind, and mutate() gives this row its
            // own drawable. Without it, the stroke set here could leak to other views that share
            // the same resource.
            holder.device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            try {
                GradientDrawable myGrad = (GradientDrawable) holder.device_info.getBackground().mutate();
                // The colour may come with or without a leading '#'. For example "FF0000" becomes
                // "#FF0000", while any string already containing '#' is parsed as it is.
                if (datas.get(i).statusStrbgcolor.contains("#")) {
                    myGrad.setStroke(1, Color.parseColor(datas.get(i).statusStrbgcolor));
                } else {
                    myGrad.setStroke(1, Color.parseColor("#" + datas.get(i).statusStrbgcolor));
                }
                // A colour of 0 makes the fill transparent, so only the outline and the text carry
                // the item's colour.
                myGrad.setColor(0);
                if (datas.get(i).statusStrcolor.contains("#")) {
                    holder.device_info.setTextColor(Color.parseColor(datas.get(i).statusStrcolor));
                } else {
                    holder.device_info.setTextColor(Color.parseColor("#" + datas.get(i).statusStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The text is padded with one space on each side so it does not touch the outlined
            // border.
            holder.device_info.setText(" " + datas.get(i).reminderStr + " ");
        }
        /**状态*/
        if (TextUtils.isEmpty(datas.get(i).statusStr)) {
            holder.status.setVisibility(View.GONE);
        } else {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(datas.get(i).statusStr);
            try {
                // Status uses the item's color field rather than statusStrcolor. If parsing fails,
                // the text keeps the colour from the row's previous bind.
                holder.status.setTextColor(Color.parseColor(datas.get(i).color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These texts are written on every bind so recycled rows show only the current item's
        // values.
        holder.title.setText(datas.get(i).title);
        holder.name.setText(datas.get(i).name);
        holder.type.setText(datas.get(i).categoryname);
        holder.brand.setText(datas.get(i).companyName);
        holder.payee.setText(datas.get(i).payeeName);
        holder.time.setText(datas.get(i).add_time);

        return view;
    }

    private class ViewHolder {
        TextView device_info, name, status;
        TextView title, type, brand, payee, time;
        View assignmentView;
        LinearLayout company_layout;
    }
}
