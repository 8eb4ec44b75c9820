/*
 * Fills a RecyclerView with progress nodes, each showing its name, child count, a status icon and
 * either the person's avatar or a coloured surname badge. The adapter itself is the click listener
 * for every row. onBindViewHolder stores the row position in the view's tag, and onClick reads it
 * back to open SinglePlanOrNodeProgressDetailsActivity with that node's projectId, and its id as
 * cspId.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * 今日计划及进展Adapter
 */
public class TodayPlanAdapter extends RecyclerView.Adapter<TodayPlanAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    /**
     * May be null, in which case getItemCount reports no rows.
     */
    private List<ProgressNodeBean> markList;

    public TodayPlanAdapter(Context context, List<ProgressNodeBean> markList) {
        this.context = context;
        this.markList = markList;
    }

    @Override
    public TodayPlanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TodayPlanAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.im_todayplan_item,parent,false));
    }

    @Override
    public void onBindViewHolder(TodayPlanAdapter.ViewHolder holder, final int position) {
        ProgressNodeBean bean = markList.get(position);
        holder.progressName.setText(bean.name);
        // Appending "" turns the int count into text, so setText does not treat it as a string
        // resource id.
        holder.numberTv.setText(bean.chilCount+"");
        // Status 0 and 1 get their own icons; any other value, not only one particular value,
        // shows the completed icon.
        if (bean.status==0){
            //未开始
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
        }else if (bean.status==1){
            //施工中
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
        }else {
            //已完成
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
        }
        // An empty avatars string switches to the surname badge. avatars must not be null, or
        // equals throws.
        if (bean.avatars.equals("")){
            holder.progressSurname.setText(bean.surname);
            holder.progressSurname.setVisibility(View.VISIBLE);
            holder.mProgressPersonHead.setVisibility(View.GONE);
            // The badge background must be a GradientDrawable for this cast. colourvalue is
            // expected as bare hex, so "3A8EE6" becomes "#3A8EE6"; any value that does not form a
            // valid colour makes parseColor throw IllegalArgumentException.
            GradientDrawable drawable = (GradientDrawable) holder.progressSurname.getBackground();
            drawable.setColor(Color.parseColor("#"+bean.colourvalue));
        }else {
            holder.progressSurname.setVisibility(View.GONE);
            holder.mProgressPersonHead.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(context).displayMyImage(bean.avatars, holder.mProgressPersonHead, R.drawable.userhead_portrait);
        }
        // The tag is rewritten on every bind, so a recycled view always carries its current
        // position for onClick.
        holder.mView.setTag(position);
        holder.mView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return markList == null ? 0 : markList.size();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context,SinglePlanOrNodeProgressDetailsActivity.class);
        // projectId and the node id, sent as cspId, both come from the node at the position stored
        // in the clicked view's tag.
        intent.putExtra("projectId",markList.get((Integer) v.getTag()).projectId);
        intent.putExtra("cspId",markList.get((Integer) v.getTag()).id);
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public View mView,progressStatus;
        public TextView progressName,progressSurname,numberTv;
        public CircleImageView mProgressPersonHead;

        public ViewHolder(View convertView) {
            super(convertView);
            mView = convertView;
            progressStatus = mView.findViewById(R.id.progress_status);
            progressName = mView.findViewById(R.id.progress_name);
            progressSurname = mView.findViewById(R.id.progress_surname);
            numberTv = mView.findViewById(R.id.progress_number);
            mProgressPersonHead = mView.findViewById(R.id.progress_person_head);
        }
    }

    /**
     * Ids are plain positions, so an item's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
