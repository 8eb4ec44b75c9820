/*
 * Shows a list of template nodes, one row per node, with a selected or unselected icon and the
 * node name. Each row's views are found once and kept in a ViewHolder stored as the row's tag, so
 * recycled rows skip the lookups.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.TemplateNode;

import java.util.List;

public class CheckProgressTemplateAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<TemplateNode> mList;
	/**
	 * The list is kept by reference, not copied, so the caller can edit it and then call
	 * notifyDataSetChanged to refresh the rows.
	 */
	public CheckProgressTemplateAdapter(Context context, List<TemplateNode> lists) {
		mContext = context;
		mList = lists;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * The list must not be null, because size() is called on it directly.
	 */
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		String name = "";
		// A row is only inflated when no recycled view is passed in.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_node_template_getprogressnode_item, null);
			mHolder = new ViewHolder();
			mHolder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
			mHolder.name = (TextView) convertView.findViewById(R.id.name_member);
			mHolder.downLeve = (TextView) convertView.findViewById(R.id.down_leve);
			mHolder.tunerWuse = convertView.findViewById(R.id.tuner_wuse);
			mHolder.freeSubordinateView = convertView.findViewById(R.id.free_subordinate_view);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Only a checkId of exactly 1 shows the selected icon; 0 or any other value shows the
		// unchecked one. The icon is set on every bind so a recycled row never keeps the previous
		// node's state.
		if(mList.get(position).checkId == 1){
			mHolder.checkedIv.setImageResource(R.mipmap.icon_empty_distribution_select);
		}else{
			mHolder.checkedIv.setImageResource(R.mipmap.icon_empty_distribution_unchecked);
		}
		// These two views are hidden on every bind, so no row in this list ever shows them.
		mHolder.downLeve.setVisibility(View.GONE);
		mHolder.tunerWuse.setVisibility(View.GONE);
		name = mList.get(position).name;
		mHolder.name.setText(name);
		return convertView;
	}
	
	class ViewHolder {
		public ImageView checkedIv;
		public TextView name,downLeve;
		public View tunerWuse,freeSubordinateView;
	}

}
