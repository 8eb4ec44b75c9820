/*
 * Shows the chosen photo paths as thumbnails loaded through ImagerLoaderUtil, with empty_photo as
 * the placeholder. A tap on a row's delete view is reported through OnDeleteListenner. The adapter
 * never removes an item itself; whoever handles the callback changes the list and refreshes.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * 输入框下已选图片，可删除
 */
public class GrayImgAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity context;
    /**
     * The caller's list is held by reference, so changes made by the caller show up after a
     * refresh.
     */
    private ArrayList<String> photos;
    private OnDeleteListenner listenner;

    public interface OnDeleteListenner {
        /**
         * Receives the tapped row's position and the delete view.
         */
        void OnItemDelete(int position, View view);
    }

    public GrayImgAdapter(Activity context, ArrayList<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setDeleteListenner(OnDeleteListenner listenner) {
        this.listenner = listenner;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_gray_img_item, parent, false);
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(photos.get(position), (ImageView) convertView.findViewById(R.id.img), R.drawable.empty_photo);
        View delete = convertView.findViewById(R.id.delete_tx);
        // The position is re-tagged on every bind because rows are recycled; a reused delete view
        // therefore reports its current position.
        delete.setTag(position);
        delete.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, delete taps are ignored.
        if (listenner != null) {
            listenner.OnItemDelete((Integer) v.getTag(), v);
        }
    }
}
