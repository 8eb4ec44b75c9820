package com.mobile.cloudcubic.photo.entity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy, so edits the caller makes show up the next
     * time the view refreshes.
     */
    private List<String> photoUrl;
    private int resourceId;// item资源
    private LayoutInflater inflater;

    public GalleryAdapter(Context context, List<String> general, int generalpurposeItem) {
        super();
        photoUrl = general;
        resourceId = generalpurposeItem;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return photoUrl.size();
    }

    @Override
    public Object getItem(int position) {
        return photoUrl.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id follows the slot, not the image, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with no parent, so the item layout's root is not given layout params from a
        // container at this point.
        View v = inflater.inflate(resourceId, null);// 实例化一个布局对象
        SimpleDraweeView gallery_item_img = (SimpleDraweeView) v.findViewById(R.id.gallery_item_img);

        if(photoUrl.get(position).contains(Utils.mIncluteDomain)){
            ImageFileIconUtils.mImageViewMainIcon(gallery_item_img.getContext(), photoUrl.get(position), gallery_item_img);
        }else if(photoUrl.get(position).contains("http://")){
            ImageFileIconUtils.mImageViewMainIcon(gallery_item_img.getContext(), photoUrl.get(position), gallery_item_img);
        }else if(photoUrl.get(position).contains(".jpg") || photoUrl.get(position).contains(".png") || photoUrl.get(position).contains(".gif") || photoUrl.get(position).contains(".jpeg") || photoUrl.get(position).contains(".JPG") || photoUrl.get(position).contains(".PNG") || photoUrl.get(position).contains(".HEIC") || photoUrl.get(position).contains(".heic")){
            File file = new File(photoUrl.get(position));
            Uri uri;
            // If the file is missing, the bundled default_image resource is shown instead of an
            // empty view.
            if (file.exists()) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileUtils.getUriByResId(R.drawable.default_image);
            }
            DraweeUtils.showThumb(uri, gallery_item_img);
        }else{
            ImageFileIconUtils.mImageViewMainIcon(gallery_item_img.getContext(), photoUrl.get(position), gallery_item_img);
        }
        return v;
    }

    class ViewHolder {
        SimpleDraweeView gallery_item_img;
    }

}
