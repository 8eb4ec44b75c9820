/*
 * ListView adapter for one group of follow-up remarks. Each row shows the author's avatar, name
 * and time, a rectification note, an HTML-converted memo, an optional state badge, an optional
 * signature image and an optional image grid. type sets the colour of the dot for every row alike.
 * Tapping the signature opens that image alone in PhotoViewActivity, while image-grid taps reach
 * an empty handler.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRemarkBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FollowUpDetailsChildAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,View.OnClickListener{

	private Context context;
	private LayoutInflater mInflater;
	private List<FollowRemarkBean> remarks;
	/**
	 * 0 gives orange dots and any other value gives green.
	 */
	private int type;

	public FollowUpDetailsChildAdapter(Context context, List<FollowRemarkBean> remarks, int type) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.remarks = remarks;
		this.type = type;
	}

	public int getCount() {
		// A null list is treated as empty.
		return remarks == null ? 0 : remarks.size();
	}

	/**
	 * No item objects are exposed here; getView reads remarks directly by position.
	 */
	public Object getItem(int index) {
		return null;
	}

	public long getItemId(int pos) {
		return 0;
	}

	public View getView(int pos, View view, ViewGroup parent) {
		ListViewHolder holder;
		// Views are inflated and looked up only for a new row. Recycled rows take the holder from
		// the tag, so every field below is set again on each bind.
		if (view == null) {
			view = mInflater.inflate(
					R.layout.home_project_dynamic_follow_up_details_child_item,
					null);
			holder = new ListViewHolder();
			holder.mGridView = (MyGridView) view
					.findViewById(R.id.gridview_follow_up_child_list_item);
			holder.headImg = (CircleImageView) view
					.findViewById(R.id.head_follow_up_child_list_item);
			holder.nameTv = (TextView) view
					.findViewById(R.id.name_follow_up_child_list_item);
			holder.timeTv = (TextView) view
					.findViewById(R.id.time_follow_up_child_list_item);
			holder.rectificationTv = (TextView) view
					.findViewById(R.id.rectification_follow_up_child_list_item);
			holder.memoTv = (TextView) view
					.findViewById(R.id.memo_follow_up_list_child_item);
			holder.stateTv = (TextView) view
					.findViewById(R.id.state_follow_up_child);
			holder.circleView = view.findViewById(R.id.circle_follow_up_item);
			holder.mSignImg = (ImageView) view.findViewById(R.id.sign_img);
			view.setTag(holder);
		} else {
			holder = (ListViewHolder) view.getTag();
		}
		if (type == 0) {
			holder.circleView.setBackgroundResource(R.drawable.circle_orange_bg);
		} else {
			holder.circleView.setBackgroundResource(R.drawable.circle_green_bg);
		}

		FollowRemarkBean bean = remarks.get(pos);
		// Only the two recognised state strings, compared after trimming, show a badge, green for
		// the first and red for the second. A null or any other state hides it.
		if (bean.state != null && bean.state.trim().equals("通过")) {
			holder.stateTv.setVisibility(View.VISIBLE);
			holder.stateTv.setText(bean.state);
			holder.stateTv.setBackgroundResource(R.drawable.munifamegreen);
		} else if (bean.state != null && bean.state.trim().equals("不通过")) {
			holder.stateTv.setVisibility(View.VISIBLE);
			holder.stateTv.setText(bean.state);
			holder.stateTv.setBackgroundResource(R.drawable.munifamered);

		} else {
			holder.stateTv.setVisibility(View.GONE);
		}
		holder.nameTv.setText(remarks.get(pos).userName == null ? "" : remarks
				.get(pos).userName);
		holder.timeTv.setText(remarks.get(pos).time);
		// The note is cleared explicitly when null, so a recycled row does not keep the previous
		// remark's text.
		if (remarks.get(pos).remouldRemark != null)
			holder.rectificationTv.setText(remarks.get(pos).remouldRemark );
		else
			holder.rectificationTv.setText("");
		// 转换文字
		holder.memoTv.setText(Utils.isContentHtml(remarks.get(pos).memo));
		// The row position is stored on the signature view so onClick knows which remark's imgUrl
		// to show.
		holder.mSignImg.setTag(pos);
		holder.mSignImg.setOnClickListener(this);
		// A null or empty imgUrl hides the signature; otherwise it is loaded with a transparent
		// placeholder.
		if (TextUtils.isEmpty(remarks.get(pos).imgUrl)) {
			holder.mSignImg.setVisibility(View.GONE);
		} else {
			ImagerLoaderUtil.getInstance(context).displayMyImage(remarks.get(pos).imgUrl, holder.mSignImg, R.drawable.transparent);		
			holder.mSignImg.setVisibility(View.VISIBLE);
		}
		ImagerLoaderUtil.getInstance(context).displayMyImage(
				remarks.get(pos).avatars, holder.headImg,
				R.drawable.userhead_portrait);

		// A null or empty image list hides the grid. Otherwise a new ImgGridAdapter is set on each
		// bind, because the grid may be recycled from another row.
		if (remarks.get(pos).imageRows == null
				|| remarks.get(pos).imageRows.size() == 0) {

			holder.mGridView.setVisibility(View.GONE);
		} else {
			holder.mGridView.setVisibility(View.VISIBLE);
			ImgGridAdapter mImgGridAdapter = new ImgGridAdapter(context,
					remarks.get(pos).imageRows);
			holder.mGridView.setAdapter(mImgGridAdapter);
			holder.mGridView.setOnItemClickListener(this);
		}

		return view;
	}

	private class ListViewHolder {
		private View circleView;
		private ImageView mSignImg;
		private MyGridView mGridView;
		private CircleImageView headImg;
		private TextView nameTv;
		private TextView timeTv;
		private TextView rectificationTv;

		private TextView memoTv;
		private TextView stateTv;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_img:
			// Reads the position stored in getView to pick the remark.
			int pos = (Integer) v.getTag();
			// The viewer gets a one-item list and starts at position 0.
			ArrayList<PicsItems> data_array = new ArrayList<PicsItems>();
			PicsItems picsItems = new PicsItems();
			
			picsItems.setImg_url(remarks.get(pos).imgUrl);
			data_array.add(picsItems);
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("position", 0);
			bundle.putString("title", "查看签名");
			intent.putExtra("data", bundle);
			intent.putExtra("img_data", data_array);
			intent.setClass(context,PhotoViewActivity.class);
			context.startActivity(intent);
			
			break;

		default:
			break;
		}
		
	}
}
