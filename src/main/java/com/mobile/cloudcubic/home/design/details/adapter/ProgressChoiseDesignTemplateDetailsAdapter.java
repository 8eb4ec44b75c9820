/*
 * Shows design templates one per row, with name, expected time, whether approval is enabled, form
 * name and remark. Rows are read-only: the adapter has no listeners and only formats the fields of
 * each list item into a recycled holder.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.TemplateDetails;

import java.util.List;

public class ProgressChoiseDesignTemplateDetailsAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater mInflater;
	private List<TemplateDetails> lists;
	
	public ProgressChoiseDesignTemplateDetailsAdapter(Context context,List<TemplateDetails> lists){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// A null list shows an empty list instead of failing.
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
		// Views are looked up once on inflation and cached in the holder tag; recycled views reuse
		// the holder.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.home_design_details_progress_choisedesigntemplate_dialog_item, null);
			holder = new ViewHolder();
			holder.mName = (TextView)convertView.findViewById(R.id.template_name);
			holder.mTime = (TextView)convertView.findViewById(R.id.template_time_tx);
			holder.mApproval = (TextView)convertView.findViewById(R.id.template_enable_approval);
			holder.mFromName = (TextView)convertView.findViewById(R.id.template_formname_tx);
			holder.mRemark = (TextView)convertView.findViewById(R.id.template_remark_tx);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.mName.setText(lists.get(position).name);
		holder.mTime.setText("预计时间：" + lists.get(position).time);
		// Only approval value 1 shows the affirmative label in the highlight colour; any other
		// value shows the negative label in the grey prompt colour.
		if (lists.get(position).approval == 1) {
			holder.mApproval.setText("是");
			holder.mApproval.setTextColor(context.getResources().getColor(R.color.wuse38));
		} else {
			holder.mApproval.setText("否");
			holder.mApproval.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
		}
		holder.mFromName.setText("设计表单：" + lists.get(position).formName);
		holder.mRemark.setText("备注：" + lists.get(position).remark);
		
		
		return convertView;
	}

	
	class ViewHolder{
		public TextView mName;
		public TextView mTime;
		public TextView mApproval; //是否审批
		public TextView mFromName; //设计表单
		public TextView mRemark; //备注
	}

}
