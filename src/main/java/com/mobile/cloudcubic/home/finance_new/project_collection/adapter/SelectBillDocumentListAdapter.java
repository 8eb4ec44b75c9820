/*
 * Shows bill documents for selection as list rows, each displaying strings already formatted on
 * the BillReceipt item: title, status, number, name, amount, paid, VAT, unpaid and preparer. The
 * status text colour comes from the item's colour string.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.adapter;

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

public class SelectBillDocumentListAdapter extends BaseAdapter {

    private Context mContext;
    private List<BillReceipt> datas;

    public SelectBillDocumentListAdapter(Context context, List<BillReceipt> commodityInfo) {
        mContext = context;
        this.datas = commodityInfo;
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
    public View getView(final int position, View convertview, ViewGroup arg2) {
        // Views are inflated and looked up once, then reused through the holder in the tag, so
        // each bind only sets text.
        ViewHolder holder = null;
        if (convertview == null) {
            holder = new ViewHolder();
            convertview = LayoutInflater.from(mContext).inflate(
                    R.layout.home_finance_new_project_collection_activity_select_bill_document_list_item, null);
            holder.title = (TextView) convertview.findViewById(R.id.order_name);
            holder.status = (TextView) convertview.findViewById(R.id.order_status);
            holder.number = (TextView) convertview.findViewById(R.id.number_tv);
            holder.name = (TextView) convertview.findViewById(R.id.name_tv);
            holder.money = (TextView) convertview.findViewById(R.id.money_tv);

            holder.paid = (TextView) convertview.findViewById(R.id.paid_tv);
            holder.VATAmount = (TextView) convertview.findViewById(R.id.VATAmount_tv);
            holder.unpaid = (TextView) convertview.findViewById(R.id.unpaid_tv);
            holder.preparer = (TextView) convertview.findViewById(R.id.preparer_tv);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }


        holder.title.setText(datas.get(position).title);
        holder.status.setText(datas.get(position).statusStr);
        try {
            // Color.parseColor needs a form such as "#RRGGBB". An invalid or null string is
            // caught, and the view keeps the colour it last had, which on a recycled view belongs
            // to an earlier row.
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
        return convertview;
    }

    private class ViewHolder {

        TextView title;
        TextView status;
        TextView number;
        TextView name;
        TextView money;

        TextView paid;
        TextView VATAmount;
        TextView unpaid;
        TextView preparer;

    }
}
