/*
 * Shows filter settings in a RecyclerView, each row displaying a setting's value. The adapter
 * itself is the click listener for every row. It finds the tapped item through the position stored
 * as the container's tag at bind time. It then passes that item's key to a registered listener
 * through delete.
 */
package com.mobile.cloudcubic.home.design;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.FilterSet;

import java.util.List;

/**用于筛选设置列表
 * */
public class FilterSetListAdapter extends RecyclerView.Adapter<FilterSetListAdapter.ViewHolder> implements View.OnClickListener{

	private List<FilterSet> mList;
	private Activity mContext;

	public FilterSetListAdapter(Activity context,List<FilterSet> list) {
		mContext=context;
		mList=list;
	}

	@Override
	public FilterSetListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		 FilterSetListAdapter.ViewHolder viewHolder=null;
		 // With a null parent, the RecyclerView gives the row its own layout params and ignores
		 // the XML root's.
		 View view= LayoutInflater.from(mContext).inflate(R.layout.home_design_filtersetlist_item,null);
		 viewHolder= new ViewHolder(view);
	     return viewHolder;
	}

	@Override
	public void onBindViewHolder(FilterSetListAdapter.ViewHolder holder,int position) {
		holder.tvNickName.setText(mList.get(position).value);

		// The tag keeps the position from the last bind, so after items are added or removed the
		// rows must be rebound, or onClick reads the wrong entry or runs past the list's end.
		holder.mFilterLinear.setTag(position);
		holder.mFilterLinear.setOnClickListener(this);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mList==null ? 0 : mList.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder{
		public LinearLayout mFilterLinear;
		public TextView tvNickName;

		public ViewHolder(View itemView) {
			super(itemView);
			 mFilterLinear=(LinearLayout)itemView.findViewById(R.id.filter_linear);
			 tvNickName=(TextView) itemView.findViewById(R.id.tv_nickName);
		}
	}


	private onFilterSetCick onSetClick;

	@Override
	public void onClick(View v) {
		// With no listener registered, a tap does nothing.
		if(onSetClick!=null){
			onSetClick.delete(mList.get((int)v.getTag()).key);
		}
	}

	public void setOnSetClick(onFilterSetCick tabClick){
		this.onSetClick=tabClick;
	}

	/**
	 * Receives the key of the tapped filter setting.
	 */
	public interface onFilterSetCick{
		abstract void delete(String id);
	}
}
