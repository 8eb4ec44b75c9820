/*
 * Binds a list of Sketch items into a RecyclerView grid through the RecycleAdapter base class,
 * which supplies inflate, the click wiring and the onItem callback used here. Each cell shows a
 * thumbnail loaded by ImageFileIconUtils, the item title, and a panorama badge when the item is
 * marked as a panorama. Taps reach onClick, which forwards the position stored on the cell to
 * onItem. The context passed in must be an Activity, because each ViewHolder casts it to size its
 * image.
 */
package com.mobile.cloudcubic.customer_haier.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.design.Sketch;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

/**
 * 我的设计中方案RecyclerView 适配器
 */
public class  HaierDesignGeneralGalleryAdapter extends RecycleAdapter{

	/**
	 * Positions given to onBindViewHolder index straight into this list.
	 */
	private List<Sketch> general;
	private Context  mContext;
	
	public HaierDesignGeneralGalleryAdapter(Context context, List<Sketch> general) {
		super(context, general);
		this.mContext=context;
		this.general = general;
	}
	
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflate(R.layout.haier_user_design_scheme_item, parent);
		return new ViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int itemViewType) {
		Sketch entity=general.get(position);
		ViewHolder vh=(ViewHolder)holder;
		// Only the value 1 shows the badge; any other value sets it to GONE, because a recycled
		// holder may still show it from an earlier item.
		if(entity.isPanorama==1){
			vh.panoramaView.setVisibility(View.VISIBLE);
			vh.panoramaView.setBackgroundResource(R.mipmap.icon_panorama);
		}else {
			vh.panoramaView.setVisibility(View.GONE);
		}
		ImageFileIconUtils.mImageViewMainIcon(context,
				entity.path, vh.gallery_item_img);

		vh.gallery_item_text.setText(entity.title);
		// The Integer cast in onClick expects this call to leave the position on vh.view as its
		// tag.
		setOnClickListener(vh.view, position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
		// The switch above handles no ids, so without a registered onItem callback a tap does
		// nothing.
		if (onItem != null)
			onItem.onItemClick((Integer) v.getTag());
	}

	class  ViewHolder extends RecyclerView.ViewHolder{
		public ViewHolder(View convertView) {
			super(convertView);
			view=convertView;
			panoramaView = convertView.findViewById(R.id.panorama_view);
			gallery_item_img = (ImageView) convertView.findViewById(R.id.img_sketch_item);
			gallery_item_text = (TextView) convertView.findViewById(R.id.text_sketch_item);
			// Makes the image square, with each side 30.5% of DynamicView.dynamicWidth for the
			// activity. A width of 1080 gives (int)329.4 = 329 pixels each way. The cast throws
			// ClassCastException if mContext is not an Activity.
			DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth((Activity)mContext)*0.305), (int)(DynamicView.dynamicWidth((Activity)mContext)*0.305), gallery_item_img);
		}
		View view;
		public View panoramaView;
		ImageView gallery_item_img;
		TextView gallery_item_text;
	}

}
