/*
 * Binds EntityDecoration rows to list items, each showing an image, a title and a summary. It uses
 * the ViewHolder pattern, so an inflated row keeps its looked-up views in its tag and reuses them
 * when the list recycles it.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class DecorationAdapter extends BaseAdapter {
    private List<EntityDecoration> entitylist;
    private LayoutInflater inflater;// 布局填充对象
    private int resourceId;

    public DecorationAdapter(Activity context, List<EntityDecoration> list,
                             int item) {
        // The list is kept by reference, so the rows that FragmentHydropower adds to its setEntity
        // appear here after notifyDataSetChanged.
        this.entitylist = list;
        this.resourceId = item;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return entitylist.size();
    }

    @Override
    public Object getItem(int position) {
        return entitylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, because the rows have no stable id in this adapter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in the tag is reused, which saves a findViewById lookup per bind.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.decorationimg = (ImageActi) convertView
                    .findViewById(R.id.decoration_img);
            holder.decorationName = (TextView) convertView
                    .findViewById(R.id.decoration_name);
            holder.decorationContent = (TextView) convertView
                    .findViewById(R.id.decoration_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //装载图片
        ImagerLoaderUtil.getInstance(holder.decorationimg.getContext()).displayMyImage(
                entitylist.get(position).urlHead, holder.decorationimg,
                R.drawable.ic_launcher);
        // Title and summary go through Utils.isContentHtml before display, rather than being set
        // as raw strings.
        holder.decorationName.setText(Utils.isContentHtml(entitylist.get(position).dTitle));
        holder.decorationContent.setText(Utils.isContentHtml(entitylist
                .get(position).dContent));
        return convertView;
    }

    class ViewHolder {
        ImageActi decorationimg;// 图片
        TextView decorationName;// 标题
        TextView decorationContent;// 摘要
    }
}
