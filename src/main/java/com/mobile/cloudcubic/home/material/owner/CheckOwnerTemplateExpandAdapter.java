/*
 * Backs an ExpandableListView with a list of TemplateDetails. Each element is a group that shows
 * its name, and its chilRows entries are the children, each showing its own name. The adapter
 * reads the list it was given on every call, so changes to that list appear once the adapter is
 * told to refresh. Rows use the platform's stock one-line layouts and are recycled through
 * convertView.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mobile.cloudcubic.home.design.details.entity.TemplateDetails;

import java.util.List;

/**
 * 业主选材模板详情：分组为阶段，子项为品类及位置
 */
public class CheckOwnerTemplateExpandAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Holds the caller's list object itself; the counts and views read it live, so it must not be
     * changed without a refresh.
     */
    private List<TemplateDetails> mList;

    public CheckOwnerTemplateExpandAdapter(Context context, ExpandableListView listView, List<TemplateDetails> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs chilRows to be non-null for every group; an empty list gives a group with no
        // children.
        return mList.get(groupPosition).chilRows.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).chilRows.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A view is inflated only when none is passed in. A recycled view just gets new text,
        // which works because every group uses the same layout.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Children use the same recycle-or-inflate pattern with their own one-line layout.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(groupPosition).chilRows.get(childPosition).name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so taps on them raise no child click events.
        return false;
    }
}
