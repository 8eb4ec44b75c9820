/*
 * Shows custom design content sections, each with a title and either a nested list of follow-up
 * entries or a hint when the section has none. Each row's edit area is tagged with its position. A
 * tap opens one of two activities depending on the section's state, passing the shared id from the
 * constructor and the section's own id as extras.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.AddCommunicationActivity;
import com.mobile.cloudcubic.home.design.details.AddDesignConceptActivity;
import com.mobile.cloudcubic.home.design.details.entity.DesignCustomContent;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class ProgressCustomContentAdapter extends BaseAdapter implements View.OnClickListener{
	
	private Context context;
	private LayoutInflater mInflater;
	private List<DesignCustomContent> lists; //设计方案
	/**
	 * Id given by the caller, passed to each nested adapter and sent as the "cspId" extra.
	 */
	private int mId;
	
	
	public ProgressCustomContentAdapter(Context context,List<DesignCustomContent> lists,int id) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.lists = lists;
		this.mId = id;
	}
	

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_design_details_progress_details_custom_content_item,null);
			holder = new ViewHolder();
			holder.mTitle = (TextView)convertView.findViewById(R.id.design_concept_tx);
			holder.mHint = (TextView)convertView.findViewById(R.id.design_hint_content_tx);
			holder.editView = convertView.findViewById(R.id.design_communication_edit_view);
			holder.mList = (ListViewScroll)convertView.findViewById(R.id.design_communication_list);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.mTitle.setText(lists.get(position).title);
		
		// markRows must not be null; an empty list hides the nested list and shows the hint
		// instead.
		if (lists.get(position).markRows.size() > 0) {
			holder.mList.setVisibility(View.VISIBLE);
			holder.mHint.setVisibility(View.GONE);
			// A new nested adapter is built on every bind, so a recycled row always shows the
			// current section's entries.
			ProgressDetailsCustomContentFollowUpAdapter adapters = new ProgressDetailsCustomContentFollowUpAdapter(context,lists.get(position).markRows,5,mId);
			holder.mList.setAdapter(adapters);
		}else {
			holder.mList.setVisibility(View.GONE);
			holder.mHint.setVisibility(View.VISIBLE);
		}
		// The position tag lets the shared click handler find the section.
		holder.editView.setTag(position);
		holder.editView.setOnClickListener(this);
		
		
		return convertView;
	}


	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		// State 0 opens AddDesignConceptActivity; any other state opens AddCommunicationActivity,
		// both with the same two extras.
		if (lists.get(position).state == 0) {
			Intent intent = new Intent(context,AddDesignConceptActivity.class);
			intent.putExtra("cspId", mId);
			intent.putExtra("id", lists.get(position).id);
			context.startActivity(intent);
		}else {
			Intent intent = new Intent(context,AddCommunicationActivity.class);
			intent.putExtra("cspId", mId);
			intent.putExtra("id", lists.get(position).id);
			context.startActivity(intent);
		}
	}
	
	
	class ViewHolder{
		public TextView mTitle;
		public TextView mHint;
		public View editView;
		public ListViewScroll mList;
	}

}
