/*
 * Shows a plain list of measuring entries. The first row gets the main icon and every later row
 * the auxiliary one. Each row shows the name, the planned and actual times behind fixed Chinese
 * labels, and a status badge whose text and fill colours come from the entity.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.MeasureEntity;

import java.util.List;

public class MeasureListAdapter extends BaseAdapter{
	/**
	 * Held by reference and not copied, and a null list gives a count of 0.
	 */
	private List<MeasureEntity> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public MeasureListAdapter(Context context, List<MeasureEntity> mList) {
		this.mContext = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, and getItem returns null, so callers must index mList themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertview == null){
			convertview = mInflater.inflate(R.layout.home_design_details_fragment_measurelist_item, null);
			holder = new ViewHolder();
			holder.measureView = convertview.findViewById(R.id.measure_view);
			holder.proprietorTitle = (TextView) convertview.findViewById(R.id.proprietor_title);
			holder.materialNum = (TextView) convertview.findViewById(R.id.proprietor_material_num);
			holder.havedelivery = (TextView) convertview.findViewById(R.id.proprietor_material_havedelivery);
			holder.status = (TextView) convertview.findViewById(R.id.proprietor_material_status);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// Set on every bind, because a reused view that first showed row 0 would otherwise keep
		// the main icon.
		if(position == 0){
			holder.measureView.setBackgroundResource(R.mipmap.icon_design_dynamics_measure_main_icon);
		} else {
			holder.measureView.setBackgroundResource(R.mipmap.icon_design_dynamics_measure_auxiliary_icon);
		}
		holder.proprietorTitle.setText(mList.get(position).name);
		holder.materialNum.setText("计划时间："+mList.get(position).plannedTime);
		holder.havedelivery.setText("实际时间："+mList.get(position).actualTime);
		// The status text is padded with a space on each side so that it does not touch the edges
		// of the rounded badge.
		holder.status.setText(" "+mList.get(position).statusStr+" ");
		// statusFont must already carry the "#", e.g. "#FF6600", unlike the expand adapter's
		// colours. A bad statusFont is swallowed and leaves the current text colour.
		try {
			holder.status.setTextColor(Color.parseColor(mList.get(position).statusFont));
		} catch (Exception ex) {
		}
		// statusback must also include the "#". mutate() keeps the fill colour from spreading to
		// other rows that share the shape drawable, and a bad value leaves the shape's own colour.
		try {
			holder.status.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
			GradientDrawable myGrad = (GradientDrawable) holder.status.getBackground().mutate();
			myGrad.setColor(Color.parseColor(mList.get(position).statusback));
		} catch (Exception ex) {
		}
		return convertview;
	}

	class ViewHolder{
		public View measureView;
		public TextView proprietorTitle;
		public TextView materialNum;
		public TextView havedelivery;
		public TextView status;
	}

}
