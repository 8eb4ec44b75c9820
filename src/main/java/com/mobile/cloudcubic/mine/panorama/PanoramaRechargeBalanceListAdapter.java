/*
 * Renders one group per SmsMonthBean: a header with the date and count, followed by that group's
 * detail rows. The detail rows come from PanoramaRechargeBalanceListChildAdapter, and their views
 * are added straight into the group layout rather than shown in a nested list.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.home.sms.bean.SmsMonthBean;

import java.util.List;

/**
 * 全景次数记录：按日期分组，组头显示日期与获取次数，组内为明细
 */
public class PanoramaRechargeBalanceListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SmsMonthBean> beanList;

    public PanoramaRechargeBalanceListAdapter(Context context, List<SmsMonthBean> beanList) {
        this.mContext = context;
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmsMonthBean month = beanList.get(position);
        // A new group layout is built on each call and convertView is ignored, since the number of
        // child rows differs from group to group.
        LinearLayout group = new LinearLayout(mContext);
        group.setOrientation(LinearLayout.VERTICAL);
        TextView head = new TextView(mContext);
        head.setPadding(30, 20, 30, 20);
        // The date and the count are joined by two spaces.
        head.setText(month.date + "  " + month.getCount);
        group.addView(head);
        PanoramaRechargeBalanceListChildAdapter child = new PanoramaRechargeBalanceListChildAdapter(mContext, month.beanList);
        for (int i = 0; i < child.getCount(); i++) {
            // null is passed because a freshly built group has no child view to reuse.
            group.addView(child.getView(i, null, group));
        }
        return group;
    }
}
