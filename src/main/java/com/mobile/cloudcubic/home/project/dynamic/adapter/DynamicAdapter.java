/*
 * Binds each DynamicBean of a project's activity feed to a card row and turns taps on that row
 * into screen launches or collect requests. onBindViewHolder stores the row position as the tag of
 * every clickable view and registers the adapter itself as their listener, so onClick and
 * onItemClick read that position back and index into the same lists. Remarks under a card go to a
 * new DynamicChildAdapter in a nested, non-scrolling list. Collect toggling is sent through
 * HttpClientManager with request code 732, and the response goes to the HttpManagerIn given to the
 * constructor; the adapter itself never changes isCollect.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.ImeCommentActivity;
import com.mobile.cloudcubic.home.project.change.OwnerChangeConfirmDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.AcceptanceFollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAcceptanceListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedFollowUpActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.news.RectificationNewDetailsActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;
import com.mobile.cloudcubic.widget.view.RotateTextView;

import java.util.List;

/**
 * Acts as its own click listener for plain views and for the MessageMenuItem menu, so one instance
 * serves every row; views are told apart by resource id, and the row by the stored position.
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.ViewHolder> implements View.OnClickListener, MessageMenuItem.onItemClickListenner {
    /**
     * Used for inflating, image loading and starting every screen the rows open.
     */
    private Context context;
    /**
     * List shared with the caller and read by index at bind and click time; getItemCount treats
     * null as empty.
     */
    private List<DynamicBean> lists;
    private int projectId;
    /**
     * Receives the responses of the collect and cancel-collect requests, which this adapter sends
     * but does not handle itself.
     */
    private HttpManagerIn callIn;

    public DynamicAdapter(Context context, List<DynamicBean> lists, int projectId, HttpManagerIn callIn) {
        this.context = context;
        this.lists = lists;
        this.projectId = projectId;
        this.callIn = callIn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so layout params come from the
        // parent while the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_dynamic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DynamicBean bean = lists.get(position);
        // Every listener finds its row through this tag, so it must be reset on each bind because
        // holders are reused for other positions.
        holder.menuItemTv.setTag(position);
        holder.menuItemTv.setItemClick(this);
        holder.lookDynamic.setTag(position);
        holder.lookDynamic.setOnClickListener(this);
        holder.contentRl.setTag(position);
        holder.contentRl.setOnClickListener(this);
        // The menu label follows isCollect: 1 gives the cancel label, any other value the collect
        // label.
        if (lists.get(position).isCollect == 1) {
            holder.menuItemTv.setCollectText("取消");
        } else {
            holder.menuItemTv.setCollectText("收藏");
        }
        // For the two module names checked here the description block is disabled so taps on it do
        // nothing; other rows make it clickable and route it to the progress_item_project_ll
        // branch of onClick.
        if (bean.moduleName.equals("跟进") || bean.moduleName.equals("巡检")) {
            holder.describeView.setEnabled(false);
            holder.describeView.setClickable(false);
            holder.describeView.setFocusable(false);
        } else {
            holder.describeView.setEnabled(true);
            holder.describeView.setClickable(true);
            holder.describeView.setFocusable(true);
            holder.describeView.setTag(position);
            holder.describeView.setOnClickListener(this);
        }
        holder.moduleName.setText(bean.moduleName);
        holder.progressName.setText(bean.name);
        holder.titleTv.setText(bean.title);
        // A null or empty name shows as empty text.
        holder.nameTv.setText(TextUtils.isEmpty(bean.realName) ? "" : bean.realName);
        ImagerLoaderUtil.getInstance(context).displayMyImage(bean.avatars, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv02.setText(TextUtils.isEmpty(bean.realName1) ? "" : bean.realName1);
        ImagerLoaderUtil.getInstance(context).displayMyImage(bean.avatars1, holder.headIv02, R.drawable.userhead_portrait);
        // Counts are turned into strings first, since TextView.setText(int) would look the number
        // up as a string resource instead of showing it.
        holder.nodeNumTv.setText(bean.nodeCount + "");
        holder.attachmentNumTv.setText(bean.attachmentCount + "");
        holder.commentNumTv.setText(bean.commentCount + "");
        holder.dateTv.setText(bean.createTime);
        // The log line is hidden when both logTime and logContent are empty. Otherwise it shows
        // as time, a tab, then the content, leaving out an empty part.
        if (TextUtils.isEmpty(bean.logContent) && TextUtils.isEmpty(bean.logTime)) {
            holder.logContentTv.setVisibility(View.GONE);
        } else {
            holder.logContentTv.setVisibility(View.VISIBLE);
            holder.logContentTv.setText((TextUtils.isEmpty(bean.logTime) ? "" : bean.logTime + "\t") + (TextUtils.isEmpty(bean.logContent) ? "" : bean.logContent));
        }
        // Two specific status strings get yellow and cyan; any other status is drawn in the grey
        // label color.
        if (bean.statusStr.equals("未开工")) {
            holder.statusTv.setText(bean.statusStr, R.color.Yellow);
        } else if (bean.statusStr.equals("施工中")) {
            holder.statusTv.setText(bean.statusStr, R.color.Cyan);
        } else {
            holder.statusTv.setText(bean.statusStr, R.color.Gray_Auxiliary_Label_Prompt);
        }
        // A null or empty markList hides the nested list; otherwise a new layout manager and
        // DynamicChildAdapter are built on each bind, carrying this card's cspId and module so
        // child rows open the same targets.
        if (bean.markList != null && bean.markList.size() != 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            // Vertical scrolling is turned off so the nested list lays out all its rows at full
            // height inside the outer list instead of scrolling on its own.
            LinearLayoutManager manager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.mListView.setLayoutManager(manager);
            holder.mListView.setNestedScrollingEnabled(false);
            DynamicChildAdapter adapter = new DynamicChildAdapter(context, bean.markList, lists.get(position).cspId, projectId, lists.get(position).module);
            holder.mListView.setAdapter(adapter);
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        holder.findAllContentTx.setTag(position);
        holder.findAllContentTx.setOnClickListener(this);
        holder.findAllContentTx.setText("查看全部" + bean.replyCount + "条跟进内容");
        // The link appears only from three replies up: replyCount 2 hides it, replyCount 5 shows
        // it with 5 in its text.
        if (bean.replyCount < 3) {
            holder.findAllContentTx.setVisibility(View.GONE);
        } else {
            holder.findAllContentTx.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_all_content_tx:
            case R.id.content_rl:
            case R.id.ll_dynamic_parent: {
                // The tag was stored as an Integer during bind and is unboxed here.
                int pos = (int) v.getTag();
                Intent intent = new Intent(context, ProjectDynamicDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", lists.get(pos).cspId);
                intent.putExtra("module", lists.get(pos).module);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing details screen forward and closes the
                // activities above it rather than stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            }
            case R.id.progress_item_project_ll: {
                int p = (int) v.getTag();
                // Modules without a case here, such as 3, open nothing.
                switch (lists.get(p).module) {
                    case 1://节点
                        Intent intent1 = new Intent();
                        intent1.setClass(context, SinglePlanOrNodeProgressDetailsActivity.class);
                        intent1.putExtra("projectId", projectId);
                        intent1.putExtra("cspId", lists.get(p).cspId);
                        context.startActivity(intent1);
                        break;
                    case 2://验收后期
                        // isBZ equal to 1 opens the standard acceptance list keyed by cspId; any
                        // other value opens the follow-up details screen, which gets cspId under
                        // "id" with type 1.
                        if (lists.get(p).isBZ == 1) {//跳转到标准模板验收节点详情
                            Intent intent = new Intent(context, StandardAcceptanceListActivity.class);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("cspId", lists.get(p).cspId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("type", 1);
                            intent.putExtra("id", lists.get(p).cspId);
                            intent.setClass(context, AcceptanceFollowUpDeatilsActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                    case 4://整改
                        Intent intent = new Intent();
                        intent.setClass(context, RectificationNewDetailsActivity.class);
                        intent.putExtra("projectId", projectId);
                        // Rectification rows are keyed by remouldId rather than cspId.
                        intent.putExtra("id", lists.get(p).remouldId);
                        context.startActivity(intent);
                        break;
                    case 5://变更签证
                        Intent intent3 = new Intent(context, OwnerChangeConfirmDetailsActivity.class);
                        intent3.putExtra("id", lists.get(p).projectChangeId);
                        // The change screen takes the project id as a string extra named
                        // projectIdStr, unlike the int projectId the other screens get.
                        intent3.putExtra("projectIdStr", projectId + "");
                        context.startActivity(intent3);
                        break;
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.i("TAG", "MenuItemClick:" + position);
        Intent intent;
        switch (view.getId()) {
            case R.id.comment_menu_item:
                DynamicBean dynamicBean = lists.get(position);
                intent = new Intent();
                // Module 1 and 2 open the follow-up editor with type 0 and 1, 3 opens the comment
                // screen, 5 only shows a toast, and 4 or any other value does nothing.
                switch (dynamicBean.module) {//节点1，验收后期2，备注3，整改4，变更签证5
                    case 1:
                        intent.setClass(context, AddedFollowUpActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("id", lists.get(position).cspId);
                        context.startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(context, AddedFollowUpActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("id", lists.get(position).cspId);
                        context.startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(context, ImeCommentActivity.class);
                        Bundle bundle = new Bundle();
                        // For this screen the ids are packed into a Bundle under "data", with the
                        // project id named "priid" rather than a top-level projectId extra.
                        bundle.putInt("id", lists.get(position).cspId);
                        bundle.putInt("priid", projectId);
                        intent.putExtra("data", bundle);
                        context.startActivity(intent);
                        break;
                    case 5:
                        ToastUtils.showShortToast(context, "暂未开放此功能");
                        break;
                }
                break;
            case R.id.collect_menu_item:
                DynamicBean bean = lists.get(position);
                // Only isCollect equal to 1 sends cancelcollect, any other value addcollect; both
                // share request code 732 and the same id, module and projectid query, and the
                // label refreshes only when the row is bound again after isCollect changes.
                if (bean.isCollect == 1) {
                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=cancelcollect&id=" + bean
                            .cspId + "&module=" + bean.module + "&projectid=" + projectId, 732, callIn);
                } else {
                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=addcollect&id=" + bean
                            .cspId + "&module=" + bean.module + "&projectid=" + projectId, 732, callIn);
                }
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    /**
     * Looks up the card's views once per inflated row; the ids of lookDynamic, contentRl,
     * findAllContentTx and describeView are the ones onClick switches on.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView headIv;
        public RecyclerView mListView;
        public TextView nameTv, nameTv02;
        public TextView dateTv;
        public TextView progressName;
        public TextView moduleName;
        public CircleImageView headIv02;
        public TextView nodeNumTv;
        public TextView attachmentNumTv;
        public TextView commentNumTv;
        public RotateTextView statusTv;
        public TextView projectName;
        public TextView projectDate;
        public TextView titleTv;
        public TextView logContentTv;
        public MessageMenuItem menuItemTv;
        public View describeView;
        public View lookDynamic;
        public View contentRl;
        public TextView findAllContentTx;

        public ViewHolder(View view) {
            super(view);
            headIv = view.findViewById(R.id.head_project_details);
            mListView = view.findViewById(R.id.list_view_project_details_dynamic);
            nameTv = view.findViewById(R.id.person_release_task);
            dateTv = view.findViewById(R.id.release_date_project_dynamic);
            moduleName = view.findViewById(R.id.left_lay);
            progressName = view.findViewById(R.id.task_name_project_dynamic);
            headIv02 = view.findViewById(R.id.head_task_project_dynamic);
            nameTv02 = view.findViewById(R.id.name_task_project_dynamic);
            nodeNumTv = view.findViewById(R.id.nodeCount_project_dynamic);
            attachmentNumTv = view.findViewById(R.id.attachmentCount_project_dynamic);
            commentNumTv = view.findViewById(R.id.commentCount_project_dynamic);
            logContentTv = view.findViewById(R.id.content_hit_project_dynamic);
            menuItemTv = view.findViewById(R.id.menu_item);
            describeView = view.findViewById(R.id.progress_item_project_ll);
            lookDynamic = view.findViewById(R.id.ll_dynamic_parent);
            statusTv = view.findViewById(R.id.progress_status_project_dynamic);
            titleTv = view.findViewById(R.id.title);
            contentRl = view.findViewById(R.id.content_rl);
            findAllContentTx = view.findViewById(R.id.find_all_content_tx);
        }
    }
}
