/*
 * Lists ChangeScreen filter conditions for the project summary as chips, reusing the
 * summary-screen item layout and a view-tag ViewHolder. Every row hides the add button, shows the
 * delete button and repaints its container background in the f8f8f8 search color. Row 0 gets grey
 * auxiliary text and the other rows dark important text. Each container is tagged with its
 * position and routed to this adapter as its click listener.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;

import java.util.HashMap;
import java.util.List;

/**
 * 项目总览筛选条件
 *
 */
public class SummaryScreenChoseAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private List<ChangeScreen> mList;
	private LayoutInflater mInflater;
	/**
	 * Stored only by the three-argument constructor and stays null with the two-argument one.
	 * getView does not read it.
	 */
	private HashMap<String, String> selectId;
	
	public SummaryScreenChoseAdapter(Context context, List<ChangeScreen> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Same setup as the two-argument constructor, plus keeping the caller's selectId map by
	 * reference.
	 */
	public SummaryScreenChoseAdapter(Context context, List<ChangeScreen> list, HashMap<String,String> selectId) {
		mContext = context;
		mList = list;
		this.selectId=selectId;
		mInflater = LayoutInflater.from(context);
	}
	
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
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_project_summary_screen_item, null);
			holder = new ViewHolder();
			holder.sty_btn = (TextView) convertview.findViewById(R.id.btn_btn);
			holder.summaryScreenLinear = (LinearLayout) convertview.findViewById(R.id.summary_screen_linear);
			holder.add = convertview.findViewById(R.id.add_btn);
			holder.delete = convertview.findViewById(R.id.delete_btn);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		holder.add.setVisibility(View.GONE);
		
		// The cast requires the container's background to be a GradientDrawable; any other
		// drawable type throws ClassCastException here.
		GradientDrawable gradientDrawable = (GradientDrawable) holder.summaryScreenLinear.getBackground();
		gradientDrawable.setColor(mContext.getResources().getColor(R.color.purpose_search_color_f8f8f8));
		
		// Only the first position gets grey text. Because the color is set on every bind, a
		// recycled view that moves from position 0 to position 3 switches back to the dark color.
		if (position == 0) {
			holder.sty_btn.setTextColor(mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e));
		} else {
			holder.sty_btn.setTextColor(mContext.getResources().getColor(R.color.purpose_important_color_212121));
		}
		
		// Always visible in this adapter, whatever the item's content.
		holder.delete.setVisibility(View.VISIBLE);
		
		holder.sty_btn.setText(mList.get(position).name);
		// The position is stored on the container so a click handler can recover which row was
		// tapped by calling getTag.
		holder.summaryScreenLinear.setTag(position);
		holder.summaryScreenLinear.setOnClickListener(this);
		return convertview;
	}
	class ViewHolder {
		TextView sty_btn;
		LinearLayout summaryScreenLinear;
		View add;
		View delete;
	}
	
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		}
	}

}
