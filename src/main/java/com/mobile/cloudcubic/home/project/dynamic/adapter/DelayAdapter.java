/*
 * Fills list rows for delay records, showing a type name, a start date, a "延期N天" day count, a
 * status badge coloured from server-supplied colour strings, and an electronic-signature badge.
 * Each row reads its fields fresh from the shared datas list on every bind. Because rows are
 * recycled, every styled view is reset on each bind. The one exception is an esignStatus outside 0
 * to 2, which leaves the signature badge's colours as the reused view had them.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;

import java.util.List;

public class DelayAdapter extends BaseAdapter {
    private Context context;
    private List<DelayEntity> datas;
    private LayoutInflater mInflater;

    public DelayAdapter(Context context, List<DelayEntity> list) {
        this.context = context;
        this.datas = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // datas is indexed without a null check, so the constructor must receive a non-null list.
        return this.datas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_project_rectification_item, null);
            holder = new ViewHolder();
            holder.stageName = (TextView) convertView.findViewById(R.id.stage_name);// 类型名称
            holder.acceptanceTimeEnd = (TextView) convertView.findViewById(R.id.acceptance_time_end);// 日期标签
            holder.acceptanceDate = (TextView) convertView.findViewById(R.id.acceptance_date);// 开始日期
            holder.acceptanceTime = (TextView) convertView.findViewById(R.id.acceptance_time);// 延期天数
            holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);// 验收状态
            holder.contractESign = (TextView) convertView.findViewById(R.id.contractesign_info);// 合同电子签
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.stageName.setText(datas.get(position).typeName);
        holder.acceptanceDate.setText(datas.get(position).beginDate);
        holder.acceptanceTimeEnd.setText("开始日期：");
        holder.acceptanceTime.setText("延期" + datas.get(position).day + "天");
        // The badge background is re-applied from the resource on each bind, and mutate gives this
        // view its own drawable, so tinting one row does not recolour other rows using the same
        // shape.
        holder.acceptanceState.setBackgroundResource(R.drawable.shape_all_finance_status);
        try {
            GradientDrawable myGrad = (GradientDrawable) holder.acceptanceState.getBackground().mutate();
            // Colours are accepted with or without a leading '#': "FF8800" becomes "#FF8800". A
            // null or unparsable string, or a background that is not a GradientDrawable, throws
            // into the catch, leaving whatever colours were applied up to that point, and the
            // badge text is still set below.
            if (datas.get(position).statusbackcolor.contains("#"))
                myGrad.setColor(Color.parseColor(datas.get(position).statusbackcolor));
            else
                myGrad.setColor(Color.parseColor("#" + datas.get(position).statusbackcolor));
            // A zero stroke width removes any outline the shape resource defines.
            myGrad.setStroke(0, 0); // 宽度
            if (datas.get(position).statusfontcolor.contains("#"))
                holder.acceptanceState.setTextColor(Color.parseColor(datas.get(position).statusfontcolor));
            else
                holder.acceptanceState.setTextColor(Color.parseColor("#" + datas.get(position).statusfontcolor));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The surrounding spaces pad the text inside the badge background.
        holder.acceptanceState.setText(" " + datas.get(position).statusStr + " ");
        holder.contractESign.setText(" " + datas.get(position).esignStatusStr + " ");// 电子签
        // The signature badge appears only when isShowesign is 1; status 0 gets grey text on a
        // light frame, 1 white on yellow, 2 white on red.
        if (datas.get(position).isShowesign == 1) {
            if (datas.get(position).esignStatus == 0) {
                holder.contractESign.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                holder.contractESign.setBackgroundResource(R.drawable.munifamegray_linght);
            } else if (datas.get(position).esignStatus == 1) {
                holder.contractESign.setTextColor(context.getResources().getColor(R.color.white));
                holder.contractESign.setBackgroundResource(R.drawable.munifameyellow);
            } else if (datas.get(position).esignStatus == 2) {
                holder.contractESign.setTextColor(context.getResources().getColor(R.color.white));
                holder.contractESign.setBackgroundResource(R.drawable.munifamered);
            }
            holder.contractESign.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without it stay
            // aligned.
            holder.contractESign.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView stageName;
        TextView acceptanceTimeEnd;
        TextView acceptanceDate;
        TextView acceptanceTime;
        TextView acceptanceState;
        TextView contractESign;// 电子签
    }
}
