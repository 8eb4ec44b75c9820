/*
 * Lists the nodes of a progress-plan template, each with a checked or unchecked icon and a name.
 * Tapping a row's subordinate area opens a child-node screen for that node, passing the node id as
 * parentId along with the template id and name. isDesign decides whether the normal or the design
 * variant of that screen opens.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.free.template.GetProgressNodeActivity;
import com.mobile.cloudcubic.free.template.design.GeDesigntProgressNodeActivity;

import java.util.List;

//进度计划节点
public class GetProgressNodeAdapter extends BaseAdapter implements View.OnClickListener {
	private List<TemplateNode> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Passed unchanged to every child screen as the "tempateId" extra.
	 */
	private int tempateId;
	/**
	 * A value of 1 routes clicks to the design-node activity; the three-argument constructor
	 * leaves it at 0.
	 */
	private int isDesign;

	public GetProgressNodeAdapter(Context context, List<TemplateNode> list, int tempateId) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
		this.tempateId = tempateId;
	}
	
	public GetProgressNodeAdapter(Context context, List<TemplateNode> list, int tempateId, int isdesign) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
		this.tempateId = tempateId;
		isDesign = isdesign;
	}
	
	@Override
	public int getCount() {
		// Assumes a non-null list; unlike other adapters there is no null guard.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so callers must read node data from their own list rather than through
		// getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.free_template_getprogressnode_item, null);
			holder = new ViewHolder();
			holder.checkedIv = (ImageView) convertview.findViewById(R.id.checked_selected_item);
			holder.name = (TextView) convertview.findViewById(R.id.name_member);
			holder.freeSubordinateView =  convertview.findViewById(R.id.free_subordinate_view);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// A checkId of 1 shows the selected icon and any other value shows unchecked; both
		// branches set an image because rows are recycled.
		if (mList.get(position).checkId == 1) {
			holder.checkedIv.setImageResource(R.drawable.selected_work);
		} else {
			holder.checkedIv.setImageResource(R.drawable.uncheck_work);
		}
		holder.name.setText(mList.get(position).name);
		//查看下级
		holder.freeSubordinateView.setTag(position);
		holder.freeSubordinateView.setOnClickListener(this);
		return convertview;
	}
	
	//查看下级
	@Override
	public void onClick(View v) {
		int position = (int) v.getTag();
		Intent getProgressNodeIntent = new Intent(mContext, GetProgressNodeActivity.class);
		// The default intent is replaced rather than changed, so the extras below go to whichever
		// activity was chosen.
		if(isDesign == 1){
			getProgressNodeIntent = new Intent(mContext, GeDesigntProgressNodeActivity.class);
		}
		getProgressNodeIntent.putExtra("parentId", mList.get(position).id);
		getProgressNodeIntent.putExtra("tempateId", tempateId);
		getProgressNodeIntent.putExtra("name", mList.get(position).name);
		mContext.startActivity(getProgressNodeIntent);
	}
	
	class ViewHolder {
		public ImageView checkedIv;
		public TextView name;
		public View freeSubordinateView;

	}

}
