/*
 * RecyclerView adapter for a node's child nodes; each row shows the name, chilCount and statusStr.
 * One listener shared by all rows opens SinglePlanOrNodeProgressDetailsActivity for the tapped
 * node, choosing which project id to send.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;

import java.util.List;

/**
 * 进度子节点：名称、数量、状态，点击打开单项计划详情
 */
public class ProgressChildAdapter extends RecyclerView.Adapter<ProgressChildAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<ChildNode> lists;
    /**
     * Used as the fallback when a node carries no positive projectId.
     */
    private int projectId;

    public ProgressChildAdapter(Context context, List<ChildNode> lists, int projectId) {
        this.context = context;
        this.lists = lists;
        this.projectId = projectId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_project_progress_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChildNode node = lists.get(position);
        // A null name is shown as empty text.
        holder.progressName.setText(node.name == null ? "" : node.name);
        // Concatenating with "" turns the number into text, avoiding the setText overload that
        // takes a resource id.
        holder.numberTv.setText(node.chilCount + "");
        holder.progressTx.setText(node.statusStr);
        // The position is re-tagged on each bind, so a recycled row opens its current node.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public void onClick(View v) {
        ChildNode node = lists.get((Integer) v.getTag());
        context.startActivity(new Intent(context, SinglePlanOrNodeProgressDetailsActivity.class)
                .putExtra("projectId", node.projectId > 0 ? node.projectId : projectId).putExtra("cspId", node.id));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView progressName, numberTv, progressTx;

        ViewHolder(View view) {
            super(view);
            progressName = view.findViewById(R.id.progress_name);
            numberTv = view.findViewById(R.id.progress_number);
            progressTx = view.findViewById(R.id.progress_status_tx);
        }
    }
}
