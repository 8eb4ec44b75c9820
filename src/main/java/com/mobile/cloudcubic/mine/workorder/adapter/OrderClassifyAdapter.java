/*
 * Lists WorkOrderInfo names as RadioButtons in a RecyclerView with single selection, and selects
 * the first row by default. lastCheck tracks the checked position, or -1 for none. Checking a
 * button moves lastCheck and sends a payload update that unchecks the old row. Both clicks and the
 * default selection reach the SelectionListener as click(position).
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;

import java.util.List;

public class OrderClassifyAdapter extends RecyclerView.Adapter<OrderClassifyAdapter.ClassifyViewHolder> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<WorkOrderInfo> list;
    private int lastCheck = -1;
    private SelectionListener listener;

    public interface SelectionListener {
        void click(int i);
    }

    public OrderClassifyAdapter(Context context, List<WorkOrderInfo> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyViewHolder(this.inflater.inflate(R.layout.mine_workorder_classify_item, parent, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ClassifyViewHolder holder, int position) {
        holder.nameRb.setText(this.list.get(position).name);
        // Detaching the listener keeps the bind's own setChecked from running onCheckedChanged. It
        // is reattached before the default check below, which needs it to run.
        holder.nameRb.setOnCheckedChangeListener(null);
        holder.nameRb.setChecked(position == this.lastCheck);
        holder.nameRb.setOnCheckedChangeListener(this);
        holder.nameRb.setTag(Integer.valueOf(position));
        holder.nameRb.setOnClickListener(this);
        if (position == 0 && this.lastCheck == -1) {
            // The button was just set unchecked, so this call changes its state and runs
            // onCheckedChanged with tag 0. That sets lastCheck to 0 and keeps this block from
            // running again. An empty list never binds row 0, so no default selection happens.
            holder.nameRb.setChecked(true);
            // This runs only on the first bind of row 0, before any selection is recorded. A
            // listener set after the first layout misses the initial call.
            if (this.listener != null) {
                this.listener.click(0);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ClassifyViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A payload marks the formerly checked row, which is unchecked here without a full
            // rebind.
            holder.nameRb.setChecked(false);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.list == null ? 0 : this.list.size();
    }

    public class ClassifyViewHolder extends RecyclerView.ViewHolder {
        RadioButton nameRb;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            this.nameRb = (RadioButton) itemView.findViewById(R.id.rb_name);
        }
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int position = ((Integer) buttonView.getTag()).intValue();
            if (this.lastCheck != -1) {
                // Example: row 0 is checked by default and row 3 is tapped. Row 0 receives payload
                // 1 and is unchecked, then lastCheck becomes 3.
                notifyItemChanged(this.lastCheck, 1);
            }
            this.lastCheck = position;
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The position comes from the tag set at bind time, not from the holder.
        int pos = ((Integer) v.getTag()).intValue();
        if (this.listener != null) {
            this.listener.click(pos);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
