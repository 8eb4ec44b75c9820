/*
 * Binds a project's DynamicBean entries into cards, and nests a DesignDynamicChildAdapter in each
 * card for that entry's remarks. Each card shows module, title, publisher and receiver avatars,
 * node, attachment and comment counts, a log line and a status badge. Each clickable view carries
 * its adapter position as a tag, and the click handlers read it back to find the entry in lists.
 * Taps open detail, budget, delay or follow-up screens, or switch pages of DesignSummaryActivity's
 * pager, depending on the entry's module code. Collect and cancel-collect requests go through
 * HttpClientManager with request code 732, and their results go to the HttpManagerIn passed in by
 * the owner.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.BudgetDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.ProgressAddFollowUpActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDelayDeclarationActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;
import com.mobile.cloudcubic.widget.view.RotateTextView;

import java.util.List;

public class DesignDynamicAdapter extends RecyclerView.Adapter<DesignDynamicAdapter.ViewHolder> implements View.OnClickListener, MessageMenuItem.onItemClickListenner {
    private Context context;
    /**
     * The adapter holds the caller's list reference, so the owner changes it and notifies the
     * adapter. The positions stored in view tags index into this list.
     */
    private List<DynamicBean> lists;
    /**
     * Sent as the projectId extra to the screens opened here and as the projectid query parameter
     * of collect requests. It is also handed to each child adapter.
     */
    private int projectId;
    /**
     * Receives the results of collect and cancel-collect requests; this adapter does not handle
     * those responses itself.
     */
    private HttpManagerIn callIn;

    public DesignDynamicAdapter(Context context, List<DynamicBean> lists, int projectId, HttpManagerIn callIn) {
        this.context = context;
        this.lists = lists;
        this.projectId = projectId;
        this.callIn = callIn;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate
                (R.layout.home_design_details_fragment_designdynamic_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DynamicBean bean = lists.get(position);
        // Tags and listeners are set again on every bind because holders are recycled across
        // positions.
        holder.menuItemTv.setTag(position);
        holder.menuItemTv.setItemClick(this);
        // 动态
        if (lists.get(position).moduleName.equals("跟进")) {
            holder.lookDynamic.setTag(position);
            holder.lookDynamic.setOnClickListener(this);

            holder.contentRl.setTag(position);
            holder.contentRl.setOnClickListener(this);
        } else {
            // Clearing is needed because a recycled holder that last showed a follow-up entry
            // would otherwise keep its listener and a stale position tag.
            holder.lookDynamic.setOnClickListener(null);
            holder.contentRl.setOnClickListener(null);
        }

        //收藏
        if (lists.get(position).isCollect == 1) {
            // An isCollect of 1 labels the action as cancel, and any other value offers collect,
            // matching the request chosen in onItemClick.
            holder.menuItemTv.setCollectText("取消");
        } else {
            holder.menuItemTv.setCollectText("收藏");
        }
        holder.describeView.setTag(position);
        // describeView is clickable for every entry, and onClick decides by module what, if
        // anything, it opens.
        holder.describeView.setOnClickListener(this);

        holder.moduleName.setText(bean.moduleName);
        holder.progressName.setText(bean.name);
        holder.titleTv.setText(bean.title);

        holder.nameTv.setText(TextUtils.isEmpty(bean.realName) ? "" : bean.realName);
        ImagerLoaderUtil mImageLoader = ImagerLoaderUtil.getInstance(context);
        // The avatar path is appended to Utils.host, and the user-head drawable is passed as the
        // fallback image.
        mImageLoader.displayMyImage(Utils.host + bean.avatars, holder.headIv, R.drawable.userhead_portrait);

        //领取人
        holder.nameTv02.setText(TextUtils.isEmpty(bean.realName1) ? "" : bean.realName1);
        mImageLoader.displayMyImage(Utils.host + bean.avatars1, holder.headIv02, R.drawable.userhead_portrait);

        // 下面日志
        holder.nodeNumTv.setText(bean.nodeCount + "");
        holder.attachmentNumTv.setText(bean.attachmentCount + "");
        holder.commentNumTv.setText(bean.commentCount + "");

        // 日期
        holder.dateTv.setText(bean.createTime);

        // The log line is hidden only when both time and content are empty. Otherwise a present
        // time is followed by a tab: logTime "09:30" and logContent "Done" give "09:30\tDone".
        // With no time the result is just "Done", and with no content it is "09:30\t".
        if (TextUtils.isEmpty(bean.logContent) && TextUtils.isEmpty(bean.logTime)) {
            holder.logContentTv.setVisibility(View.GONE);
        } else {
            holder.logContentTv.setVisibility(View.VISIBLE);
            String logContent = (TextUtils.isEmpty(bean.logTime) ? "" : bean.logTime + "\t") + (TextUtils.isEmpty(bean.logContent) ? "" : bean.logContent);
            holder.logContentTv.setText(logContent);
        }
        // 状态
        holder.statusTv.setText(bean.statusStr, bean.backColor, "#" + bean.textColor);

        // 动态详情
        if (bean.markList == null || bean.markList.size() == 0) {
            // With no remarks the nested list is hidden and no child adapter is built.
            holder.contentRl.setVisibility(View.GONE);
        } else {
            holder.contentRl.setVisibility(View.VISIBLE);

            // Vertical scrolling is disabled so the nested list lays out all its rows inside the
            // card, leaving scrolling to the outer list.
            LinearLayoutManager layoutManager01 = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.mListView.setLayoutManager(layoutManager01);
            // A new child adapter is created on each bind and carries this entry's cspId and
            // module, so its rows open the same details screen as the card.
            DesignDynamicChildAdapter mAdapter = new DesignDynamicChildAdapter(context, bean.markList, lists.get(position).cspId, projectId, lists.get(position).module);
            holder.mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int position;
        switch (v.getId()) {
            // Both the dynamic link and the remark area open the details screen for the tagged
            // entry. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of
            // that screen in the task.
            case R.id.ll_dynamic_parent:
            case R.id.content_rl:
                position = (Integer) v.getTag();
                intent = new Intent(context, DesignDynamicDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", lists.get(position).cspId);
                intent.putExtra("module", lists.get(position).module);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;

            case R.id.progress_item_project_ll:
                position = (Integer) v.getTag();
                // The entry's module code picks the target; codes outside 1 to 7 do nothing.
                switch (lists.get(position).module) {
                    // Modules 1 and 2, like module 7, open progress details with type 1 for the
                    // entry's cspId.
                    case 1:
                    case 2:
                        intent = new Intent();
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("cspId", lists.get(position).cspId);
                        intent.putExtra("type", 1);
                        intent.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(intent);
                        break;
                    case 3:
                        // The budget screen takes cspId under the key id and the entry's status
                        // under isStatus.
                        intent = new Intent(context, BudgetDetailsActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("isStatus", lists.get(position).status);
                        intent.putExtra("id", lists.get(position).cspId);
                        context.startActivity(intent);
                        break;
                    case 4:
                        // Modules 4 and 5 open no activity; they move DesignSummaryActivity's
                        // static pager to page 1 or 4. When that pager is null, the tap does
                        // nothing.
                        if (DesignSummaryActivity.mPager != null)
                            DesignSummaryActivity.mPager.setCurrentItem(1);
                        break;
                    case 5:
                        if (DesignSummaryActivity.mPager != null)
                            DesignSummaryActivity.mPager.setCurrentItem(4);
                        break;
                    case 6:
                        // This case passes the entry's own id rather than cspId, with isFree fixed
                        // at 0.
                        intent = new Intent(context, ProgressDelayDeclarationActivity.class);
                        intent.putExtra("isFree", 0);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("id", lists.get(position).id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        break;
                    case 7:
                        intent = new Intent();
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("cspId", lists.get(position).cspId);
                        intent.putExtra("type", 1);
                        intent.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(intent);
                        break;

                }

                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.comment_menu_item:
                DynamicBean bean = lists.get(position);
                // Only module 1 entries can take a comment; others get a short toast instead.
                if (bean.module != 1) {
                    ToastUtils.showShortToast(context, "该项暂不能评论");
                } else {
                    Intent intent1 = new Intent(context, ProgressAddFollowUpActivity.class);
                    intent1.putExtra("typeId", 1);
                    intent1.putExtra("id", bean.cspId);
                    context.startActivity(intent1);
                }
                break;
            case R.id.collect_menu_item:
                bean = lists.get(position);
                // The request follows the current isCollect: 1 sends cancelcollect, and anything
                // else sends addcollect. For example, an uncollected entry with id 15, module 1
                // and project 8 sends action=addcollect&id=15&module=1&projectid=8. The label
                // changes only after isCollect is updated and the row is bound again.
                if (bean.isCollect == 1)
                    HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=cancelcollect&id=" + bean.cspId + "&module=" + bean.module + "&projectid=" + projectId, 732, callIn);
                else
                    HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=addcollect&id=" + bean.cspId + "&module=" + bean.module + "&projectid=" + projectId, 732, callIn);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so an entry's id changes when entries before it
        // are inserted or removed.
        return position;
    }

    /**
     * Looks up the card's views once per inflated layout so that binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView headIv;
        public RecyclerView mListView;

        public TextView nameTv;
        public TextView dateTv;
        public TextView moduleName;
        public TextView progressName;
        public TextView titleTv;
        public CircleImageView headIv02;
        public TextView nameTv02;
        public TextView nodeNumTv;
        public TextView attachmentNumTv;
        public TextView commentNumTv;
        public TextView logContentTv;

        public View contentRl;
        public MessageMenuItem menuItemTv;
        public View describeView;
        public View lookDynamic;
        public RotateTextView statusTv;
        public TextView projectDate, projectName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headIv = itemView.findViewById(R.id.head_project_details);
            mListView = itemView.findViewById(R.id.list_view_project_details_dynamic);
            nameTv = itemView.findViewById(R.id.person_release_task);
            dateTv = itemView.findViewById(R.id.release_date_project_dynamic);
            // The module label is the view with id left_lay.
            moduleName = itemView.findViewById(R.id.left_lay);
            progressName = itemView.findViewById(R.id.task_name_project_dynamic);
            headIv02 = itemView.findViewById(R.id.head_task_project_dynamic);
            nameTv02 = itemView.findViewById(R.id.name_task_project_dynamic);

            nodeNumTv = itemView.findViewById(R.id.nodeCount_project_dynamic);
            attachmentNumTv = itemView.findViewById(R.id.attachmentCount_project_dynamic);
            commentNumTv = itemView.findViewById(R.id.commentCount_project_dynamic);
            logContentTv = itemView.findViewById(R.id.content_hit_project_dynamic);
            menuItemTv = itemView.findViewById(R.id.menu_item);
            // describeView, lookDynamic and contentRl have the ids that onClick switches on.
            describeView = itemView.findViewById(R.id.progress_item_project_ll);
            lookDynamic = itemView.findViewById(R.id.ll_dynamic_parent);
            statusTv = itemView.findViewById(R.id.progress_status_project_dynamic);
            titleTv = itemView.findViewById(R.id.title);
            contentRl = itemView.findViewById(R.id.content_rl);

        }
    }
}
