/*
 * Lays out a row of tab titles in a RecyclerView, sizing each tab from how many tabs there are and
 * styling it by whether its entry's isCheck is 1 and whether it stands alone, first, last or in
 * between. A tap passes the tab's position, kept in its view tag, to the AllTitleBarFace listener.
 * This adapter never changes isCheck itself, so the highlighted tab only moves when the list is
 * updated and the bar is rebound. Each bind resets the divider and sets both text colour and
 * background in every branch, so a recycled holder keeps nothing of the tab it showed before.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 顶部标题栏
 *
 */
public class WorkersTitleBarAdapter extends RecyclerView.Adapter<WorkersTitleBarAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private LayoutInflater inflater;
    private List<AllTitleBar> mList;
    /**
     * Null until setAllTitleBarFace is called; taps before then are ignored.
     */
    private AllTitleBarFace lisFace;

    public WorkersTitleBarAdapter(Activity context, List<AllTitleBar> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.all_title_bar_recy_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleItem.setTag(position);
        holder.titleItem.setOnClickListener(this);
        holder.titleItem.setText(mList.get(position).name);
        holder.titleItem.setGravity(Gravity.CENTER);
        // Width factor depends on the tab count: 0.465 for two tabs, 0.23 for four, and 0.31 for
        // any other count, with a fixed 32 dp height.
        if (mList.size() == 2) {
            DynamicView.dynamicSizeLinear(Utils.getUISize(context, 0.465), Utils.dip2px(context, 32), holder.titleItem);
        } else if (mList.size() == 4) {
            DynamicView.dynamicSizeLinear(Utils.getUISize(context, 0.23), Utils.dip2px(context, 32), holder.titleItem);
        } else {
            DynamicView.dynamicSizeLinear(Utils.getUISize(context, 0.31), Utils.dip2px(context, 32), holder.titleItem);
        }
        // The divider is 1 dp wide and 31 dp high, one dp shorter than the tab.
        DynamicView.dynamicSizeLinear(Utils.dp2px(context, 1), Utils.dip2px(context, 31), holder.verLineView);
        holder.verLineView.setBackgroundColor(context.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
        // Hidden first because only some branches below show it, and a recycled holder may still
        // have it visible from an earlier bind.
        holder.verLineView.setVisibility(View.GONE);
        // A lone tab gets a plain colour fill when selected or a transparent background otherwise,
        // and returns early so the first and last rules below do not apply.
        if (mList.size() == 1) {
            if (mList.get(position).isCheck == 1) {
                holder.titleItem.setTextColor(context.getResources().getColor(R.color.white));
                holder.titleItem.setBackgroundColor(context.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
            } else {
                holder.titleItem.setTextColor(context.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
                holder.titleItem.setBackgroundResource(R.drawable.transparent);
            }
            return;
        }
        if (position == 0) {
            if (mList.get(position).isCheck == 1) {
                holder.titleItem.setTextColor(context.getResources().getColor(R.color.white));
                // First and last tabs use their own drawables when selected, while middle tabs use
                // a plain colour fill.
                holder.titleItem.setBackgroundResource(R.drawable.agenleftbk);
            } else {
                holder.titleItem.setTextColor(context.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
                holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
                // The divider shows beside an unselected first tab and beside every middle tab,
                // but never on the last tab.
                holder.verLineView.setVisibility(View.VISIBLE);
            }
        } else if (position == mList.size() - 1) {
            if (mList.get(position).isCheck == 1) {
                holder.titleItem.setTextColor(context.getResources().getColor(R.color.white));
                holder.titleItem.setBackgroundResource(R.drawable.agenrightbk);
            } else {
                holder.titleItem.setTextColor(context.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
                holder.titleItem.setBackgroundResource(R.drawable.transparent);
            }
        } else {
            if (mList.get(position).isCheck == 1) {
                holder.titleItem.setTextColor(context.getResources().getColor(R.color.white));
                holder.titleItem.setBackgroundColor(context.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
            } else {
                holder.titleItem.setTextColor(context.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
                holder.titleItem.setBackgroundColor(Color.parseColor("#00000000"));
            }
            holder.verLineView.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleItem;
        public View verLineView;

        public ViewHolder(View convertView) {
            super(convertView);
            titleItem = (TextView) convertView.findViewById(R.id.title_item);
            verLineView = convertView.findViewById(R.id.ver_line_view);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in onBindViewHolder, so it is the position at the
        // last bind.
        int postion = (int) v.getTag();
        if (lisFace != null) {
            lisFace.getClick(postion);
        }

    }

    public void setAllTitleBarFace(AllTitleBarFace listener) {
        lisFace = listener;
    }

    public interface AllTitleBarFace {
        void getClick(int poi);
    }
}
