/*
 * Shows departments in the platform's single-choice row, replacing the default item text with the
 * name and headcount.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.mobile.cloudcubic.free.entity.Department;

import java.util.List;

/**
 * 选择部门：部门名称（人数），checkId 为 1 表示选中
 */
public class CheckDepartmentAdapter extends ArrayAdapter<Department> {

    public CheckDepartmentAdapter(Context context, List<Department> list) {
        super(context, android.R.layout.simple_list_item_single_choice, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_single_choice is a CheckedTextView; the base
        // class takes care of view reuse.
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        Department department = getItem(position);
        view.setText(department.name + "（" + department.number + "人）");
        // The checked state comes only from checkId, where 1 means selected, and it is set on
        // every bind so a recycled row never keeps another item's mark.
        view.setChecked(department.checkId == 1);
        return view;
    }
}
