/*
 * Lists SignInfo names as checkbox rows for choosing a bill type. Tapping a row sets an Intent
 * result with code 256 on the hosting Activity, carrying the tapped id and name plus the shared
 * selectId list, and then finishes that Activity. onCheckedChanged keeps the caller-supplied
 * selectId and selectName lists in step and writes the selection count into checkTv.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择单据类型
 */

public class SelectBillTypeAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private Context context;
    private List<SignInfo> signInfoList;
    private LayoutInflater layoutInflater;
    private TextView checkTv;
    /**
     * selectId and selectName are parallel lists owned by the caller and changed in place here.
     */
    private ArrayList<String> selectId;
    private ArrayList<String> selectName;

    public SelectBillTypeAdapter(Context context, List<SignInfo> signInfoList, ArrayList<String> selectId,
                                 ArrayList<String> selectName, TextView checkTv) {
        this.context = context;
        this.signInfoList = signInfoList;
        this.selectId = selectId;
        this.selectName = selectName;
        this.checkTv = checkTv;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return signInfoList == null ? 0 : signInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignHolder holder;
        if (convertView == null) {
            holder = new SignHolder();
            convertView = layoutInflater.inflate(R.layout.home_material_purchase_newpurchase_select_bill_type_item, null);
            holder.chName = (CheckBox) convertView.findViewById(R.id.check);
            holder.mItemView = convertView.findViewById(R.id.item_view);

            // The checkbox itself does not take taps, so a tap reaches the item view's click
            // handler instead.
            holder.chName.setClickable(false);
            holder.mItemView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (SignHolder) convertView.getTag();
        }

        holder.chName.setText(signInfoList.get(position).name);
        // The item view carries its row position, which onClick reads back.
        holder.mItemView.setTag(position);
        holder.mItemView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Expects the button's tag to hold its row position as an Integer.
        int position = (int) buttonView.getTag();
        if (isChecked) {
            // An id that is already selected is removed and then added again, so it appears once
            // and moves to the end; for example, [a, b] becomes [b, a] when a is checked again.
            if (selectId.contains(signInfoList.get(position).id)) {
                selectId.remove(signInfoList.get(position).id);
                selectName.remove(signInfoList.get(position).name);
            }

            selectId.add(signInfoList.get(position).id);
            selectName.add(signInfoList.get(position).name);
        } else {
            // remove drops only the first matching entry from each list.
            selectId.remove(signInfoList.get(position).id);
            selectName.remove(signInfoList.get(position).name);
        }

        // The button text shows the fixed label followed by the count, for example "(2)" after two
        // selections.
        checkTv.setText("确定(" + selectId.size() + ")");
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Only the item view is handled; the position cast runs before this id check.
        if (v.getId() == R.id.item_view) {

            // The context must be an Activity, or the casts below throw ClassCastException.
            Intent intent = new Intent();
            intent.putExtra("billIdList", selectId);
            intent.putExtra("billId", signInfoList.get(position).id);
            intent.putExtra("billName", signInfoList.get(position).name);
            ((Activity) context).setResult(256, intent);
            ((Activity) context).finish();
        }
    }


    private class SignHolder {
        CheckBox chName;
        View mItemView;
    }
}
