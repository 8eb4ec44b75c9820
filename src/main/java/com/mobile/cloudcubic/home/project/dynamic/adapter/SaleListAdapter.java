/*
 * Binds SaleList records to list rows that show either an order or an outbound record. getView
 * reuses rows through a ViewHolder tag and tints a type badge from typecolor. It uses datatype to
 * choose the badge label and which of two detail containers is visible. It then fills the status
 * text and every amount, number and date text from the record at that position.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.sale.entity.SaleList;

import java.util.List;

public class SaleListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SaleList> datas;

    public SaleListAdapter(Context mContext, List<SaleList> commodityInfo) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_project_sale_list_item, null);
            holder.device_info=convertView.findViewById(R.id.order_info);
            holder.name=convertView.findViewById(R.id.order_name);
            holder.status=convertView.findViewById(R.id.order_status);
            holder.orderLinear = convertView.findViewById(R.id.order_linear);
            holder.outboundLinear=convertView.findViewById(R.id.outbound_linear);
            holder.sale=convertView.findViewById(R.id.sale_money);
            holder.tax=convertView.findViewById(R.id.tax_total);
            holder.imprest=convertView.findViewById(R.id.imprest_money);
            holder.real=convertView.findViewById(R.id.real_money);
            holder.state=convertView.findViewById(R.id.order_state);
            holder.time=convertView.findViewById(R.id.order_time);
            holder.realOutbound = convertView.findViewById(R.id.real_money_outbound);
            holder.contractor = convertView.findViewById(R.id.contractor_tx);
            holder.date = convertView.findViewById(R.id.order_date_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The badge background is reset on every bind. A background that is not a
        // GradientDrawable, a null typecolor or an unparsable color throws inside the try and is
        // caught, which skips the remaining tint steps.
        holder.device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
        try {
            GradientDrawable myGrad = (GradientDrawable) holder.device_info.getBackground();
            // typecolor drives both the 1 px border and the text color. A value like "1E88E5" gets
            // a '#' prepended before parsing, while "#1E88E5" is used as is.
            if (datas.get(position).typecolor.contains("#")) {
                myGrad.setStroke(1, Color.parseColor(datas.get(position).typecolor));
            } else {
                myGrad.setStroke(1, Color.parseColor("#" + datas.get(position).typecolor));
            }
            // A transparent fill leaves only the colored outline visible.
            myGrad.setColor(Color.TRANSPARENT);
            if (datas.get(position).typecolor.contains("#")) {
                holder.device_info.setTextColor(Color.parseColor(datas.get(position).typecolor));
            } else {
                holder.device_info.setTextColor(Color.parseColor("#" + datas.get(position).typecolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // datatype 1 selects the outbound label and the outbound container. Any other value,
        // including 0, selects the order label and the order container. Both containers get an
        // explicit visibility so recycled rows switch cleanly.
        if (datas.get(position).datatype == 1) {
            holder.device_info.setText(" 出库 ");
            holder.orderLinear.setVisibility(View.GONE);
            holder.outboundLinear.setVisibility(View.VISIBLE);
        } else {
            holder.device_info.setText(" 订单 ");
            holder.orderLinear.setVisibility(View.VISIBLE);
            holder.outboundLinear.setVisibility(View.GONE);
        }

            holder.status.setText(datas.get(position).statusStr);
            try {
                // statusColor has no '#' fallback. A failed parse is caught, and the text keeps
                // its previous color.
                holder.status.setTextColor(Color.parseColor(datas.get(position).statusColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.name.setText(datas.get(position).billNo);
            // Every detail text is filled whatever the datatype, and only the container visibility
            // set above decides which texts the user sees. imprestRealPrice and date each feed two
            // views.
            holder.sale.setText(datas.get(position).totalAmountStr);
            holder.tax.setText(datas.get(position).totalTaxAmountStr);
            holder.imprest.setText(datas.get(position).imprestStr);
            holder.real.setText(datas.get(position).imprestRealPrice);
            holder.state.setText(datas.get(position).storehousestatusStr);
            holder.time.setText(datas.get(position).date);
            holder.realOutbound.setText(datas.get(position).imprestRealPrice);
            holder.contractor.setText(datas.get(position).externalstaffuser);
            holder.date.setText(datas.get(position).date);

        return convertView;
    }

    /**
     * Caches the child views of one row. orderLinear and outboundLinear are the two containers
     * that the datatype switch shows one at a time.
     */
    private class ViewHolder{
        TextView device_info, name,status,sale,tax,imprest,real,state,time,realOutbound,contractor,date;
        LinearLayout orderLinear, outboundLinear;
    }
}
