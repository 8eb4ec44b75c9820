/*
 * Binds a list of progress nodes and their child rows to an expandable list, with one group per
 * ProgressNodeBean and its children taken from that bean's chilRows. Each group row has an
 * expand/collapse button and a content area, and each child row has a whole-row click area. All of
 * them route to onClick, which tells them apart by view id and reads the position stored in the
 * view's tag. The button toggles the group through the list view given at construction. Content
 * and child clicks open ProgressDetailsActivity with the project id and the clicked node's id.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.List;

/***
 * 时间进度
 */
public class DesignProgressExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater mInflater;

    /**
     * Held so that onClick can expand or collapse a group itself, rather than leaving it to the
     * list's own group click.
     */
    private MyExpandListView mListView;

    /**
     * Kept by reference, so changes made by the caller show up after the next notify.
     */
    private List<ProgressNodeBean> lists;

    private int projectId;

    public DesignProgressExpandAdapter(Context context, MyExpandListView mExpandListView, List<ProgressNodeBean> lists, int projectId) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mListView = mExpandListView;
        this.lists = lists;
        this.projectId = projectId;
    }

    @Override
    public int getGroupCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group whose chilRows is null counts as having no children.
        return lists.get(i).chilRows == null ? 0 : lists.get(i).chilRows.size();
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        // Ids are the plain positions, which is why hasStableIds reports false.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        GroupViewHolder holder = null;
        ProgressNodeBean bean = lists.get(i);
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_progress_fragment_item, null);
            holder.nodeItem = convertView.findViewById(R.id.node_item);
            holder.contentClick = convertView.findViewById(R.id.content_click_ll);
            holder.progressName = convertView.findViewById(R.id.progress_name);
            holder.progress_child_number = convertView.findViewById(R.id.progress_child_number);
            holder.numberTv = convertView.findViewById(R.id.progress_number);
            holder.progressStatus = convertView.findViewById(R.id.progress_status);
            holder.progressTx = convertView.findViewById(R.id.progress_status_tx);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The toggle button is hidden based on the bean's chilCount field, not on the size of
        // chilRows.
        if(bean.chilCount==0){
            holder.nodeItem.setVisibility(View.GONE);
        } else {
            holder.nodeItem.setVisibility(View.VISIBLE);
        }
        // b is the expanded flag the list passes in, so the button image follows the group's
        // current state.
        if (b) {
            holder.nodeItem.setBackgroundResource(R.mipmap.bth_expand_nor);
        } else {
            holder.nodeItem.setBackgroundResource(R.mipmap.bth_put_away_nor);
        }
        holder.progressName.setText(bean.name == null ? "" : bean.name);
        // The time text has "天" stripped and is parsed as an integer, and the badge shows only
        // when the value is positive. For example, "5天" becomes 5 and is shown with the text "5",
        // while "0天" is hidden. A value that does not parse is only logged, and the visibility
        // stays as the reused row left it.
        try {
            if(Integer.valueOf(bean.time.replace("天","")) > 0) {
                holder.progress_child_number.setVisibility(View.VISIBLE);
            } else {
                holder.progress_child_number.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.progress_child_number.setText("" + bean.time.replace("天",""));
        holder.numberTv.setText(bean.chilCount + "");
        holder.progressTx.setText(bean.statusStr); // 设置时间进度列表内容
        // Status 0 is not started, 1 is in progress and any other value counts as completed. The
        // icon and a default text colour are chosen here, and the block below may override the
        // colour.
        if (bean.status == 0) {
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor); // 未开始
            holder.progressTx.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        } else if (bean.status == 1) {
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_schedule_she_d); // 进行中
            holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse37));
        } else { // 已完成
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
            holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse48));
        }
        // fontColor and backColor come without a leading "#", so "FF6600" becomes "#FF6600".
        // mutate() gives this row its own copy of the shape, so setting its fill does not recolour
        // other rows that share the drawable. If fontColor fails to parse, backColor is not
        // applied and the default colour stays.
        try {
            holder.progressTx.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
            holder.progressTx.setTextColor(Color.parseColor("#" + bean.fontColor));
            GradientDrawable myGrad = (GradientDrawable) holder.progressTx.getBackground().mutate();
            myGrad.setColor(Color.parseColor("#" + bean.backColor));
        } catch (Exception ex) {
        }
        // The group position is stored as an Integer and cast back in onClick. It is set again on
        // every bind because converted views move between groups.
        holder.nodeItem.setTag(i);
        holder.nodeItem.setOnClickListener(this);
        holder.contentClick.setTag(i);
        holder.contentClick.setOnClickListener(this);
        return convertView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder = null;
        // The node is looked up before the view is inflated, so the group must have a non-null
        // chilRows whenever the list asks for a child.
        ChildNode node = lists.get(i).chilRows.get(i1);
        if (null == convertView) {
            holder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.home_project_dynamic_project_progress_child_item, null);
            holder.itemView = convertView.findViewById(R.id.item_progress_child);
            holder.progressName = convertView.findViewById(R.id.progress_name);
            holder.numberTv = convertView.findViewById(R.id.progress_number);
            holder.progressStatus = convertView.findViewById(R.id.progress_status);
            holder.progressTx = convertView.findViewById(R.id.progress_status_tx);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.progressName.setText(node.name == null ? "" : node.name);
        holder.numberTv.setText(node.chilCount + "");
        if (node.status == 0) {
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor); // 未开始
            holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse48));
        } else if (node.status == 1) {
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_schedule_she_d); // 进行中
            holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse37));
        } else { // 已完成
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
            holder.progressTx.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
        holder.progressTx.setText(node.statusStr);
        try {
            holder.progressTx.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
            holder.progressTx.setTextColor(Color.parseColor("#" + node.fontColor));
            GradientDrawable myGrad = (GradientDrawable) holder.progressTx.getBackground().mutate();
            myGrad.setColor(Color.parseColor("#" + node.backColor));
        } catch (Exception ex) {
        }
        int touchWidthHeight = (int) context.getResources().getDimension(R.dimen.expand_menu_size);
        holder.itemView.setTouchDelegate(new TouchDelegate(new Rect(touchWidthHeight, touchWidthHeight,
                touchWidthHeight, touchWidthHeight), holder.itemView));
        // Both positions are packed into one string, for example "2:3" for group 2, child 3, and
        // onClick splits it on ":".
        holder.itemView.setTag(i + ":" + i1);
        holder.itemView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.node_item:
                // This is the Integer tag set in getGroupView.
                int groupPosition = (int) view.getTag();
                if (mListView.isGroupExpanded(groupPosition)) {
                    mListView.collapseGroup(groupPosition);
                } else {
                    mListView.expandGroup(groupPosition);
                }
                break;
            case R.id.item_progress_child: // 子节点的点击事件
                String childTagValue = (String) view.getTag();
                // If the tag does not parse, both indexes stay 0.
                int childGrapPosition = 0;
                int childPosition = 0;
                String[] splitPars = childTagValue.split(":");
                try {
                    childGrapPosition = Integer.parseInt(splitPars[0]);
                    childPosition = Integer.parseInt(splitPars[1]);
                } catch (Exception e) {
                }
                Intent intent = new Intent();
                intent.setClass(context, ProgressDetailsActivity.class);
                // Child and group clicks send the same extras: the project id, the clicked node's
                // id as cspId, and type 1.
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", lists.get(childGrapPosition).chilRows.get(childPosition).id);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                break;
            case R.id.content_click_ll: // 父节点的点击事件
                int position = (int) view.getTag();
                Intent intentContent = new Intent();
                intentContent.setClass(context, ProgressDetailsActivity.class);
                intentContent.putExtra("projectId", projectId);
                intentContent.putExtra("cspId", lists.get(position).id);
                intentContent.putExtra("type", 1);
                context.startActivity(intentContent);
                break;
        }
    }

    /**
     * Cached on the inflated group view through setTag, so a reused view skips the findViewById
     * calls.
     */
    class GroupViewHolder {
        private View nodeItem;// 展开/收起按钮
        private View contentClick; //点击内容区域
        private TextView progressName; // 进度名称
        private TextView numberTv; // 数量
        private View progressStatus;
        private TextView progressTx;
        private TextView progress_child_number;
    }

    class ChildViewHolder {
        private View itemView;// 整个条目
        private TextView progressName; // 进度名称
        private TextView numberTv; // 数量
        private View progressStatus;
        private TextView progressTx;
    }
}
