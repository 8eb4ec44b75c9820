/*
 * Shows a list of project activity entries as rows. Each row has a project header, a module label,
 * a status badge, counters, a log line and an optional nested list of replies. onBindViewHolder
 * fills the row from the ProjectDynamicBean at that position and stores the position as a tag on
 * each clickable view. onClick reads that tag back and opens a detail screen chosen by view id and
 * the bean's module code. onItemClick handles the row's menu: it opens a comment or follow-up
 * screen, or toggles the favourite through an HTTP GET whose reply goes to the HttpManagerIn
 * passed in.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.home.project.rectification.news.RectificationNewDetailsActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;
import com.mobile.cloudcubic.widget.view.RotateTextView;

import java.util.List;

/**
 * Handles clicks for every row itself, so each listener must recover its row from the view tag
 * rather than from a captured variable.
 */
public class DynamicParentAdapter extends RecyclerView.Adapter<DynamicParentAdapter.ViewHolder> implements
        View.OnClickListener, MessageMenuItem.onItemClickListenner {
    private Context context;
    /**
     * Held by reference as passed, so changes the caller makes to this list show up on the next
     * bind or click without copying.
     */
    private List<ProjectDynamicBean> lists;
    /**
     * Receives the favourite add/cancel response (request code 732); this adapter never updates
     * isCollect itself, so the caller must refresh the list for the menu label to change.
     */
    private HttpManagerIn callIn;

    public DynamicParentAdapter(Context context, List<ProjectDynamicBean> lists, HttpManagerIn callIn) {
        this.context = context;
        this.lists = lists;
        this.callIn = callIn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_parent_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is an Integer position that onClick unboxes with (int) v.getTag(); it is reset
        // on every bind because holders are recycled across positions.
        holder.projectItem.setTag(position);
        holder.projectItem.setOnClickListener(this);

        // Entries labelled 跟进 or 巡检 have no detail page. A disabled view does not deliver clicks,
        // so a listener left from an earlier bind of this recycled holder is never reached. equals
        // is called on moduleName, which must be non-null.
        if (lists.get(position).moduleName.equals("跟进") || lists.get(position).moduleName.equals("巡检")) {
            holder.describeView.setEnabled(false);
            holder.describeView.setClickable(false);
            holder.describeView.setFocusable(false);
        }else {
            // Both branches set all three flags so a holder reused from a disabled row becomes
            // clickable again.
            holder.describeView.setEnabled(true);
            holder.describeView.setClickable(true);
            holder.describeView.setFocusable(true);
            holder.describeView.setTag(position);
            holder.describeView.setOnClickListener(this);
        }
        holder.lookDynamic.setTag(position);
        holder.lookDynamic.setOnClickListener(this);
        holder.contentRl.setTag(position);
        holder.contentRl.setOnClickListener(this);

        // With no project name the header block is hidden and the creation time moves to the
        // standalone time view, so exactly one of the two is visible.
        if (TextUtils.isEmpty(lists.get(position).projectName)) {
            holder.itemProject.setVisibility(View.GONE);
            holder.timeProjectDynamic.setVisibility(View.VISIBLE);
        } else {
            holder.itemProject.setVisibility(View.VISIBLE);
            holder.timeProjectDynamic.setVisibility(View.GONE);
        }
        holder.toolsImg.setImageBitmap(Utils.readBitMap(context, R.mipmap.icon_tools_02));
        holder.projectName.setText(lists.get(position).projectName);
        holder.projectDate.setText(lists.get(position).createTime);
        holder.timeProjectDynamic.setText(lists.get(position).createTime);
        holder.moduleName.setText(lists.get(position).moduleName);
        // The "" + prefix passes a String to setText; a bare int would be taken as a string
        // resource id and fail to resolve.
        holder.progressName.setText("" + lists.get(position).name);
        holder.nameTv.setText(TextUtils.isEmpty(lists.get(position).realName) ? "" : lists.get(position).realName);
        // The avatar field holds a path relative to Utils.host, joined by plain concatenation,
        // with the default portrait as placeholder.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + lists.get(position).avatars, holder.headIv, R.drawable.userhead_portrait);
        holder.nodeNumTv.setText("" + lists.get(position).nodeCount);
        holder.attachmentNumTv.setText("" + lists.get(position).attachmentCount);
        holder.commentNumTv.setText("" + lists.get(position).commentCount);
        // Time and content are joined by a tab, for example time 10:30 and content "checked
        // wiring" give "10:30\tchecked wiring".
        holder.logContentTv.setText(lists.get(position).logTime + "\t" + lists.get(position).logContent);
        // Any status other than the two exact strings, including unexpected values, falls to the
        // gray branch; statusStr itself must be non-null.
        if (lists.get(position).statusStr.equals("未开工")) {
            // 未开始的话。
            holder.statusTv.setText(lists.get(position).statusStr, R.color.Yellow);
        } else if (lists.get(position).statusStr.equals("施工中")) {
            // 正在进行中
            holder.statusTv.setText(lists.get(position).statusStr, R.color.Cyan);
        } else {
            // 已完工
            holder.statusTv.setText(lists.get(position).statusStr, R.color.Gray_Auxiliary_Label_Prompt);
        }

        // The reply list and its triangle pointer are shown or hidden together. A null and an
        // empty list are both treated as having no replies.
        if (lists.get(position).markList == null || lists.get(position).markList.size() == 0) {
            holder.mListView.setVisibility(View.GONE);
            holder.triangleBgView.setVisibility(View.GONE);
        }else {
            holder.mListView.setVisibility(View.VISIBLE);
            holder.triangleBgView.setVisibility(View.VISIBLE);
            // Vertical scrolling is turned off so the nested list lays out all its rows at full
            // height inside the parent row, and the outer list alone scrolls.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.mListView.setLayoutManager(mLayoutManager);
            holder.mListView.setNestedScrollingEnabled(false);
            // A new child adapter is built on every bind. It gets this entry's ids and module so
            // reply rows can act on the same record.
            DynamicChildAdapter childAdapter = new DynamicChildAdapter(context,lists.get(position).markList, lists.get(position).cspId,
                    lists.get(position).projectId,lists.get(position).module);
            holder.mListView.setAdapter(childAdapter);
        }

        // The menu label reflects the current favourite flag: 1 shows the cancel text, any other
        // value shows the add text. The same flag chooses the request sent in onItemClick.
        if(lists.get(position).isCollect == 1){
            holder.menuItem.setCollectText("取消");
        }else {
            holder.menuItem.setCollectText("收藏");
        }
        holder.menuItem.setTag(position);
        holder.menuItem.setItemClick(this);
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the project summary for the row's projectId; CLEAR_TOP reuses an existing
            // instance of that screen in the task.
            case R.id.project_item:
                int p = (int) v.getTag();
                Intent intent = new Intent(context, ProjectSummaryNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("projectId", lists.get(p).projectId);
                context.startActivity(intent);
                break;
            // Routes by the numeric module code. Codes not listed here (such as 0 log or 3
            // document) start nothing.
            case R.id.progress_describe_rl:
                int p_describe_rl = (int) v.getTag();
                Intent itent = null;
                switch (lists.get(p_describe_rl).module){
                    case 1:// 节点
                        Intent i = new Intent();
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.setClass(context, SinglePlanOrNodeProgressDetailsActivity.class);
                        // 项目id
                        i.putExtra("projectId", lists.get(p_describe_rl).projectId);
                        // 节点id
                        i.putExtra("cspId", lists.get(p_describe_rl).cspId);
                        context.startActivity(i);
                        break;
                    case 2:// 验收
                        // isBZ == 1 selects the standard acceptance list keyed by cspId. Other
                        // values open the single acceptance follow-up page, where the same cspId
                        // is sent as "id" with type 1.
                        if (lists.get(p_describe_rl).isBZ == 1) {
                            itent = new Intent(context,StandardAcceptanceListActivity.class);
                            itent.putExtra("projectId" , lists.get(p_describe_rl).projectId);
                            itent.putExtra("cspId", lists.get(p_describe_rl).cspId);
                            itent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(itent);
                        } else {
                            Intent intent1 = new Intent();
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.putExtra("projectId", lists.get(p_describe_rl).projectId);
                            intent1.putExtra("id", lists.get(p_describe_rl).cspId);
                            intent1.putExtra("type", 1);// 1表示验收
                            intent1.setClass(context, AcceptanceFollowUpDeatilsActivity.class);
                            context.startActivity(intent1);
                        }
                        break;
                    // Rectification entries use remouldId rather than cspId as the record id, and
                    // this intent sets no CLEAR_TOP flag.
                    case 4:// 整改
                        Intent i1 = new Intent();
                        i1.setClass(context, RectificationNewDetailsActivity.class);
                        i1.putExtra("projectId", lists.get(p_describe_rl).projectId);// 项目id
                        i1.putExtra("id", lists.get(p_describe_rl).remouldId);// 整改id
                        context.startActivity(i1);
                        break;
                    case 5:// 业主变更
                        itent = new Intent(context, OwnerChangeConfirmDetailsActivity.class);
                        // The owner-change screen gets projectChangeId as "id" and the project id
                        // converted to a String under a different key, "projectIdStr".
                        itent.putExtra("id",lists.get(p_describe_rl).projectChangeId);
                        itent.putExtra("projectIdStr","" + lists.get(p_describe_rl).projectId);
                        context.startActivity(itent);
                        break;
                }
                break;
            // The main content block and the view-activity link share one handler, opening the
            // activity detail keyed by project, cspId and module.
            case R.id.content_rl:
            case R.id.content_item_project_dynamic:
                int p_content_item_project_dynamic = (int) v.getTag();
                Intent intent_project = new Intent(context, ProjectDynamicDetailsActivity.class);
                intent_project.putExtra("projectId", lists.get(p_content_item_project_dynamic).projectId);
                intent_project.putExtra("cspId", lists.get(p_content_item_project_dynamic).cspId);
                intent_project.putExtra("module", lists.get(p_content_item_project_dynamic).module);//0=日志,1=节点,2=验收,3=图档,4=整改,5=业主变更
                intent_project.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent_project);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent;
        switch (view.getId()) {
            // For comments, module 1 and 2 both open the follow-up editor and differ only in the
            // type extra (0 for node, 1 for acceptance). Module 3 opens the comment screen, module
            // 5 only shows a toast, and other codes do nothing.
            case R.id.comment_menu_item:// 进入评论页面
                ProjectDynamicBean projectDynamicBean = lists.get(position);
                intent = new Intent();
                switch (projectDynamicBean.module){
                    case 1:// 节点跟进
                        intent.setClass(context, AddedFollowUpActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("type", 0);
                        intent.putExtra("projectId", lists.get(position).projectId); // 项目id
                        intent.putExtra("id", lists.get(position).cspId); // id(分期，任务，验收，巡检，整改）
                        context.startActivity(intent);
                        break;
                    case 2:// 验收跟进
                        intent.setClass(context, AddedFollowUpActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("type", 1);
                        intent.putExtra("projectId", lists.get(position).projectId); // 项目id
                        intent.putExtra("id", lists.get(position).cspId); // id(分期，任务，验收，巡检，整改）
                        context.startActivity(intent);
                        break;
                    case 3:// 图档评论
                        intent.setClass(context, ImeCommentActivity.class);
                        // The comment screen expects its ids wrapped in a Bundle under "data":
                        // cspId as "id" and projectId as "priid".
                        Bundle bu = new Bundle();
                        bu.putInt("id", lists.get(position).cspId);
                        bu.putInt("priid", lists.get(position).projectId);
                        intent.putExtra("data", bu);
                        context.startActivity(intent);
                        break;
                    case 5:/* 业主变更功能 */
                        ToastUtils.showShortToast(context,"暂未开放此功能");
                        break;
                }

                break;
            case R.id.collect_menu_item:// 收藏
                ProjectDynamicBean projectDynamic = lists.get(position);
                String url ;
                // Sends the opposite of the current state. For example, cspId 12, module 2 and
                // projectId 34 with isCollect 0 give
                // "...action=addcollect&id=12&module=2&projectid=34".
                if(projectDynamic.isCollect == 1){
                    url = "/newmobilehandle/projectdynamic.ashx?action=cancelcollect&id="+projectDynamic.cspId+"&module="+projectDynamic.module+"&projectid="+projectDynamic.projectId+"";
                }else{
                    url = "/newmobilehandle/projectdynamic.ashx?action=addcollect&id="+projectDynamic.cspId+"&module="+projectDynamic.module+"&projectid="+projectDynamic.projectId+"";
                }
                // The path is relative and sent as GET. 732 is the request code the callback uses
                // to recognise this reply.
                HttpClientManager.getInstance().volleyRequest_GET(url, 732 ,callIn);
                break;
        }
    }

    /**
     * Non-static inner class that looks up each row view once, so binding does not search the
     * hierarchy again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView projectName; // 项目名字
        public TextView timeProjectDynamic ;
        public TextView projectDate; // 项目日期
        public TextView moduleName; // 表明该页面的显示
        public TextView progressName; // 进度名字 、整改阶段、验收阶段
        public CircleImageView headIv ; // 跟进人头像
        public CircleImageView toolsImg ; // 工具图标
        public TextView nameTv ; // 跟进人名字
        public TextView nodeNumTv ; // 节点数量
        public TextView attachmentNumTv ; // 附件数量
        public TextView commentNumTv ; // 评论数量
        public TextView logContentTv ; // 日志内容
        public RotateTextView statusTv ; // 施工状态
        /**
         * Clickable header area that opens the project summary.
         */
        public View projectItem;
        /**
         * Container for the project name and date; hidden when the entry has no project name.
         */
        public View itemProject ;
        public View describeView ; // 点击item后进入进度详情
        public View lookDynamic; // 查看动态
        public RecyclerView mListView; // 展示回复详情
        public View contentRl ; // 主体内容部分
        /**
         * Pointer drawn above the reply list, shown only when there are replies.
         */
        public View triangleBgView;
        /**
         * Row menu with comment and favourite entries; its clicks come back through onItemClick.
         */
        public MessageMenuItem menuItem;

        public ViewHolder(View convertView) {
            super(convertView);
            menuItem = convertView.findViewById(R.id.menu_item);
            mListView = convertView.findViewById(R.id.list_view);
            projectItem = convertView.findViewById(R.id.project_item);
            describeView = convertView.findViewById(R.id.progress_describe_rl);
            lookDynamic = convertView.findViewById(R.id.content_item_project_dynamic);
            projectName = convertView.findViewById(R.id.project_name);
            projectDate = convertView.findViewById(R.id.date_project_dynamic);
            moduleName = convertView.findViewById(R.id.left_lay);
            progressName = convertView.findViewById(R.id.progress_name_project_dynamic);
            headIv = convertView.findViewById(R.id.head_project_dynamic);
            toolsImg = convertView.findViewById(R.id.tools_img);
            nameTv = convertView.findViewById(R.id.name_project_dynamic);
            nodeNumTv = convertView.findViewById(R.id.node_count_proect_dynamic);
            attachmentNumTv = convertView.findViewById(R.id.attachment_count_proect_dynamic);
            commentNumTv = convertView.findViewById(R.id.comment_count_proect_dynamic);
            moduleName = convertView.findViewById(R.id.left_lay);
            logContentTv = convertView.findViewById(R.id.log_content);
            statusTv = convertView.findViewById(R.id.progress_status_project_dynamic);
            itemProject = convertView.findViewById(R.id.item_project_dynamic);
            contentRl = convertView.findViewById(R.id.content_rl);
            triangleBgView = convertView.findViewById(R.id.triangle_bg_view);
            timeProjectDynamic = convertView.findViewById(R.id.time_project_dynamic);
        }
    }
}
