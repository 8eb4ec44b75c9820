/*
 * Lists people with an avatar, a name and an optional position label, and reports a tap on the
 * name or label to a registered listener as the row index. Each bind stores the row index in those
 * two views' tags, and the adapter itself is their click handler. The divider is hidden on the
 * last row.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

public class WorkerSelectAdapter extends RecyclerView.Adapter<WorkerSelectAdapter.Holder> implements View.OnClickListener {

    private Context context;
    private ArrayList<PeopleInfo> list;
    /**
     * Taps are ignored while this is null, until setItemClickListener is called.
     */
    ItemClickListener clickListener;

    public WorkerSelectAdapter(Context context, ArrayList<PeopleInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.home_project_worker_cost_worker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WorkerSelectAdapter.Holder holder, int position) {
        PeopleInfo info = list.get(position);
        holder.nameTv.setText(info.name);
        // Clearing the text as well as hiding the label keeps a recycled holder from showing a
        // stale name.
        if (TextUtils.isEmpty(info.stockerName)) {
            holder.positionName.setVisibility(View.GONE);
            holder.positionName.setText("");
        } else {
            holder.positionName.setText(info.stockerName);
            holder.positionName.setVisibility(View.VISIBLE);
        }
        // The tags are reset on every bind because holders are reused across positions.
        holder.nameTv.setTag(position);
        holder.nameTv.setOnClickListener(this);
        holder.positionName.setTag(position);
        holder.positionName.setOnClickListener(this);
        // Only the last row hides its divider.
        holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        // Passes the default portrait drawable along with the head URL to the image loader.
        ImagerLoaderUtil.getInstance(context).displayMyImage(list.get(position).headUrl, holder.headIv, R.drawable.userhead_portrait);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // Only the name and position views carry an int tag and this listener, so avatar taps
        // never reach here.
        int n = (int) v.getTag();
        if (null != clickListener) {
            clickListener.click(n);
        }
    }

    public interface ItemClickListener {
        void click(int position);
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected class Holder extends RecyclerView.ViewHolder {

        ImageView headIv;
        TextView nameTv;
        TextView positionName;
        View lineView;

        public Holder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_name);
            positionName = itemView.findViewById(R.id.tv_item_position_name);
            headIv = itemView.findViewById(R.id.iv_head);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }
}
