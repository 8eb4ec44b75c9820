/*
 * Binds BillReceipt entries to selectable source-document rows, each with a selection icon plus
 * title, number, name, paid, tax, unpaid and preparer text. getView inflates a row once, caches
 * its views in a ViewHolder kept as the row's tag, and rebinds recycled rows. The rows match those
 * of SelectCollectionSourceDocListAdapter without the refund fields.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;

import java.util.List;

public class SelectSourceDocListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, so changes to the caller's entries, including isChose, appear the next
     * time rows are bound.
     */
    private List<BillReceipt> datas;

    public SelectSourceDocListAdapter (Context context, List<BillReceipt> commodityInfo){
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
        View view = convertView;
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            // Inflated without a parent, so the layout_ attributes on the layout's root are not
            // applied and the list view gives the row default layout params.
            view = LayoutInflater.from(mContext).inflate(R.layout.home_finance_new_project_payment_activity_select_source_doc_list_item, null);
            holder.assignmentView = view.findViewById(R.id.empty_distribution_view);
            holder.title = (TextView)view.findViewById(R.id.order_name);
            holder.number = (TextView)view.findViewById(R.id.number_tv);
            holder.name = (TextView)view.findViewById(R.id.name_tv);
            holder.paid = (TextView)view.findViewById(R.id.paid_tv);
            holder.VATAmount = (TextView)view.findViewById(R.id.VATAmount_tv);
            holder.unpaid = (TextView)view.findViewById(R.id.unpaid_tv);
            holder.preparer = (TextView)view.findViewById(R.id.preparer_tv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The flag must equal exactly 1 to show the selected icon. Setting the background in both
        // branches keeps a recycled row from showing the previous entry's selection.
        if (datas.get(position).isChose == 1){
            holder.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
        }else {
            holder.assignmentView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
        }
        holder.title.setText(datas.get(position).title);
        holder.number.setText(datas.get(position).numberStr);
        holder.name.setText(datas.get(position).name);
        holder.paid.setText(datas.get(position).paidStr);
        holder.VATAmount.setText(datas.get(position).VATAmountStr);
        holder.unpaid.setText(datas.get(position).unpaidStr);
        holder.preparer.setText(datas.get(position).preparerStr);
        return view;
    }

    /**
     * Attached with setTag and read back with getTag, so binding a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder{
        View assignmentView;
        TextView title;
        TextView number;
        TextView name;
        TextView paid;
        TextView VATAmount;
        TextView unpaid;
        TextView preparer;
    }
}
