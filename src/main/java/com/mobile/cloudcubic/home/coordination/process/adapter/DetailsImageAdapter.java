/*
 * Shows an array of image strings as a set of ImageViews, each inflated from the layout given as
 * resourceId and filled by ImageFileIconUtils. Cells are sized once, when first inflated, to the
 * width and height given to the constructor; recycled cells keep that size and only get a new
 * image.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

public class DetailsImageAdapter extends BaseAdapter {
    private String[] images;
    private int width,height,draw;
    private Activity mContext;
    private LayoutInflater inflater;
    private int resourceId;

    public DetailsImageAdapter(Activity context, String[] list, int resource, int Width, int Height, int Draw){
        mContext = context;
        images = list;
        width = Width;
        height = Height;
        draw = Draw;
        resourceId = resource;
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // The item count is the array length, so an empty array shows nothing.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView mGalleryItemImg;
        if(convertView==null){
            convertView=inflater.inflate(resourceId, null);
            mGalleryItemImg = (ImageView) convertView.findViewById(R.id.gallery_item_img);
            // Sizing happens only on inflation, since every cell uses the same width and height.
            DynamicView.dynamicSizeLinear(width,height,mGalleryItemImg);
            ViewHolder holder=new ViewHolder(mGalleryItemImg);
            convertView.setTag(holder);
        }else{
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            mGalleryItemImg = viewHolder.gallery_item_img;
        }
        // String.valueOf turns the entry into the text passed to the loader; a null entry becomes
        // the string "null".
        ImageFileIconUtils.mImageViewMainIcon(mContext, String.valueOf(getItem(position)), mGalleryItemImg);
        return convertView;
    }

    class ViewHolder {
        ImageView gallery_item_img;
        public ViewHolder(ImageView gallery_item_img) {
            this.gallery_item_img=gallery_item_img;
        }
    }
}
