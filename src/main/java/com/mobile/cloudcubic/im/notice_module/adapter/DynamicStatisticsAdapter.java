/*
 * Lists statistics groups, each drawn as a title followed by one clickable line per entry in its
 * mScreenList. Every getView call builds its row in code and ignores convertView, so no row is
 * recycled. Tapping a line starts NoticeCustomerListActivity with that entry's nameTx as the
 * title, plus its ids and companyCode.
 */
package com.mobile.cloudcubic.im.notice_module.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.im.notice_module.NoticeCustomerListActivity;

import java.util.ArrayList;

/**
 * 动态统计: 每组一个标题, 下面每项显示名称与数量; 点一项打开对应的客户/项目列表
 */
public class DynamicStatisticsAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<AllCustomerEntity> mList;

    public DynamicStatisticsAdapter(Context context, ArrayList<AllCustomerEntity> list) {
        mContext = context;
        mList = list;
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
        // Converts 12dp to pixels with the screen density, so density 3 gives 36 px; each item
        // uses half that above and below.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        // A new layout is built each time because a recycled row could hold a different number of
        // item lines.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);
        AllCustomerEntity entity = mList.get(position);
        TextView title = new TextView(mContext);
        title.setText(entity.name);
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        layout.addView(title);
        for (final ChangeScreen screen : entity.mScreenList) {
            TextView item = new TextView(mContext);
            item.setPadding(0, pad / 2, 0, pad / 2);
            // A null count shows as 0; for example, name A, count null and type B display "A  0B".
            item.setText(screen.name + "  " + (screen.count == null ? "0" : screen.count) + screen.type);
            // The lambda captures this iteration's final screen, so each line opens the list for
            // its own entry.
            item.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, NoticeCustomerListActivity.class);
                intent.putExtra("title", screen.nameTx);
                intent.putExtra("ids", screen.ids);
                intent.putExtra("companyCode", screen.companyCode);
                mContext.startActivity(intent);
            });
            layout.addView(item);
        }
        return layout;
    }
}
