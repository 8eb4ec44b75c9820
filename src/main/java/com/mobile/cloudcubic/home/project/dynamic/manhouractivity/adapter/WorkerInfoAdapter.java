/*
 * Lists man-hour records, one row per WrokerHourBeans, showing stocker name, user name, date, work
 * time and total price. Rows are recycled through a ManViewHolder kept in the view tag. getCount
 * returns zero for a null list, so getView is only reached when the list exists.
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

public class WorkerInfoAdapter extends BaseAdapter {
    private Context context;

    /**
     * Held by reference; a null list yields zero rows.
     */
    private List<WrokerHourBeans> wrokerHourBeansList;
    public WorkerInfoAdapter(Context mContext,List<WrokerHourBeans> hourBeansList){
        this.context = mContext;
        this.wrokerHourBeansList = hourBeansList;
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
        // The first use of a row view inflates the layout and caches its five text views. Later
        // binds reuse them from the tag.
        if (convertView == null){
            mHodler = new ManViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.home_project_dynamic_man_hour_item,null);
            mHodler.mMacnineName = convertView.findViewById(R.id.tv_machine_name);
            mHodler.mWorkerName = convertView.findViewById(R.id.tv_worker_name);
            mHodler.mWorkerDate = convertView.findViewById(R.id.tv_worker_date);
            mHodler.mWorkerTime = convertView.findViewById(R.id.tv_worker_time);
            mHodler.mWorkerPrice = convertView.findViewById(R.id.tv_worker_price);
            convertView.setTag(mHodler);

        }else {
            mHodler = (ManViewHolder) convertView.getTag();
        }
        mHodler.mMacnineName.setText(wrokerHourBeansList.get(position).stockerName);
        mHodler.mWorkerName.setText(wrokerHourBeansList.get(position).userName);
        mHodler.mWorkerDate.setText(wrokerHourBeansList.get(position).dateTime);
        mHodler.mWorkerTime.setText(wrokerHourBeansList.get(position).workTime);
        // The price field shows the record's totalPrice; this layout has no separate unit-price
        // field.
        mHodler.mWorkerPrice.setText(wrokerHourBeansList.get(position).totalPrice);

        return convertView;
    }

    /**
     * Field names follow the layout ids; mMacnineName holds the view that shows the stocker name.
     */
    private class ManViewHolder{

        TextView mMacnineName,mWorkerDate,mWorkerName,mWorkerTime,mWorkerPrice;
    }

}
