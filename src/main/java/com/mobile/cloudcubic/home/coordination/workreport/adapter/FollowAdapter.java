/*
 * Shows followed entries as RecyclerView rows of title and count and reports taps to a single
 * listener. onBindViewHolder stores the row's position as the item view's tag and sets this
 * adapter as the click handler. onClick reads that tag back and passes the index to the
 * ItemClickListener given to setListener.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;

import java.util.List;

/**
 * <p>工作汇报 关注人员（查找汇报）</p>
 */

public class FollowAdapter extends RecyclerView .Adapter<FollowAdapter.FollowHolder> implements View.OnClickListener{
    private Context context;
    private List<FollowCount> list;
    private LayoutInflater layoutInflater;
    private ItemClickListener listener;

    public FollowAdapter(Context context, List<FollowCount> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public class FollowHolder extends RecyclerView.ViewHolder{
        TextView countTv,titleTv;
        public FollowHolder(View itemView) {
            super(itemView);
            countTv = itemView.findViewById(R.id.tv_count);
            titleTv = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public FollowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the size attributes on the item layout's root are not applied as
        // layout params.
        return new FollowHolder(layoutInflater.inflate(R.layout.home_workreport_follow_item, null));
    }

    @Override
    public void onBindViewHolder(FollowHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.titleTv.setText(list.get(position).title);
        // Joining with "" makes a String, so setText shows the number instead of treating it as a
        // resource id.
        holder.countTv.setText(""+list.get(position).count);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // With no listener set, taps are ignored.
        if(listener != null)listener.itemClick(position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface ItemClickListener{
        void itemClick(int index);
    }
}
