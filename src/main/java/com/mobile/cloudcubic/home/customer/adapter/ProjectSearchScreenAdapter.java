/*
 * Renders a list of ChangeScreen options as centred text cells. Options with state 1 use a
 * highlight text and background colour, and the rest use the normal colours. getView reuses the
 * row's cached TextView and resets colour, text, padding, size and gravity on every bind.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class ProjectSearchScreenAdapter extends BaseAdapter {

    private Activity mContext;
    private List<ChangeScreen> general;

    public ProjectSearchScreenAdapter(Activity context,
                                           List<ChangeScreen> general) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_allcustomerlist_screen_item,null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set text and background colour, so a recycled cell never keeps the
        // previous option's highlight.
        if (general.get(position).state == 1) {
            holder.name.setTextColor(mContext.getResources().getColor(
                    R.color.wuse37));
            holder.name.setBackgroundColor(mContext.getResources().getColor(
                    R.color.wuse34));
        } else {
            holder.name
                    .setTextColor(mContext.getResources().getColor(
                            R.color.purpose_important_color_212121));
            holder.name.setBackgroundColor(mContext.getResources().getColor(
                    R.color.background_white));
        }
        holder.name.setText(general.get(position).name);
        // Adds 12dp of padding at top and bottom, converted to pixels for this screen's density.
        // Left and right padding is zero.
        holder.name.setPadding(0, Utils.dip2px(mContext,12),0,Utils.dip2px(mContext,12));
        // setTextSize with a single argument uses scaled pixels, so 16 here means 16sp.
        holder.name.setTextSize(16);
        holder.name.setGravity(Gravity.CENTER);
        return convertView;
    }

    class ViewHolder {
        public TextView name;
    }
}
