/*
 * Binds a list of BillReceipt entries into read-only rows that show title, number, name, amount,
 * paid and VAT amount. getView inflates a row only when no recycled view is passed in, and keeps
 * the row's six TextViews in a ViewHolder stored as the view's tag, so recycled rows skip the
 * lookups.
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

/**
 * 付款单据明细Adapter
 */
public class DocumentDetailsAdapter extends BaseAdapter {

    private List<BillReceipt> datas;
    private Context mContext;

    /**
     * The list is kept by reference and getCount reads its size on each call, so a null list
     * throws NullPointerException on the first layout pass.
     */
    public DocumentDetailsAdapter(Context mContext, List<BillReceipt> commodityInfo) {
        this.mContext = mContext;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view always carries a ViewHolder as its tag because the view was inflated by
        // the branch below, so the cast in the else branch holds.
        ViewHolder cv;
        if (convertView == null) {
            cv = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_finance_new_project_payment_activity_payment_order_document_item, null);
            cv.title = convertView.findViewById(R.id.order_name);
            cv.number = convertView.findViewById(R.id.number_tv);
            cv.name = convertView.findViewById(R.id.name_tv);
            cv.money = convertView.findViewById(R.id.money_tv);
            cv.paid = convertView.findViewById(R.id.paid_tv);
            cv.VATAmount = convertView.findViewById(R.id.VATAmount_tv);
            convertView.setTag(cv);
        } else {
            cv = (ViewHolder) convertView.getTag();
        }
        // All six fields are rewritten on every bind, which replaces the values left from the row
        // this recycled view showed before.
        cv.title.setText(datas.get(position).title);
        cv.number.setText(datas.get(position).numberStr);
        cv.name.setText(datas.get(position).name);
        cv.money.setText(datas.get(position).money);
        cv.paid.setText(datas.get(position).paidStr);
        cv.VATAmount.setText(datas.get(position).VATAmountStr);
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView number;
        TextView name;
        TextView money;
        TextView paid;
        TextView VATAmount;
    }
}
