/*
 * Shows a list of AuditInfo entries as tappable name rows in a RecyclerView and reports the tapped
 * row's position to a registered ItemClickListener. The adapter itself handles clicks for every
 * row. Binding stores the row position in the name view's tag, and onClick reads it back before
 * passing it on.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.AuditInfo;

import java.util.ArrayList;

public class ApproveSelectAdapter extends RecyclerView.Adapter<ApproveSelectAdapter.Holder> implements View.OnClickListener {

    private Context context;
    private ArrayList<AuditInfo> list;
    /**
     * Package-private and null until setItemClickListener is called; while it is null, taps on
     * rows are ignored.
     */
    ItemClickListener clickListener;

    public ApproveSelectAdapter(Context context, ArrayList<AuditInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ApproveSelectAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ApproveSelectAdapter.Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_project_worker_cost_select_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ApproveSelectAdapter.Holder holder, final int position) {
        AuditInfo auditInfo = list.get(position);
        holder.nameTv.setText(auditInfo.name);
        // The position is boxed into the tag here and cast back to int in onClick, so this tag
        // must always hold an Integer.
        holder.nameTv.setTag(position);
        holder.nameTv.setOnClickListener(this);
        // Hides the divider on the last row only. For example, with 3 items position 2 gets GONE
        // and positions 0 and 1 stay VISIBLE.
        holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        TextView nameTv;
        View lineView;

        public Holder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (clickListener != null) {
            clickListener.click(position);
        }
    }

    public interface ItemClickListener {
        void click(int position);
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
