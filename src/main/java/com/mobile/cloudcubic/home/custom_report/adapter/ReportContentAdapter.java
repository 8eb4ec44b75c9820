/*
 * Lays out the report body as columns: each entry of mList is one column, shown as its own
 * vertical RecyclerView. Its cells come from a ReportLineAdapter without header styling, and the
 * holder is just that inner RecyclerView.
 */
package com.mobile.cloudcubic.home.custom_report.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

/**
 * 报表内容：每项为一列，列内竖向排列各行的值
 */
public class ReportContentAdapter extends RecyclerView.Adapter<ReportContentAdapter.ColumnHolder> {
    private Context mContext;
    private ArrayList<ArrayList<CollectInfo>> mList;

    public ReportContentAdapter(Context context, ArrayList<ArrayList<CollectInfo>> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ColumnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView column = new RecyclerView(mContext);
        column.setLayoutManager(new LinearLayoutManager(mContext));
        // Width wraps the column's fixed-width cells and height fills the parent row.
        column.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new ColumnHolder(column);
    }

    @Override
    public void onBindViewHolder(ColumnHolder holder, int position) {
        ((RecyclerView) holder.itemView).setAdapter(new ReportLineAdapter(mContext, mList.get(position), false));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ColumnHolder extends RecyclerView.ViewHolder {
        public ColumnHolder(View itemView) {
            super(itemView);
        }
    }
}
