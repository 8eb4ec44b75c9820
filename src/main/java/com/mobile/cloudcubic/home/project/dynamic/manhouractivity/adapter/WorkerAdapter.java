/*
 * RecyclerView adapter that shows one worker per item as a head image and a name, taken from
 * WorkerBeans urlHead and name. Views are created in onCreateViewHolder, looked up once in the
 * holder constructor and rebound by position in onBindViewHolder.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WorkerBeans;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

public class WorkerAdapter extends RecyclerView.Adapter<WorkerAdapter.WorkerViewHolder>{

    private Context context;
    private List<WorkerBeans> workerBeansList;

    public WorkerAdapter(Context context,List<WorkerBeans> workerBeansList){
        this.context = context;
        this.workerBeansList = workerBeansList;
    }


    @Override
    public WorkerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each item inflates its own layout from the adapter's context with no parent, and the
        // holder captures its views.
        WorkerViewHolder mRabter = new WorkerViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.home_project_dynamic_worker_manhour_item,null));
        return mRabter;
    }

    @Override
    public void onBindViewHolder(WorkerViewHolder holder, int position) {
        // Loads the head image by URL, with the default portrait drawable as fallback.
        ImagerLoaderUtil.getInstance(context).displayMyImage(workerBeansList.get(position).urlHead,holder.headIv
                ,R.drawable.userhead_portrait);
        holder.nickNameTv.setText(workerBeansList.get(position).name);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return workerBeansList == null ? 0:workerBeansList.size();
    }

    /**
     * Holds the head view and name view found once when the item view is created.
     */
    class WorkerViewHolder extends RecyclerView.ViewHolder{

        public ImageHeadView headIv;
        public TextView nickNameTv;

        public WorkerViewHolder(View itemView) {
            super(itemView);

            headIv = itemView.findViewById(R.id.iv_head);
            nickNameTv = itemView.findViewById(R.id.tv_nickName);
        }
    }

}
