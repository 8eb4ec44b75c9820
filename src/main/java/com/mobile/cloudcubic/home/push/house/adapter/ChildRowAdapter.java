/*
 * Binds a list of reply rows to a list view, showing each reply's avatar, nickname, text and
 * creation time. Row views are reused through a ViewHolder kept in each view's tag. The list is
 * held by reference, so changes made by the caller appear after notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.push.house.entity.ReplyRows;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class ChildRowAdapter extends BaseAdapter {

	/**
	 * The list is not copied; getCount and getItem read the caller's list each time they run.
	 */
	private List<ReplyRows> material;
	private int resourceId;
	private LayoutInflater inflater;

	class ViewHolder {
		TextView text_mname;
		TextView text_time;
		CircleImageView img_circle;
		TextView text_conten;
	}

	public ChildRowAdapter(Activity mContext, List<ReplyRows> material,
			int resourceId) {
		this.material = material;
		this.resourceId = resourceId;
		// The inflater is taken once from the given Activity and reused for every new row.
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return material.size();
	}

	@Override
	public Object getItem(int position) {
		return material.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ReplyRows replyRows = (ReplyRows) getItem(position);
		ViewHolder viewHolder = null;
		// Child views are looked up only when a new row is inflated. Reused rows take the holder
		// stored in their tag, which skips repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.img_circle = (CircleImageView) convertView
					.findViewById(R.id.img_circle);
			viewHolder.text_mname = (TextView) convertView
					.findViewById(R.id.text_mname);
			viewHolder.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			viewHolder.text_conten = (TextView) convertView
					.findViewById(R.id.text_conten);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The avatar is loaded from the reply's avatar address, with R.drawable.userhead_portrait
		// passed as the default image.
		ImagerLoaderUtil.getInstance(viewHolder.img_circle.getContext())
				.displayMyImage(replyRows.getAvatar(),
						viewHolder.img_circle, R.drawable.userhead_portrait);
		// Every field is set on each bind, so a reused row never keeps the previous reply's name,
		// text or time.
		viewHolder.text_mname.setText(replyRows.getNickname());
		viewHolder.text_conten.setText(replyRows.getReplycontent());
		viewHolder.text_time.setText(replyRows.getCreatetime());

		return convertView;
	}

}
