/*
 * List adapter over a caller-owned list of a customer's projects. Each row's left icon depends on
 * whether type is 1. The current project (isCurrentProject == 1) shows the right-hand check and a
 * blue name; other projects use the title color with the check hidden.
 */
package com.mobile.cloudcubic.home.customer.addcustom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ProjectListEntity;

import java.util.List;

/**
 * 选择客户的其他项目（当前项目标蓝并显示勾）
 */
public class ChoiceOtherProjectAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectListEntity> mList;

    public ChoiceOtherProjectAdapter(Context context, List<ProjectListEntity> mList) {
        this.context = context;
        this.mList = mList;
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
        // Uses the position as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView. Every view field is set on each call, so a recycled row keeps no
        // state from its previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_customer_addcustom_detailsprojectlist_item, null);
        }
        ProjectListEntity item = mList.get(position);
        convertView.findViewById(R.id.icon_left_view).setBackgroundResource(item.type == 1 ? R.mipmap.icon_details_add_n : R.mipmap.icon_details_project_n);
        // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned across rows.
        convertView.findViewById(R.id.icon_right_view).setVisibility(item.isCurrentProject == 1 ? View.VISIBLE : View.INVISIBLE);
        TextView name = (TextView) convertView.findViewById(R.id.projectname_tx);
        name.setText(item.name);
        name.setTextColor(context.getResources().getColor(item.isCurrentProject == 1 ? R.color.Blue_Btn_Tx_Stare : R.color.Black_Important_text_title));
        return convertView;
    }
}
