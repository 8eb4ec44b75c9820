/*
 * Lists groups in a ListView, inflating the given row layout and filling in each GroupModel's name
 * and portrait.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * 群组列表: 头像与群名称
 */
public class GroupAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Typed as Object, but every element must be a GroupModel, since getView casts without
     * checking.
     */
    private ArrayList<Object> list;
    private int resourceId;

    public GroupAdapter(Context context, ArrayList<Object> list, int resourceId) {
        this.mContext = context;
        this.list = list;
        this.resourceId = resourceId;
    }

    /**
     * Replaces the list reference only; callers must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setdata(ArrayList<Object> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses a recycled row when one is passed in and inflates only for new rows.
            convertView = LayoutInflater.from(mContext).inflate(resourceId, null);
        }
        GroupModel model = (GroupModel) list.get(position);
        ((TextView) convertView.findViewById(R.id.text_friendname)).setText(model.getname());
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(model.getportrait(), (ImageView) convertView.findViewById(R.id.image_friendtou), R.drawable.defaultportrait);
        return convertView;
    }
}
