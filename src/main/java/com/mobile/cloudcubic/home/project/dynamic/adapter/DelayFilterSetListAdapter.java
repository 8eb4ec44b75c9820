/*
 * Shows filter options as tappable chips in a RecyclerView, where at most one chip is selected and
 * tapping the selected chip clears it. Selection lives in each FilterSet's state field, 1 for
 * selected and 0 otherwise, which onBindViewHolder turns into blue or grey styling. A tap rewrites
 * all states in mList, reports the chosen id (or 0 when cleared) to the registered listener, and
 * rebinds every row.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * Description:延期筛选项列表，单选，再次点击取消选中
 */

public class DelayFilterSetListAdapter extends RecyclerView.Adapter<DelayFilterSetListAdapter.ViewHolder> implements View.OnClickListener {
    private Activity mContext;
    private List<FilterSet> mList;

    public DelayFilterSetListAdapter(Activity context, List<FilterSet> list) {
        mContext = context;
        this.mList = list;
    }

    @Override
    public DelayFilterSetListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.free_roles_assignrolepermissions_child_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(DelayFilterSetListAdapter.ViewHolder holder, int position) {
        // The chip background is mutated before tinting so each chip gets its own drawable copy,
        // and both branches set fill and text colour so recycled chips do not keep stale styling.
        if (mList.get(position).state == 1) {
            GradientDrawable myGrad = (GradientDrawable) holder.tvNickName.getBackground().mutate();
            myGrad.setColor(Color.parseColor("#141F79FF"));
            holder.tvNickName.setTextColor(mContext.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
        } else {
            GradientDrawable myGrad = (GradientDrawable) holder.tvNickName.getBackground().mutate();
            myGrad.setColor(Color.parseColor("#149E9E9E"));
            holder.tvNickName.setTextColor(mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e));
        }
        holder.tvNickName.setText(mList.get(position).value);
        // The adapter position is stored in the tag; onClick reads it back to find the tapped
        // FilterSet.
        holder.tvNickName.setTag(position);
        holder.tvNickName.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, taps change nothing, including the highlight.
        if (onSetClick != null) {
            FilterSet b = mList.get((int) v.getTag());
            // The tapped item's state is read before the loop clears every item, including this
            // one. Tapping an unselected chip makes it the only selected one and reports its id;
            // tapping the selected chip leaves none selected and reports 0.
            int state = b.state;
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).state = 0;
            }
            if (state == 0) {
                b.state = 1;
                onSetClick.onItemClick(mList.get((int) v.getTag()).id);
            } else {
                b.state = 0;
                onSetClick.onItemClick(0);
            }
            mList.set((int) v.getTag(), b);
            // A full refresh is needed because the previously selected chip, anywhere in the list,
            // must be redrawn as unselected.
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNickName;

        /**
         * Margin, padding, minimum width and a fixed height are applied in code in dp, overriding
         * the shared item layout's sizing for this list.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            tvNickName = (TextView) convertView.findViewById(R.id.btn_btn);
            DynamicView.dynamicMarginLinear(0, 0, Utils.dp2px(mContext, 12), 0, tvNickName);
            tvNickName.setPadding(Utils.dp2px(mContext, 5), 0, Utils.dp2px(mContext, 5), 0);
            tvNickName.setMinWidth(Utils.dp2px(mContext, 54));
            DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.WRAP_CONTENT, Utils.dp2px(mContext, 26), tvNickName);
        }
    }

    private onFilterSetClick onSetClick;

    /*筛选项点击事件*/
    public interface onFilterSetClick {
        /**
         * Despite the parameter name, this receives the FilterSet id of the selected chip, or 0
         * when the selection is cleared.
         */
        void onItemClick(int position);
    }

    public void setOnSetClick(onFilterSetClick tabClick) {
        this.onSetClick = tabClick;
    }
}
