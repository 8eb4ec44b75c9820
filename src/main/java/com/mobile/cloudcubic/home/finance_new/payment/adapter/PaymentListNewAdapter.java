/*
 * Binds a list of WorkOrderList records to rows of a payment list and recycles row views through a
 * ViewHolder kept in each view's tag. Every row can show an assignment marker, an outlined status
 * badge and a status label, followed by title, name, summary, time and remark text. The marker
 * depends on both the adapter-wide isAssignment flag and the item's own flag, and the badge
 * colours are parsed from the item's colour strings. The list passed to the constructor is stored
 * by reference, not copied.
 */
package com.mobile.cloudcubic.home.finance_new.payment.adapter;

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
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class PaymentListNewAdapter extends BaseAdapter {
    /**
     * Only the value 1 shows the marker column on every row; any other value hides it.
     */
    private int isAssignment;//是否是转派
    private Context mContext;
    private List<WorkOrderList> datas;

    public PaymentListNewAdapter(Context context,List<WorkOrderList> list,int isAssignment){
        this.mContext =context;
        this.datas = list;
        this.isAssignment = isAssignment;
    }

    /**
     * Only stores the flag, so rows change the next time getView runs for them.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.home_finance_new_payment_activity_payment_list_item, null);
            holder.assignmentView = view.findViewById(R.id.empty_distribution_view);
            holder.device_info = view.findViewById(R.id.order_info);
            holder.name = view.findViewById(R.id.order_name);
            holder.status = view.findViewById(R.id.order_status);
            holder.title = view.findViewById(R.id.order_title);
            holder.type = view.findViewById(R.id.order_type);

            holder.payee = view.findViewById(R.id.payee_name);
            holder.time = view.findViewById(R.id.order_time);
            holder.company_layout = view.findViewById(R.id.company_layout);
            holder.remark = view.findViewById(R.id.order_remark);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if(isAssignment == 1){//是否转派
            holder.assignmentView.setVisibility(View.VISIBLE);
            // Inside the marker column, an item flag of 1 shows the selected icon and any other
            // value shows the unchecked one.
            if(datas.get(i).isAssignment ==1){
                holder.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
            }else{
                holder.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            }
        }else{
            holder.assignmentView.setVisibility(View.GONE);
        }

        //状态栏
        if(TextUtils.isEmpty(datas.get(i).reminderStr)){
            // With no reminder text the badge is hidden, so its colours are not parsed at all.
            holder.device_info.setVisibility(View.GONE);
        }else{
            holder.device_info.setVisibility(View.VISIBLE);
            // The background is set again before mutate so that changing the stroke and fill
            // affects only this row's drawable and not others loaded from the same resource.
            holder.device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            try {
                GradientDrawable gradientDrawable = (GradientDrawable) holder.device_info.getBackground().mutate();
                // Colours are accepted with or without a leading '#', so "ff0000" is parsed as
                // "#ff0000".
                if (datas.get(i).statusStrbgcolor.contains("#")) {
                    gradientDrawable.setStroke(1, Color.parseColor(datas.get(i).statusStrbgcolor));
                } else {
                    gradientDrawable.setStroke(1, Color.parseColor("#" + datas.get(i).statusStrbgcolor));
                }
                gradientDrawable.setColor(Color.TRANSPARENT);
                if (datas.get(i).statusStrcolor.contains("#")) {
                    holder.device_info.setTextColor(Color.parseColor(datas.get(i).statusStrcolor));
                } else {
                    holder.device_info.setTextColor(Color.parseColor("#" + datas.get(i).statusStrcolor));
                }
            } catch (Exception e) {
                // If a colour string is null or cannot be parsed, the colours set up to that point
                // stay and the badge text below is still set.
                e.printStackTrace();
            }
            // The spaces pad the text inside the outlined badge.
            holder.device_info.setText(" " + datas.get(i).reminderStr + " ");
        }
        if(TextUtils.isEmpty(datas.get(i).statusStr)){
            holder.status.setVisibility(View.GONE);
        }else{
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(datas.get(i).statusStr);
            try {
                // Unlike the badge colours, this colour string gets no '#' prefix, so it must
                // already be a full colour string for parseColor.
                holder.status.setTextColor(Color.parseColor(datas.get(i).color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //标题
        holder.title.setText(datas.get(i).title);
        //付款客户
        holder.name.setText(datas.get(i).name);
        //汇总
        holder.type.setText(Utils.setTitleContentHtml("汇总：",datas.get(i).categoryname));

        holder.time.setText(datas.get(i).add_time);
        holder.remark.setText(Utils.setTitleContentHtml("备注：", datas.get(i).remark));

        return view;
    }
    private class ViewHolder{
        /**空派的布局*/
        View assignmentView;
        /**标题*/
        TextView title;
        /**状态*/
        TextView status;
        /**状态栏*/
        TextView device_info;
        /**付款客户*/
        TextView name;
        /**汇总类型*/
        TextView type;
        /**收款公司*/
        LinearLayout company_layout;
        TextView payee;
        /**时间*/
        TextView time;
        /**备注*/
        TextView remark;
    }
}
