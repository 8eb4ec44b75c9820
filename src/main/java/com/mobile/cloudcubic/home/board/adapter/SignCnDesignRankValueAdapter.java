/*
 * Adapts one ranking row's Currency cells to an AdapterView, rendering each cell as a plain
 * TextView that shows its value.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 签单排行数据行的单元格
 */
public class SignCnDesignRankValueAdapter extends BaseAdapter {
    private Activity mContext;
    private List<SignCnDesignRankList.Currency> mList;

    /**
     * Context and list are kept; the caller's list is held by reference, so changes made to it
     * appear after notifyDataSetChanged.
     */
    public SignCnDesignRankValueAdapter(Activity context, List<SignCnDesignRankList.Currency> list, int layout) {
        this.mContext = context;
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
        // A recycled view is cast back to TextView, which holds because getView only ever returns
        // TextViews; otherwise a fresh one is created.
        TextView textView = convertView == null ? new TextView(mContext) : (TextView) convertView;
        textView.setText(mList.get(position).value);
        return textView;
    }
}
