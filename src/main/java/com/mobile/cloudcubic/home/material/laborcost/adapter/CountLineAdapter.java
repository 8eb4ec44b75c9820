/*
 * Shows only the value column of a count table in a RecyclerView, one row per CountInfo, with no
 * name column. A type of -1 shows the count text. The WorkerCostSign RIGHT and WRONG values hide
 * the text and show a right or wrong sign image instead. The count text is red when isOver is
 * true.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;

import java.util.ArrayList;

public class CountLineAdapter extends RecyclerView.Adapter<CountLineAdapter.Holder> {

    private Context context;
    private ArrayList<CountInfo> list;

    public CountLineAdapter(Context context, ArrayList<CountInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_project_worker_cost_count_line_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // The -1 branch hides the sign image, and the sign branches hide the text, so only one of
        // the two views is visible for these three type values.
        if (list.get(position).type == -1) {
            holder.countTv.setVisibility(View.VISIBLE);
            holder.countTv.setText(list.get(position).count);
            holder.signIv.setVisibility(View.GONE);
        } else if (list.get(position).type == WorkerCostSign.RIGHT) {
            holder.signIv.setVisibility(View.VISIBLE);
            holder.countTv.setVisibility(View.GONE);
            // The drawable is loaded from resources on every bind, so a recycled holder always
            // shows the image for the current row.
            holder.signIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.right_sign));
        } else if (list.get(position).type == WorkerCostSign.WRONG) {
            holder.signIv.setVisibility(View.VISIBLE);
            holder.countTv.setVisibility(View.GONE);
            holder.signIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.wrong_sign));
        }

        // The text colour is set even when the count view is hidden, so a reused holder that
        // switches back to text already has the right colour.
        if (list.get(position).isOver) {
            holder.countTv.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.countTv.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        TextView countTv;
        ImageView signIv;

        public Holder(View itemView) {
            super(itemView);
            countTv = (TextView) itemView.findViewById(R.id.tv_count);
            signIv = (ImageView) itemView.findViewById(R.id.iv_sign);
        }
    }

}
