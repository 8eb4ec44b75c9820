/*
 * Binds a list of child progress nodes into rows showing the name, child count, status icons, a
 * live-video marker and an exception text with an optional colour. Tapping a row returns the
 * chosen node to the calling activity as a result and finishes it. Tapping the node_item area
 * opens SelectProjectProgressNodeActivity for that node's children with startActivityForResult.
 * The row position travels from onBindViewHolder to onClick through view tags. A listener set with
 * setOnItemClickListener is told of every click after that handling.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.SelectProjectProgressNodeActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

public class SelectProgressNodeChildAdapter extends RecycleAdapter implements View.OnClickListener {
    /**
     * The same list is passed to the superclass; positions stored in view tags index into it at
     * click time, so its contents should not shift between binding and a click.
     */
    private List<ChildNode> lists;
    private Activity context;
    /**
     * Passed on as projectId when drilling into a node's children.
     */
    private int projectId;

    public SelectProgressNodeChildAdapter(Activity context, List<ChildNode> lists, int projectId) {
        super(context, lists);
        this.context = context;
        this.lists = lists;
        this.projectId = projectId;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup Parent) {
        View view = inflate(R.layout.home_project_dynamic_add_flollows_select_progress_node_child_item, Parent);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemPosition, int option) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ChildNode item = null;
        if (lists.size() > 0) {
            item = lists.get(itemPosition);
        }
        // A null name shows as empty text; chilCount is shown as its decimal string.
        holder.progressName.setText(item.name == null ? "" : item.name);
        holder.numberTv.setText(item.chilCount + "");
        // status picks the background of progressStatus: 1, 2, 3, 4 and 5 each get their own icon,
        // and any other value falls to a not-started icon whose variant depends on
        // ProjectDisUtils.getAppPackType().
        if (item.status == 1) {
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
        } else if (item.status == 2) {
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
        } else {
            if(item.status == 5){
                holder.progressStatus.setBackgroundResource(R.mipmap.icon_progress_video_rectification);
            }else if(item.status == 4){
                holder.progressStatus.setBackgroundResource(R.mipmap.icon_progress_video_stop);
            }else if(item.status == 3){
                holder.progressStatus.setBackgroundResource(R.mipmap.icon_progress_video_tardiness);
            }else{
                if(ProjectDisUtils.getAppPackType() == 13) {
                    holder.progressStatus.setBackgroundResource(R.mipmap.icon_progress_video_not);
                }else {
                    holder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
                }
            }
        }

        // Runs after the status icon is set and can override progressStatus visibility:
        // otherStatus 3 shows both indicators, 4 shows only progressConstructionStatus, and any
        // other value shows only progressStatus. Each branch sets visibility explicitly because a
        // recycled holder keeps the previous row's state.
        if(item.otherStatus == 3){
            holder.progressConstructionStatus.setVisibility(View.VISIBLE);
            holder.progressStatus.setVisibility(View.VISIBLE);
            holder.progressConstructionStatus.setBackgroundResource(R.mipmap.icon_progress_delay);
        }else if(item.otherStatus == 4){
            holder.progressConstructionStatus.setVisibility(View.VISIBLE);
            holder.progressConstructionStatus.setBackgroundResource(R.mipmap.icon_progress_video_stop);
            holder.progressStatus.setVisibility(View.GONE);
        }else {
            holder.progressStatus.setVisibility(View.VISIBLE);
            holder.progressConstructionStatus.setVisibility(View.GONE);
        }

        // Only 0, 1 and 2 are handled; any other value leaves videoView as the recycled holder
        // last had it.
        if(item.videoStutus == 0){
            holder.videoView.setVisibility(View.GONE);
        }else if(item.videoStutus == 1){
            holder.videoView.setVisibility(View.VISIBLE);
            holder.videoView.setBackgroundResource(R.mipmap.icon_progress_video_live_in);
        }else if(item.videoStutus == 2){
            holder.videoView.setVisibility(View.VISIBLE);
            holder.videoView.setBackgroundResource(R.mipmap.icon_progress_video_live);
        }

        if (!TextUtils.isEmpty(item.exception)) {
            holder.progressTx.setText(item.exception);
        } else {
            holder.progressTx.setText(item.exception);
        }

        // The drill-down area appears only for nodes that have children, e.g. chilCount 0 hides it
        // and chilCount 2 shows it.
        if (item.chilCount > 0) {
            holder.nodeItem.setVisibility(View.VISIBLE);
        } else {
            holder.nodeItem.setVisibility(View.GONE);
        }
        // Text colour changes only when a colour string is given, e.g. "#FF0000". Otherwise the
        // layout's original colour is restored.
        if (!TextUtils.isEmpty(item.exceptionColor)){
            holder.progressTx.setTextColor(Color.parseColor(item.exceptionColor));
        } else {
            holder.progressTx.setTextColor(holder.defaultTxColors);
        }

        // getDimension returns pixels as a float and the cast truncates it; the same value is used
        // for all four edges of the delegate's rectangle.
        int bigger = (int)context.getResources().getDimension(R.dimen.expand_menu_size);
        holder.itemView.setTouchDelegate(new TouchDelegate(new Rect(bigger, bigger, bigger,bigger),holder.itemView));

        // Tags carry the adapter position that onClick reads back; the row view and the drill-down
        // view both get the same tag and this adapter as their listener.
        holder.itemView.setTag(itemPosition);
        holder.itemView.setOnClickListener(this);
        holder.nodeItem.setTag(itemPosition);
        holder.nodeItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored at bind time, unboxed back to an int.
        int pos = (int) v.getTag();
        int id = v.getId();
        // Selecting a node: isNodeStart is 0 for status 1 or 2 and 1 otherwise, e.g. status 3
        // sends 1. The result carries cspId and nodeName, and the hosting activity finishes so its
        // caller receives result code 293.
        if (id == R.id.content_click_ll || id == R.id.item_progress_child) {
            Intent intent = new Intent();
            if (lists.get(pos).status == 1) {
                intent.putExtra("isNodeStart", 0);
            } else if (lists.get(pos).status == 2) {
                intent.putExtra("isNodeStart", 0);
            } else {
                intent.putExtra("isNodeStart", 1);
            }
            intent.putExtra("cspId", lists.get(pos).id);
            intent.putExtra("nodeName", lists.get(pos).name);
            context.setResult(293, intent);
            context.finish();
        } else if (id == R.id.node_item) {
            // Drilling down opens the same selection screen for this node's children, passing the
            // node id as parendId along with projectId; the reply returns to the hosting activity
            // under request code 361.
            Intent intent2 = new Intent(context, SelectProjectProgressNodeActivity.class);
            intent2.putExtra("projectId", projectId);
            intent2.putExtra("parendId", lists.get(pos).id);
            context.startActivityForResult(intent2, 361);
        }
        // Called after either branch, including after finish() has been requested.
        if(mListener != null){
            mListener.onItemClick((int )v.getTag());
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private ItemClickListener mListener;

    public void setOnItemClickListener(ItemClickListener itemListener) {
        this.mListener = itemListener;
    }

    /**
     * Holds the view lookups done once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View nodeItem;
        TextView progressName;
        TextView numberTv;
        View progressStatus;
        View progressConstructionStatus;
        TextView progressTx;
        ColorStateList defaultTxColors;
        View videoView;
        /**
         * Hides RecyclerView.ViewHolder.itemView: inside this adapter, holder.itemView is the
         * item_progress_child view, not the inflated root, so the click listener and touch
         * delegate go on that child.
         */
        View itemView;

        public ViewHolder(View convertView) {
            super(convertView);
            nodeItem = convertView.findViewById(R.id.node_item);
            itemView = convertView.findViewById(R.id.item_progress_child);
            progressName = (TextView) convertView.findViewById(R.id.progress_name);
            numberTv = (TextView) convertView.findViewById(R.id.progress_number);
            progressStatus = convertView.findViewById(R.id.progress_status);
            progressConstructionStatus = convertView.findViewById(R.id.progress_construction_status);
            videoView = convertView.findViewById(R.id.progress_video);
            progressTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
            // Read before any binding, so it keeps the layout's own text colours for restoring
            // rows that have no exceptionColor.
            defaultTxColors = progressTx.getTextColors();
        }
    }

}
