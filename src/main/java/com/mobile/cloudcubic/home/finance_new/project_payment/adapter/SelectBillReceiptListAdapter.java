/*
 * Shows bill receipts in an Android list, one row per BillReceipt, drawn from a list that the
 * caller passes in and keeps owning. The first time a row is needed, getView inflates the row
 * layout and caches its text views in a ViewHolder stored as the row's tag. When the list view
 * hands back a recycled row, getView rebinds only the text and the status colour.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;

import java.util.List;

public class SelectBillReceiptListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so the count and the rows follow later edits to the caller's
     * list, and a null list makes getCount throw.
     */
    private List<BillReceipt> datas;

    public SelectBillReceiptListAdapter (Context context, List<BillReceipt> commodityInfo){
        mContext = context;
        datas = commodityInfo;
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
        ViewHolder holder;
        View view = convertView;
        // A null convertView means no recycled row is available. Otherwise the row was inflated by
        // this adapter and already carries a ViewHolder tag.
        if (convertView == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.home_finance_new_project_payment_activity_select_bill_receipt_list_item, null);
            holder.title = (TextView)view.findViewById(R.id.order_name);
            holder.status = (TextView)view.findViewById(R.id.order_status);
            holder.number = (TextView)view.findViewById(R.id.number_tv);
            holder.name = (TextView)view.findViewById(R.id.name_tv);
            holder.money = (TextView)view.findViewById(R.id.money_tv);
            holder.paid = (TextView)view.findViewById(R.id.paid_tv);
            holder.VATAmount = (TextView)view.findViewById(R.id.VATAmount_tv);
            holder.unpaid = (TextView)view.findViewById(R.id.unpaid_tv);
            holder.preparer = (TextView)view.findViewById(R.id.preparer_tv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.title.setText(datas.get(position).title);
        holder.status.setText(datas.get(position).statusStr);
        // Color.parseColor accepts values such as "#FF0000". A null or malformed value throws and
        // is logged, and the status keeps whatever colour the view already had, which on a
        // recycled row is the colour last set for another entry.
        try {
            holder.status.setTextColor(Color.parseColor(datas.get(position).color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.number.setText(datas.get(position).numberStr);
        holder.name.setText(datas.get(position).name);
        holder.money.setText(datas.get(position).money);
        holder.paid.setText(datas.get(position).paidStr);
        holder.VATAmount.setText(datas.get(position).VATAmountStr);
        holder.unpaid.setText(datas.get(position).unpaidStr);
        holder.preparer.setText(datas.get(position).preparerStr);
        return view;
    }

    /**
     * Holds the row's text views so that rebinding a recycled row needs no findViewById lookups.
     */
    private class ViewHolder{
        TextView title;
        TextView status;
        TextView number;
        TextView name;
        TextView money;
        TextView paid;
        TextView unpaid;
        TextView VATAmount;
        TextView preparer;

    }
}
