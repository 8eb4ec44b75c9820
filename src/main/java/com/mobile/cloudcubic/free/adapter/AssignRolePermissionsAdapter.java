/*
 * Shows one row per permission group, with the group name, a grid of toggleable permissions drawn
 * by AssignRoleTextAdapter and a nested list of sub-groups drawn by
 * AssignRolePermissionsChildAdapter. Tapping a grid item flips its isCheck flag, adds or removes
 * its id as a string in selectId, and then rebinds every row. The same selectId list object is
 * handed to each nested adapter, so choices from both levels gather in the one list the caller
 * passed in. Each grid's tag carries its row position, so one listener serves all rows.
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
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色设置---赋给用户角色权限
 */
public class AssignRolePermissionsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<AssignRolePermissions> mList;
    /**
     * Caller-owned list of selected permission ids as strings, changed in place here and by the
     * nested adapters.
     */
    private ArrayList<String> selectId;

    public AssignRolePermissionsAdapter(Context context, List<AssignRolePermissions> mlist, ArrayList<String> selectId) {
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

            //子项
            holder.list = (ListViewScroll) converview.findViewById(R.id.assignrolechild_view);

            converview.setTag(holder);
        } else {
            holder = (ViewHolder) converview.getTag();
        }

        holder.name.setText(mList.get(position).name);
        // A new grid adapter on every bind keeps a recycled row from showing the previous row's
        // permissions.
        holder.grid.setAdapter(new AssignRoleTextAdapter(mContext, mList.get(position).children));
        // onItemClick parses this tag back to find which group the tapped grid belongs to.
        holder.grid.setTag(position);
        holder.grid.setOnItemClickListener(this);

        //子项
        holder.list.setAdapter(new AssignRolePermissionsChildAdapter(mContext, mList.get(position).assign, selectId));

        return converview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int currentPosition;

        //所有权限列表
        currentPosition = Integer.parseInt(parent.getTag().toString());
        AssignRoleChild child = mList.get(currentPosition).children.get(position);
        // For example, id 12 with isCheck 1 becomes 0 and the first "12" is removed. Any other
        // isCheck value becomes 1 and "12" is appended.
        if (child.isCheck == 1) {
            child.isCheck = 0;
            selectId.remove(child.id + "");
        } else {
            child.isCheck = 1;
            selectId.add(child.id + "");
        }
        mList.get(currentPosition).children.set(position, child);

        // Rebinding gives every grid a fresh adapter, which redraws the toggled item.
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView name;
        public GridViewScroll grid;

        //子项
        public ListViewScroll list;
    }
}
