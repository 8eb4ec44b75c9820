/*
 * Renders an audit trail as a numbered timeline in a RecyclerView, one row per AuditInfo. Each
 * bind picks the marker and title colour from status and shows the status label only for audit ==
 * 1. It also writes a zero-padded serial number, trims the connecting lines on the last row, and
 * hides any detail field whose text is empty. Every branch sets both outcomes because holders are
 * recycled across positions.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.AuditInfo;

import java.util.ArrayList;

public class AuditAdapter extends RecyclerView.Adapter<AuditAdapter.Holder> {

    private Context context;
    private ArrayList<AuditInfo> list;

    public AuditAdapter(Context context, ArrayList<AuditInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AuditAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        AuditAdapter.Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_project_worker_cost_audit_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(AuditAdapter.Holder holder, int position) {
        AuditInfo auditInfo = list.get(position);
        // Only status 1 gives the blue marker and blue title; any other value, including 0 or
        // negative, takes the gray branch.
        if (auditInfo.status == 1) {
            holder.grayView.setVisibility(View.GONE);
            holder.blueView.setVisibility(View.VISIBLE);
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.Blue_Btn_Tx_Stare));
        } else {
            holder.grayView.setVisibility(View.VISIBLE);
            holder.blueView.setVisibility(View.GONE);
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }

        // Both branches set visibility so a recycled holder does not keep the label from an
        // earlier row.
        if (auditInfo.audit == 1) {
            holder.statusTv.setVisibility(View.VISIBLE);
        } else {
            holder.statusTv.setVisibility(View.GONE);
        }

        // Positions 0 to 8 become "01" to "09"; position 9 becomes "10" with no padding, and
        // position 99 becomes "100".
        if (position < 9) {
            holder.serialNumberTv.setText("0" + (position + 1));
            // Both serial views always receive identical text.
            holder.serialNumberTvFake.setText("0" + (position + 1));
        } else {
            holder.serialNumberTv.setText((position + 1) + "");
            holder.serialNumberTvFake.setText((position + 1) + "");
        }

        // The last row drops the vertical connector entirely, but the horizontal one becomes
        // INVISIBLE rather than GONE, so it still takes up its space in the layout.
        if (position == list.size() - 1) {
            holder.verticalView.setVisibility(View.GONE);
            holder.horizontalView.setVisibility(View.INVISIBLE);
        } else {
            holder.verticalView.setVisibility(View.VISIBLE);
            holder.horizontalView.setVisibility(View.VISIBLE);
        }

        // The title is set directly, unlike the four fields below, so an empty title leaves its
        // view visible but blank.
        holder.titleTv.setText(auditInfo.title);
        setText(holder.nameTv, auditInfo.name);
        setText(holder.resultTv, auditInfo.result);
        setText(holder.remarkTv, auditInfo.remark);
        setText(holder.timeTv, auditInfo.time);
    }

    /**
     * Hides the view for null or empty text so the row collapses. Non-empty text makes it visible
     * again, which undoes a GONE left behind by a recycled holder.
     */
    private void setText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        View grayView;
        View blueView;
        View verticalView;
        View horizontalView;
        TextView serialNumberTv;
        TextView serialNumberTvFake;
        TextView titleTv;
        TextView statusTv;
        TextView nameTv;
        TextView resultTv;
        TextView remarkTv;
        TextView timeTv;

        public Holder(View itemView) {
            super(itemView);
            grayView = itemView.findViewById(R.id.view_gray);
            blueView = itemView.findViewById(R.id.view_blue);
            verticalView = itemView.findViewById(R.id.view_vertical);
            horizontalView = itemView.findViewById(R.id.view_horizontal);
            serialNumberTv = (TextView) itemView.findViewById(R.id.tv_serial_number);
            serialNumberTvFake = (TextView) itemView.findViewById(R.id.tv_serial_number_fake);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            statusTv = (TextView) itemView.findViewById(R.id.tv_status);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            resultTv = (TextView) itemView.findViewById(R.id.tv_result);
            remarkTv = (TextView) itemView.findViewById(R.id.tv_remark);
            timeTv = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
