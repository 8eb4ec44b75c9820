/*
 * Binds each mHandler entry to a row showing a loaded logo image, a title, a content summary and a
 * creation time. Title and content pass through Utils.isContentHtml before display, while the time
 * is shown as returned. Rows are inflated once and reused through a ViewHolder kept in the view
 * tag. Every bind overwrites all four views, so recycled rows carry no stale data.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.mHandler;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * @see 动态的
 * */
public class HandlerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; getView shows whatever the list holds at the moment it runs.
     */
    private List<mHandler> material;
    private LayoutInflater inflater;
    private int resourceId;

    public HandlerAdapter(Context mContext, List<mHandler> customer, int generalpurposeItem) {
        this.mContext = mContext;
        this.material = customer;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return material.size();
    }

    @Override
    public Object getItem(int position) {
        return material.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mHandler handler = (mHandler) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.handler_img = (ImageActi) convertView.findViewById(R.id.handler_img); // 图片
            holder.title_name = (TextView) convertView.findViewById(R.id.title_name);    // 标题
            holder.content_sum = (TextView) convertView.findViewById(R.id.content_sum);  // 介绍说明
            holder.time_data = (TextView) convertView.findViewById(R.id.time_data);      // 时间说明
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // R.drawable.userhead_portrait is the fallback image handed to the loader together with
        // the logo address.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(handler.getLogo(), holder.handler_img, R.drawable.userhead_portrait);
        // Title and content go through the same helper, so both are shown in the form it returns
        // rather than as raw strings.
        holder.title_name.setText(Utils.isContentHtml(handler.getTitle()));
        holder.content_sum.setText(Utils.isContentHtml(handler.getContent()));
        holder.time_data.setText(handler.getCreateTime());
        return convertView;
    }

    class ViewHolder {
        ImageActi handler_img;    // 图片
        TextView title_name;    // 标题
        TextView content_sum;   // 介绍说明
        TextView time_data;      // 时间说明
    }
}
