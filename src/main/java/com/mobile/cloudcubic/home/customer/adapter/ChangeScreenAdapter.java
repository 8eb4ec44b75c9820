/*
 * Shows a list of ChangeScreen options as text cells, highlighting each one whose state is 1 with
 * its own text and background colors and drawing the rest in the normal colors.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;

import java.util.List;

public class ChangeScreenAdapter extends BaseAdapter {
	private List<ChangeScreen> general;
	private Activity mContext;

	public ChangeScreenAdapter(Activity context, List<ChangeScreen> general) {
		this.mContext = context;
		this.general = general;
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
		if (convertView == null){
			// Inflation uses the parent's context; the activity passed in is used only for color
			// lookups.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_allcustomerlist_screen_item, null);
			ViewHolder holder = new ViewHolder();
			holder.name = convertView.findViewById(R.id.name_tx);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag for both new and recycled views.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Both colors are set in each branch so a recycled cell never keeps the highlight of the
		// option it showed before.
		if (general.get(position).state == 1){
			holder.name.setTextColor(mContext.getResources().getColor(R.color.wuse37));
			holder.name.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
		}else{
			holder.name.setTextColor(mContext.getResources().getColor(R.color.purpose_important_color_212121));
			holder.name.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
		}
		holder.name.setText(general.get(position).name);
		return convertView;
	}


	class ViewHolder {
		public TextView name;
	}

}
