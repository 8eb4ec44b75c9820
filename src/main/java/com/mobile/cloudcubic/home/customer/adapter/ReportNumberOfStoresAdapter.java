/*
 * Shows ReportHistory records as plain rows of creation time, treasure date and reach date, with
 * no click handling. getView reuses a cached holder and writes "---" in place of a missing date.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ReportHistory;

import java.util.List;

public class ReportNumberOfStoresAdapter extends BaseAdapter {
    private List<ReportHistory> mList;
    private LayoutInflater      inflater;
    private Activity            mContext;
    public ReportNumberOfStoresAdapter(Activity context, List<ReportHistory> mList) {
        mContext = context;
        this.mList = mList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            view=inflater.inflate(R.layout.home_customer_news_reportnumberofstores_item,null);
            viewHolder=new ViewHolder();
            // Holder field names differ from the view ids: store_time_tx receives createTime,
            // service_name_tx receives treasureDate, and design_name_tx receives reachDate.
            viewHolder.mReportTimeTx=(TextView)view.findViewById(R.id.store_time_tx);
            viewHolder.mActualTimeTx=(TextView)view.findViewById(R.id.service_name_tx);
            viewHolder.mReachTimeTx=(TextView)view.findViewById(R.id.design_name_tx);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }
        viewHolder.mReportTimeTx.setText(mList.get(i).createTime);
        // TextUtils.isEmpty treats null and the empty string alike, so either case shows "---".
        // createTime, set just above, has no such fallback.
        viewHolder.mActualTimeTx.setText(TextUtils.isEmpty(mList.get(i).treasureDate)?"---":mList.get(i).treasureDate);
        viewHolder.mReachTimeTx.setText(!TextUtils.isEmpty(mList.get(i).reachDate)?mList.get(i).reachDate:"---");
        return view;
    }

    class ViewHolder {
        public TextView mReportTimeTx;
        public TextView mActualTimeTx;
        public TextView mReachTimeTx;
    }
}
