/*
 * Feeds a list widget with material rows showing an image, title, size, model and count from a
 * list of ServiceMaterialInfo. Inflated rows are reused through a ViewHolder stored as the view's
 * tag. When built with isCheck true, tapping anywhere on a row toggles its check box, and the
 * checked flag for each position is kept in a SparseBooleanArray so it survives row recycling.
 * When isCheck is false, the check box is hidden and nothing is clickable.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceMaterialInfo;

import java.util.List;

public class MaterialAdapter extends BaseAdapter {

    private Context context;
    private List<ServiceMaterialInfo> list;
    private boolean isCheck = false;
    private LayoutInflater inflater;
    /**
     * Checked flags keyed by list position. A position that was never toggled reads as false from
     * get.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public MaterialAdapter(Context context, List<ServiceMaterialInfo> list, boolean isCheck) {
        this.context = context;
        this.list = list;
        this.isCheck = isCheck;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the widget shows no rows.
        return list == null?0:list.size();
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
        final ViewHolder holder;
        View view;
        // Inflates and looks up the child views only when no recycled row is offered; otherwise
        // the holder saved by setTag below is read back.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.home_after_sale_select_material_fragment_item, null);
            holder.contentIv = (ImageView) view.findViewById(R.id.iv_content);
            holder.titleTv = (TextView) view.findViewById(R.id.tv_title);
            holder.sizeTv = (TextView) view.findViewById(R.id.tv_size);
            holder.modelTv = (TextView) view.findViewById(R.id.tv_model);
            holder.countTv = (TextView) view.findViewById(R.id.tv_count);
            holder.cb = (CheckBox) view.findViewById(R.id.cb);
            holder.allView = view.findViewById(R.id.all_view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Position must lie within 0 to getCount() - 1, since list.get is called directly.
        ServiceMaterialInfo info = list.get(position);
        holder.contentIv.setImageDrawable(context.getResources().getDrawable(R.drawable.banner01));
        holder.titleTv.setText(info.title);
        holder.sizeTv.setText(info.size);
        holder.modelTv.setText(info.model);
        holder.countTv.setText(info.count);
        if (!isCheck) {
            holder.cb.setVisibility(View.GONE);
        } else {
            // The row's current position is stored on the clickable view and read back at click
            // time, so a recycled row toggles the position it now shows rather than the one it was
            // created for.
            holder.allView.setTag(position);
            // Restores the saved state because a recycled check box may still show the previous
            // row's tick.
            holder.cb.setChecked(checkedStates.get(position));
            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    // For example, a first tap on position 2 reads false, stores true and ticks
                    // the box; a second tap stores false and clears it.
                    boolean isChecked = checkedStates.get(pos);
                    checkedStates.put(pos, !isChecked);
                    holder.cb.setChecked(!isChecked);
                }
            });
        }

        return view;
    }

    private class ViewHolder {
        ImageView contentIv;
        TextView titleTv, sizeTv, modelTv, countTv;
        View allView;
        CheckBox cb;
    }
}
