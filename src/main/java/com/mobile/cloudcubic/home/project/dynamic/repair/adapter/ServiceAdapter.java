/*
 * Binds a list of TaskDispatching records into RecyclerView rows that are drawn as a numbered
 * vertical timeline. Each row's markers and connectors depend on its position: the first row gets
 * the blue marker, and the last row drops its connectors. Serial numbers are padded to two digits.
 * The name, remark and time text views are hidden when their values are empty, so every bind
 * resets each row's visibility state.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.TaskDispatching;

import java.util.ArrayList;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.Holder> {
    private Context context;
    /**
     * The list is held by reference, so the caller's later changes show up after a notify call.
     * getItemCount tolerates a null list, but binding reads it directly.
     */
    private ArrayList<TaskDispatching> list;

    public ServiceAdapter(Context context, ArrayList<TaskDispatching> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params from the item XML are not
        // resolved against the RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_repair_service_item, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TaskDispatching item = list.get(position);
        // Only the first row shows the blue marker. Both branches set every affected view, because
        // a recycled holder keeps whatever state it had for its previous position.
        if (position == 0) {
            holder.grayView.setVisibility(View.GONE);
            holder.blueView.setVisibility(View.VISIBLE);
            //设置属性
            holder.line_view.setVisibility(View.INVISIBLE);
        } else {
            holder.grayView.setVisibility(View.VISIBLE);
            holder.blueView.setVisibility(View.GONE);
            //设置属性
            holder.line_view.setVisibility(View.VISIBLE);
        }
        // Zero-padding works because positions are 0-based: position 8 shows "09" and position 9
        // shows "10". Both serial labels always receive the same text.
        if (position < 9) {
            holder.serialNumberTv.setText("0" + (position + 1));
            holder.serialNumberTvFake.setText("0" + (position + 1));
        } else {
            holder.serialNumberTv.setText("" + (position + 1));
            holder.serialNumberTvFake.setText("" + (position + 1));
        }
        // The last row hides its connectors. With one item, position 0 is both first and last, so
        // that row gets the blue marker and no connectors.
        if (position == list.size() - 1) {
            holder.verticalView.setVisibility(View.GONE);
            holder.horizontalView.setVisibility(View.INVISIBLE);
        } else {
            holder.verticalView.setVisibility(View.VISIBLE);
            holder.horizontalView.setVisibility(View.VISIBLE);
        }
        setText(holder.nameTv, item.name);
        setText(holder.remarkTv, item.remark);
        setText(holder.timeTv, item.time);
    }

    /**
     * Hides the view when str is null or empty; otherwise it shows the view and sets the text.
     * Visibility is reset on every call because holders are reused.
     */
    private void setText(TextView tv, String str) {
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each child view once per inflated row, and onBindViewHolder reuses them.
     */
    protected class Holder extends RecyclerView.ViewHolder {
        View line_view, grayView, blueView, verticalView, horizontalView;
        TextView serialNumberTv, serialNumberTvFake, statusTv, nameTv, remarkTv, timeTv;

        public Holder(View itemView) {
            super(itemView);
            line_view = itemView.findViewById(R.id.view_gray);
            grayView = itemView.findViewById(R.id.view_gray);
            blueView = itemView.findViewById(R.id.view_blue);
            verticalView = itemView.findViewById(R.id.view_vertical);
            horizontalView = itemView.findViewById(R.id.view_horizontal);
            serialNumberTv = itemView.findViewById(R.id.tv_serial_number);
            serialNumberTvFake = itemView.findViewById(R.id.tv_serial_number_fake);
            statusTv = itemView.findViewById(R.id.tv_status);
            nameTv = itemView.findViewById(R.id.tv_name);
            remarkTv = itemView.findViewById(R.id.tv_remark);
            timeTv = itemView.findViewById(R.id.tv_time);
        }
    }
}
