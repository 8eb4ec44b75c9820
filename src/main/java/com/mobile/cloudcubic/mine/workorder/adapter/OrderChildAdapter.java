/*
 * Shows ChildOrderInfo names as RadioButtons in a RecyclerView and keeps at most one checked.
 * lastCheck holds the checked position, or -1 for none. When a button is checked, onCheckedChanged
 * moves lastCheck and sends a payload update to the old row, and the payload bind answers by
 * unchecking only that button. Clicks go separately to the SelectionListener, with the row
 * position read from the button's tag.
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
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;

import java.util.List;

public class OrderChildAdapter extends RecyclerView.Adapter<OrderChildAdapter.OrderChildViewHolder> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private Context context;
    private SelectionListener listener;
    private LayoutInflater inflater;
    private List<ChildOrderInfo> list;
    private int lastCheck = -1;

    public interface SelectionListener {
        void select(int position);
    }

    public OrderChildAdapter(Context context, List<ChildOrderInfo> list) {
        this.context=context;
        this.list=list;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public OrderChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderChildViewHolder(inflater.inflate(R.layout.mine_workorder_classify_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderChildViewHolder holder, int position) {
        holder.nameRb.setText(this.list.get(position).name);
        // The listener is detached while the bound state is set, so restoring a recycled button's
        // check does not run onCheckedChanged and move lastCheck.
        holder.nameRb.setOnCheckedChangeListener(null);
        holder.nameRb.setChecked(position == this.lastCheck);
        holder.nameRb.setOnCheckedChangeListener(this);
        holder.nameRb.setText(this.list.get(position).name);
        // The tag carries the bound position to onClick and onCheckedChanged, which both read it
        // back as an Integer.
        holder.nameRb.setTag(position);
        holder.nameRb.setOnClickListener(this);
    }


    @Override
    public void onBindViewHolder(OrderChildViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A payload marks the previously checked row: only its button is unchecked, without
            // rebinding text or listeners. The resulting call with false is ignored by
            // onCheckedChanged.
            holder.nameRb.setChecked(false);
        }
    }


    @Override
    public int getItemCount() {
        return this.list == null ? 0 : this.list.size();
    }


    public class OrderChildViewHolder extends RecyclerView.ViewHolder {
        RadioButton nameRb;


        public OrderChildViewHolder(View itemView) {
            super(itemView);
            this.nameRb=(RadioButton) itemView.findViewById(R.id.rb_name);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener=listener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int selectPosition=((Integer) view.getTag()).intValue();
        if (this.listener != null) {
            this.listener.select(selectPosition);
        }
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int position=((Integer) buttonView.getTag()).intValue();
            // Example: row 2 is checked and row 5 is tapped. The tag gives 5, row 2 gets a payload
            // update that unchecks it, and lastCheck becomes 5.
            if (this.lastCheck != -1) {
                notifyItemChanged(this.lastCheck, 1);
            }
            this.lastCheck=position;
        }
    }
}
