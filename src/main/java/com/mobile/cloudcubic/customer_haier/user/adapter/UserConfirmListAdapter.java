/*
 * Shows EntityDecoration items as rows with an optional image, a title and content passed through
 * Utils.isContentHtml, plus a name and a time. Rows are reused through a ViewHolder kept in the
 * view's tag. The image loader gets its context from the image view, so the adapter keeps no
 * context of its own.
 */
package com.mobile.cloudcubic.customer_haier.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.standard.EntityDecoration;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 装饰客户确认报价
 */
public class UserConfirmListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<EntityDecoration> entitylist;
	/**
	 * Row layout; it must provide decoration_img, decoration_name, decoration_content, name_tx and
	 * time_tx.
	 */
	private int resourceId;
	
	/**
	 * The Activity is used only to obtain the LayoutInflater.
	 */
	public UserConfirmListAdapter(Activity context, List<EntityDecoration> entitylist, int generalpurposeItem) {
		this.entitylist=entitylist;
		this.resourceId=generalpurposeItem;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// entitylist must not be null, since there is no guard.
		return entitylist.size();
	}

	@Override
	public Object getItem(int position) {
		return entitylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null)
		{   
			convertView = inflater.inflate(resourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.decorationimg = (ImageView) convertView.findViewById(R.id.decoration_img);
			viewHolder.decorationName = (TextView) convertView.findViewById(R.id.decoration_name);
			viewHolder.decorationContent = (TextView) convertView.findViewById(R.id.decoration_content);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name_tx);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time_tx);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Loads urlHead into the image with ic_launcher as the placeholder.
		ImagerLoaderUtil.getInstance(viewHolder.decorationimg.getContext()).displayMyImage(entitylist.get(position).urlHead, viewHolder.decorationimg,R.drawable.ic_launcher);
		// TextUtils.isEmpty is true for both null and "", so rows without an image URL hide the
		// image. The else branch restores visibility on rows reused from entries that had one.
		if(TextUtils.isEmpty(entitylist.get(position).urlHead)){
			viewHolder.decorationimg.setVisibility(View.GONE);
		}else{
			viewHolder.decorationimg.setVisibility(View.VISIBLE);
		}
		// Title and content go through Utils.isContentHtml before display, while name and time are
		// set as plain text.
		viewHolder.decorationName.setText(Utils.isContentHtml(entitylist.get(position).dTitle));
		viewHolder.decorationContent.setText(Utils.isContentHtml(entitylist.get(position).dContent));
		viewHolder.name.setText(entitylist.get(position).name);
		viewHolder.time.setText(entitylist.get(position).time);
		return convertView;
	}
	class ViewHolder {

		TextView decorationName, decorationContent, name, time;
		ImageView decorationimg;

	}
}
