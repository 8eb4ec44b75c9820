/*
 * Shows a read-only collection document list with one row per BillReceipt. Each row's title,
 * number, name, money, paid and VAT strings are copied straight into text views, and the paid row
 * is hidden for items whose byType is 2.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;

import java.util.List;

/**
 * 回款清单
 */
public class CollectionDocumentDetailsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Caller-owned list read at each bind; getCount returns its size, so it must be set before the
     * adapter is shown.
     */
    private List<BillReceipt> datas;

    public CollectionDocumentDetailsAdapter(Context mContext, List<BillReceipt> commodityInfo) {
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
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in a holder stored as the view's
        // tag, which recycled views reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_finance_new_project_collection_activity_collection_order_document_item, null);
            viewHolder.paid_linear =  convertView.findViewById(R.id.paid_linear);
            viewHolder.title = (TextView) convertView.findViewById(R.id.order_name);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number_tv);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money_tv);
            viewHolder.paid = (TextView) convertView.findViewById(R.id.paid_tv);
            viewHolder.VATAmount = (TextView) convertView.findViewById(R.id.VATAmount_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(datas.get(position).title);
        viewHolder.number.setText(datas.get(position).numberStr);
        viewHolder.name.setText(datas.get(position).name);
        viewHolder.money.setText(datas.get(position).money);
        viewHolder.paid.setText(datas.get(position).paidStr);
        viewHolder.VATAmount.setText(datas.get(position).VATAmountStr);
        // Both branches set visibility because row views are recycled; without the else branch, a
        // row reusing a hidden view would keep its paid row hidden.
        if(datas.get(position).byType==2){
            viewHolder.paid_linear.setVisibility(View.GONE);
        }else{
            viewHolder.paid_linear.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the seven views of one row, so binding does no view lookups.
     */
    private class ViewHolder {
        TextView title;
        TextView number;
        TextView name;
        TextView money;
        TextView paid;
        TextView VATAmount;
        LinearLayout paid_linear;
    }
}
