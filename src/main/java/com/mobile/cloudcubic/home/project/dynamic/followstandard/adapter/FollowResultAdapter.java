/*
 * Read-only counterpart of the add-follow screen. It renders titled FollowDetails groups, and each
 * group's followDetailInfoList is shown in a nested ListViewScrollH through
 * FollowResultItemAdapter. Tapping a header flips that group's isExpanded flag in the shared list
 * and rebinds the item, which shows or hides the nested list.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetails;
import com.mobile.cloudcubic.widget.view.ListViewScrollH;

import java.util.List;

/**
 * @category 跟进结果适配器
 */
public class FollowResultAdapter extends RecyclerView.Adapter<FollowResultAdapter.FollowResultHolder> {
    private Activity context;
    private List<FollowDetails> followDetailList;//跟进数据

    public FollowResultAdapter(Activity context, List<FollowDetails> followDetailInfoList) {
        followDetailList = followDetailInfoList;
        this.context = context;
    }

    public class FollowResultHolder extends RecyclerView.ViewHolder {
        ListViewScrollH recyvPic;
        TextView standardTv;
        View arrowIcon;
        LinearLayout line_standard;

        public FollowResultHolder(View view) {
            super(view);
            recyvPic = (ListViewScrollH) view.findViewById(R.id.recyv);
            standardTv = (TextView) view.findViewById(R.id.tv_standard);
            arrowIcon = view.findViewById(R.id.id_arrows_icon);
            line_standard = (LinearLayout) view.findViewById(R.id.line_standard);
        }
    }

    @Override
    public void onBindViewHolder(FollowResultHolder holder, int position, List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    @Override
    public FollowResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowResultHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_flollowresult_item, null));
    }

    @Override
    public void onBindViewHolder(FollowResultHolder holder, final int position) {
        // A new item adapter is built on every bind, so the nested rows always reflect the current
        // model.
        FollowResultItemAdapter addFollowItemAdapter = new FollowResultItemAdapter(context, followDetailList.get(position).followDetailInfoList);
        holder.recyvPic.setAdapter(addFollowItemAdapter);
        holder.standardTv.setText(followDetailList.get(position).title);
        holder.line_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowDetails followDetailInfo = followDetailList.get(position);
                if (followDetailList.get(position).isExpanded) {
                    followDetailInfo.isExpanded = false;
                } else {
                    followDetailInfo.isExpanded = true;
                }
                // Writing back the same object only keeps the list slot; notifyItemChanged is what
                // rebinds the item and applies the new visibility.
                followDetailList.set(position, followDetailInfo);
                notifyItemChanged(position);
            }
        });
        // Expanded rotates the arrow 180° and collapsed leaves it at 0°, the opposite of
        // AddFollowAdapter's convention.
        if (followDetailList.get(position).isExpanded) {
            holder.arrowIcon.setRotation(180);
            holder.recyvPic.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setRotation(0);
            holder.recyvPic.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the same list the adapter reads, including the isExpanded flags changed by header
     * taps.
     */
    public List<FollowDetails> getList() {
        return followDetailList;
    }

    @Override
    public int getItemCount() {
        return followDetailList.size();
    }
}
