/*
 * Binds a list of WorkOrderList entries into reusable list rows and turns taps on four per-row
 * action buttons into Activity launches. getView recycles rows through a ViewHolder kept as the
 * view tag, so it sets every visibility, color and text on each call; otherwise a recycled row
 * would keep values from the position it showed before. Each button is tagged with its row
 * position, and onClick reads that tag back to pick the entry and fill the Intent extras. The
 * adapter-level isAssignment, fixed in the constructor, decides whether the selection marker
 * appears at all, while each entry's own isAssignment picks which marker image it shows.
 */
package com.mobile.cloudcubic.mine.workorder.news.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.mine.workorder.news.AddEvaluateActivity;
import com.mobile.cloudcubic.mine.workorder.news.AddReminderOrStatementActivity;
import com.mobile.cloudcubic.mine.workorder.news.DevelopmentProgressDetailsFindActivity;
import com.mobile.cloudcubic.mine.workorder.news.WorkOrderDetailsActivity;
import com.mobile.cloudcubic.mine.workorder.news.entity.WorkOrderList;

import java.util.List;

public class AllMyWorkOrderAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Held by reference as passed in; the caller owns the list and must call notifyDataSetChanged
     * after changing it so getCount and getView see the new contents.
     */
    private List<WorkOrderList> datas;
    private Context mContext;
    /**
     * 1 puts every row into reassignment mode with a visible selection marker; any other value
     * hides the marker in every row.
     */
    private int isAssignment;

    public AllMyWorkOrderAdapter(Context mContext, List<WorkOrderList> commodityInfo, int isAssignment) {
        this.mContext = mContext;
        this.datas = commodityInfo;
        this.isAssignment = isAssignment;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always yields null and getItemId always 0, so code using this adapter reads
        // entries from its own list rather than through these methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_workorder_allmyworkorderlist_new_item, null);
            holder.assignmentView = convertView.findViewById(R.id.empty_distribution_view);
            holder.device_info = (TextView) convertView.findViewById(R.id.order_info);
            holder.name = (TextView) convertView.findViewById(R.id.order_name);
            holder.status = (TextView) convertView.findViewById(R.id.order_status);
            holder.title = (TextView) convertView.findViewById(R.id.order_title);
            holder.type = (TextView) convertView.findViewById(R.id.order_type);
            holder.company_layout = (LinearLayout) convertView.findViewById(R.id.company_layout);
            holder.brand = (TextView) convertView.findViewById(R.id.order_company);
            holder.time = (TextView) convertView.findViewById(R.id.order_time);
            holder.bottom_layout = (LinearLayout) convertView.findViewById(R.id.bottom_layout);
            holder.mBtn1 = (TextView) convertView.findViewById(R.id.btn_1);
            holder.mBtn2 = (TextView) convertView.findViewById(R.id.btn_2);
            holder.mBtn3 = (TextView) convertView.findViewById(R.id.btn_3);
            holder.mBtn4 = (TextView) convertView.findViewById(R.id.btn_4);
            // Storing the holder as the tag means the findViewById lookups run only once per
            // inflated row, not on every bind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //等于1表示是工单转派的模式，需要显示布局，其他为工单列表模式，隐藏布局
        if (isAssignment == 1) {
            holder.assignmentView.setVisibility(View.VISIBLE);
            if (datas.get(position).isAssignment == 1) {
                //选中模式
                holder.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
            } else {
                holder.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            }
        } else {
            holder.assignmentView.setVisibility(View.GONE);
        }
        // An empty or null reminderStr hides the badge; otherwise it is recolored from the entry's
        // statusStrbgcolor and statusStrcolor.
        if (TextUtils.isEmpty(datas.get(position).reminderStr)) {
            holder.device_info.setVisibility(View.GONE);
        } else {
            holder.device_info.setVisibility(View.VISIBLE);
            // Resetting the shape resource on every bind gives the badge a fresh background before
            // it is recolored below.
            holder.device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            try {
                // mutate gives this row its own drawable state, so setting its color does not
                // recolor other rows built from the same shape resource. A color without '#' is
                // prefixed, e.g. "FF8800" becomes "#FF8800". A failed cast, a null string or an
                // unparsable color is caught and printed, leaving default colors while the text
                // below is still set.
                GradientDrawable myGrad = (GradientDrawable) holder.device_info.getBackground().mutate();
                if (datas.get(position).statusStrbgcolor.contains("#")) {
                    myGrad.setColor(Color.parseColor(datas.get(position).statusStrbgcolor));
                } else {
                    myGrad.setColor(Color.parseColor("#" + datas.get(position).statusStrbgcolor));
                }
                //设置边框的粗细,颜色
                myGrad.setStroke(0, 0);
                if (datas.get(position).statusStrcolor.contains("#")) {
                    holder.device_info.setTextColor(Color.parseColor(datas.get(position).statusStrcolor));
                } else {
                    holder.device_info.setTextColor(Color.parseColor("#" + datas.get(position).statusStrcolor));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The spaces pad the text inside the colored badge.
            holder.device_info.setText(" " + datas.get(position).reminderStr + " ");
        }
        holder.status.setText(datas.get(position).statusStr);
        // Unlike the badge colors, this parse is outside any try, so color must already be a full
        // value such as "#RRGGBB" with its leading '#'.
        holder.status.setTextColor(Color.parseColor(datas.get(position).color));
        holder.name.setText(datas.get(position).title);
        holder.title.setText(datas.get(position).code);
        holder.type.setText(datas.get(position).categoryname);
        holder.brand.setText(datas.get(position).companyName);
        holder.time.setText(datas.get(position).add_time);
        // Position tags are rewritten on every bind because a recycled button would otherwise
        // report the row it showed before.
        holder.mBtn1.setTag(position);
        holder.mBtn1.setOnClickListener(this);
        holder.mBtn2.setTag(position);
        holder.mBtn2.setOnClickListener(this);
        holder.mBtn3.setTag(position);
        holder.mBtn3.setOnClickListener(this);
        holder.mBtn4.setTag(position);
        holder.mBtn4.setOnClickListener(this);
        if (TextUtils.isEmpty(datas.get(position).companyName)){
            holder.company_layout.setVisibility(View.GONE);
        }else {
            holder.company_layout.setVisibility(View.VISIBLE);
        }
        // The bar is hidden only when all four flags are zero. For example, cspId 0,
        // reminderbtnShow 0, feedbackbtnShow 0 and evaluatebtnShow 1 keep the bar visible with
        // only button 4 shown.
        if (datas.get(position).cspId == 0 && datas.get(position).reminderbtnShow == 0 && datas.get(position).feedbackbtnShow == 0 && datas.get(position).evaluatebtnShow == 0) {
            holder.bottom_layout.setVisibility(View.GONE);
        } else {
            holder.bottom_layout.setVisibility(View.VISIBLE);
        }
        if (datas.get(position).cspId > 0) {
            holder.mBtn1.setVisibility(View.VISIBLE);
        } else {
            holder.mBtn1.setVisibility(View.GONE);
        }
        if (datas.get(position).reminderbtnShow > 0) {
            holder.mBtn2.setVisibility(View.VISIBLE);
        } else {
            holder.mBtn2.setVisibility(View.GONE);
        }
        if (datas.get(position).feedbackbtnShow > 0) {
            holder.mBtn3.setVisibility(View.VISIBLE);
        } else {
            holder.mBtn3.setVisibility(View.GONE);
        }
        if (datas.get(position).evaluatebtnShow > 0) {
            holder.mBtn4.setVisibility(View.VISIBLE);
        } else {
            holder.mBtn4.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views for reuse. It is created once per inflated row and reached
     * later through the row's tag.
     */
    private class ViewHolder {
        View assignmentView;
        TextView device_info, name, status, title, type, brand, time;
        LinearLayout company_layout, bottom_layout;
        TextView mBtn1, mBtn2, mBtn3, mBtn4;
    }

    @Override
    public void onClick(View view) {
        // All four buttons share this listener; the view id chooses the action, and the Integer
        // tag set in getView gives the row.
        switch (view.getId()) {
            case R.id.btn_1:
                // Button 1 is shown whenever cspId > 0. schedulebtnShow 1 opens the plan/node
                // progress screen with projectId and cspId, and 2 opens the development progress
                // screen with cspId only. Any other value does nothing.
                if (datas.get((int) view.getTag()).schedulebtnShow == 1) {
                    Intent intent = new Intent(mContext, SinglePlanOrNodeProgressDetailsActivity.class);
                    intent.putExtra("projectId", datas.get((int) view.getTag()).projectId);
                    intent.putExtra("cspId", datas.get((int) view.getTag()).cspId);
                    mContext.startActivity(intent);
                } else if (datas.get((int) view.getTag()).schedulebtnShow == 2) {

                    mContext.startActivity(new Intent(mContext, DevelopmentProgressDetailsFindActivity.class).putExtra("cspId", datas.get((int) view.getTag()).cspId));

                }
                break;
            case R.id.btn_2:
                // Passes the entry id with typeId fixed at 1.
                mContext.startActivity(new Intent(mContext, AddReminderOrStatementActivity.class).putExtra("id", datas.get((int) view.getTag()).id).putExtra("typeId", 1));
                break;
            case R.id.btn_3:
                Intent intent = new Intent(mContext, WorkOrderDetailsActivity.class);
                intent.putExtra("id", datas.get((int) view.getTag()).id);
                // The same details screen is opened with isFeedBack set to 1.
                intent.putExtra("isFeedBack", 1);
                mContext.startActivity(intent);
                break;
            case R.id.btn_4:
                mContext.startActivity(new Intent(mContext, AddEvaluateActivity.class).putExtra("id", datas.get((int) view.getTag()).id));
                break;
        }
    }
}
