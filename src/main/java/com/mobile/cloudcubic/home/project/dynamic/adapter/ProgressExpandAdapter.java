/*
 * Extends DesignProgressExpandAdapter and takes over clicks on child rows and on group content
 * areas, opening SinglePlanOrNodeProgressDetailsActivity for the matching node. All other clicks
 * go to the parent's onClick. It keeps its own context, list and project id for that handler.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.adapter.DesignProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.List;

/***
 * 施工进度节点（点击打开单项计划详情）
 */
public class ProgressExpandAdapter extends DesignProgressExpandAdapter {
    private Context context;
    private List<ProgressNodeBean> lists;
    private int projectId;

    public ProgressExpandAdapter(Context context, MyExpandListView mExpandListView, List<ProgressNodeBean> lists, int projectId) {
        super(context, mExpandListView, lists, projectId);
        this.context = context;
        this.lists = lists;
        this.projectId = projectId;
    }

    @Override
    public void onClick(View view) {
        int cspId;
        if (view.getId() == R.id.item_progress_child) {
            // A child row's tag must be "group:child"; for example "1:2" picks chilRows[2] of
            // group 1, and that child's id is used.
            String[] tag = ((String) view.getTag()).split(":");
            cspId = lists.get(Integer.parseInt(tag[0])).chilRows.get(Integer.parseInt(tag[1])).id;
        } else if (view.getId() == R.id.content_click_ll) {
            // A group row's tag holds the group index as an Integer.
            cspId = lists.get((int) view.getTag()).id;
        } else {
            super.onClick(view);
            return;
        }
        // The adapter's projectId is sent for both kinds of row.
        context.startActivity(new Intent(context, SinglePlanOrNodeProgressDetailsActivity.class)
                .putExtra("projectId", projectId).putExtra("cspId", cspId));
    }
}
