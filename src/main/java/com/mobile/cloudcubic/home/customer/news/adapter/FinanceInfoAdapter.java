/*
 * Fills a ListView with finance rows. Each row shows a contract name, a beneficiary name and the
 * receivable, paid, discount and unpaid amounts, taken straight from FinanceInfo fields. getView
 * reuses convertView with a ViewHolder kept as its tag. It then applies a striped colour scheme by
 * position before setting the texts. Both colour branches set every view, so a recycled row never
 * keeps the other stripe's colours.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;

import java.util.List;

public class FinanceInfoAdapter extends BaseAdapter {
    private List<FinanceInfo> mList;
    private Context context;
    private LayoutInflater layoutInflater;

    public FinanceInfoAdapter(Context context, List<FinanceInfo> mList) {
        this.context = context;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return mList == null ? 0 : mList.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The views are inflated and looked up only when no recycled row is offered; afterwards
        // the holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_customer_financeinfo_item, null);
            holder.mItemColorLinear = (LinearLayout) convertView.findViewById(R.id.item_color_linear);
            holder.contractname_tx = (TextView) convertView.findViewById(R.id.contractname_tx);
            holder.beneficiaryTv = (TextView) convertView.findViewById(R.id.beneficiary_name_tx);
            holder.receivableTv = (TextView) convertView.findViewById(R.id.receivable_money_tx);
            holder.paidTv = (TextView) convertView.findViewById(R.id.paid_money_tx);
            holder.discountTv = (TextView) convertView.findViewById(R.id.discount_money_tx);
            holder.unpaidTv = (TextView) convertView.findViewById(R.id.unpaid_money_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Even positions (0, 2, 4) get the LightBlue background with Gray_Auxiliary_Label_Prompt
        // text, and odd positions get a white background with wuse41 text, so position 3 is white.
        // Stripes follow list position, so inserting one record changes the colour of every row
        // after it.
        if (position % 2 == 0) {
            holder.mItemColorLinear.setBackgroundColor(context.getResources().getColor(R.color.LightBlue));
            holder.beneficiaryTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            holder.contractname_tx.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            holder.receivableTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            holder.paidTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            holder.discountTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            holder.unpaidTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        } else {
            holder.mItemColorLinear.setBackgroundColor(context.getResources().getColor(R.color.background_white));
            holder.beneficiaryTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.contractname_tx.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.receivableTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.paidTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.discountTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.unpaidTv.setTextColor(context.getResources().getColor(R.color.wuse41));
        }
        // The amounts are shown exactly as held in the record. Nothing here formats them or
        // derives unpaid from receivable, paid and discount.
        holder.contractname_tx.setText(mList.get(position).contractname);
        holder.beneficiaryTv.setText(mList.get(position).name);
        holder.receivableTv.setText(mList.get(position).receivable);
        holder.paidTv.setText(mList.get(position).paid);
        holder.discountTv.setText(mList.get(position).discount);
        holder.unpaidTv.setText(mList.get(position).unpaid);
        return convertView;
    }

    /**
     * Keeps the looked-up views of one row, so the striping and binding above touch only these
     * fields.
     */
    private class ViewHolder {
        LinearLayout mItemColorLinear;
        TextView contractname_tx, beneficiaryTv, receivableTv, paidTv, discountTv, unpaidTv;
    }
}
