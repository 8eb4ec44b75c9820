/*
 * Binds a list of dispatch records to the platform's two-line list item: the first line is the
 * name and the second comes from secondLine, which subclasses override to show other fields.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.home.project.dynamic.repair.entity.TaskDispatching;

import java.util.ArrayList;

/**
 * 派工人员：每行显示姓名和职位
 */
public class TaskDispatchingAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<TaskDispatching> mList;

    public TaskDispatchingAdapter(Context context, ArrayList<TaskDispatching> list) {
        this.mContext = context;
        // The list is kept by reference, so callers change it and then notify to refresh.
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, since every row has the same two-line layout.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        TaskDispatching item = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(secondLine(item));
        return convertView;
    }

    /** 第二行：职位和角色 */
    protected String secondLine(TaskDispatching item) {
        // Null fields turn into empty text and the role gets two leading spaces only when set,
        // e.g. a null position with a role shows two spaces then the role.
        return (item.position == null ? "" : item.position) + (item.role == null ? "" : "  " + item.role);
    }
}
