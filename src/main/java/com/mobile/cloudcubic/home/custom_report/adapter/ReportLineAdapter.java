/*
 * Shows one line of report cells, each a centered TextView with the CollectInfo name; isHeader
 * only makes the text fake-bold.
 */
package com.mobile.cloudcubic.home.custom_report.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

/**
 * 报表单元格列表（表头行或首列），每项显示 name
 */
public class ReportLineAdapter extends RecyclerView.Adapter<ReportLineAdapter.CellHolder> {
    private Context mContext;
    private ArrayList<CollectInfo> mList;
    private boolean isHeader;

    public ReportLineAdapter(Context context, ArrayList<CollectInfo> list, boolean isHeader) {
        this.mContext = context;
        this.mList = list;
        this.isHeader = isHeader;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        // Cells are 100 dp wide and 40 dp tall, converted with screen density and truncated: at
        // density 2.0 that is 200 by 80 px, and at 1.5 it is 150 by 60.
        cell.setLayoutParams(new RecyclerView.LayoutParams((int) (100 * mContext.getResources().getDisplayMetrics().density),
                (int) (40 * mContext.getResources().getDisplayMetrics().density)));
        if (isHeader) {
            // Styling is set once when the cell is created, since every holder of one adapter
            // shares the same isHeader value.
            cell.getPaint().setFakeBoldText(true);
        }
        return new CellHolder(cell);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position).name);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class CellHolder extends RecyclerView.ViewHolder {
        public CellHolder(View itemView) {
            super(itemView);
        }
    }
}
