/*
 * RecyclerView adapter whose row count follows a list of ReportResult items, inflating one result
 * row layout per item. Binding leaves each row as inflated, and the holder keeps no view
 * references.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportResult;

import java.util.List;

class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ReportResultHolder> {

    private Context context;
    private List<ReportResult> list;
    private LayoutInflater inflater;

    public ResultAdapter(Context context, List<ReportResult> list){
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public ResultAdapter.ReportResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the layout_ parameters on the row's root in XML are not resolved
        // against the RecyclerView.
        return new ReportResultHolder(inflater.inflate(R.layout.home_workreport_report_daily_result_item,null));
    }

    @Override
    public void onBindViewHolder(ResultAdapter.ReportResultHolder holder, int position) {


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return list==null?0:list.size();
    }

    public class ReportResultHolder extends RecyclerView.ViewHolder{


        public ReportResultHolder(View itemView) {
            super(itemView);


        }
    }




}
