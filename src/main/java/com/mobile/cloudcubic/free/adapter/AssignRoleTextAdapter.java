/*
 * Draws each permission as a bordered text tag whose look follows its isCheck flag. It has no
 * click handling; taps reach the grid listener in the permission adapters that create it.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;

import java.util.List;

/**
 * 角色设置---赋给用户角色权限---GridViewScroll子项
 */
public class AssignRoleTextAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<AssignRoleChild> mList;

    public AssignRoleTextAdapter(Context context, List<AssignRoleChild> mlist) {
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
    public View getView(int position, View converview, ViewGroup parent) {
        ViewHolder holder = null;
        if (converview == null) {
            converview = mInflater.inflate(R.layout.free_roles_assignrolepermissions_child_item, null);
            holder = new ViewHolder();

            // The colour step casts this view's background to GradientDrawable, so btn_btn must
            // have a shape background or the cast throws ClassCastException.
            holder.sty_btn = (TextView) converview.findViewById(R.id.btn_btn);

            converview.setTag(holder);
        } else {
            holder = (ViewHolder) converview.getTag();
        }

        // isCheck 1 gives a 2-pixel stroke and text in rgb(56, 111, 168), and any other value uses
        // the wuse34 stroke and wuse41 text colours. mutate() gives this view its own drawable, so
        // changing its stroke does not alter other tags that share the same background.
        if (mList.get(position).isCheck == 1) {
            ((GradientDrawable) holder.sty_btn.getBackground().mutate()).setStroke(2, Color.rgb(56, 111, 168));
            holder.sty_btn.setTextColor(Color.rgb(56, 111, 168));
        } else {
            ((GradientDrawable) holder.sty_btn.getBackground().mutate()).setStroke(2, mContext.getResources().getColor(R.color.wuse34));
            holder.sty_btn.setTextColor(mContext.getResources().getColor(R.color.wuse41));
        }

        holder.sty_btn.setText(mList.get(position).name);

        return converview;
    }

    class ViewHolder {
        public TextView sty_btn;
    }
}
