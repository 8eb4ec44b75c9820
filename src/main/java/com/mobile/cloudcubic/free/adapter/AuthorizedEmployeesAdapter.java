/*
 * Shows departments as rows with a check image, the department name and its member count. It only
 * displays the checkId flag and leaves selection changes to its callers.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 角色设置---赋给用户部门
 */
public class AuthorizedEmployeesAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<Department> mList;

    public AuthorizedEmployeesAdapter(Context context, List<Department> mlist) {
        mContext = context;
        mList = mlist;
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
        // Inflating with a null parent means the layout_* attributes on the row's root are not
        // applied.
        if (converview == null) {
            converview = mInflater.inflate(R.layout.free_roles_authrizedemployees_item, null);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) converview.findViewById(R.id.checked_selected_item);
            holder.name = (TextView) converview.findViewById(R.id.name_member);
            holder.num = (TextView) converview.findViewById(R.id.member_num);

            converview.setTag(holder);
        } else {
            holder = (ViewHolder) converview.getTag();
        }

        // checkId 1 shows the selected_work image and any other value shows uncheck_work. The
        // bitmap is loaded through Utils.readBitMap on every bind.
        if (mList.get(position).checkId == 1) {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.selected_work));
        } else {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.uncheck_work));
        }
        holder.name.setText(mList.get(position).name);
        // For example, number 5 gives "(5人)".
        holder.num.setText("(" + mList.get(position).number + "人)");

        return converview;
    }

    class ViewHolder {
        public ImageView checkedIv;
        public TextView name;
        public TextView num;
    }
}
