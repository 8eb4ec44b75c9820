/*
 * Shows approval apps grouped in an expandable list. Each group row shows a name and an up or down
 * arrow, and a group with any apps gets one child row that holds a grid of all of them. A tap in
 * that grid comes back through onItemClick. It finds the group from the grid's tag and the app
 * from the tapped position, then starts one of three activities, chosen by the app's workflow
 * count and front-workflow value. The tab index given at construction or through setTabIndex goes
 * along as an extra on every launch.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseFrontApprovalActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.List;

/**
 * Keeps the list reference it was given and reads it on every call, so changes to that list show
 * once the list view redraws.
 */
public class InitiateApprovalListAdapter extends BaseExpandableListAdapter implements View.OnClickListener, AdapterView.OnItemClickListener{
    private Activity mContext;
    private List<InitiateApproval> general;
    /**
     * Sent as the "tabIndex" extra on every launch, so setTabIndex changes later taps without
     * rebuilding the adapter.
     */
    private int tabIndex;
    public InitiateApprovalListAdapter(Activity mContext, List<InitiateApproval> clientList,int index) {
        this.mContext = mContext;
        this.general = clientList;
        tabIndex = index;
    }

    public void setTabIndex(int index){
        tabIndex = index;
    }
    @Override
    public int getGroupCount() {
        return general.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group has one child or none, because the single child is a grid of all the group's
        // apps: 5 apps give 1 child, and an empty applist gives 0, so that group expands to
        // nothing.
        return general.get(groupPosition).applist.size() > 0 ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group and child ids into one long with the base class helper.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions and are not tied to the data, so they are not reported as stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates and caches the holder only for a new view; a recycled view reuses the holder
        // stored in its tag.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_coordination_process_initiateapprovallist_item, null);
            GroupViewHolder holder = new GroupViewHolder();
            holder.mGroupNameTx = (TextView)convertView.findViewById(R.id.group_name_tx);
            holder.mView = convertView.findViewById(R.id.id_approval_icon);
            convertView.setTag(holder);
        }
        GroupViewHolder holder = (GroupViewHolder)convertView.getTag();
        holder.mGroupNameTx.setText(general.get(groupPosition).name);
        // The arrow is set on every bind because a recycled row may still show the other arrow.
        if(isExpanded)
            holder.mView.setBackgroundResource(R.mipmap.icon_arrow_up);
        else
            holder.mView.setBackgroundResource(R.mipmap.icon_arrow_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_coordination_process_initiateapprovallist_child_grid_item,null);
            holder = new ViewHolder();
            holder.grid = (GridViewScroll)convertView.findViewById(R.id.screen_grid_view);
            convertView.setTag(holder);
        }
        holder = (ViewHolder)convertView.getTag();

        // A fresh item adapter is set on every bind because a recycled child view may have shown
        // another group's apps.
        holder.grid.setAdapter(new InitiateApprovalItemAdapter(mContext, general.get(groupPosition).applist));
        // The grid only reports the tapped position within itself, so the group index is stored on
        // it for onItemClick to read back.
        holder.grid.setTag(groupPosition);
        holder.grid.setOnItemClickListener(this);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Intent intent;
        // Reads the group stored in getChildView; position then indexes that group's applist.
        int groupIndex = (int)parent.getTag();
        // The order of checks matters: more than one workflow wins even when a front workflow is
        // also set, so workFlowInfoCount 2 with isFrontWork 3 opens ChoiseProcessActivity.
        if(general.get(groupIndex).applist.get(position).workFlowInfoCount > 1){ //选择公司审批流
            intent = new Intent(mContext, ChoiseProcessActivity.class);
            intent.putExtra("fromId", general.get(groupIndex).applist.get(position).fromId);
            intent.putExtra("id", general.get(groupIndex).applist.get(position).id);
            intent.putExtra("title", general.get(groupIndex).applist.get(position).workFlowName);
            // Only this branch sends the "type" extra, always 1.
            intent.putExtra("type", 1);
            intent.putExtra("tabIndex", tabIndex);
            mContext.startActivity(intent);
        }else if(general.get(groupIndex).applist.get(position).isFrontWork>0){//判断是否有前置审批流
            intent = new Intent(mContext, ChoiseFrontApprovalActivity.class);
            intent.putExtra("fromId", general.get(groupIndex).applist.get(position).fromId);
            intent.putExtra("id", general.get(groupIndex).applist.get(position).id);
            // The isFrontWork value itself travels as "frontId".
            intent.putExtra("frontId",general.get(groupIndex).applist.get(position).isFrontWork);
            intent.putExtra("title", general.get(groupIndex).applist.get(position).workFlowName);
            intent.putExtra("tabIndex", tabIndex);
            mContext.startActivity(intent);
        }else{
            // Reached when workFlowInfoCount is at most 1 and isFrontWork is at most 0. Here the
            // "fromId" extra carries the item's id and "id" carries its fromId, the reverse of the
            // two branches above.
            intent = new Intent(mContext, ApprovalProcessActivity.class);
            intent.putExtra("fromId", general.get(groupIndex).applist.get(position).id);
            intent.putExtra("id", general.get(groupIndex).applist.get(position).fromId);
            intent.putExtra("title",general.get(groupIndex).applist.get(position).workFlowName);
            intent.putExtra("tabIndex", tabIndex);
            mContext.startActivity(intent);
        }
    }

    /**
     * Caches the name text and the arrow view of a group row.
     */
    class GroupViewHolder{
        public TextView mGroupNameTx;
        public View mView;
    }

    class ViewHolder {
        public GridViewScroll grid;
    }

}
