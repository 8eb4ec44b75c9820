/*
 * Shows the remarks of one dynamic card as rows, each with a message line and, when present, a
 * nested list of attachments drawn by ProjectDynamicFileAdapter. The parent card's cspId and
 * module are fixed at construction and decide where a tap on any row leads, while the row position
 * stored as a tag picks which remark supplies remouldId or projectChangeId.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.OwnerChangeConfirmDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.home.project.rectification.news.RectificationNewDetailsActivity;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

/**
 * Built anew by DynamicAdapter each time a card with remarks is bound.
 */
public class DynamicChildAdapter extends RecyclerView.Adapter<DynamicChildAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<ProjectDynamicRemarkBean> markList;
    /**
     * cspId, projectId and module belong to the parent card, not to a single remark, so every row
     * of one list shares them.
     */
    private int cspId;
    private int projectId;
    private int module;

    public DynamicChildAdapter(Context context, List<ProjectDynamicRemarkBean> markList, int cspId, int projectId, int module) {
        this.context = context;
        this.markList = markList;
        this.cspId = cspId;
        this.projectId = projectId;
        this.module = module;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_dynamic_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectDynamicRemarkBean bean = markList.get(position);
        // A remark with no target name, or one whose IsReply is not 1, shows name, time and memo
        // on a new line; only IsReply 1 with a target name uses the reply form, where the time is
        // indented two spaces and the next line names the person replied to.
        if (bean.torealName == null) {//评论
            holder.message.setTimeMessage(bean.realName, bean.time, "\n" + bean.memo);
        } else if (bean.IsReply == 1) {//回复
            holder.message.setCommentMessage(bean.realName, "  " + bean.time + "\n回复 " + bean.torealName, bean.memo);
        } else {
            holder.message.setTimeMessage(bean.realName, bean.time, "\n" + bean.memo);
        }
        // Attachments appear only when attaRows has entries; each bind builds a new non-scrolling
        // layout manager and file adapter so the list grows to full height inside the row.
        if (bean.attaRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.mListView.setNestedScrollingEnabled(false);

            holder.mListView.setLayoutManager(manager);
            ProjectDynamicFileAdapter adapter = new ProjectDynamicFileAdapter(context, bean.attaRows);
            holder.mListView.setAdapter(adapter);
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        // Reset on every bind because holders are reused for other positions.
        holder.mView.setTag(position);
        holder.mView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return markList == null ? 0 : markList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_click:
                // Module 4 opens rectification details with this remark's remouldId, 5 opens
                // change confirmation with its projectChangeId and the project id as a string, and
                // any other module opens dynamic details for the parent card; unlike the parent
                // adapter, no CLEAR_TOP flag is set.
                if (module == 4) {
                    Intent intent = new Intent();
                    intent.setClass(context, RectificationNewDetailsActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", markList.get((int) v.getTag()).remouldId);
                    context.startActivity(intent);
                    break;
                }else if(module == 5){
                    Intent intent3 = new Intent(context, OwnerChangeConfirmDetailsActivity.class);
                    intent3.putExtra("id", markList.get((int) v.getTag()).projectChangeId);
                    intent3.putExtra("projectIdStr", projectId + "");
                    context.startActivity(intent3);
                    break;
                }else {
                    Intent intent1 = new Intent(context, ProjectDynamicDetailsActivity.class);
                    intent1.putExtra("projectId", projectId);
                    intent1.putExtra("cspId", cspId);
                    intent1.putExtra("module", module);
                    context.startActivity(intent1);
                    break;
                }
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public MessageTextView message;
        public RecyclerView mListView;
        public View mView;

        public ViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.message_child_item);
            mListView = view.findViewById(R.id.listview_projectdynamic);
            mView = view.findViewById(R.id.item_click);
        }
    }
}
