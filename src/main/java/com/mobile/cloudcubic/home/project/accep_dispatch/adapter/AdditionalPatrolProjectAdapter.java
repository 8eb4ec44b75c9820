/*
 * Shows each project's name, address and customer name in a three-line list item, reusing rows
 * through a ViewHolder kept in the view's tag.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.accep_dispatch.entity.AdditionalPatrolProject;

import java.util.List;

/**
 * @Description:添加增派巡检项目列表adapter
 */
public class AdditionalPatrolProjectAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Held by reference from the caller; getCount and getView read it live.
	 */
	private List<AdditionalPatrolProject> general;

	public AdditionalPatrolProjectAdapter(Activity context,
			List<AdditionalPatrolProject> list) {
		mContext = context;
		general = list;
	}

	@Override
	public int getCount() {
		return general.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the project itself, so parent.getItemAtPosition yields the
		// AdditionalPatrolProject.
		return general.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// Inflated only for a new row; recycled rows reuse the holder from the tag, and all
			// three texts are set on each call so no stale values remain.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_accep_dispatch_additionalpatrolproject_item, null);
			mHolder.name = (TextView) convertView.findViewById(R.id.name_tx);
			mHolder.address = (TextView) convertView.findViewById(R.id.address_tx);
			mHolder.client = (TextView) convertView.findViewById(R.id.client_tx);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.name.setText(general.get(position).projectName);
		mHolder.address.setText(general.get(position).projectAddress);
		mHolder.client.setText(general.get(position).customerName);
		return convertView;
	}

	class ViewHolder {
		public TextView name;
		public TextView address;
		public TextView client;
	}
}
