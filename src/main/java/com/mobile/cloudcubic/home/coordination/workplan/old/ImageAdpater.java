/*
 * Feeds a grid with one square image cell per entry in a URL array, loading each image with
 * ImagerLoaderUtil and a default placeholder.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

public class ImageAdpater extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Its length is the item count; getItem and getItemId both return the position, not the path.
	 */
	private String[] path;

	public ImageAdpater(Context c, String[] startImgPath) {
		mContext = c;
		path = startImgPath;
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return path.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	class ViewHolder {
		public ImageView imageView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The cell size is set only when a view is inflated; a recycled view keeps its holder and
		// size.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.home_push_decoration_companydetails_indivgridimg_item,
					null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.indiv_img);

			int width = mContext.getResources().getDisplayMetrics().widthPixels;
			int position_w = (int) mContext.getResources().getDimension(R.dimen.grid_left);
			int position_r = (int) mContext.getResources().getDimension(R.dimen.grid_right);
			int grid_h = (int) mContext.getResources().getDimension(R.dimen.grid_h);
			int follow_w = (int) mContext.getResources().getDimension(R.dimen.follow_up_w);
			// Three cells share the screen width left after the fixed margins and two gaps: for a
			// width of 1080 with 100, 20, 20 and gaps of 10, (1080 - 160) / 3 = 306 pixels.
			int widthPx = (width - follow_w - position_w - position_r - grid_h * 2) / 3;
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					widthPx, widthPx);

			holder.imageView.setLayoutParams(param);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position],holder.imageView,R.drawable.defaultproject);

		return convertView;
	}

}
