/*
 * Shows read-only standard groups, each with a header and a nested list of entries shown by
 * PatrolInspectionStandardDetailsItemAdapter from the group's mList. Tapping a header flips the
 * group's isExpanded flag in the shared list and rebinds that row, which shows or hides the nested
 * list. It uses the same item layout and expand styling as the add adapter, but it copies no input
 * and passes no callbacks.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.PatrolInspectionStandardGroupDetails;

import java.util.List;

/**
 * 巡检标准查看详情适配器
 */
public class PatrolInspectionStandardDetailsAdapter extends RecyclerView.Adapter<PatrolInspectionStandardDetailsAdapter.H> {

    /**
     * Kept by reference, so the isExpanded changes made on header taps are written into the
     * caller's group objects.
     */
    private List<PatrolInspectionStandardGroupDetails> followDetailList;//常规标准数组
    private Activity context;

    //构造方法
    public PatrolInspectionStandardDetailsAdapter(Activity context, List<PatrolInspectionStandardGroupDetails> followDetailInfoList) {

        this.followDetailList = followDetailInfoList;
        this.context = context;

    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {

        // This is the same item layout as the add adapter, so the recyv, tv_standard,
        // id_arrows_icon and line_standard ids must exist in it.
        return new H(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_acceptance_patrol_add_standard_item, null));
    }

    @Override
    public void onBindViewHolder(H holder, int position, List<Object> payloads) {
        // Payloads are ignored, so every partial update rebuilds the nested adapter through the
        // full bind.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(final H holder, final int position) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.recyvPic.setLayoutManager(linearLayoutManager);
        holder.recyvPic.setNestedScrollingEnabled(false);
        // A new child adapter is made on each bind, from the group's mList as it stands at that
        // moment.
        PatrolInspectionStandardDetailsItemAdapter standardAdapter = new PatrolInspectionStandardDetailsItemAdapter(context, getList().get(position).mList, holder.recyvPic);
        holder.recyvPic.setAdapter(standardAdapter);
        holder.standardTv.setText(getList().get(position).title);
        holder.line_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured when the row is bound, so a tap toggles the group this row
                // was last bound to.
                PatrolInspectionStandardGroupDetails standardGroupDetails = getList().get(position);
                if (getList().get(position).isExpanded) {
                    standardGroupDetails.isExpanded = false;
                } else {
                    standardGroupDetails.isExpanded = true;
                }
                getList().set(position, standardGroupDetails);
                // Triggers a rebind of this row, and the branch below then applies the new
                // expanded or collapsed look.
                notifyItemChanged(position);
            }
        });
        // Expanded turns the arrow to 0° with the half-border background and shows entries.
        // Collapsed turns it 180°, hides entries and uses the full border.
        if (getList().get(position).isExpanded) {
            holder.arrowIcon.setRotation(0);
            holder.line_standard.setBackgroundResource(R.drawable.shape_acceptance_border_tran_blue_half);
            holder.recyvPic.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setRotation(180);
            holder.recyvPic.setVisibility(View.GONE);
            holder.line_standard.setBackgroundResource(R.drawable.shape_acceptance_border_tran_blue);
        }
    }

    public List<PatrolInspectionStandardGroupDetails> getList() {
        return followDetailList;
    }

    //获取总数量
    @Override
    public int getItemCount() {
        return followDetailList.size();
    }

    //初始化需要的变量
    public class H extends RecyclerView.ViewHolder {
        RecyclerView recyvPic;
        TextView standardTv;
        View arrowIcon;
        LinearLayout line_standard;

        public H(View itemView) {
            super(itemView);
            recyvPic = itemView.findViewById(R.id.recyv);
            standardTv = itemView.findViewById(R.id.tv_standard);
            arrowIcon = itemView.findViewById(R.id.id_arrows_icon);
            line_standard = itemView.findViewById(R.id.line_standard);
        }

    }
}
