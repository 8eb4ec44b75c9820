/*
 * The RecyclerView version of the summary filter chips, built on RecycleAdapter, which receives
 * the context and list and supplies inflate. onBindViewHolder hides the add button, repaints the
 * container background and greys row 0. It shows the delete button only for rows after 0 whose
 * state is 1. The container and the delete button are both tagged with the position and routed to
 * onClick. onClick forwards that position to the ItemClickListener registered through
 * setOnItemClickListener.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

/**
 * 项目总览筛选条件
 */
public class SummaryScreenChoseItemAdapter extends RecycleAdapter implements View.OnClickListener {
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called; onClick checks for this, so taps before
     * registration are ignored.
     */
    private ItemClickListener mListener;
    /**
     * The same list is also handed to the superclass. This reference is used to read each entry's
     * state and name.
     */
    private List<EnhanceTab> mList;

    public SummaryScreenChoseItemAdapter(Context context, List<EnhanceTab> list) {
        super(context, list);
        mContext = context;
        mList = list;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        return new ViewHolder(inflate(R.layout.home_project_summary_screen_item, parent));
    }

    @Override
    protected void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position, final int viewtype) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.add.setVisibility(View.GONE);

        // The cast requires a GradientDrawable background on the container; any other drawable
        // type throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.summaryScreenLinear.getBackground();
        gradientDrawable.setColor(mContext.getResources().getColor(R.color.purpose_search_color_f8f8f8));

        if (position == 0) {
            holder.sty_btn.setTextColor(mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e));
        } else {
            holder.sty_btn.setTextColor(mContext.getResources().getColor(R.color.purpose_important_color_212121));
        }

        // Row 0 never shows delete. Later rows show it only when state is 1. For example, position
        // 2 with state 1 is VISIBLE, and with state 0 it is INVISIBLE. INVISIBLE keeps the
        // button's space, so chip text does not shift.
        if (position == 0) {
            holder.delete.setVisibility(View.INVISIBLE);
        } else {
            if (mList.get(position).state == 1) {
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.delete.setVisibility(View.INVISIBLE);
            }
        }

        holder.sty_btn.setText(mList.get(position).name);
        // Tags are rewritten on every bind because a recycled holder may now represent a different
        // position.
        holder.summaryScreenLinear.setTag(position);
        holder.summaryScreenLinear.setOnClickListener(this);

        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.summary_screen_linear:
                int position = (int) v.getTag();
                break;
        }
        // Taps on the container and on the delete button both arrive here carrying the same
        // position tag, so the listener receives only the index and cannot tell which view was
        // tapped. The (int) cast relies on the Integer tag set during binding.
        if (mListener != null) {
            mListener.onItemClick((int) v.getTag());
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView sty_btn;
        LinearLayout summaryScreenLinear;
        View add;
        View delete;

        public ViewHolder(View itemView) {
            super(itemView);
            sty_btn = (TextView) itemView.findViewById(R.id.btn_btn);
            summaryScreenLinear = (LinearLayout) itemView.findViewById(R.id.summary_screen_linear);
            add = itemView.findViewById(R.id.add_btn);
            delete = itemView.findViewById(R.id.delete_btn);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the owner to receive the bound position of a tapped chip.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
