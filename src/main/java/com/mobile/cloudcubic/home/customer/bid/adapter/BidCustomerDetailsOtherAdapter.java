/*
 * Shows a two-level expandable list of BidCustomerOther entries, where each group row shows an
 * entry's name and each child row shows one item from that entry's mList, indented. The group
 * arrow and divider follow the expanded state, and groups with no children get a distinct arrow.
 * Tapping a child's name stores that child's name through Config.setCameraProjectAddress and opens
 * BidProjectDetailsActivity with its id as "clientId" and its ID as "number". The adapter keeps
 * the list reference it was given rather than a copy, so counts and rows always read its current
 * contents.
 */
package com.mobile.cloudcubic.home.customer.bid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.bid.entity.BidCustomerOther;
import com.mobile.cloudcubic.home.customer.bid.project.BidProjectDetailsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class BidCustomerDetailsOtherAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    /**
     * An Activity is kept, not just a Context, because it is used both for drawables and to start
     * the detail screen from the click handler.
     */
    private Activity mContext;
    private List<BidCustomerOther> general;

    public BidCustomerDetailsOtherAdapter(Activity context, List<BidCustomerOther> general) {
        this.mContext = context;
        this.general = general;
    }

    @Override
    public int getGroupCount() {
        return general.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes straight from the group's mList, so a null mList would throw here.
        return general.get(groupPosition).mList.size();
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
        // Group ids are just positions; with hasStableIds returning false, the list does not rely
        // on them surviving data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // getCombinedChildId packs the group and child positions into one long so child ids never
        // clash with group ids.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A holder is built only when a row is first inflated; recycled rows reuse the one stored
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_bid_bidcustomerdetailsother_group_item, null);
            GroupViewHolder item = new GroupViewHolder();
            item.name = (TextView) convertView.findViewById(R.id.tv_name);
            item.expandIv = (ImageView) convertView.findViewById(R.id.iv_expand);
            item.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(item);
        }
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        holder.name.setText(general.get(groupPosition).name);
        // Expanded groups hide the divider and show the collapse icon, while collapsed groups show
        // the divider and the pull-down icon.
        if (isExpanded) {
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.expandIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_common_packup2_n));
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.expandIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_common_pulldown2_n));
        }
        // This check comes after the expanded-state branch so that an empty group always ends up
        // with the disabled arrow, whatever its state.
        if (general.get(groupPosition).mList.size() == 0) {
            holder.expandIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_common_pulldown_d));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Child rows reuse the group row layout, and the arrow is hidden and the divider
            // shifted below to tell them apart.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_bid_bidcustomerdetailsother_group_item, null);
            ViewHolder item = new ViewHolder();
            item.name = (TextView) convertView.findViewById(R.id.tv_name);
            item.expandIv = (ImageView) convertView.findViewById(R.id.iv_expand);
            item.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(item);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The three leading spaces indent the child's name under its group.
        holder.name.setText("   " + general.get(groupPosition).mList.get(childPosition).name);
        // The child entity is stored on the name view, so onClick can read it back without knowing
        // any positions.
        holder.name.setTag(general.get(groupPosition).mList.get(childPosition));
        holder.name.setOnClickListener(this);
        holder.expandIv.setVisibility(View.GONE);
        // Indents the child divider by 12dp on the left, converted to pixels for the current
        // screen.
        DynamicView.dynamicMarginRela(Utils.dip2px(mContext, 12), 0, 0, 0, holder.lineView);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so a tap reaches only the click listener on the name view.
        return false;
    }

    class ViewHolder {
        public ImageView expandIv;//展开时用
        public TextView name;      //名称
        public View lineView;
    }

    class GroupViewHolder {
        public ImageView expandIv;//展开时用
        public TextView name;      //名称
        public View lineView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
                BidCustomerOther secondary = (BidCustomerOther) v.getTag();
                Config.setCameraProjectAddress(mContext, secondary.name);
                // ID is turned into a String by concatenation before being passed as "number",
                // while id is passed with its own type.
                mContext.startActivity(new Intent(mContext, BidProjectDetailsActivity.class).putExtra("clientId", secondary.id).putExtra("number", secondary.ID + ""));
                break;


        }
    }
}
