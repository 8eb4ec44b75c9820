/*
 * Binds progress nodes as expandable rows, each with a nested RecyclerView of child rows served by
 * ProgressChildAdapter. The expanded state lives in each bean's isExpanded field; tapping
 * node_item flips it and redraws only that row. Status codes choose icons, and the exception text
 * and color, video count and owner marker fill the remaining views. Tapping the content opens
 * SinglePlanOrNodeProgressDetailsActivity with the project id, the node id and type 1. After any
 * handled click, an optional ItemClickListener receives the tagged position.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

public class ProgressAdapter extends RecycleAdapter implements View.OnClickListener {
    private List<ProgressNodeBean> lists;
    private Context context;
    private ItemClickListener mListener;
    /**
     * Passed on to each child adapter and to the detail screen.
     */
    private int projectId;

    public ProgressAdapter(Context context, List<ProgressNodeBean> lists, int projectId) {
        super(context, lists);
        this.context = context;
        this.lists = lists;
        this.projectId = projectId;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = inflate(R.layout.home_project_dynamic_project_progress_parent_item, parent);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        final ViewHolder mHolder = (ViewHolder) holder;
        ProgressNodeBean bean = null;
        if (lists.size() > 0) {
            bean = lists.get(position);
        }
        // INVISIBLE hides the expand toggle for nodes without children but keeps its space in the
        // layout.
        if (bean.chilCount == 0) {
            mHolder.nodeItem.setVisibility(View.INVISIBLE);
        } else {
            mHolder.nodeItem.setVisibility(View.VISIBLE);
        }
        // chilRows must be non-null here.
        if (bean.chilRows.size() > 0) {
            mHolder.mListView.setVisibility(View.VISIBLE);
            // The nested list cannot scroll vertically on its own, so its rows are laid out inside
            // the parent row and the outer list does the scrolling.
            LinearLayoutManager ll = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mHolder.mListView.setLayoutManager(ll);
            mHolder.mListView.setNestedScrollingEnabled(false); //禁止滑动
            // A new child adapter is created on every bind, sharing the bean's chilRows list.
            ProgressChildAdapter adapter = new ProgressChildAdapter(context, bean.chilRows, projectId);
            mHolder.mListView.setAdapter(adapter);
        } else {
            mHolder.mListView.setVisibility(View.GONE);
        }
        // This runs after the children check, so isExpanded sets the final visibility of the
        // nested list. A collapsed node hides it even when it has children.
        if (lists.get(position).isExpanded) {
            mHolder.nodeItem.setBackgroundResource(R.mipmap.icon_screen_extend_gray_up);
            mHolder.mListView.setVisibility(View.VISIBLE);
        } else {
            mHolder.nodeItem.setBackgroundResource(R.mipmap.icon_screen_extend_gray_down);
            mHolder.mListView.setVisibility(View.GONE);
        }
        mHolder.progressName.setText(bean.name == null ? "" : bean.name);
        mHolder.numberTv.setText(bean.chilCount + "");
        // Status 1 to 5 each map to their own icon. Any other value shows a not-started icon,
        // using a different image when getAppPackType() is 13.
        if (bean.status == 1) {
            mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
        } else if (bean.status == 2) {
            mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
        } else if (bean.status == 5) {
            mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_progress_video_rectification);
        } else if (bean.status == 4) {
            mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_progress_video_stop);
        } else if (bean.status == 3) {
            mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_progress_video_tardiness);
        } else {
            if (ProjectDisUtils.getAppPackType() == 13) {
                mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_progress_video_not);
            } else {
                mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
            }
        }
        // Both icons are reset to visible first, because a reused holder may still have them
        // hidden from an earlier row.
        mHolder.progressStatus.setVisibility(View.VISIBLE);
        mHolder.progressConstructionStatus.setVisibility(View.VISIBLE);
        // otherStatus 3 shows the delay icon. Status 4 shows the stop icon and hides the main
        // status icon. Any other value hides this second icon.
        if (bean.otherStatus == 3) {
            mHolder.progressConstructionStatus.setBackgroundResource(R.mipmap.icon_progress_delay);
        } else if (bean.otherStatus == 4) {
            mHolder.progressConstructionStatus.setBackgroundResource(R.mipmap.icon_progress_video_stop);
            mHolder.progressStatus.setVisibility(View.GONE);
        } else {
            mHolder.progressConstructionStatus.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.exception)) {
            mHolder.progressTx.setText(bean.exception);
        } else {
            mHolder.progressTx.setText(bean.exception);
        }
        // With no color from the server, the colors captured when the holder was created are
        // restored, so a color parsed for an earlier row does not carry over.
        if (!TextUtils.isEmpty(bean.exceptionColor)) {
            mHolder.progressTx.setTextColor(Color.parseColor(bean.exceptionColor));
        } else {
            mHolder.progressTx.setTextColor(mHolder.progressTxColors);
        }
        // The video icon and its count appear only for a positive count.
        if (bean.videoCount > 0) {
            mHolder.videoView.setVisibility(View.VISIBLE);
            mHolder.videoNumberTx.setVisibility(View.VISIBLE);
            mHolder.videoNumberTx.setText(bean.videoCount + "");
        } else {
            mHolder.videoView.setVisibility(View.GONE);
            mHolder.videoNumberTx.setVisibility(View.GONE);
        }
        // The owner color is accepted with or without '#', so "FF0000" becomes "#FF0000". A color
        // that fails to parse is ignored and the text keeps its previous color.
        if (bean.isHasYZ == 1) {
            try {
                if (!TextUtils.isEmpty(bean.YZColor)) {
                    if (bean.YZColor.contains("#")) {
                        mHolder.ownerTx.setTextColor(Color.parseColor(bean.YZColor));
                    } else {
                        mHolder.ownerTx.setTextColor(Color.parseColor("#" + bean.YZColor));
                    }
                }
            } catch (Exception e) {
            }
            mHolder.ownerTx.setVisibility(View.VISIBLE);
        } else {
            mHolder.ownerTx.setVisibility(View.GONE);
        }
        // Positions are stored as tags on every bind because holders move between positions;
        // onClick reads them back.
        mHolder.nodeItem.setTag(position);
        mHolder.nodeItem.setOnClickListener(this);
        mHolder.contentClick.setTag(position);
        mHolder.contentClick.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The action is chosen by view id. Each case reads the row position from the clicked
        // view's tag.
        switch (v.getId()) {
            case R.id.node_item:
                int position = (int) v.getTag();
                ProgressNodeBean bean = lists.get(position);
                // Flips isExpanded and writes the bean back, then notifyItemChanged rebinds only
                // this row, which reapplies the visibility rules above.
                if (bean.isExpanded) {
                    bean.isExpanded = false;
                } else {
                    bean.isExpanded = true;
                }
                lists.set(position, bean);
                notifyItemChanged(position);
                break;
            case R.id.item_progress_child:
                int poss = (int) v.getTag();
                Intent intent = new Intent();
                intent.setClass(context, SinglePlanOrNodeProgressDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", lists.get(poss).id);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                break;
            case R.id.content_click_ll:
                int p = (int) v.getTag();
                Intent intent2 = new Intent();
                intent2.setClass(context, SinglePlanOrNodeProgressDetailsActivity.class);
                intent2.putExtra("projectId", projectId);
                intent2.putExtra("cspId", lists.get(p).id);
                intent2.putExtra("type", 1);
                context.startActivity(intent2);
                ((Activity) context).overridePendingTransition(R.anim.window_enter, R.anim.window_exit);
                break;
        }
        // Runs after the switch for any clicked view, passing its tag as the position.
        if (mListener != null) {
            mListener.onItemClick((Integer) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View nodeItem;
        View contentClick;
        TextView progressName;//X期工序
        TextView numberTv;//项目个数
        TextView videoNumberTx;
        View progressStatus;
        View progressConstructionStatus;
        View videoView;
        TextView ownerTx;
        TextView progressTx;
        /**
         * The layout's default colors for progressTx, captured once so bind can restore them.
         */
        ColorStateList progressTxColors;
        RecyclerView mListView;

        public ViewHolder(View itemView) {
            super(itemView);
            nodeItem = itemView.findViewById(R.id.node_item);
            contentClick = itemView.findViewById(R.id.content_click_ll);
            progressName = (TextView) itemView.findViewById(R.id.progress_name);
            numberTv = (TextView) itemView.findViewById(R.id.progress_number);
            videoNumberTx = (TextView) itemView.findViewById(R.id.video_number);
            progressStatus = itemView.findViewById(R.id.progress_status);
            progressConstructionStatus = itemView.findViewById(R.id.progress_construction_status);
            videoView = itemView.findViewById(R.id.video_view);
            progressTx = (TextView) itemView.findViewById(R.id.progress_status_tx);
            progressTxColors = progressTx.getTextColors();
            ownerTx = (TextView) itemView.findViewById(R.id.owner_tx);
            mListView = (RecyclerView) itemView.findViewById(R.id.listview_projectdynamic);
        }
    }

    /**
     * Optional; when it is null, clicks only run the built-in actions.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
