/*
 * Shows an array of image addresses as grid cells, each an ImageView resized once to a fixed width
 * and height on inflation. Images load through Universal Image Loader, cached on disk but not in
 * memory, decoded as RGB_565, with the draw resource shown when a load fails. Each ImageView's tag
 * keeps the address it was last bound to, so getView reloads only when the address changes or
 * nothing is shown.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GalleryImageAdapter extends BaseAdapter {
	private Activity mContext;
	private String[] general;// 图片的地址
	/**
	 * draw is the drawable resource shown when a load fails.
	 */
	private int height, width, draw;// 宽高动态控制大小,默认图片大小
	private int resourceId;
	private LayoutInflater inflater;
	/**
	 * generalpurposeItem is the cell layout, which must contain gallery_item_img; width and height
	 * are the cell size in pixels.
	 */
	public GalleryImageAdapter(Activity context, String[] general,int generalpurposeItem,int width,int height,int drawble)
    {
        this.mContext=context;
        this.general=general;
        this.width=width;
        this.height=height;
        this.draw=drawble;
        resourceId=generalpurposeItem;
        inflater=(LayoutInflater) context.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return general.length;
    }

    @Override
    public Object getItem(int position) {
        return general[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
    	ImageView gallery_item_img;
        public ViewHolder(ImageView view)
        {
        	gallery_item_img=view;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View views;
        ImageView view_one;
        ViewHolder holder;
        if(convertView==null)
        {
            views=inflater.inflate(resourceId, null);
            view_one = views.findViewById(R.id.gallery_item_img);
            // Size is set only on inflation, so recycled cells keep it; every cell from one
            // adapter gets the same size.
            DynamicView.dynamicSizeLinear(width, height, view_one);
            holder=new ViewHolder(view_one);
            views.setTag(holder);

        }else{
            views=convertView;
            holder=(ViewHolder) views.getTag();
            view_one=holder.gallery_item_img;
        }
        // Loading starts while the view has no drawable or was last bound to a different address;
        // a view that already shows this item's picture is left as it is.
        String url = String.valueOf(getItem(position));
        if (view_one.getDrawable() == null || !url.equals(view_one.getTag())) {//加载图片
    		view_one.setTag(url);
    		view_one.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// RGB_565 uses 2 bytes per pixel instead of 4, and with the memory cache off, repeat
			// loads are read back from the disk cache.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(draw)
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// getItem returns the address string itself, so String.valueOf gives the same value as
			// url.
			ImageLoader.getInstance().displayImage(
					String.valueOf(getItem(position)), view_one, options);
    	}
        return views;
    }
}
