/*
 * BaseAdapter that renders a list of PersonnelEntity in the platform's two-line list item: the
 * first line is hint followed by name, the second is the mobile number.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.home.project.workers.entity.PersonnelEntity;

import java.util.List;

/**
 * 项目人员：每行显示角色、姓名和电话
 */
public class PersonnelAdapter extends BaseAdapter {
    private Context mContext;
    private List<PersonnelEntity> mList;

    public PersonnelAdapter(Context context, List<PersonnelEntity> list) {
        this.mContext = context;
        // The list is stored by reference, so edits the caller makes to it show up once
        // notifyDataSetChanged is called.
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
        // Ids are simply row positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates simple_list_item_2 only when there
        // is none.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        // text1 is hint concatenated directly with name, e.g. a hint of "工长：" and a name give
        // "工长：name"; a null mobile shows as an empty second line.
        PersonnelEntity item = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.hint + item.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.mobile == null ? "" : item.mobile);
        return convertView;
    }
}
