/*
 * Shows page items as centred text rows built in code, with no layout file. It reorders the list
 * when a drag reports a move. The list is kept by reference, so a reorder also shows in the
 * caller's list.
 */
package com.mobile.cloudcubic.home.report_form.business.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.home.report_form.entity.PageEntity;

import java.util.Collections;
import java.util.List;

/**
 * 页面配置：显示/隐藏的页面项，条目 tag 为位置
 */
public class PageConfigurationRecyclerAdapter extends RecyclerView.Adapter<PageConfigurationRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private List<PageEntity> mList;

    public PageConfigurationRecyclerAdapter(Context context, List<PageEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Ignores positions out of range, such as -1 for a holder no longer in the adapter. Otherwise
     * it swaps the two entries and animates the move: dragging row 2 onto row 3 swaps them and
     * moves view 2 into slot 3.
     */
    public void onMove(int from, int to) {
        if (from < 0 || to < 0 || from >= mList.size() || to >= mList.size()) {
            return;
        }
        Collections.swap(mList, from, to);
        notifyItemMoved(from, to);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(10, 20, 10, 20);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position).name);
        // Tags each row with the position it was bound at, so click handlers can find the entry
        // from the view.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
