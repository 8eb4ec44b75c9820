/*
 * Renders AllCustomerList entries as inspection rows with a project name, two detail lines, an
 * actual inspection time and a coloured status badge. Some fields hold other data here:
 * customerName fills inspection_jl_tx, companyname fills plan_time_tx, and service fills the
 * actual time. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;

import java.util.List;

/**
 * @Description:动态巡检 增派巡检
 */

public class DynamicAdditionalPatrolProjectAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * The caller's list, held by reference and read by position on each getView call.
	 */
	private List<AllCustomerList> general;

	public DynamicAdditionalPatrolProjectAdapter(Activity context,
												 List<AllCustomerList> list) {
		mContext = context;
		general = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_accep_dispatch_dynamic_additionalpatrolproject_item, null);
			mHolder.name = (TextView) convertView.findViewById(R.id.name_tx);
			mHolder.inspection_jl_tx = (TextView) convertView.findViewById(R.id.inspection_jl_tx);
			mHolder.plan_time_tx = (TextView) convertView.findViewById(R.id.plan_time_tx);
			mHolder.reality_hint_tx = (TextView) convertView.findViewById(R.id.reality_hint_tx);
			mHolder.reality_tx = (TextView) convertView.findViewById(R.id.reality_tx);
			mHolder.mStatusView = (TextView) convertView.findViewById(R.id.status_tx);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.name.setText(general.get(position).projectName);
		mHolder.inspection_jl_tx.setText(general.get(position).customerName);
		mHolder.plan_time_tx.setText(general.get(position).companyname);
		// The fixed hint label is set on every bind.
		mHolder.reality_hint_tx.setText("实际巡检时间：");
		mHolder.reality_tx.setText(general.get(position).service);
		// bgcolor sets the colour of the actual-time text, not a background. It is parsed as
		// given, without the '#' fix-up used for the status colours below. When bgcolor is empty,
		// the text keeps the colour it already had.
		if(!TextUtils.isEmpty(general.get(position).bgcolor)){
			mHolder.reality_tx.setTextColor(Color.parseColor(general.get(position).bgcolor));
		}
		// An empty statusStr hides the badge; otherwise the badge is shown and tinted.
		if(!TextUtils.isEmpty(general.get(position).statusStr)){
			mHolder.mStatusView.setVisibility(View.VISIBLE);
			mHolder.mStatusView.setText(general.get(position).statusStr);
			try {
				// mutate() keeps the tint on this row's drawable only. A background that is not a
				// GradientDrawable, or a bad colour string, is caught and logged.
				GradientDrawable drawable = (GradientDrawable) mHolder.mStatusView.getBackground().mutate();
				// A missing '#' is added, so "00aa00" is parsed as "#00aa00".
				if(general.get(position).statusbackcolor.contains("#")){
					drawable.setColor(Color.parseColor(general.get(position).statusbackcolor));
				}else{
					drawable.setColor(Color.parseColor("#" + general.get(position).statusbackcolor));//背景色
				}
				// A zero-width stroke drops the border.
				drawable.setStroke(0, 0);
				if(general.get(position).statusfontcolor.contains("#")) {
					mHolder.mStatusView.setTextColor(Color.parseColor(general.get(position).statusfontcolor));//字体色
				}else{
					mHolder.mStatusView.setTextColor(Color.parseColor("#" + general.get(position).statusfontcolor));//字体色
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			mHolder.mStatusView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView name;//项目名称
		public TextView inspection_jl_tx;
		public TextView plan_time_tx;
		public TextView reality_hint_tx;//实际巡检时间(提示)
		public TextView reality_tx;//实际巡检时间
		public TextView mStatusView;//状态
	}
}
