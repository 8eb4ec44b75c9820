/*
 * Lists the remarks of one design dynamic entry, each showing author, time and memo. When a remark
 * has attachments, a nested list shows them through ProjectDynamicFileAdapter. The parent adapter
 * creates one instance per card and passes that entry's cspId and module along with the project
 * id, and all rows share these values. Tapping any row opens DesignDynamicDetailsActivity for the
 * parent entry, so the click needs no position.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.DesignDynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectDynamicFileAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

public class DesignDynamicChildAdapter extends RecyclerView.Adapter<DesignDynamicChildAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<ProjectDynamicRemarkBean> markList;
    /**
     * These identify the parent entry and project, and every row's click sends the same three
     * values.
     */
    private int cspId, projectId, module;

    public DesignDynamicChildAdapter(Context context, List<ProjectDynamicRemarkBean> markList, int cspId, int projectId, int module) {
        this.context = context;
        this.markList = markList;
        this.cspId = cspId;
        this.projectId = projectId;
        this.module = module;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate
                (R.layout.home_project_dynamic_dynamic_child_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProjectDynamicRemarkBean bean = markList.get(position);
        // The leading newline puts the memo on its own line below the name and time.
        holder.message.setTimeMessage(bean.realName, bean.time, "\n" + bean.memo);
        // attaRows must not be null here. An empty list hides the attachment list and builds no
        // adapter.
        if (bean.attaRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            // Scrolling is turned off so the attachments expand in place inside the enclosing
            // lists.
            LinearLayoutManager layoutManager02 = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.mListView.setLayoutManager(layoutManager02);
            ProjectDynamicFileAdapter mAdapter01 = new ProjectDynamicFileAdapter(context, bean.attaRows);
            holder.mListView.setAdapter(mAdapter01);
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        // The listener goes on the item_click view, which is the only id onClick handles.
        holder.mView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null remark list gives zero rows.
        return markList == null ? 0 : markList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_click:
                // Opens the details of the parent entry, not of the tapped remark, since only
                // adapter-level values are sent.
                Intent intent = new Intent(context, DesignDynamicDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", cspId);
                intent.putExtra("module", module);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public MessageTextView message;
        public RecyclerView mListView;
        public View mView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.message_child_item);
            mListView = itemView.findViewById(R.id.listview_projectdynamic);
            mView = itemView.findViewById(R.id.item_click);

        }
    }
}
