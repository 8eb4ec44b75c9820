/*
 * Binds ProjectAcceptanceBean rows to a stage name, one combined summary line and up to four label
 * badges. The summary is assembled from whichever date, count and status fields are present, and
 * it uses the new* fields when templateTypeId is above 0. Each badge's text and colors come from
 * the bean's lables list, with colors given as hex strings in the data.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 验收
 *
 **/

public class AcceptanceNewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ProjectAcceptanceBean> datas;
	private Context context;

	public AcceptanceNewAdapter(Context context, List<ProjectAcceptanceBean> datas) {
		this.context = context;
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_new_item, null);
			holder = new ViewHolder();
			holder.stageName = (TextView) convertView.findViewById(R.id.stage_name);
			holder.acceptanceDate = (TextView) convertView.findViewById(R.id.acceptance_date);
			holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);
			holder.acceptanceState1 = (TextView) convertView.findViewById(R.id.acceptance1_state);
			holder.acceptanceState2 = (TextView) convertView.findViewById(R.id.acceptance2_state);
			holder.acceptanceState3 = (TextView) convertView.findViewById(R.id.acceptance3_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.stageName.setText(datas.get(position).name);
		// Picks the summary text by which parts are empty; for example, with a mark date set,
		// newYhCountStr empty and newyhCount 2, the row shows the date followed by " / 验收2次".
		if (datas.get(position).templateTypeId > 0) {
			if (TextUtils.isEmpty(datas.get(position).markDate) && TextUtils.isEmpty(datas.get(position).newYhCountStr)) {
				holder.acceptanceDate.setText(datas.get(position).newstateStr);
			} else if (TextUtils.isEmpty(datas.get(position).markDate)) {
				holder.acceptanceDate.setText(datas.get(position).newYhCountStr);//无验收日期 显示次数和状态
			} else if (TextUtils.isEmpty(datas.get(position).newYhCountStr)) {
				holder.acceptanceDate.setText(datas.get(position).markDate + " / 验收" + datas.get(position).newyhCount + "次");//无次数和状态 显示验收日期和验收次数
			} else {
				holder.acceptanceDate.setText(datas.get(position).markDate + " / 验收" + datas.get(position).newyhCount + "次" + " / " + datas.get(position).newYhCountStr);//有验收日期和次数和状态一起显示
			}
		} else {
			// With no mark date and zero inspections, this branch shows newstateStr as well, not
			// an older-style field.
			if (TextUtils.isEmpty(datas.get(position).markDate) && datas.get(position).yhCount == 0) {
				holder.acceptanceDate.setText(datas.get(position).newstateStr);
			} else {
				holder.acceptanceDate.setText(datas.get(position).markDate + " / 验收" + datas.get(position).yhCount + "次");
			}

		}
		// All four badges are hidden first so a recycled row does not keep labels from its
		// previous item.
		holder.acceptanceState.setVisibility(View.GONE);
		holder.acceptanceState1.setVisibility(View.GONE);
		holder.acceptanceState2.setVisibility(View.GONE);
		holder.acceptanceState3.setVisibility(View.GONE);
		List<TextView> textViewList = new ArrayList<>();
		textViewList.add(holder.acceptanceState);
		textViewList.add(holder.acceptanceState1);
		textViewList.add(holder.acceptanceState2);
		textViewList.add(holder.acceptanceState3);
		// Stops at the shorter of the label list and the four badge views, so labels beyond the
		// fourth are not shown; lables must be non-null.
		for (int i = 0; i < datas.get(position).lables.size() && i < textViewList.size(); i++) {
			getBackground(textViewList.get(i), datas.get(position).lables.get(i).lable, datas.get(position).lables.get(i).textColor, datas.get(position).lables.get(i).backColor);
		}
		return convertView;
	}

	private void getBackground(TextView stateTx, String statusStr, String statusStrcolor, String statusStrbgcolor) {
		// The shape is reset on every call and mutated before recoloring, so changing this badge's
		// color does not alter other views that share the drawable.
		stateTx.setBackgroundResource(R.drawable.shape_all_finance_status);
		try {
			GradientDrawable myGrad = (GradientDrawable) stateTx.getBackground().mutate();
			// Colors are accepted with or without a '#'; a null or unparsable value throws, the
			// rest of the color steps are skipped and the exception is printed, but the text and
			// visibility below still apply.
			if (statusStrbgcolor.contains("#")) {//设置背景颜色
				myGrad.setColor(Color.parseColor(statusStrbgcolor));
			} else {
				myGrad.setColor(Color.parseColor("#" + statusStrbgcolor));
			}
			// A zero-width stroke removes the border.
			myGrad.setStroke(0, 0);
			if (statusStrcolor.contains("#")) {//设置状态文字颜色
				stateTx.setTextColor(Color.parseColor(statusStrcolor));
			} else {
				stateTx.setTextColor(Color.parseColor("#" + statusStrcolor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One space is added on each side of the label as padding inside the badge.
		stateTx.setText(" " + statusStr + " ");
		//有状态文字时才显示标签
		if (TextUtils.isEmpty(statusStr)) {
			stateTx.setVisibility(View.GONE);
		} else {
			stateTx.setVisibility(View.VISIBLE);
		}
	}

	class ViewHolder {
		TextView stageName;
		TextView acceptanceDate;
		TextView acceptanceState;
		TextView acceptanceState1;
		TextView acceptanceState2;
		TextView acceptanceState3;
	}
}
