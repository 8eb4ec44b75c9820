/*
 * Adapter that shows each entry of a caller-owned list in a two-line platform row: project name on
 * top, customer and two amounts below. It keeps the list reference, not a copy, so changes made by
 * the owner show after notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;

import java.util.ArrayList;

/**
 * 财务项目列表行：项目名称，客户与金额
 */
public class LaborPaymentListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AllCustomerList> mList;

    public LaborPaymentListAdapter(Context context, ArrayList<AllCustomerList> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; reused views have both lines
        // rewritten every time, so no stale text survives.
        if (convertView == null) {
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
        }
        AllCustomerList item = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.projectName);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("客户：" + item.customerName
                + "  总额：" + item.allPrice + "  已付：" + item.realPrice);
        return convertView;
    }
}
