/*
 * Binds WorkOrderList records to invoice list rows, keeping each row's views in a ViewHolder
 * stored as the row tag so recycled rows skip the lookups. Each row shows a title, name, category,
 * company and time, plus a status text coloured from the record. An optional reminder badge takes
 * its outline and text colours from the record. getItem returns null and getItemId returns 0, so
 * callers must read from their own list by position.
 */
package com.mobile.cloudcubic.home.finance_new.invoicing.adapter;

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

/**
 * 发票-列表
 */

public class InvoicingListNewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; the caller changes it and then calls notifyDataSetChanged.
     */
    private List<WorkOrderList> datas;

    public InvoicingListNewAdapter(Context context, List<WorkOrderList> commodityInfo) {
        this.mContext = context;
        datas = commodityInfo;
    }

    private class ViewHolder {
        TextView device_info;
        TextView name;
        TextView title;
        TextView type;
        TextView brand;
        TextView time;
        TextView status;
        TextView payee;
        LinearLayout company_layout;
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.home_finance_new_invoicing_activity_invoicing_list_item, null);
            viewHolder.device_info = (TextView) view.findViewById(R.id.order_info);
            viewHolder.name = (TextView) view.findViewById(R.id.order_name);
            viewHolder.status = (TextView) view.findViewById(R.id.order_status);
            viewHolder.title = (TextView) view.findViewById(R.id.order_title);
            viewHolder.type = (TextView) view.findViewById(R.id.order_type);
            viewHolder.company_layout= (LinearLayout) view.findViewById(R.id.company_layout);
            viewHolder.brand = (TextView) view.findViewById(R.id.order_company);
            viewHolder.payee = (TextView) view.findViewById(R.id.payee_name);
            viewHolder.time = (TextView) view.findViewById(R.id.order_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // TextUtils.isEmpty treats null as empty, so the badge hides for a missing reminder too.
        if (TextUtils.isEmpty(datas.get(position).reminderStr)) {
            viewHolder.device_info.setVisibility(View.GONE);
        } else {
            viewHolder.device_info.setVisibility(View.VISIBLE);
            // Resetting the background and then calling mutate() gives this row its own drawable,
            // so the colour changes do not spread to other views that share the shape.
            viewHolder.device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            try {
                GradientDrawable myGrad = (GradientDrawable) viewHolder.device_info.getBackground().mutate();
                // Colours may arrive with or without '#'; "FF8800" becomes "#FF8800" before
                // parsing. A null or unparsable colour throws, and the catch keeps the badge with
                // whatever colours it already had.
                if (datas.get(position).statusStrbgcolor.contains("#")) {
                    myGrad.setStroke(1, Color.parseColor(datas.get(position).statusStrbgcolor));
                } else {
                    myGrad.setStroke(1, Color.parseColor("#" + datas.get(position).statusStrbgcolor));
                }
                // A fill of 0 is fully transparent, so only the 1-pixel outline shows.
                myGrad.setColor(0);
                if (datas.get(position).statusStrcolor.contains("#")) {
                    viewHolder.device_info.setTextColor(Color.parseColor(datas.get(position).statusStrcolor));
                } else {
                    viewHolder.device_info.setTextColor(Color.parseColor("#" + datas.get(position).statusStrcolor));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Padded with a space on each side to keep the text off the outline.
            viewHolder.device_info.setText(" " + datas.get(position).reminderStr + " ");
        }
        viewHolder.status.setText(datas.get(position).statusStr);
        try {
            // Here the colour must already include '#'; a bad or missing value is caught and the
            // text keeps its previous colour.
            viewHolder.status.setTextColor(Color.parseColor(datas.get(position).color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.name.setText(datas.get(position).title);
        viewHolder.title.setText(datas.get(position).name);
        viewHolder.type.setText(datas.get(position).categoryname);
        viewHolder.brand.setText(datas.get(position).companyName);
        viewHolder.time.setText(datas.get(position).add_time);

        return view;
    }

}
