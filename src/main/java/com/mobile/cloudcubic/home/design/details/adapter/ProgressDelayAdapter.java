/*
 * Shows delay records, each with a type name, a progress name, the delay length and a status
 * badge. The badge colour and background depend on the numeric status, and status 1 is split
 * further by its status text. Rows are read-only; views are cached in a holder tag and rebound on
 * each call.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;

import java.util.List;

public class ProgressDelayAdapter extends BaseAdapter {
	private List<DelayEntity> datas;
	private LayoutInflater mInflater;
	private Context context;

	public ProgressDelayAdapter(Context context, List<DelayEntity> datas) {
		super();
		this.context = context;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null; getCount has no null check.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_design_details_fragment_progress_delay_item, null);
			holder = new ViewHolder();
			holder.stageName = (TextView) convertView.findViewById(R.id.stage_name);
			holder.acceptanceTimeEnd = (TextView) convertView.findViewById(R.id.acceptance_time_end);
			holder.acceptanceDate = (TextView) convertView.findViewById(R.id.acceptance_date);
			holder.acceptanceTime = (TextView) convertView.findViewById(R.id.acceptance_time);
			holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.stageName.setText(datas.get(position).typeName);
		holder.acceptanceDate.setText(datas.get(position).progressName);
		holder.acceptanceTimeEnd.setText("延期进度：");
		// Day count and unit are joined with no separator, so day 3 produces the prefix followed
		// by "3" and then the dayType text.
		holder.acceptanceTime.setText("延期"+datas.get(position).day+datas.get(position).dayType);
		// Spaces pad the status text inside its badge background.
		holder.acceptanceState.setText(" " + datas.get(position).statusStr + " ");
		// Statuses 0 to 4 each set a text colour and background; any other value sets neither, so
		// a recycled view keeps the previous row's badge style.
		if(datas.get(position).status==0){
			holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			holder.acceptanceState.setBackgroundResource(R.drawable.munifamegray_linght);
		}else if(datas.get(position).status==1){
			holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
			// Within status 1, only a status text equal to this exact label gets the yellow
			// background; other texts get red.
			if(datas.get(position).statusStr.equals("已提交")){
				holder.acceptanceState.setBackgroundResource(R.drawable.munifameyellow);
			}else{
				holder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
			}
		}else if(datas.get(position).status==2){
			holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
			holder.acceptanceState.setBackgroundResource(R.drawable.munifameblue);
		}else if(datas.get(position).status==3){
			holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
			holder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
		}else if(datas.get(position).status==4){
			holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
			holder.acceptanceState.setBackgroundResource(R.drawable.munifameorange);
		}
		return convertView;
	}

	class ViewHolder {
		TextView stageName, acceptanceDate, acceptanceTime, acceptanceState, acceptanceTimeEnd;
	}

}
