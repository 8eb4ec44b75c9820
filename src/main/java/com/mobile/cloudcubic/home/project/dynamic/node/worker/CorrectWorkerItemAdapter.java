/*
 * Shows a list of CorrectWorkerItem records as editable rows, each row labelled with a running
 * number. The rows also carry worker, node, add and delete controls. Each bind fills a row's texts
 * from the item at that position and sets the row's background and control visibility from its
 * position and the list size. It also tags every clickable section with that position. The adapter
 * itself listens to all those sections and forwards each tap, by view id, to the ClickListener
 * given through setClickPic. The list reference passed to the constructor is kept and is also the
 * one getList returns.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.worker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.node.worker.entity.CorrectWorkerItem;
import com.mobile.cloudcubic.utils.DynamicView;

import java.util.List;

public class CorrectWorkerItemAdapter  extends RecyclerView.Adapter<CorrectWorkerItemAdapter.H>  implements View.OnClickListener  {

    private List<CorrectWorkerItem> CorrectWorkerItemList;
    private Activity mContext;
    /*接口*/
    private ClickListener mClick;

    public CorrectWorkerItemAdapter(Activity mContext, List<CorrectWorkerItem> CorrectWorkerItemList) {
        this.CorrectWorkerItemList = CorrectWorkerItemList;
        this.mContext=mContext;
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the row's root does not receive layout params from
        // the RecyclerView.
        return new H(LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_node_worker_correctworker_item_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull final H holder, final int position) {
        // The first row gets a different border shape from every later row.
        if(position==0){
            holder.itemView.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white_half);
        }else{
            holder.itemView.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);
        }
        DynamicView.dynamicMarginLinear(0,0,0,0,holder.itemView);
        // The title is the item name followed by a 1-based index, so the item at position 2 named
        // "A" shows "A3".
        holder.standardTitleTv.setText(CorrectWorkerItemList.get(position).name+(position+1));
        holder.workerTv.setText(CorrectWorkerItemList.get(position).workerName);
        holder.nodeTx.setText(CorrectWorkerItemList.get(position).nodeName);
        holder.typeOfWorkTx.setText(CorrectWorkerItemList.get(position).ysStockerName);
        holder.amountTx.setText(CorrectWorkerItemList.get(position).budgetAmount);
        // Only an isApplyFee of exactly 0 appends 否. Any other value, for example 2, appends 是.
        if(CorrectWorkerItemList.get(position).isApplyFee==0){
            holder.applicationTx.setText(CorrectWorkerItemList.get(position).applicationStr+"否");
        }else {
            holder.applicationTx.setText(CorrectWorkerItemList.get(position).applicationStr+"是");
        }


        // The first row never shows a delete control, so the first item cannot be deleted from
        // this list.
        if(position==0){
            holder.deleteLinear.setVisibility(View.GONE);
        }else{
            holder.deleteLinear.setVisibility(View.VISIBLE);
        }

        // Visibility is reset on every bind because holders are recycled; without this, a reused
        // row would keep the add state of the item it showed before.
        holder.mAddNodeLinear.setVisibility(View.GONE);
        holder.nodeLinear.setVisibility(View.VISIBLE);
        // With a single item, the add control stays hidden whatever isAdd holds. Otherwise it
        // shows only when isAdd equals 1.
        if (CorrectWorkerItemList.size() == 1) {
           } else {
            if (CorrectWorkerItemList.get(position).isAdd != 1) {
                holder.mAddNodeLinear.setVisibility(View.GONE);
            } else {
                holder.mAddNodeLinear.setVisibility(View.VISIBLE);
            }
        }

        // The position is stored as a boxed Integer tag, and onClick casts it back before passing
        // it on.
        holder.deleteLinear.setTag(position);
        holder.deleteLinear.setOnClickListener(this);

        holder.workerLinear.setTag(position);
        holder.workerLinear.setOnClickListener(this);

        holder.nodeLinear.setTag(position);
        holder.nodeLinear.setOnClickListener(this);

        holder.mAddNodeLinear.setTag(position);
        holder.mAddNodeLinear.setOnClickListener(this);
    }

    /**
     * Returns the same list the adapter renders, so any change a caller makes to it alters what
     * the adapter shows.
     */
    public  List<CorrectWorkerItem> getList(){
        return CorrectWorkerItemList;
    }

    @Override
    public int getItemCount() {
        return CorrectWorkerItemList.size();
    }

    /**
     * Caches the views of one row, found once by id when the row is inflated.
     */
    public class H extends RecyclerView.ViewHolder{
        TextView standardTitleTv;//基本成本
        TextView workerTv;//施工班组
        TextView nodeTx;//关联节点
        TextView typeOfWorkTx;//工种
        TextView amountTx;//预算金额
        TextView applicationTx;//费用申请
        LinearLayout workerLinear;
        LinearLayout nodeLinear;
        LinearLayout itemView;//item
        LinearLayout deleteLinear;//删除按钮
        LinearLayout mAddNodeLinear;

        public H(@NonNull View itemView) {
            super(itemView);
            standardTitleTv=itemView.findViewById(R.id.cost_info);
            workerTv = itemView.findViewById(R.id.worker_name_tx);
            nodeTx = itemView.findViewById(R.id.node_name_tx);
            typeOfWorkTx = itemView.findViewById(R.id.budget_type_of_work_tx);
            amountTx = itemView.findViewById(R.id.budget_amount_tx);
            applicationTx = itemView.findViewById(R.id.fee_application_tx);
            workerLinear = itemView.findViewById(R.id.worker_name_linear);
            nodeLinear = itemView.findViewById(R.id.node_name_linear);
            // This field hides the ViewHolder's own itemView. It points at the inner item_view
            // layout, which is the view onBindViewHolder gives a background.
            this.itemView = itemView.findViewById(R.id.item_view);
            deleteLinear = itemView.findViewById(R.id.delete_linear);
            mAddNodeLinear = itemView.findViewById(R.id.add_node_linear);
        }
    }

    /*点击事件*/
    public CorrectWorkerItemAdapter setClickPic(ClickListener lis) {
        this.mClick=lis;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by the id of the tapped section. If no listener has been set, every tap
        // is ignored.
        switch (v.getId()){
            case R.id.delete_linear:
                if(mClick!=null){
                    mClick.delete((Integer) v.getTag());
                }
                break;
            case R.id.worker_name_linear:
                if(mClick!=null){
                    mClick.onClickWorker((Integer) v.getTag());
                }
                break;
            case R.id.node_name_linear:
                if(mClick!=null){
                    mClick.onClickNode((Integer) v.getTag());
                }
                break;
            case R.id.add_node_linear:
                if(mClick!=null){
                    mClick.add((Integer) v.getTag());
                }
                break;
            default:
                break;
        }

    }
    /*点击接口*/
    public interface ClickListener{
        /**
         * Every callback receives the adapter position that was stored on the tapped view when its
         * row was last bound.
         */
        void onClickWorker(int pos);
        void onClickNode(int pos);
        void delete(int pos);
        void add(int pos);
    }
}
