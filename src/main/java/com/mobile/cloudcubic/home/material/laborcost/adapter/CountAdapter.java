/*
 * Lists labelled count rows in a RecyclerView, each built from a CountInfo. For two specific names
 * the name column gains a trailing icon; tapping it opens a BubblePopupWindow below the name with
 * the row's hint text. The value column shows either the count text or a right or wrong sign image
 * chosen by type. The count turns red when isOver is set.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;
import com.mobile.cloudcubic.mine.workorder.news.utils.BubblePopupWindow;

import java.util.ArrayList;

public class CountAdapter extends RecyclerView.Adapter<CountAdapter.Holder> {

    private Context context;
    private ArrayList<CountInfo> list;

    public CountAdapter(Context context, ArrayList<CountInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CountAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        CountAdapter.Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_project_worker_cost_count_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final CountAdapter.Holder holder, final int position) {
        String name = list.get(position).name;
        holder.nameTv.setText(name);
        // The first literal name always gets the icon and popup; the second gets them only when
        // its hint is non-empty. Every other name takes the else branch.
        if (name.equals("内控总额") || (name.equals("工种额度") && !TextUtils.isEmpty(list.get(position).hint))) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_all_analysis_description_line_hint_nor);
            // setCompoundDrawables draws nothing without bounds, so they are taken from the
            // drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.nameTv.setCompoundDrawables(null, null, drawable, null);
            holder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BubblePopupWindow bubbleDialog = new BubblePopupWindow(context);
                    View custom = LayoutInflater.from(context).inflate(R.layout.all_bubble_popup_view, null);
                    TextView hint = (TextView) custom.findViewById(R.id.hint_tx);
                    // The hint is read from the list at tap time, using the position captured when
                    // the row was bound.
                    hint.setText(list.get(position).hint);
                    bubbleDialog.setBubbleView(custom);
                    // Anchors the popup below the name view, passing 0.0F as the float argument.
                    bubbleDialog.show(holder.nameTv, Gravity.BOTTOM, 0.0F);
                }
            });
        } else {
            // Clears both the icon and the listener so a recycled holder does not keep the popup
            // of an earlier row.
            holder.nameTv.setCompoundDrawables(null, null, null, null);
            holder.nameTv.setOnClickListener(null);
        }

        // A type of -1 marks a text value; the WorkerCostSign RIGHT and WRONG constants swap the
        // text for the matching sign image.
        if (list.get(position).type == -1) {
            holder.countTv.setVisibility(View.VISIBLE);
            holder.countTv.setText(list.get(position).count);
            holder.signIv.setVisibility(View.GONE);
        } else if (list.get(position).type == WorkerCostSign.RIGHT) {
            holder.signIv.setVisibility(View.VISIBLE);
            holder.countTv.setVisibility(View.GONE);
            holder.signIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.right_sign));
        } else if (list.get(position).type == WorkerCostSign.WRONG) {
            holder.signIv.setVisibility(View.VISIBLE);
            holder.countTv.setVisibility(View.GONE);
            holder.signIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.wrong_sign));
        }

        // The colour is applied even when countTv is hidden, so it is already right if a recycled
        // holder later shows text again.
        if (list.get(position).isOver) {
            holder.countTv.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.countTv.setTextColor(context.getResources().getColor(R.color.purpose_important_color_212121));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView countTv;
        ImageView signIv;

        public Holder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            countTv = (TextView) itemView.findViewById(R.id.tv_count);
            signIv = (ImageView) itemView.findViewById(R.id.iv_sign);
        }
    }

}
