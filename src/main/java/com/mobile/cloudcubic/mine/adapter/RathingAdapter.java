/*
 * Shows each int in the array as the background resource of one ImageView, so the array holds
 * drawable resource ids, one per cell. The Context is used only to obtain the LayoutInflater and
 * is not kept.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;

/**
 * @see 评分图片的展示
 * */
public class RathingAdapter extends BaseAdapter {

    private int[] material;
    private LayoutInflater inflater;
    private int resourceId;

    public RathingAdapter(Context mContext, int[] customer, int generalpurposeItem) {
        this.material = customer;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return material.length;
    }

    @Override
    public Object getItem(int position) {
        // Autoboxes the int to an Integer; getView turns it back into an int with its cast.
        return material[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built on every call, but only the one made for a new inflation is filled and
        // tagged. On reuse it is replaced by the holder already in the tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            viewHolder.rathing = (ImageView) convertView.findViewById(R.id.rathing_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.rathing.setBackgroundResource((int) getItem(position));
        return convertView;
    }

    class ViewHolder {
        ImageView rathing;
    }
}
