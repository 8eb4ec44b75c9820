/*
 * Shows one row per SiteStatisics entry with a name, a node count and four label counts. Rows are
 * reused through a ViewHolder kept in the view's tag. Each label count is drawn in the wuse39
 * color when above zero and in a gray prompt color otherwise, so nonzero counts stand out from
 * empty ones.
 */
package com.mobile.cloudcubic.customer_haier.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.board.adapter.SiteStatisics;

import java.util.List;

public class SelfAlarmAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Activity mContext;
	private List<SiteStatisics> sitelist;
	/**
	 * Row layout; it must provide progress_name, progress_number and board_site_lable1 to
	 * board_site_lable4.
	 */
	private int resourceId;
	private int isVisibi;

	public SelfAlarmAdapter(Activity context, List<SiteStatisics> sitelist, int generalpurposeItem,int isVisibi) {
		this.sitelist=sitelist;
		this.mContext=context;
		this.resourceId=generalpurposeItem;
		this.isVisibi=isVisibi;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setIsVi(int isVisibi) {
		this.isVisibi=isVisibi;
	}

	@Override
	public int getCount() {
		// sitelist must not be null, since there is no guard.
		return sitelist.size();
	}

	@Override
	public Object getItem(int position) {
		return sitelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// holder attached as the tag. Otherwise the holder is read back from the tag.
		if(convertView==null)
		{
			convertView = inflater.inflate(resourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.progress_name = (TextView) convertView.findViewById(R.id.progress_name);
			viewHolder.lable1 = (TextView) convertView.findViewById(R.id.board_site_lable1);
			viewHolder.lable2 = (TextView) convertView.findViewById(R.id.board_site_lable2);
			viewHolder.lable3 = (TextView) convertView.findViewById(R.id.board_site_lable3);
			viewHolder.lable4 = (TextView) convertView.findViewById(R.id.board_site_lable4);

			viewHolder.progress_number = (TextView) convertView.findViewById(R.id.progress_number);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set a color because a reused row keeps the color of the entry it showed
		// before. A count of 3 turns wuse39, while 0 or a negative count stays gray.
		if(sitelist.get(position).haierlable1>0){
			viewHolder.lable1.setTextColor(mContext.getResources().getColor(R.color.wuse39));
		}else {
			viewHolder.lable1.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
		}
		if(sitelist.get(position).haierlable2>0){
			viewHolder.lable2.setTextColor(mContext.getResources().getColor(R.color.wuse39));
		}else {
			viewHolder.lable2.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
		}
		if(sitelist.get(position).haierlable3>0){
			viewHolder.lable3.setTextColor(mContext.getResources().getColor(R.color.wuse39));
		}else {
			viewHolder.lable3.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
		}
		if(sitelist.get(position).haierlable4>0){
			viewHolder.lable4.setTextColor(mContext.getResources().getColor(R.color.wuse39));
		}else {
			viewHolder.lable4.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
		}

		// Concatenating with "" turns each value into text. A number passed straight to
		// setText(int) would be taken as a string resource id instead. A null name shows as
		// "null".
		viewHolder.progress_name.setText(""+sitelist.get(position).name);
		viewHolder.progress_number.setText(""+sitelist.get(position).nodeCount);
		viewHolder.lable1.setText(""+sitelist.get(position).haierlable1);
		viewHolder.lable2.setText(""+sitelist.get(position).haierlable2);
		viewHolder.lable3.setText(""+sitelist.get(position).haierlable3);
		viewHolder.lable4.setText(""+sitelist.get(position).haierlable4);
		return convertView;
	}

	class ViewHolder{
		TextView progress_name, progress_number, lable1, lable2,lable3, lable4;
	}
}
