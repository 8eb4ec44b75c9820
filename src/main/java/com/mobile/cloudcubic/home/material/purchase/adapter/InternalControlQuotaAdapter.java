/*
 * Lists finance rows for internal-control limits, showing contract name, beneficiary, receivable,
 * paid, discount and unpaid amounts. The first row is drawn with the background_all background and
 * a darker text color. Every other row gets a white background and the wuse41 text color. The
 * unpaid field is hidden for items whose isUnpaid is 1.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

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

/**
 * Description:内控额度
 */
public class InternalControlQuotaAdapter extends BaseAdapter {

    private Context context;
    private List<FinanceInfo> mList;
    private LayoutInflater layoutInflater;

    public InternalControlQuotaAdapter(Context context, List<FinanceInfo> _mList) {
        super();
        this.context = context;
        this.mList = _mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View layoutView = view;
        ViewHolder viewHolder;
        if(view == null){
            viewHolder = new ViewHolder();
            layoutView = layoutInflater.inflate(
                    R.layout.home_material_purchase_newpurchase_internal_control_quota_item, null);
            viewHolder.mItemColorLinear = (LinearLayout) layoutView.findViewById(R.id.item_color_linear);
            viewHolder.contractname_tx = (TextView) layoutView.findViewById(R.id.contractname_tx);
            viewHolder.beneficiaryTv = (TextView) layoutView.findViewById(R.id.beneficiary_name_tx);
            viewHolder.receivableTv = (TextView) layoutView.findViewById(R.id.receivable_money_tx);
            viewHolder.paidTv = (TextView) layoutView.findViewById(R.id.paid_money_tx);
            viewHolder.discountTv = (TextView) layoutView.findViewById(R.id.discount_money_tx);
            viewHolder.unpaidTv = (TextView) layoutView.findViewById(R.id.unpaid_money_tx);
            layoutView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both branches set every color on each bind, because recycled views are reused across
        // positions. Without that, a view first used for row 0 would keep its colors when it shows
        // a later row.
        if (position == 0) {
            viewHolder.mItemColorLinear.setBackgroundColor(context.getResources().getColor(R.color.background_all));
            viewHolder.beneficiaryTv.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
            viewHolder.contractname_tx.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
            viewHolder.receivableTv.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
            viewHolder.paidTv.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
            viewHolder.discountTv.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
            viewHolder.unpaidTv.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
        } else {
            viewHolder.mItemColorLinear.setBackgroundColor(context.getResources().getColor(R.color.background_white));
            viewHolder.beneficiaryTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            viewHolder.contractname_tx.setTextColor(context.getResources().getColor(R.color.wuse41));
            viewHolder.receivableTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            viewHolder.paidTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            viewHolder.discountTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            viewHolder.unpaidTv.setTextColor(context.getResources().getColor(R.color.wuse41));
        }

        viewHolder.contractname_tx.setText(mList.get(position).contractname);
        viewHolder.beneficiaryTv.setText(mList.get(position).name);
        viewHolder.receivableTv.setText(mList.get(position).receivable);
        viewHolder.paidTv.setText(mList.get(position).paid);
        viewHolder.discountTv.setText(mList.get(position).discount);
        // The unpaid text is set even when hidden, so the view holds current data if a later bind
        // makes it visible again.
        if (mList.get(position).isUnpaid == 1){
            viewHolder.unpaidTv.setVisibility(View.GONE);
        } else {
            viewHolder.unpaidTv.setVisibility(View.VISIBLE);
        }
        viewHolder.unpaidTv.setText(mList.get(position).unpaid);

        return layoutView;
    }

    private class ViewHolder {
        LinearLayout mItemColorLinear;
        TextView contractname_tx, beneficiaryTv,receivableTv,paidTv,discountTv,unpaidTv;
    }
}
