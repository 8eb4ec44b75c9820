/*
 * Supplies rows for a list of WorkOrderList records to an AdapterView using the convertView
 * pattern. A new row is inflated and its views are cached in a ViewHolder stored as the view's
 * tag; a reused row reads that holder back. Each bind fills the text fields from the record and
 * shows an outlined reminder badge whose stroke and text colours come from hex strings. It also
 * colours the status text from the record. Colour strings are accepted with or without a leading
 * '#'. A parse failure is caught and logged, leaving the colours already applied in place.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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

public class LaborCostListNewAdapter extends BaseAdapter {
    private Context mContext;
    private List<WorkOrderList> datas;

    public LaborCostListNewAdapter(Context con, List<WorkOrderList> commodityInfo) {
        mContext = con;
        datas = commodityInfo;
    }

    public int getCount() {
        // datas must be non-null here; the count is simply its size.
        return datas.size();
    }

    public Object getItem(int item) {
        return null;
    }

    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the row's root layout_ attributes are not resolved
            // against the list at inflate time.
            view = LayoutInflater.from(mContext).inflate(R.layout.home_project_worker_labor_cost_list_item,
                    null);
            holder.device_info = (TextView) view.findViewById(R.id.order_info);
            holder.name = (TextView) view.findViewById(R.id.order_name);
            holder.status = (TextView) view.findViewById(R.id.order_status);
            // Captures the layout's original status colours once per inflated row, so each bind
            // can restore them before applying the record's own colour.
            holder.statusDefaultColors = holder.status.getTextColors();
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
        // A null or empty reminder hides the badge; the else branch makes it visible again for
        // reused rows.
        if (TextUtils.isEmpty(datas.get(position).reminderStr)) {
            holder.device_info.setVisibility(View.GONE);
        } else {
            holder.device_info.setVisibility(View.VISIBLE);
            holder.device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            try {
                // The cast assumes this shape resource inflates to a GradientDrawable. Any
                // exception in this block is caught, so the badge keeps whatever stroke and text
                // colour it already had.
                GradientDrawable drawable = (GradientDrawable) holder.device_info.getBackground();
                // For example, "ff0000" is parsed as "#ff0000", and "#ff0000" is used as is. The
                // stroke is 1 pixel wide.
                if (datas.get(position).statusStrbgcolor.contains("#")) {
                    drawable.setStroke(1, Color.parseColor(datas.get(position).statusStrbgcolor));
                } else {
                    drawable.setStroke(1, Color.parseColor("#" + datas.get(position).statusStrbgcolor));
                }
                // A fill of 0 is fully transparent, so only the outline shows.
                drawable.setColor(0);
                if (datas.get(position).statusStrcolor.contains("#")) {
                    holder.device_info.setTextColor(Color.parseColor(datas.get(position).statusStrcolor));
                } else {
                    holder.device_info.setTextColor(Color.parseColor("#" + datas.get(position).statusStrcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A space is added on each side so the text does not touch the outline.
            holder.device_info.setText(" " + datas.get(position).reminderStr + " ");
        }
        holder.status.setText(datas.get(position).statusStr);
        // The default colours are restored first so that a missing or unparseable colour string
        // falls back to the layout colour, not the previous record's colour.
        holder.status.setTextColor(holder.statusDefaultColors);
        try {
            // Color.parseColor requires the '#' form here, unlike the badge colours above;
            // anything else throws and is logged.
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
        return view;
    }

    private class ViewHolder {
        TextView device_info, status, name, title, type, time, brand, payee;
        /**
         * Holds the status view's colours as first inflated; they are reused on every bind of this
         * row.
         */
        ColorStateList statusDefaultColors;
        LinearLayout company_layout;
    }

}
