/*
 * Binds a list of WrokerHourBeans into RecyclerView rows that each show six text values, and
 * passes row taps to one optional listener. onBindViewHolder tags each row view with its position
 * and makes the adapter itself the row's click handler. onClick reads that tag back and hands it
 * to the WorkManHour given through setWorkManHour. The adapter keeps the caller's list reference,
 * so getListData returns that same list object.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WrokerHourBeans;

import java.util.List;

/**
 * 工时单列表适配器
 */

public class WorkerManHourRecyclerAdapter extends RecyclerView.Adapter<WorkerManHourRecyclerAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    private List<WrokerHourBeans>mList;
    private WorkManHour workPerson;
    private LayoutInflater inflater;



    /**
     * Stores the list reference without copying it; a null list is allowed and shows as zero rows
     * through getItemCount.
     */
    public WorkerManHourRecyclerAdapter(Context mContext, List<WrokerHourBeans> mList){
        this.context=mContext;
        this.mList=mList;
        this.inflater= LayoutInflater.from(mContext);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false takes the parent's layout params without attaching the
        // view, since RecyclerView attaches rows itself.
        View view=inflater.inflate(R.layout.home_project_dynamic_man_hour_new_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The tag must be set on every bind because onClick casts v.getTag() to int; it holds the
        // position at bind time.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
        holder.mMacnineName.setText(mList.get(position).stockerName);
        holder.mWorkerName.setText(mList.get(position).userName);
        holder.mWorkerDate.setText(mList.get(position).dateTime);
        holder.mWorkerTime.setText(mList.get(position).workTime);
        holder.mWorkerPrice.setText(mList.get(position).unitPrice);
        holder.mWorkerMoney.setText(mList.get(position).totalPrice);

    }
    /**
     * @return 获取数据
     */
    public List<WrokerHourBeans> getListData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mList ==null ? 0 : mList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView mWorkerName,mWorkerDate,mWorkerTime,mWorkerPrice,mWorkerMoney,mMacnineName;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            mMacnineName=(TextView) itemView.findViewById(R.id.tv_machine_name);
            mWorkerName=(TextView) itemView.findViewById(R.id.tv_worker_name);
            mWorkerDate=(TextView) itemView.findViewById(R.id.tv_worker_date);
            mWorkerTime=(TextView) itemView.findViewById(R.id.tv_worker_time);
            mWorkerPrice=(TextView) itemView.findViewById(R.id.tv_worker_price);
            mWorkerMoney=(TextView) itemView.findViewById(R.id.tv_worker_money);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set; the position passed on is the tag stored in
        // onBindViewHolder.
        if (workPerson != null) workPerson.onClick((int) v.getTag());
    }

    /**
     * 添加点击事件
     */
    public interface WorkManHour {
        void onClick(int position);
    }

    /**
     * 添加点击事件
     */
    public void setWorkManHour(WorkManHour workPerson) {
        this.workPerson = workPerson;
    }
}
