/*
 * Renders WorkOrderList entries as payment-order rows with code, title, category, company, payee,
 * time, a colored status and an optional outlined reminder badge. An adapter-wide isAssignment
 * flag, changeable through setIsAssignment, shows or hides a selection icon whose image follows
 * each entry's own isAssignment. Colors arrive as strings in the data and are parsed on every
 * bind. Parse failures are printed and leave the view's earlier styling in place.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.adapter;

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
 * 项目付款单列表适配器
 */
public class ProjectPaymentListNewAdapter extends BaseAdapter {

    private List<WorkOrderList> datas;
    private Context mContext;
    /**
     * A value of 1 shows the selection icon and any other value hides it. A change made through
     * setIsAssignment shows once the list view rebinds its rows.
     */
    private int isAssignment;

    public ProjectPaymentListNewAdapter(Context mContext, List<WorkOrderList> commodityInfo, int isAssignment) {
        this.mContext = mContext;
        this.datas = commodityInfo;
        this.isAssignment = isAssignment;
    }

    public void setIsAssignment(int assignment) {
        this.isAssignment = assignment;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder cv;
        if (convertView == null) {
            cv = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_finance_new_project_payment_activity_pay_list_item, null);
            cv.assignmentView = convertView.findViewById(R.id.empty_distribution_view);
            cv.device_info = convertView.findViewById(R.id.order_info);
            cv.name = convertView.findViewById(R.id.order_name);
            cv.status = convertView.findViewById(R.id.order_status);
            cv.title = convertView.findViewById(R.id.order_title);
            cv.type = convertView.findViewById(R.id.order_type);
            cv.company_layout = convertView.findViewById(R.id.company_layout);
            cv.brand = convertView.findViewById(R.id.order_company);
            cv.payee = convertView.findViewById(R.id.payee_name);
            cv.time = convertView.findViewById(R.id.order_time);
            convertView.setTag(cv);
        } else {
            cv = (ViewHolder) convertView.getTag();
        }
        if (isAssignment == 1) {
            cv.assignmentView.setVisibility(View.VISIBLE);
            if (datas.get(position).isAssignment == 1) {
                cv.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
            } else {
                cv.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            }
        } else {
            cv.assignmentView.setVisibility(View.GONE);
        }

        // An empty or null reminderStr hides the badge.
        if (TextUtils.isEmpty(datas.get(position).reminderStr)) {
            cv.device_info.setVisibility(View.GONE);
        } else {
            cv.device_info.setVisibility(View.VISIBLE);
            // Setting the background again on each bind and calling mutate gives this row its own
            // drawable state. The stroke and fill set below then do not leak to other rows that
            // use the same shape.
            cv.device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            try {
                GradientDrawable gradientDrawable = (GradientDrawable) cv.device_info.getBackground().mutate();
                // Colors without a leading # get one, so "FF6600" and "#FF6600" both parse. A null
                // or bad color throws, is caught, and leaves the shape's own stroke and the
                // previous text color.
                if (datas.get(position).statusStrbgcolor.contains("#")) {
                    //线
                    gradientDrawable.setStroke(1, Color.parseColor(datas.get(position).statusStrbgcolor));
                } else {
                    gradientDrawable.setStroke(1, Color.parseColor("#" + datas.get(position).statusStrbgcolor));
                }
                // A fill of 0 is transparent, so only the 1 px outline is visible.
                gradientDrawable.setColor(0); //背景颜色
                if (datas.get(position).statusStrcolor.contains("#")) {
                    //文字颜色
                    cv.device_info.setTextColor(Color.parseColor(datas.get(position).statusStrcolor));
                } else {
                    cv.device_info.setTextColor(Color.parseColor("#" + datas.get(position).statusStrcolor));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            cv.device_info.setText(" " + datas.get(position).reminderStr + " ");
        }

        cv.status.setText(datas.get(position).statusStr);
        // This color is parsed as given, with no # added. If parsing fails, the status keeps
        // whatever color the recycled view already had.
        try {
            cv.status.setTextColor(Color.parseColor(datas.get(position).color));
        }catch (Exception e){
            e.printStackTrace();
        }

        cv.name.setText(datas.get(position).title);
        cv.title.setText(datas.get(position).code);
        cv.type.setText(datas.get(position).categoryname);
        cv.brand.setText(datas.get(position).companyName);
        // 收款人
        cv.payee.setText(datas.get(position).payeeName);

        cv.time.setText(datas.get(position).add_time);
        return convertView;
    }

    private class ViewHolder {
        private View assignmentView;
        private TextView device_info, time;
        private TextView name, status, title, type, brand, payee;
        private LinearLayout company_layout;
    }
}
