/*
 * Binds each CorrectWorker group to a collapsible row whose nested list shows the group's items
 * through CorrectWorkerItemAdapter. The list it holds is the activity's own mList, so the deletes
 * and expand toggles made here change the activity's data directly. Worker, node and add taps
 * start picker screens on the hosting activity with request codes 257, 309 and 732. Each passes
 * the group index, and for 257 and 309 also the item index, so that onActivityResult can apply the
 * result to the right item.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.worker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.worker.entity.CorrectWorker;
import com.mobile.cloudcubic.home.project.dynamic.node.worker.entity.CorrectWorkerItem;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工人修正
 *
 */
public class CorrectWorkerAdapter extends RecyclerView.Adapter<CorrectWorkerAdapter.CorrectWorkerHolder> {
    /**
     * An Activity rather than a plain Context is required, because the pickers are started for a
     * result on it.
     */
    private Activity context;
    private List<CorrectWorker> followDetailList;
    private int projectId;

    public CorrectWorkerAdapter(Activity context, List<CorrectWorker> followDetailList, int projectId) {
        this.projectId = projectId;
        this.followDetailList = followDetailList;
        this.context = context;
    }

    @Override
    public CorrectWorkerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CorrectWorkerHolder(LayoutInflater.from(context).
                inflate(R.layout.home_project_dynamic_node_worker_correctworker_item, null));
    }

    @Override
    public void onBindViewHolder(CorrectWorkerHolder holder, int position, List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(CorrectWorkerHolder holder, final int position) {
        // A new layout manager and a new child adapter are built on every bind, over the group's
        // own item list.
        holder.recyvPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.recyvPic.setNestedScrollingEnabled(false);
        CorrectWorkerItemAdapter orderItemCorrectWorkerAdapter = new CorrectWorkerItemAdapter(context, followDetailList.get(position).mList).setClickPic(new CorrectWorkerItemAdapter.ClickListener() {
            @Override
            public void onClickWorker(int positionChild) {
                // Checked in order: a forbid-edit item shows the server's isforbidEditStr, then an
                // item with a fee already applied shows a fixed message, and only otherwise does
                // the worker picker open.
                if (followDetailList.get(position).mList.get(positionChild).isforbidEdit == 1) {//禁止编辑工人
                    ToastUtils.showShortCenterToast(context, followDetailList.get(position).mList.get(positionChild).isforbidEditStr);
                } else if (followDetailList.get(position).mList.get(positionChild).isApplyFee == 1) {//已申请费用，不允许修改工人
                    ToastUtils.showShortCenterToast(context, "已申请费用，不允许修改工人");
                } else {
                    Intent intent = new Intent(context, XZPersonnelActivity.class);
                    ArrayList<CorrectWorkerItem> list = followDetailList.get(position).mList;
                    String str = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (str.equals("")) {
                            str = list.get(i).workerId;
                        } else {
                            str += "," + list.get(i).workerId;
                        }
                    }
                    // No ids are preselected. The group and child indices travel in the "data"
                    // bundle, and the result returns as request 257.
                    intent.putExtra("ids", "");
                    intent.putExtra("stockerId", followDetailList.get(position).id);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 24);
                    bundle.putInt("id", projectId);
                    bundle.putInt("position", position);
                    bundle.putInt("positionChild", positionChild);
                    intent.putExtra("data", bundle);
                    intent.putExtra("module", 2);
                    context.startActivityForResult(intent, 257);
                }
            }

            @Override
            public void onClickNode(int positionChild) {//进度节点
                // Opens the progress node picker for this stocker with the group and child
                // indices; its result returns as request 309.
                Intent intent = new Intent(context, SelectProgressNodeActivity.class);
                ArrayList<CorrectWorkerItem> list = followDetailList.get(position).mList;
                String str = "";
                for (int i = 0; i < list.size(); i++) {
                    if (i != positionChild) {
                        if (str.equals("")) {
                            str = list.get(i).nodeId;
                        } else {
                            str += "," + list.get(i).nodeId;
                        }
                    }
                }
                intent.putExtra("ids", "");
                intent.putExtra("selectIds", "");
                intent.putExtra("projectId", projectId);
                intent.putExtra("stockerId", followDetailList.get(position).id);
                intent.putExtra("position", position);
                intent.putExtra("positionChild", positionChild);
                context.startActivityForResult(intent, 309);
            }

            @Override
            public void add(int positionChild) {
                // The workerIds of the group's current items are joined with commas and passed as
                // "ids" to preselect them, for example "12,15". The result returns as request 732.
                Intent intent = new Intent(context, SelectCorrectWorkerPersonActivity.class);
                intent.putExtra("stockerId", followDetailList.get(position).id);
                //处理默认选中的
                ArrayList<CorrectWorkerItem> list = followDetailList.get(position).mList;
                String str = "";
                for (int i = 0; i < list.size(); i++) {
                    if (str.equals("")) {
                        str = list.get(i).workerId;
                    } else {
                        str += "," + list.get(i).workerId;
                    }
                }
                intent.putExtra("ids", str);
                intent.putExtra("position", position);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("projectId", projectId);
                bundle.putInt("type", 2);
                intent.putExtra("data", bundle);
                context.startActivityForResult(intent, 732);
            }

            @Override
            public void delete(int positionChild) {//删除
                // Removes the item from the shared list itself, then rebinds only this group.
                followDetailList.get(position).mList.remove(positionChild);
                notifyItemChanged(position);
                ToastUtils.showShortCenterToast(context, "删除成功");
            }
        });
        holder.standardTv.setText(followDetailList.get(position).title);
        holder.line_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips isExpanded on the group and rebinds this row so the arrow, border and list
                // visibility follow.
                CorrectWorker correctWorker = followDetailList.get(position);
                if (followDetailList.get(position).isExpanded) {
                    correctWorker.isExpanded = false;
                } else {
                    correctWorker.isExpanded = true;
                }
                followDetailList.set(position, correctWorker);
                notifyItemChanged(position);
            }
        });
        holder.recyvPic.setAdapter(orderItemCorrectWorkerAdapter);
        // An expanded row shows the arrow at 0°, the half border and the inner list; a collapsed
        // row turns the arrow 180°, hides the list and uses the full border.
        if (followDetailList.get(position).isExpanded) {
            holder.arrowIcon.setRotation(0);
            holder.line_standard.setBackgroundResource(R.drawable.shape_acceptance_border_tran_blue_half);
            holder.recyvPic.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setRotation(180);
            holder.recyvPic.setVisibility(View.GONE);
            holder.line_standard.setBackgroundResource(R.drawable.shape_acceptance_border_tran_blue);
        }
    }

    @Override
    public int getItemCount() {
        return followDetailList.size();
    }

    public List<CorrectWorker> getList() {
        // Returns the same list instance that the activity passed in, not a copy.
        return followDetailList;
    }

    /**
     * Caches the row's views: the nested item list, the title, the arrow and the tappable header.
     */
    public class CorrectWorkerHolder extends RecyclerView.ViewHolder {
        RecyclerView recyvPic;
        TextView standardTv;
        View arrowIcon;
        LinearLayout line_standard;

        public CorrectWorkerHolder(View view) {
            super(view);
            recyvPic = (RecyclerView) view.findViewById(R.id.recyv);
            standardTv = (TextView) view.findViewById(R.id.tv_standard);
            arrowIcon = view.findViewById(R.id.id_arrows_icon);
            line_standard = (LinearLayout) view.findViewById(R.id.line_standard);
        }
    }
}
