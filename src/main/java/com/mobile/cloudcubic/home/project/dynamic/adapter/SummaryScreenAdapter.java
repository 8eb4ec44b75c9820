/*
 * Shows a list of EnhanceTab entries as filter chips, using the shared summary-screen item layout
 * and recycling rows through a ViewHolder kept in the view tag. Each row shows its tab name. A tab
 * whose state is 1 is drawn in the grey auxiliary color with its add button hidden. Any other
 * state gets the dark important color with the add button visible.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;

import java.util.List;

public class SummaryScreenAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	/**
	 * Held by reference; every call reads the current contents, so the caller's changes appear
	 * after the owning view refreshes.
	 */
	private List<EnhanceTab> mList;
	private LayoutInflater mInflater;
	
	public SummaryScreenAdapter(Context context, List<EnhanceTab> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Callers get null here, so row data has to be read from the list they passed in.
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
		// Both branches set the text color and the add button's visibility, so a recycled row
		// never keeps the previous tab's look. For example, state 1 gives grey text with no add
		// button, and state 0 gives dark text with the add button showing.
		if (mList.get(position).state == 1) {
			holder.sty_btn.setTextColor(mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e));
			holder.add.setVisibility(View.GONE);
		} else {
			holder.sty_btn.setTextColor(mContext.getResources().getColor(R.color.purpose_important_color_212121));
			holder.add.setVisibility(View.VISIBLE);
		}
		
		holder.sty_btn.setText(mList.get(position).name);
		// Passes zero for all four margins of the row container to DynamicView.dynamicMarginRela
		// on every bind.
		DynamicView.dynamicMarginRela(0, 0, 0, 0, holder.summaryScreenLinear);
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
