/*
 * Shows acceptance records in a PinnedListView where every fifth position (0, 5, 10, ...) is a
 * pinned header and the rest are content rows with a horizontal strip of photos. The adapter
 * registers itself as the ListView's scroll listener at construction and uses the scroll state to
 * pause the shared ImagerLoaderUtil queue during flings and resume it otherwise. Content rows get
 * their photo slots built once, when the row view is first inflated, by initImgs; later binds only
 * load image paths into those existing slots. The view type is derived from position alone, not
 * from the bean.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.AllAcceptanceBean;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.PinnedListView;
import com.mobile.cloudcubic.widget.view.SpanableTextView;

import java.util.List;

/**
 * 所有验收adapter
 *
 */
public class AllAcceptanceAdapter extends BaseAdapter implements
		PinnedListView.PinnedSectionListAdapter, AbsListView.OnScrollListener {
	private LayoutInflater mInflater;
	private Context context;
	private List<AllAcceptanceBean> list;

	public AllAcceptanceAdapter(Context contex,
			List<AllAcceptanceBean> list, ListView myListview) {
		// setOnScrollListener holds a single listener, so this replaces any scroll listener set on
		// the ListView before; the ListView passed in must be non-null.
		myListview.setOnScrollListener(this);
		this.context = contex;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getItemViewType(int position) {

		// Position 0 and every multiple of 5 is a header; e.g. position 7 gives 7 % 5 = 2,
		// isItemViewTypePinned(1) is false, and the row is type 1.
		if (position % 5 == 0) {
			return isItemViewTypePinned(0) ? 0 : 0;
		}

		return isItemViewTypePinned(1) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Content rows use the details layout; headers reuse the same top layout as the child
			// adapter.
			if (type == 1) {
				convertView = mInflater.inflate(
						R.layout.home_project_dynamic_project_acceptance_details_item,
						parent, false);
			} else {
				convertView = mInflater
						.inflate(
								R.layout.home_project_dynamic_project_acceptance_child_top_item,
								parent, false);
			}
			viewHolder = new ViewHolder();
			viewHolder.acceptanceContentTv = (TextView) convertView
					.findViewById(R.id.id_acceptance_content);
			viewHolder.standardTv = (SpanableTextView) convertView
					.findViewById(R.id.id_standard_content);
			viewHolder.imgContentLl = (LinearLayout) convertView
					.findViewById(R.id.id_tab_img);
			viewHolder.mHeadTv = (CircleImageView) convertView
					.findViewById(R.id.id_head);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.id_name);
			viewHolder.acceptanceTimeNumTv = (TextView) convertView
					.findViewById(R.id.id_acceptance_time_num);
			viewHolder.acceptanceStatusTv = (TextView) convertView
					.findViewById(R.id.id_acceptance_state);
			viewHolder.dateTv = (TextView) convertView.findViewById(R.id.id_date);
			viewHolder.evaluateContentTv = (TextView) convertView
					.findViewById(R.id.id_evaluate_content);
			viewHolder.mImgScroll = (HorizontalScrollView) convertView
					.findViewById(R.id.id_horizontal_view);
			// Every id is searched in whichever layout was inflated; ids missing from it leave
			// null fields that the type checks below never reach.
			viewHolder.lookAll = convertView.findViewById(R.id.id_look_all);
			viewHolder.acceptanceTimeCount = (TextView) convertView
					.findViewById(R.id.id_acceptance_time_count);
			viewHolder.acceptanceDate = (TextView) convertView
					.findViewById(R.id.id_acceptance_date);
			viewHolder.mImgScroll = (HorizontalScrollView) convertView
					.findViewById(R.id.id_horizontal_view);
			// Photo slots are built only for content rows and only here, so a recycled content
			// view keeps the slot count it was created with.
			if (type != 0) {
				initImgs(viewHolder.imgContentLl, viewHolder.mImgScroll);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Header rows rely on the top layout containing id_look_all and id_acceptance_time_count.
		// The label is built from the raw position, e.g. position 5 puts 5 into the text.
		if (type == 0) {
			viewHolder.lookAll.setVisibility(View.GONE);
			viewHolder.acceptanceTimeCount.setText("第" + position + "验收");
		} else {
			// Content rows read the bean at the same position; beans sitting at header positions
			// are never bound, yet getCount still counts them as rows.
			AllAcceptanceBean bean = list.get(position);
			viewHolder.acceptanceContentTv.setText(bean.content);
			viewHolder.standardTv.setText(bean.standard);
			// 动态添加图片
			if (bean.imgs != null && bean.imgs.size() != 0) {
				// This walks the prebuilt slots, not the images, and slot i takes image i.
				// initImgs created getCount() slots; the walk stops when either the slots or
				// bean.imgs run out.
				for (int i = 0; i < viewHolder.imgContentLl.getChildCount() && i < bean.imgs.size(); i++) {
					// Each slot is a RelativeLayout whose child 0 is the ImageView added by
					// initImgs and whose child 1 is the overlay view.
					RelativeLayout rl = (RelativeLayout) viewHolder.imgContentLl
							.getChildAt(i);
					ImageView mImg = (ImageView) rl.getChildAt(0);
					rl.getChildAt(1);
					// Loading goes through the shared ImagerLoaderUtil instance with empty_photo
					// as the placeholder, the same queue onScrollStateChanged pauses and resumes.
					ImagerLoaderUtil.getInstance(context).displayMyImage(
							bean.imgs.get(i).path, mImg, R.drawable.empty_photo);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds views from either layout; which fields are non-null depends on the view type the row
	 * was inflated with.
	 */
	class ViewHolder {
		private TextView acceptanceContentTv;
		private SpanableTextView standardTv;
		private LinearLayout imgContentLl;
		private CircleImageView mHeadTv;
		private TextView nameTv;
		private TextView acceptanceTimeNumTv;
		private TextView acceptanceStatusTv;
		private TextView evaluateContentTv;
		private HorizontalScrollView mImgScroll;
		private TextView dateTv;
		private View lookAll;
		private TextView acceptanceTimeCount;
		private TextView acceptanceDate;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only view type 0 is pinned, which is why getItemViewType sends every non-header row to
		// type 1.
		if (viewType == 0) {
			return true;
		}
		return false;
	}

	// 初始化 img
	private void initImgs(LinearLayout imgContentLl,
			HorizontalScrollView mImgScroll) {
		// 图片上的水平滚动view
		int imgWidth = (int) context.getResources().getDimension(
				R.dimen.img_size_80);
		context.getResources().getDimension(R.dimen.img_size_80_spec);

		// The strip is sized to the screen width minus one itemSpec, e.g. a 1080 px screen with a
		// 30 px itemSpec gives 1050 px.
		ViewGroup.LayoutParams maParams = mImgScroll.getLayoutParams();
		float itemSpec = context.getResources().getDimension(R.dimen.itemSpec);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		maParams.width = (int) (width - itemSpec);
		mImgScroll.setLayoutParams(maParams);
		// One square imgWidth by imgWidth params object, centered vertically with an itemSpec
		// right margin, is applied both to each ImageView inside its slot and to each slot inside
		// the LinearLayout.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				imgWidth, imgWidth);
		imgParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		imgParams.rightMargin = (int) context.getResources().getDimension(
				R.dimen.itemSpec);
		// 动态添加item
		for (int i = 0; i < getCount(); i++) {
			// One slot per adapter row: getCount() is list.size(), so a 12-item list gives every
			// content row 12 slots, whatever that row's own image count is.
			RelativeLayout reImg = new RelativeLayout(context);
			ImageView mImg = new ImageView(context);
			mImg.setScaleType(ImageView.ScaleType.FIT_XY);
			View viewText = LayoutInflater.from(context).inflate(
					R.layout.img_type_view, null);
			// The overlay view is half the image width and centered over the image.
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
					(int) (imgWidth / 2f), ViewGroup.LayoutParams.WRAP_CONTENT);
			textParams
					.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			reImg.addView(mImg, imgParams);
			reImg.addView(viewText, textParams);
			imgContentLl.addView(reImg, imgParams);
		}
	}

	@Override
	public int getCount() {
		// No null check here, unlike getItem; the list passed to the constructor must be non-null.
		return list.size();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Flinging pauses image loading; touch scrolling and idle both resume it.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			ImagerLoaderUtil.getInstance(context).pauseProcessingQueue();
		} else {
			ImagerLoaderUtil.getInstance(context).resumeProcessingQueue();
		}
		// System.gc() is requested on every non-idle state change, that is, on touch scroll and on
		// fling.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			System.gc();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
