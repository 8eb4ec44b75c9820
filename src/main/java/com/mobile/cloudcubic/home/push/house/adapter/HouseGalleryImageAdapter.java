/*
 * Shows up to three image addresses from a string array as fixed-size thumbnails, using Universal
 * Image Loader. Each ImageView is sized once when its row is inflated and is kept in a holder.
 * getView starts a new load only when the view has no picture or was last bound to a different
 * address. Loads are cached on disk but not in memory, and the `draw` resource is shown if a load
 * fails.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.app.Activity;
import android.content.Context;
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

public class HouseGalleryImageAdapter extends BaseAdapter {
	private String[] general;
	private int resourceId;
	private LayoutInflater inflater;
	private Activity mContext;
	/**
	 * draw is the drawable resource shown on a failed load. width and height are the pixel size
	 * given to every thumbnail.
	 */
	private int draw, width, height;

	class ViewHolder {
		ImageView gallery_item_img;

		public ViewHolder(ImageView gallery_item_img) {
			this.gallery_item_img = gallery_item_img;
		}
	}

	public HouseGalleryImageAdapter(Activity mContext, String[] general,
			int resourceId, int width, int height, int draw) {
		this.mContext = mContext;
		this.general = general;
		this.width = width;
		this.height = height;
		this.draw = draw;
		this.resourceId = resourceId;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count is capped at three. A five-address array shows its first three, while a
		// shorter or empty array shows all of its entries, or none.
		if (general.length > 3) {
			return 3;
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ImageView gallery_item_img = null;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			gallery_item_img = (ImageView) convertView
					.findViewById(R.id.gallery_item_img);
			// The size is set only on inflate. Reused views keep it, because width and height are
			// fixed for the life of the adapter.
			DynamicView.dynamicSizeLinear(width, height, gallery_item_img);
			viewHolder = new ViewHolder(gallery_item_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			gallery_item_img = viewHolder.gallery_item_img;
		}
		// A load starts while the ImageView has no drawable or was last bound to a different
		// address; a view that already shows this item's picture is left as is.
		String url = String.valueOf(getItem(position));
		if (viewHolder.gallery_item_img.getDrawable() == null || !url.equals(gallery_item_img.getTag())) {
			// The address stored in the tag is what the check above compares against, so binding
			// the same row again does not reload its picture.
			gallery_item_img.setTag(url);
			gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// RGB_565 uses two bytes per pixel. The options object is built again for each load
			// that starts.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(draw).cacheInMemory(false)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(
					url, gallery_item_img,
					options);
		}
		return convertView;
	}
}
