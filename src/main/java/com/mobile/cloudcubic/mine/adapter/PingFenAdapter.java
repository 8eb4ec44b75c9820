/*
 * Shows one image per entry of a string array. Each image is loaded from a fixed address prefix
 * followed by that entry, with R.drawable.xx3 as the loader's fallback. CoherentAdapter uses it to
 * fill each company row's star grid. Rows reuse a ViewHolder from the view tag to skip
 * findViewById.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * @see 评分星级图片的展示
 * */
public class PingFenAdapter extends BaseAdapter {

    private Context mContext;
    private String[] path;
    private int resourceId;
    private LayoutInflater inflater;

    public PingFenAdapter(Context mContext, String[] path, int imgItem) {
        this.mContext = mContext;
        this.path = path;
        this.resourceId = imgItem;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The array length is the item count, so an empty array gives an empty grid.
        return path.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ImageView bitmap = null;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            bitmap = (ImageView) convertView.findViewById(R.id.pingfen_img);
            viewHolder = new ViewHolder(bitmap);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            bitmap = viewHolder.coherent_img;
        }
        // Each entry is appended to the prefix as is, so an entry "a.png" loads the prefix
        // followed directly by "a.png".
        ImagerLoaderUtil.getInstance(mContext).displayMyImage("http://m.sample.example/" + path[position], bitmap, R.drawable.xx3);
        return convertView;
    }

    class ViewHolder {
        ImageView coherent_img;

        public ViewHolder(ImageView bitmap) {
            this.coherent_img = bitmap;
        }
    }
}
