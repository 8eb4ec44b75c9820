/*
 * Shows a list of strings in RecyclerView rows through two TextViews, only one of which is
 * visible. The first row uses the beneficiary view and every later row uses the contract name
 * view. The index given to the constructor picks one text size for all rows.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;

import java.util.List;

public class FinancePlatformItemAdapter extends RecyclerView.Adapter<FinancePlatformItemAdapter.ViewHolder> {
    private Context context;
    public List<String> list;
    private LayoutInflater inflater;
    private int index = 0;

    public FinancePlatformItemAdapter(Context context, List<String> list, int index) {
        this.context = context;
        this.list = list;
        this.index = index;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it, since RecyclerView attaches rows itself.
        return new ViewHolder(inflater.inflate(R.layout.home_customer_financeplatforminfoitem_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both views get the same text, so the visibility switch below is the only difference
        // between row 0 and the others.
        holder.contractname_tx.setText(list.get(position));
        holder.beneficiaryTv.setText(list.get(position));

        // Both visibilities are set on every bind because a holder used for row 0 can be reused
        // for a later row.
        if (position == 0) {
            holder.contractname_tx.setVisibility(View.GONE);
            holder.beneficiaryTv.setVisibility(View.VISIBLE);
        } else {
            holder.contractname_tx.setVisibility(View.VISIBLE);
            holder.beneficiaryTv.setVisibility(View.GONE);
        }
        // setTextSize with a plain number uses sp units, so index 0 gives 14sp and any other index
        // gives 13sp.
        if (index == 0) {
            holder.contractname_tx.setTextSize(14);
            holder.beneficiaryTv.setTextSize(14);

        } else {
            holder.contractname_tx.setTextSize(13);
            holder.beneficiaryTv.setTextSize(13);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView contractname_tx, beneficiaryTv;

        public ViewHolder(View itemView) {
            super(itemView);
            contractname_tx = (TextView) itemView.findViewById(R.id.contractname_tx);
            beneficiaryTv = (TextView) itemView.findViewById(R.id.beneficiary_name_tx);
        }
    }
}
