/*
 * Feeds a vertical list in which each row is a horizontal RecyclerView of one FinanceInfo's cells.
 * The row view is the inflated RecyclerView itself. Its horizontal layout manager is set once on
 * inflation and kept when the view is recycled, while a new FinancePlatformItemAdapter is set on
 * every bind.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;

import java.util.List;

/**
 * 项目财务表（项目详情）：每行为 FinanceInfo.platformList 的各格，横排交给 FinancePlatformItemAdapter，
 * 第 0 行为表头（字号 14），其余行 13
 */
public class FinancePlatformInfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<FinanceInfo> mList;

    public FinancePlatformInfoAdapter(Context context, List<FinanceInfo> mList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_customer_financeplatforminfo_item, parent, false);
            ((RecyclerView) convertView).setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        ((RecyclerView) convertView).setAdapter(new FinancePlatformItemAdapter(context, mList.get(position).platformList, position));
        return convertView;
    }
}
