/*
 * Binds a list of ProjectAcceptanceBean to rows showing stage name, mark date, an inspection count
 * and a colored state badge. For each row, templateTypeId above 0 selects the new* count, text and
 * state fields; otherwise the older fields are used. Inflated rows are reused through a ViewHolder
 * kept in the view tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;

import java.util.List;

/**
 * 验收
 **/

public class AcceptanceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ProjectAcceptanceBean> datas;
	private Context context;

	public AcceptanceAdapter(Context context, List<ProjectAcceptanceBean> datas) {
		this.context = context;
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so changes made by the caller show up after the adapter
		// is notified.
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
			// Child views are looked up once per inflated row and cached, so recycled rows skip
			// findViewById.
			convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_item, null);
			holder = new ViewHolder();
			holder.stageName = (TextView) convertView.findViewById(R.id.stage_name);
			holder.acceptanceDate = (TextView) convertView.findViewById(R.id.acceptance_date);
			holder.acceptanceTime = (TextView) convertView.findViewById(R.id.acceptance_time);
			holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.stageName.setText(datas.get(position).name);
		holder.acceptanceDate.setText(datas.get(position).markDate);
		if (datas.get(position).templateTypeId > 0) {
			holder.acceptanceTime.setText("验收" + datas.get(position).newyhCount + "次");
			holder.acceptanceState.setText(datas.get(position).newstateStr);
			// newstate 0 to 3 map to gray, green, red and blue badges; any other value leaves the
			// colors the recycled row last had.
			if (datas.get(position).newstate == 0) {
				holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
				holder.acceptanceState.setBackgroundResource(R.drawable.munifamegray_linght);
			} else if (datas.get(position).newstate == 1) {
				holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
				holder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
			} else if (datas.get(position).newstate == 2) {
				holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
				holder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
			} else if (datas.get(position).newstate == 3) {
				holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
				holder.acceptanceState.setBackgroundResource(R.drawable.munifameblue);
			}
		} else {
			holder.acceptanceTime.setText("验收" + datas.get(position).yhCount + "次");
			holder.acceptanceState.setText(datas.get(position).stateStr);
			// The older state has only 0 to 2; any other value keeps the previous colors.
			if (datas.get(position).state == 0) {
				holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
				holder.acceptanceState.setBackgroundResource(R.drawable.munifamegray_linght);
			} else if (datas.get(position).state == 1) {
				holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
				holder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
			} else if (datas.get(position).state == 2) {
				holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
				holder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView stageName;
		TextView acceptanceDate;
		TextView acceptanceTime;
		TextView acceptanceState;
	}
}
