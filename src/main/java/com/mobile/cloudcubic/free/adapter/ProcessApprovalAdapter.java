/*
 * Renders the steps of an approval flow as a numbered list. Each row shows a zero-padded step
 * number, the node name in brackets (or a placeholder when empty) and the audit status text. The
 * caller chooses the row layout, which must contain the ids looked up in getView.
 */
package com.mobile.cloudcubic.free.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.ProcessEntity;

import java.util.List;

//审批流程
public class ProcessApprovalAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ProcessEntity> flowlist;
	private Activity mContext;
	/**
	 * The layout inflated for every row; it must contain all six ids used in getView.
	 */
	private int resourceId;
	
	public ProcessApprovalAdapter(Activity context, List<ProcessEntity> list, int generalpurpose_item){
		flowlist=list;
		mContext=context;
		resourceId=generalpurpose_item;
		// The inflater is taken from the Activity's system service, so the context must be
		// non-null at construction.
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		
		return flowlist.size();
	}
	@Override
	public Object getItem(int position) {
		
		return flowlist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.line_view=convertView.findViewById(R.id.line_view);
			holder.line_vertical=convertView.findViewById(R.id.line_vertical);
			holder.line_horizontal=convertView.findViewById(R.id.line_horizontal);
			holder.numberofsteps=(TextView) convertView.findViewById(R.id.numberofsteps_tx);
			holder.toexamine=(TextView) convertView.findViewById(R.id.toexamine_tx);
			holder.auditperson=(TextView) convertView.findViewById(R.id.auditperson_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The step number is the position plus one, padded to two digits: position 0 shows "01",
		// position 8 shows "09" and position 9 shows "10".
		int num=position+1;
		if(num<10){
			holder.numberofsteps.setText("0"+num);
		}else{
			holder.numberofsteps.setText(""+num);
		}
		// nodeName must be non-null; an empty name shows "暂无内容" and any other name shows as
		// "[name]".
		if(flowlist.get(position).nodeName.equals("")){
			holder.toexamine.setText("暂无内容");
		}else{
			holder.toexamine.setText("["+flowlist.get(position).nodeName+"]");
		}
		// The audit status text is shown as given, with no formatting.
		holder.auditperson.setText(flowlist.get(position).addAuditStatus);
		return convertView;
	}
	
	class ViewHolder {
		View line_view,line_vertical,line_horizontal;
		TextView numberofsteps;
		TextView toexamine;
		TextView auditperson;
	}

}
