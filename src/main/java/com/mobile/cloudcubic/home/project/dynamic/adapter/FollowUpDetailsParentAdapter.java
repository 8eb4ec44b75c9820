/*
 * Lists follow-up remarks in groups, each row showing a year and a month label above an embedded
 * ListViewScroll. That inner list is filled by a FollowUpDetailsChildAdapter over the group's
 * remarks, and the same type is passed down so every group uses one dot colour.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowUpBean;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class FollowUpDetailsParentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<FollowUpBean> datas;
	private int type;

	public FollowUpDetailsParentAdapter(Context context,
			ArrayList<FollowUpBean> datas,int type) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.datas = datas;
		this.type=type;
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public Object getItem(int index) {
		return null;
	}

	/**
	 * Items are not exposed; getView reads datas by position.
	 */
	public long getItemId(int pos) {
		return 0;
	}

	public View getView(int pos, View view, ViewGroup parent) {
		ListViewHolder holder;
		if (view == null) {
			view = mInflater
					.inflate(
							R.layout.home_project_dynamic_follow_up_details_parent_item,
							null);
			holder = new ListViewHolder();
			holder.mListView = (ListViewScroll) view
					.findViewById(R.id.list_follow_up_parent_list_item);
			holder.yearTv = (TextView) view
					.findViewById(R.id.year_follow_up_parent_list_item);
			holder.monthTv = (TextView) view
					.findViewById(R.id.month_follow_up_parent_list_item);
			view.setTag(holder);
		} else {
			holder = (ListViewHolder) view.getTag();
		}
		// A missing year or month is shown as "~~" instead of being left blank.
		holder.yearTv.setText(datas.get(pos).year == null ? "~~"
				: datas.get(pos).year);
		holder.monthTv.setText(datas.get(pos).month == null ? "~~"
				: datas.get(pos).month);

		// A new child adapter is created on every bind, because a recycled row may still hold
		// another group's remarks.
		FollowUpDetailsChildAdapter dayAdapter = new FollowUpDetailsChildAdapter(
				context,datas.get(pos).remarks,type);
		holder.mListView.setAdapter(dayAdapter);

		return view;
	}

	private class ListViewHolder {
		private TextView yearTv;
		private TextView monthTv;

		private ListViewScroll mListView;
	}
}
