/*
 * Shows progress nodes in a RecyclerView, each row able to expand into a nested, non-scrolling
 * list of child nodes from SelectProgressNodeChildAdapter. onBindViewHolder fills a row from its
 * ProgressNodeBean: name, child count, status icons chosen from status and otherStatus, and the
 * exception text and colour. Each bind stores the position as the tag of the expand button and the
 * content area; onClick reads it back either to flip isExpanded and rebind that row, or to return
 * the chosen node to the host Activity through setResult and finish it. A listener set through
 * setOnItemClickListener then gets the position.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

/**
 * 选择进度节点
 */
public class SelectProgressNodeAdapter extends RecycleAdapter implements View.OnClickListener {
    private Activity context;
    private List<ProgressNodeBean> lists;
    /**
     * Passed unchanged to every child adapter built in onBindViewHolder.
     */
    private int projectId;

    public SelectProgressNodeAdapter(Activity context, List<ProgressNodeBean> mlist, int projectId) {
        super(context, mlist);
        this.context = context;
        lists = mlist;
        this.projectId = projectId;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = inflate(R.layout.home_project_dynamic_add_flollows_select_progress_node_parent_item, viewGroup);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolderin, int i, int viewType) {
        ViewHolder viewHolder = (ViewHolder) viewHolderin;
        ProgressNodeBean entity = null;
        if (lists.size() > 0) {
            entity = lists.get(i);
        }

        // INVISIBLE keeps the button's space, so rows with and without children stay aligned.
        if (entity.chilCount == 0) {
            viewHolder.nodeItem.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.nodeItem.setVisibility(View.VISIBLE);
        }
        // The nested list's layout manager refuses vertical scrolling and nested scrolling is off,
        // leaving scroll gestures to the outer list; a new child adapter is built on each bind.
        if (entity.chilRows.size() > 0) {
            viewHolder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            viewHolder.mListView.setLayoutManager(layoutManager);
            viewHolder.mListView.setNestedScrollingEnabled(false);
            viewHolder.mListView.setAdapter(new SelectProgressNodeChildAdapter(context, entity.chilRows, projectId));
        } else {
            viewHolder.mListView.setVisibility(View.GONE);
        }
        // Applied after the child check and overriding it: an expanded row shows the nested list
        // even when chilRows is empty, and a collapsed one hides it whatever its size.
        if (lists.get(i).isExpanded) {
            viewHolder.nodeItem.setBackgroundResource(R.mipmap.icon_screen_extend_gray_up);
            viewHolder.mListView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nodeItem.setBackgroundResource(R.mipmap.icon_screen_extend_gray_down);
            viewHolder.mListView.setVisibility(View.GONE);
        }
        viewHolder.progressName.setText(entity.name == null ? "" : entity.name);
        viewHolder.numberTv.setText(entity.chilCount + "");
        // Values 1 to 5 each pick an icon; any other value uses a not-started icon whose drawable
        // depends on ProjectDisUtils.getAppPackType() returning 13.
        if (entity.status == 1) {
            viewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
        } else if (entity.status == 2) {
            viewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
        } else if (entity.status == 5) {
            viewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_progress_video_rectification);
        } else if (entity.status == 4) {
            viewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_progress_video_stop);
        } else if (entity.status == 3) {
            viewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_progress_video_tardiness);
        } else {
            if (ProjectDisUtils.getAppPackType() == 13) {
                viewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_progress_video_not);
            } else {
                viewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
            }
        }
        // Both icons are made visible first because a recycled holder may have had them hidden.
        // otherStatus 3 adds a delay icon, 4 shows a stop icon in place of the status icon, and
        // any other value hides the second icon; for example, otherStatus 4 leaves only the stop
        // icon.
        viewHolder.progressStatus.setVisibility(View.VISIBLE);
        viewHolder.progressConstructionStatus.setVisibility(View.VISIBLE);
        if (entity.otherStatus == 3) {
            viewHolder.progressConstructionStatus.setBackgroundResource(R.mipmap.icon_progress_delay);
        } else if (entity.otherStatus == 4) {
            viewHolder.progressConstructionStatus.setBackgroundResource(R.mipmap.icon_progress_video_stop);
            viewHolder.progressStatus.setVisibility(View.GONE);
        } else {
            viewHolder.progressConstructionStatus.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.exception)) {
            viewHolder.progressTx.setText(entity.exception);
        } else {
            viewHolder.progressTx.setText(entity.exception);
        }
        // The text colour is changed only when a colour string is present; otherwise the layout's
        // original colour is restored. Color.parseColor throws IllegalArgumentException on a
        // string it cannot parse.
        if (!TextUtils.isEmpty(entity.exceptionColor)) {
            int color = Color.parseColor(entity.exceptionColor);
            viewHolder.progressTx.setTextColor(color);
        } else {
            viewHolder.progressTx.setTextColor(viewHolder.defaultTxColors);
        }
        // Positions are refreshed on every bind because holders move between positions; onClick
        // relies on these tags being Integers.
        viewHolder.nodeItem.setTag(i);
        viewHolder.nodeItem.setOnClickListener(this);
        viewHolder.contentClick.setTag(i);
        viewHolder.contentClick.setOnClickListener(this);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View nodeItem;//显示节点 按钮部分  点击事件
        View contentClick;
        TextView progressName;//进度名称
        TextView numberTv;//数量
        View videoView;
        TextView videoNumberTx;//视频进度
        View progressStatus;
        View progressConstructionStatus;
        TextView progressTx;
        ColorStateList defaultTxColors;
        RecyclerView mListView;

        public ViewHolder(View convertView) {
            super(convertView);
            nodeItem = convertView.findViewById(R.id.node_item);
            contentClick = convertView.findViewById(R.id.content_click_ll);
            progressName = convertView.findViewById(R.id.progress_name);
            numberTv = convertView.findViewById(R.id.progress_number);
            videoNumberTx = convertView.findViewById(R.id.video_number);
            progressStatus = convertView.findViewById(R.id.progress_status);
            progressConstructionStatus = convertView.findViewById(R.id.progress_construction_status);
            videoView = convertView.findViewById(R.id.video_view);
            progressTx = convertView.findViewById(R.id.progress_status_tx);
            // Captured before any bind recolours progressTx, so it keeps the layout's own colours
            // for the restore in onBindViewHolder.
            defaultTxColors = progressTx.getTextColors();
            mListView = convertView.findViewById(R.id.listview_projectdynamic);

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.node_item:
                int i = (int) view.getTag();
                ProgressNodeBean entity = lists.get(i);
                // The bean is changed in place and only its row is rebound, which applies the new
                // arrow and nested-list visibility.
                entity.isExpanded = !entity.isExpanded;
                lists.set(i, entity);
                notifyItemChanged(i);
                break;
            case R.id.content_click_ll:
            case R.id.item_progress_child:
                // Selecting a node ends the Activity with result code 293; isNodeStart is 0 for
                // status 1 or 2 and 1 otherwise, so status 5 sends 1.
                int giveId = (int) view.getTag();
                Intent intent = new Intent();
                if (lists.get(giveId).status == 1) {
                    intent.putExtra("isNodeStart", 0);
                } else if (lists.get(giveId).status == 2) {
                    intent.putExtra("isNodeStart", 0);
                } else {
                    intent.putExtra("isNodeStart", 1);
                }
                intent.putExtra("cspId", lists.get(giveId).id);
                intent.putExtra("nodeName", lists.get(giveId).name);
                context.setResult(293, intent);
                context.finish();
                break;

        }

        // Runs after either branch, so the listener hears expand toggles as well as selections.
        if (mListener != null) {
            mListener.onItemClick((int) view.getTag());
        }
    }


    public interface ItemClickListener {

        void onItemClick(int position);

    }

    private ItemClickListener mListener;

    /**
     * Replaces any earlier listener; null stops the notifications.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }
}
