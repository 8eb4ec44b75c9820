/*
 * Binds a list of SortModel to friend rows that show a name and a picture, and finds where a
 * letter's section starts so a letter index can scroll the list. The list is held by reference, so
 * callers change it and then call notifyDataSetChanged.
 */
package com.mobile.cloudcubic.im.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 按首字母排序的好友/群组列表
 */
public class SortAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
            // Inflating without a parent drops the XML layout params of the row root; recycled
            // views are rebound below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_friend_item, null);
        }
        SortModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_friendname)).setText(model.getname());
        // portrait is preferred whenever it is non-null, even if empty; otherwise avatars is
        // shown.
        String img = model.getportrait() != null ? model.getportrait() : model.getavatars();
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(img, (ImageView) convertView.findViewById(R.id.image_friendtou), R.drawable.defaultportrait);
        return convertView;
    }

    /**
     * 首字母为 section 的第一项位置, 没有则 -1
     */
    public int getPositionForSection(char section) {
        // The scan runs from the top and returns the first match, which is the start of the
        // section only when the list is sorted by sortLetters. Every entry needs a non-empty
        // sortLetters, or charAt(0) throws.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
