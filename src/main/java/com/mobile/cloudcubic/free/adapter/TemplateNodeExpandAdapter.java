/*
 * Feeds an ExpandableListView with TemplateNode groups, whose chilList entries are the children,
 * showing each node's name and chilCount. Group and child positions are stored as view tags. A
 * single click handler reads them back and then either expands or collapses the group directly on
 * the list view it was given, or passes the positions to a TemplateNodeLisneren. The list is held
 * by reference and read on each call.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.TemplateNode;

import java.util.List;

//模板节点分组适配器
public class TemplateNodeExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private ExpandableListView mListView;
    private List<TemplateNode> lists;
    /**
     * Null until setTemplateNodeLisneren is called; group and child taps are ignored until then,
     * but expand and collapse still work.
     */
    private TemplateNodeLisneren lisneren = null;//监听

    public TemplateNodeExpandAdapter(Context context, ExpandableListView mExpandListView, List<TemplateNode> _lists) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListView = mExpandListView;
        this.lists = _lists;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // A null list gives an empty view.
        if (lists == null) {
            return 0;
        }
        return lists.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null chilList counts as having no children, the same as an empty one.
        if (lists.get(groupPosition).chilList == null) {
            return 0;
        }
        return lists.get(groupPosition).chilList.size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds reports false, so they change whenever the list
        // changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        TemplateNode groupData = lists.get(groupPosition);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_template_templatenode_item, null);
            groupHolder = new GroupViewHolder();
            groupHolder.nodeItem = convertView.findViewById(R.id.node_item);
            groupHolder.nodeintentLinear = ((LinearLayout) convertView.findViewById(R.id.nodeintent_linear));
            groupHolder.nameLinear = ((LinearLayout) convertView.findViewById(R.id.template_name_linear));
            groupHolder.numberTv = ((TextView) convertView.findViewById(R.id.template_name_tx));
            groupHolder.progressNumber = ((TextView) convertView.findViewById(R.id.progress_number));
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // The icon follows the expanded state. The check below then clears it for groups with no
        // children, so only groups that can expand show one.
        if (isExpanded) {
            groupHolder.nodeItem.setBackgroundResource(R.mipmap.bth_expand_nor);
        } else {
            groupHolder.nodeItem.setBackgroundResource(R.mipmap.bth_put_away_nor);
        }
        if (groupData.chilList == null) {
            groupHolder.nodeItem.setBackgroundResource(0);
        } else if (groupData.chilList.size() == 0) {
            groupHolder.nodeItem.setBackgroundResource(0);
        }

        // chilCount is displayed as stored; it is not taken from chilList's size.
        groupHolder.progressNumber.setText(groupData.chilCount + "");
        groupHolder.numberTv.setText(groupData.name);
        // Two areas of the group row get the group position: the arrow toggles it, and the rest
        // reports a group tap.
        groupHolder.nodeintentLinear.setTag(groupPosition);
        groupHolder.nodeintentLinear.setOnClickListener(this);

        groupHolder.nodeItem.setTag(groupPosition);
        groupHolder.nodeItem.setOnClickListener(this);
        return convertView;
    }

    public class GroupViewHolder {
        public View nodeItem;
        public TextView numberTv;
        public TextView progressNumber;
        public LinearLayout nodeintentLinear;
        public LinearLayout nameLinear;
    }

    public class ChildViewHolder {
        public TextView numberTv;
        public TextView progressNumber;
        public LinearLayout nodeintentLinear;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        TemplateNode group = lists.get(groupPosition);
        ChildViewHolder childHolder;
        TemplateNode child = group.chilList.get(childPosition);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_template_templatenode_child_item, null);
            childHolder = new ChildViewHolder();
            childHolder.numberTv = (TextView) convertView.findViewById(R.id.templatechild_name_tx);
            childHolder.nodeintentLinear = ((LinearLayout) convertView.findViewById(R.id.nodechildintent_linear));
            childHolder.progressNumber = ((TextView) convertView.findViewById(R.id.progress_number));
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        childHolder.numberTv.setText(child.name);
        childHolder.progressNumber.setText(child.chilCount + "");
        // The tag encodes both positions as "group:child". Group 2, child 5 gives "2:5", which
        // onClick splits back into 2 and 5.
        childHolder.nodeintentLinear.setTag(groupPosition + ":" + childPosition);
        childHolder.nodeintentLinear.setOnClickListener(this);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Cases are matched by view id, and each one uses the tag format set for that id in
        // getGroupView or getChildView.
        switch (v.getId()) {
            case R.id.node_item:
                // The Integer tag is converted through its string form; expanding or collapsing is
                // done right here, with no listener involved.
                int toPosition = Integer.valueOf(v.getTag() + "");
                if (mListView.isGroupExpanded(toPosition)) {
                    mListView.collapseGroup(toPosition);
                } else {
                    mListView.expandGroup(toPosition);
                }
                break;
            case R.id.nodeintent_linear://分组点击
                if (lisneren != null) {
                    lisneren.groupSrceen(Integer.valueOf(v.getTag() + ""));
                }
                break;
            case R.id.nodechildintent_linear:
                // If either part cannot be parsed, the positions fall back to 0. One that parsed
                // before the failure keeps its value.
                String[] chilIndex = ((String) v.getTag()).split(":");
                int groupPosition = 0;
                int childPosition = 0;
                try {
                    groupPosition = Integer.parseInt(chilIndex[0]);
                    childPosition = Integer.parseInt(chilIndex[1]);
                } catch (Exception e) {
                }
                if (lisneren != null) {
                    lisneren.childSrceen(groupPosition, childPosition);
                }
                break;
        }
    }

    /**
     * 监听分组及子项点击事件
     */
    public interface TemplateNodeLisneren {
        /**
         * groupSrceen gets the group position; childSrceen gets the two positions parsed from the
         * child's tag.
         */
        public void groupSrceen(int groupPosition);

        public void childSrceen(int groupPosition, int childPosition);
    }

    public void setTemplateNodeLisneren(TemplateNodeLisneren lisnerens) {
        lisneren = lisnerens;
    }
}
