/*
 * Shows explanation entries grouped into blocks in a RecyclerView. Each outer item is one
 * ArrayList of ServiceExplainInfo, and its row holds a nested RecyclerView driven by a
 * ServiceExplainClildAdapter over that group. A divider view separates the groups and is hidden
 * after the last one.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;

import java.util.ArrayList;

public class ServiceExplainAdapter extends RecyclerView.Adapter<ServiceExplainAdapter.Holder> {

    private Context context;
    private ArrayList<ArrayList<ServiceExplainInfo>> list;

    public ServiceExplainAdapter(Context context, ArrayList<ArrayList<ServiceExplainInfo>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_after_sale_serviceman_detail_explain_item, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A new child adapter and vertical LinearLayoutManager are created on every bind, so a
        // recycled row always shows the group at its current position.
        ServiceExplainClildAdapter clildAdapter = new ServiceExplainClildAdapter(context, list.get(position));
        holder.childRecyv.setAdapter(clildAdapter);
        holder.childRecyv.setLayoutManager(new LinearLayoutManager(context));

        // With three groups, position 2 hides the divider. Positions 0 and 1 set it visible
        // explicitly because a recycled row may arrive with it hidden.
        if (position == list.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null outer list yields no rows.
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        RecyclerView childRecyv;

        View lineView;

        public Holder(View itemView) {
            super(itemView);

            childRecyv = itemView.findViewById(R.id.recyv_child);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }
}
