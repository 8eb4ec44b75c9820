/*
 * Lists the entries of one explanation group, showing each entry's title and content. When an
 * entry has pictures, it also shows them in a three-column grid handled by PictureAdapter.
 * ServiceExplainAdapter creates one of these for each group row.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;

import java.util.ArrayList;

public class ServiceExplainClildAdapter extends RecyclerView.Adapter<ServiceExplainClildAdapter.Holder> {

    private Context context;
    private ArrayList<ServiceExplainInfo> list;

    public ServiceExplainClildAdapter(Context context, ArrayList<ServiceExplainInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_after_sale_serviceman_detail_explain_child_item, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each entry's picList must be non-null, because size() is called on it directly.
        ServiceExplainInfo info = list.get(position);
        holder.titleTv.setText(info.title);
        holder.contentTv.setText(info.content);
        // Visibility is set in both branches because holders are recycled. An entry without
        // pictures must not keep a grid left visible by the entry bound before it.
        if (info.picList.size() == 0) {
            holder.picRecyv.setVisibility(View.GONE);
        } else {
            holder.picRecyv.setVisibility(View.VISIBLE);
            // A fresh layout manager and adapter are set on each bind, with three spans per row;
            // seven pictures, for example, fill rows of 3, 3 and 1.
            holder.picRecyv.setLayoutManager(new GridLayoutManager(context, 3));
            PictureAdapter adapter = new PictureAdapter(context, info.picList);
            holder.picRecyv.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        RecyclerView picRecyv;
        TextView titleTv, contentTv;

        public Holder(View itemView) {
            super(itemView);

            picRecyv = itemView.findViewById(R.id.recyv_picture);
            titleTv = itemView.findViewById(R.id.tv_title);
            contentTv = itemView.findViewById(R.id.tv_content);
        }
    }
}
