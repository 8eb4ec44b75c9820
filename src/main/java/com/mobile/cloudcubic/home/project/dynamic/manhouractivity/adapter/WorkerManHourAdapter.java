/*
 * Lists man-hour records like WorkerInfoAdapter, but with the newer row layout, which adds a money
 * field. The price field shows unitPrice and the money field shows totalPrice. Rows are recycled
 * through a ManViewHolder in the view tag, and a null list counts as empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WrokerHourBeans;

import java.util.List;

public class WorkerManHourAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference; getCount treats null as zero rows.
     */
    private List<WrokerHourBeans> wrokerHourBeansList;
    public WorkerManHourAdapter(Context context, List<WrokerHourBeans> wrokerHourBeansList){
        this.context = context;
        this.wrokerHourBeansList = wrokerHourBeansList;
    }

    @Override
    public int getCount() {
        return (wrokerHourBeansList == null)?0:wrokerHourBeansList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ManViewHolder mHodler = null;
        // Inflates the new layout once per row view and caches its six text views in the tag, so
        // later binds skip findViewById.
        if (convertView == null){
            mHodler = new ManViewHolder();
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.home_project_dynamic_man_hour_new_item,null);
            mHodler.mMacnineName = convertView.findViewById(R.id.tv_machine_name);
            mHodler.mWorkerName = convertView.findViewById(R.id.tv_worker_name);
            mHodler.mWorkerDate = convertView.findViewById(R.id.tv_worker_date);
            mHodler.mWorkerTime = convertView.findViewById(R.id.tv_worker_time);
            mHodler.mWorkerPrice = convertView.findViewById(R.id.tv_worker_price);
            mHodler.mWorkerMoney = convertView.findViewById(R.id.tv_worker_money);
            convertView.setTag(mHodler);
        }else {
            mHodler = (ManViewHolder) convertView.getTag();
        }
        mHodler.mMacnineName.setText(wrokerHourBeansList.get(position).stockerName);
        mHodler.mWorkerName.setText(wrokerHourBeansList.get(position).userName);
        mHodler.mWorkerDate.setText(wrokerHourBeansList.get(position).dateTime);
        mHodler.mWorkerTime.setText(wrokerHourBeansList.get(position).workTime);
        // Unit price and total are bound to separate fields here, whereas WorkerInfoAdapter puts
        // totalPrice in its price field.
        mHodler.mWorkerPrice.setText(wrokerHourBeansList.get(position).unitPrice);
        mHodler.mWorkerMoney.setText(wrokerHourBeansList.get(position).totalPrice);

        return convertView;
    }

    /**
     * Holds six cached text views; mWorkerMoney is found only in the new layout.
     */
    private class ManViewHolder{

        TextView mMacnineName,mWorkerDate,mWorkerName,mWorkerTime,mWorkerPrice,mWorkerMoney;
    }
}
