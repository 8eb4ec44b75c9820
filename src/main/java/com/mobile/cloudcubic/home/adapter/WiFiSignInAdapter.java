/*
 * List adapter over CompanyMember items, shown in the platform's two-line row with name on the
 * first line and mobile on the second. A long press hands the row's position to the OperationWifi
 * listener, which performs the removal.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.free.entity.CompanyMember;

import java.util.ArrayList;

/**
 * 签到WiFi列表（名称与MAC），长按删除
 */
public class WiFiSignInAdapter extends BaseAdapter {
    /**
     * Callback for removing the item at a position; the adapter itself never changes the list.
     */
    public interface OperationWifi {
        void delete(int position);
    }

    private Context mContext;
    private ArrayList<CompanyMember> mList;
    private OperationWifi listener;

    public WiFiSignInAdapter(Context context, ArrayList<CompanyMember> list) {
        this.mContext = context;
        // The list is kept by reference, so the owner must call notifyDataSetChanged after
        // removing an item.
        this.mList = list;
    }

    public void setOprationListener(OperationWifi listener) {
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(mList.get(position).mobile);
        // Set on every bind because a recycled row can move to another position; this captures the
        // current one.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.delete(position);
                }
                // Returns true even when no listener is set, so the long press is always consumed.
                return true;
            }
        });
        return convertView;
    }
}
