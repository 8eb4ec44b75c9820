/*
 * Shows each ChangeScreen as a checkable row, using the platform's multiple-choice list item
 * layout.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;

import java.util.List;

/**
 * 投诉对象人员选择（state 为 1 表示选中）
 */
public class PersonnelScreenAdapter extends ArrayAdapter<ChangeScreen> {

    public PersonnelScreenAdapter(Context context, List<ChangeScreen> list) {
        super(context, android.R.layout.simple_list_item_multiple_choice, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the platform layout is a CheckedTextView, so this cast holds. Text and check
        // state are set again on every call so that recycled rows show their own item.
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).name);
        // Only a state of 1 shows as checked; any other value shows unchecked.
        view.setChecked(getItem(position).state == 1);
        return view;
    }
}
