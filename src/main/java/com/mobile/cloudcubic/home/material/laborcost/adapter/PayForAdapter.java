/*
 * Lists payment records in a RecyclerView, one PayInfo per row. Each row copies the payer name,
 * mobile, date, order and real amount straight into text views, and a divider separates the rows.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.PayInfo;

import java.util.ArrayList;

public class PayForAdapter extends RecyclerView.Adapter<PayForAdapter.Holder> {

    private Context context;
    private ArrayList<PayInfo> list;

    public PayForAdapter(Context context, ArrayList<PayInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PayForAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        PayForAdapter.Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_project_worker_cost_pay_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(PayForAdapter.Holder holder, int position) {
        PayInfo payInfo = list.get(position);
        // Hides the divider only on the last row. For example, with 4 payments position 3 loses it
        // and positions 0 to 2 keep it.
        holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        holder.payPeopleTv.setText(payInfo.payName);
        holder.moblieTv.setText(payInfo.payUserMobile);
        holder.payDateTv.setText(payInfo.payDate);
        holder.payOrderTv.setText(payInfo.payOrder);
        // The real amount is shown as the text in PayInfo, with no formatting applied here.
        holder.payRealTv.setText(payInfo.realPrice);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        View lineView;
        TextView payPeopleTv;
        TextView moblieTv;
        TextView payDateTv;
        TextView payOrderTv;
        TextView payRealTv;

        /**
         * Looks up each view once per inflated row so that binding only sets values.
         */
        public Holder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line_view);
            payPeopleTv = (TextView) itemView.findViewById(R.id.tv_pay_people);
            payDateTv = (TextView) itemView.findViewById(R.id.tv_pay_date);
            payOrderTv = (TextView) itemView.findViewById(R.id.tv_pay_order);
            payRealTv = (TextView) itemView.findViewById(R.id.tv_pay_real);
            moblieTv = (TextView) itemView.findViewById(R.id.tv_mobile);
        }
    }
}
