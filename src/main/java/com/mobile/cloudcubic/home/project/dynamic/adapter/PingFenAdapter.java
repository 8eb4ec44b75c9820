/*
 * Fills cells of a rating widget from a list of ImagePath entries, using a layout passed in by the
 * caller. The mode value fixed at construction decides which view ids are looked up, what the
 * holder caches and what is bound. Mode 1 shows only an image, and mode 2 adds a text line. Every
 * image loads from a fixed host prefix plus the entry's path, with R.drawable.xx3 as the
 * placeholder.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 评分控件绑定数据类
 */
public class PingFenAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImagePath> path;
    private LayoutInflater inflater;
    /**
     * Layout inflated for every cell; it must contain the view ids that the chosen mode looks up.
     */
    private int resourceId;
    /**
     * Mode value: 1 binds an image only, and 2 binds an image and text. For any other value the
     * cell is inflated but never tagged or bound.
     */
    private int num;

    public PingFenAdapter(Context context, List<ImagePath> objects, int textViewResourceId, int value) {
        mContext = context;
        path = objects;
        num = value;
        resourceId = textViewResourceId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list must be non-null, because size() is called directly.
        return path.size();
    }

    @Override
    public Object getItem(int position) {
        return path.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // These locals are filled either by a fresh lookup or from the cached holder, then bound
        // by the final switch.
        ImageView mons_img = null;
        TextView text_mon = null;
        ImagePath mIpath = (ImagePath) getItem(position);
        if (convertView == null) {
            //加载图片样式

            convertView = inflater.inflate(resourceId, null);
            // Mode 1 looks up pingfen_img, while mode 2 looks up pingfenbig_img and pinglv_tx.
            switch (num) {
                case 1:
                    mons_img = (ImageView) convertView.findViewById(R.id.pingfen_img);
                    convertView.setTag(new ViewHolder(mons_img));
                    break;
                case 2:
                    mons_img = (ImageView) convertView.findViewById(R.id.pingfenbig_img);
                    text_mon = (TextView) convertView.findViewById(R.id.pinglv_tx);
                    convertView.setTag(new ViewHolder(mons_img, text_mon));
                    break;
            }
        } else {
            // Since num never changes after construction, a recycled view always holds a holder
            // built for the same mode.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            switch (num) {
                case 1:
                    mons_img = viewHolder.coherent_img;
                    break;
                case 2:
                    mons_img = viewHolder.coherent_img;
                    text_mon = viewHolder.textname;
                    break;
            }
        }
        switch (num) {
            case 1:
                // The path is appended to a fixed host prefix, so getPath() is expected to be a
                // relative path.
                ImagerLoaderUtil.getInstance(mContext).displayMyImage("http://m.sample-host.example/" + mIpath.getPath(), mons_img, R.drawable.xx3);
                break;
            case 2:
                ImagerLoaderUtil.getInstance(mContext).displayMyImage("http://m.sample-host.example/" + mIpath.getPath(), mons_img, R.drawable.xx3);
                // In mode 2 text_mon is always set, either just looked up or taken from the
                // holder.
                text_mon.setText(mIpath.getText());
                break;
        }
        return convertView;
    }

    /**
     * 优化加载
     */
    class ViewHolder {
        ImageView coherent_img;
        /**
         * Left null by the one-argument constructor used in mode 1.
         */
        TextView textname;

        public ViewHolder(ImageView mons_img) {
            coherent_img = mons_img;
        }

        public ViewHolder(ImageView mons_img, TextView textname) {
            this.coherent_img = mons_img;
            this.textname = textname;
        }
    }
}
