/*
 * Binds each AcceptanceSuccessEntity to a row showing its name, count and remark, and forwards a
 * tap on any row to an optional AcceptanceClickListens with the row position. The first row gets a
 * different background drawable from the rest. The remark is shown after the count, which acts as
 * a gray HTML label.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceSuccessEntity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

public class NotAcceptanceAdapter extends RecycleAdapter {
    private List<AcceptanceSuccessEntity> entitylist;
    private AcceptanceClickListens listens;

    public NotAcceptanceAdapter(Activity context, List<AcceptanceSuccessEntity> list) {
        super(context, list);
        this.entitylist = list;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = inflate(R.layout.home_project_dynamic_acceptance_notacceptance_item, viewGroup);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, final int type) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The background is picked on each bind because holders are recycled; position 0 uses the
        // half shape and all later rows the plain one.
        if (position == 0) {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white_half);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);
        }
        viewHolder.name.setText(entitylist.get(position).name);
        viewHolder.count.setText(entitylist.get(position).count);
        // The remark line reuses count as its gray label, and the string is parsed as HTML.
        viewHolder.remark.setText(Utils.isContentHtml("<font color='#9E9E9E'>" + entitylist.get(position).count + "：</font>\n" + entitylist.get(position).remark));
        // The whole row is clickable, and its tag holds the position for onClick.
        viewHolder.mView.setTag(position);
        viewHolder.mView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until setClickListens supplies a listener.
        if (listens != null) {
            listens.onClick((int) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView count;
        TextView remark;
        TextView gotx;
        View mView;
        /**
         * Hides the base class's itemView field: it holds the inner item_view layout, which is
         * what gets the background, while mView keeps the root row view.
         */
        LinearLayout itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = (LinearLayout) itemView.findViewById(R.id.item_view);
            name = (TextView) itemView.findViewById(R.id.acceptance_name_tx);
            count = (TextView) itemView.findViewById(R.id.acceptance_count_tx);
            remark = (TextView) itemView.findViewById(R.id.acceptance_remark_tx);
            gotx = (TextView) itemView.findViewById(R.id.go_acceptance_tx);
            mView = itemView;
        }
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public NotAcceptanceAdapter setClickListens(AcceptanceClickListens lis) {
        this.listens = lis;
        return this;
    }

    public interface AcceptanceClickListens {
        void onClick(int index);
    }
}
