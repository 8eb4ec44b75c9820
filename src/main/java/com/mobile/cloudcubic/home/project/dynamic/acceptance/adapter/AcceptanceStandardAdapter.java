/*
 * Fills a plain ListView-style list from AcceptanceSuccessEntity items, each row showing a name
 * and a colored status badge. getView reuses recycled rows through a ViewHolder kept in the view's
 * tag. getBackground styles the badge from the entity's color strings.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter;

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
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceSuccessEntity;

import java.util.List;

public class AcceptanceStandardAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AcceptanceSuccessEntity> entitylist;

	public AcceptanceStandardAdapter(Activity context, List<AcceptanceSuccessEntity> entitylist) {
		this.entitylist = entitylist;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return entitylist.size();
	}

	public Object getItem(int position) {
		return entitylist.get(position);
	}

	/**
	 * Row ids are just positions; the list reports no stable ids of its own.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the row root's layout parameters from the XML are
			// not applied.
			convertView = mInflater.inflate(R.layout.home_project_dynamic_acceptance_allstandardacceptance_as_item,
					null);
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.acceptance_name_tx);
			holder.acceptance_state = (TextView) convertView.findViewById(R.id.acceptance_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(entitylist.get(position).name);
		getBackground(holder.acceptance_state, entitylist.get(position).lable, entitylist.get(position).textColor,
				entitylist.get(position).backColor);
		return convertView;
	}

	/**
	 * Resets the badge to the shared shape drawable on every call. mutate() keeps this row's color
	 * change from affecting other views that share the drawable. Colors may come with or without a
	 * leading '#', so "FF8800" becomes "#FF8800". A color that fails to parse is caught; if the
	 * background color fails, the text color is skipped too. An empty label hides the badge;
	 * otherwise the label is padded with a space on each side.
	 */
	private void getBackground(TextView stateTx, String statusStr, String statusStrcolor, String statusStrbgcolor) {
		stateTx.setBackgroundResource(R.drawable.shape_all_finance_status);
		try {
			GradientDrawable myGrad = (GradientDrawable) stateTx.getBackground().mutate();
			if (statusStrbgcolor.contains("#")) {
				myGrad.setColor(Color.parseColor(statusStrbgcolor));
			} else {
				myGrad.setColor(Color.parseColor("#" + statusStrbgcolor));
			}
			myGrad.setStroke(0, 0);
			if (statusStrcolor.contains("#")) {
				stateTx.setTextColor(Color.parseColor(statusStrcolor));
			} else {
				stateTx.setTextColor(Color.parseColor("#" + statusStrcolor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		stateTx.setText(" " + statusStr + " ");
		if(TextUtils.isEmpty(statusStr)){
			stateTx.setVisibility(View.GONE);
		}else{
			stateTx.setVisibility(View.VISIBLE);
		}
	}

	class ViewHolder {
		TextView acceptance_state, name;
	}
}
