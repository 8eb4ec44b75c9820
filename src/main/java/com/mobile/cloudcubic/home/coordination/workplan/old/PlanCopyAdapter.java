/*
 * A grid adapter over image URL strings, used for the avatar strip in PlanListAdapter's header
 * row. Each new cell is inflated from resourceId, and its gallery_item_img is resized to width by
 * height through DynamicView. The URL is then loaded with ImagerLoaderUtil, passing draw as the
 * drawable argument. The ImageView's tag holds the last URL requested for it, so a recycled cell
 * asked to show the same string skips the reload.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class PlanCopyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> general;
	private Activity mContext;
	private int resourceId;
	/**
	 * width and height are in the units DynamicView.dynamicSizeLinear takes, and they are applied
	 * only when a view is first inflated.
	 */
	private int height;
	private int width;
	private int draw;

	public PlanCopyAdapter(Activity context, List<String> objects, int resourceId, int width, int height,int draw) {
		general = objects;
		mContext = context;
		this.width=width;
		this.height=height;
		this.draw=draw;
		this.resourceId = resourceId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return general.size();
	}

	@Override
	public Object getItem(int position) {
		return general.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ImageView imageView;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			// init ImageView
			imageView = (ImageView) convertView.findViewById(R.id.gallery_item_img);
			// Recycled cells keep the size set here, which holds because one adapter instance
			// always uses the same width and height.
			DynamicView.dynamicSizeLinear(width, height, imageView);
			holder = new ViewHolder(imageView);
			convertView.setTag(holder);
		} else {
			// reuse the ImageView held by the recycled view
			holder = (ViewHolder) convertView.getTag();
			imageView = holder.gallery_item_img;
		}
		// reload the downloaded image,again download image when the object position is different,but if is same don't loader again.
		if (!String.valueOf(getItem(position)).equals(imageView.getTag())) {
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)), imageView, draw);
			imageView.setTag(String.valueOf(getItem(position)));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView gallery_item_img;

		public ViewHolder(ImageView imageView) {
			gallery_item_img = imageView;
		}
	}
}
