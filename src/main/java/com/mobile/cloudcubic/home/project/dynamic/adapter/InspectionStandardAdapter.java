/*
 * Lists inspection stages, one row per ProjectAcceptanceBean, with the stage name, a
 * date-and-count line and up to four colored status labels. getView reuses rows through a
 * ViewHolder and hides all four label views first. It then passes each label of the item, in
 * order, to getBackground. getBackground tints a badge with the label's own colors and shows it
 * only when the label has text.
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
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;

import java.util.ArrayList;
import java.util.List;

public class InspectionStandardAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectAcceptanceBean> datas;
    private LayoutInflater mInflater;

    public InspectionStandardAdapter(Context context, List<ProjectAcceptanceBean> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // datas must not be null, because this adapter has no null guard.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_new_item, null);
            holder = new ViewHolder();
            holder.stageName = (TextView) convertView.findViewById(R.id.stage_name);
            holder.acceptanceDate = (TextView) convertView.findViewById(R.id.acceptance_date);
            holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);
            holder.acceptanceState1 = (TextView) convertView.findViewById(R.id.acceptance1_state);
            holder.acceptanceState2 = (TextView) convertView.findViewById(R.id.acceptance2_state);
            holder.acceptanceState3 = (TextView) convertView.findViewById(R.id.acceptance3_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.stageName.setText(datas.get(position).name);
        // With no mark date and zero inspections, the state text is shown instead. Otherwise the
        // line is the mark date followed by the count, so yhCount 3 gives "<markDate> / 巡检3次".
        if(TextUtils.isEmpty(datas.get(position).markDate)&&datas.get(position).yhCount==0){
            holder.acceptanceDate.setText(datas.get(position).newstateStr);
        }else {
            holder.acceptanceDate.setText(datas.get(position).markDate+" / 巡检"+datas.get(position).yhCount+"次");
        }
        // All four labels are hidden first, because a recycled row may still show labels from an
        // item that had more of them.
        holder.acceptanceState.setVisibility(View.GONE);
        holder.acceptanceState1.setVisibility(View.GONE);
        holder.acceptanceState2.setVisibility(View.GONE);
        holder.acceptanceState3.setVisibility(View.GONE);
        // Label i of the item goes to the i-th view in this list. An item with two labels fills
        // only acceptanceState and acceptanceState1, and the other two stay hidden.
        ArrayList<TextView> tvArray = new ArrayList<>();
        tvArray.add(holder.acceptanceState);
        tvArray.add(holder.acceptanceState1);
        tvArray.add(holder.acceptanceState2);
        tvArray.add(holder.acceptanceState3);
        for (int i = 0; i < datas.get(position).lables.size(); i++) {
            getBackground(tvArray.get(i), datas.get(position).lables.get(i).lable,datas.get(position).lables.get(i).textColor,datas.get(position).lables.get(i).backColor);
        }
        return convertView;
    }

    /**
     * mutate gives this view its own copy of the shape, so tinting one badge does not recolor
     * others that share the resource. Colors may come with or without a leading #, so "FF6600" is
     * parsed as "#FF6600".
     */
    private void getBackground(TextView stateTx, String statusStr,String statusStrcolor,String statusStrbgcolor) {
        stateTx.setBackgroundResource(R.drawable.shape_all_finance_status);
        try {
            GradientDrawable gd2 = (GradientDrawable) stateTx.getBackground().mutate();
            if (statusStrbgcolor.contains("#")) {
                gd2.setColor(Color.parseColor(statusStrbgcolor));
            } else {
                gd2.setColor(Color.parseColor("#" + statusStrbgcolor));
            }
            // A stroke width of 0 removes any outline the shape defines.
            gd2.setStroke(0, 0);
            if (statusStrcolor.contains("#")) {
                stateTx.setTextColor(Color.parseColor(statusStrcolor));
            } else {
                stateTx.setTextColor(Color.parseColor("#" + statusStrcolor));
            }
        } catch (Exception e) {
            // A null or unparseable color ends up here. The badge keeps the untinted shape and the
            // previous text color, but the label text is still set below.
            e.printStackTrace();
        }
        // The label is padded with a space on each side. Visibility follows the raw label, so a
        // null or empty label hides the view even though the padded text is not empty.
        stateTx.setText(" " + statusStr + " ");
        if (TextUtils.isEmpty(statusStr)) {
            stateTx.setVisibility(View.GONE);
        } else {
            stateTx.setVisibility(View.VISIBLE);
        }

    }

    class ViewHolder {
        TextView stageName;
        TextView acceptanceDate;
        TextView acceptanceState;
        TextView acceptanceState1;
        TextView acceptanceState2;
        TextView acceptanceState3;

    }
}
