/*
 * Binds a list of customer/project records to rows that show the project name, the customer name
 * prefixed with "客户：", and a flow of label tags. getView recycles rows through a ViewHolder kept
 * in the view's tag, so every bound field is set again on each call.
 */
package com.mobile.cloudcubic.home.coordination.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

/**
 * 选择客户或工程 适配器
 * **/
public class ChoseCustomerProjectAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;//获得系统服务
    /**
     * Used directly as the data source and must be non-null, since getCount reads its size without
     * a check.
     */
    private List<AllCustomerList> mList;

    public ChoseCustomerProjectAdapter(Context context, List<AllCustomerList> list){
        this.mContext=context;
        this.mList=list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.home_coordination_attendance_gofield_fragment_chosecustomerproject_item, null);
            holder = new ViewHolder();
            holder.projectName=(TextView)convertView.findViewById(R.id.projectName_tx);
            holder.custName=(TextView)convertView.findViewById(R.id.custName_tx);
            holder.lableLinear=(FlowLayout)convertView.findViewById(R.id.lable_linear);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        AllCustomerList item = mList.get(position);
        holder.projectName.setText(mList.get(position).projectName);
        holder.custName.setText("客户："+mList.get(position).customerName);

        // Each branch sets the label row's visibility explicitly because a recycled row may still
        // be VISIBLE from an earlier item. Records whose custTypeInt is 1 never show labels;
        // others show them only when their label list is non-empty.
        if(item.custTypeInt==1){
            holder.lableLinear.setVisibility(View.GONE);
        }else {
            if(mList.get(position).lables.size()==0){
                holder.lableLinear.setVisibility(View.GONE);
            }else{
                holder.lableLinear.setVisibility(View.VISIBLE);
                holder.lableLinear.setLables(mList.get(position).lables);
            }
        }
        return convertView;

    }

    class ViewHolder{
        public TextView projectName; //工程名称
        public TextView custName;//客户名称
        public FlowLayout lableLinear;//标签列表
    }

}
