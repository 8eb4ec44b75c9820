/*
 * Second-level permission list: each row shows a sub-group name in smaller grey text and a grid of
 * toggleable permissions, reusing the first-level row layout with its divider line hidden. A tap
 * on a grid item flips that item's isCheck and adds or removes its id string in the selectId list
 * passed in. That is the same list the parent adapter edits, so both levels write one shared
 * selection. Only this inner list is rebound after a tap.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;
import com.mobile.cloudcubic.free.entity.AssignRolePermissions;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色设置---赋给用户角色权限---二级
 */
public class AssignRolePermissionsChildAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<AssignRolePermissions> mList;
    private ArrayList<String> selectId;

    public AssignRolePermissionsChildAdapter(Context context, List<AssignRolePermissions> mlist, ArrayList<String> selectId) {
        mContext = context;
        mList = mlist;
        this.selectId = selectId;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View converview, ViewGroup arg2) {
        ViewHolder holder = null;
        if (converview == null) {
            converview = mInflater.inflate(R.layout.free_roles_assignrolepermissions_item, null);
            holder = new ViewHolder();

            holder.name = (TextView) converview.findViewById(R.id.position_name_tx);
            holder.grid = (GridViewScroll) converview.findViewById(R.id.grid_view);
            holder.lineView = converview.findViewById(R.id.assign_line_view);

            converview.setTag(holder);
        } else {
            holder = (ViewHolder) converview.getTag();
        }

        // Size and colour are set on every bind because the row layout is shared with the first
        // level; 13 is in scaled pixels.
        holder.name.setTextSize(13);
        holder.name.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        holder.name.setText(mList.get(position).name);
        holder.grid.setAdapter(new AssignRoleTextAdapter(mContext, mList.get(position).children));
        // Row position stored for onItemClick, which parses it back with Integer.parseInt.
        holder.grid.setTag(position);
        holder.grid.setOnItemClickListener(this);
        // Hidden on each bind so that a recycled view never shows the divider.
        holder.lineView.setVisibility(View.GONE);

        return converview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int currentPosition;

        //所有权限列表
        currentPosition = Integer.parseInt(parent.getTag().toString());
        AssignRoleChild child = mList.get(currentPosition).children.get(position);
        // Same toggle as the first level: isCheck 1 clears the flag and removes the first matching
        // id string, while anything else sets 1 and appends the id.
        if (child.isCheck == 1) {
            child.isCheck = 0;
            selectId.remove(child.id + "");
        } else {
            child.isCheck = 1;
            selectId.add(child.id + "");
        }
        mList.get(currentPosition).children.set(position, child);

        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView name;
        public GridViewScroll grid;
        public View lineView;
    }
}
