/*
 * Binds customer entries to a work-management row layout to show a design scheme list. getView
 * inflates a row only once, caches its child views in a ViewHolder kept as the row's tag, and
 * rebinds on recycle. Each bind hides most of the layout: company, customer name, both times, the
 * unread dot, the role block, labels and status. Only the project name, three named-person lines
 * and a counter stay visible. Because every visibility is set on each bind, a recycled row looks
 * the same whatever it showed before.
 */
package com.mobile.cloudcubic.home.design;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

public class DesignSchemeListAdapter  extends BaseAdapter {
	private Context mContext;
	LayoutInflater mInflater;
	private List<AllCustomerList> mList;

	public DesignSchemeListAdapter(Context mContext, List<AllCustomerList> cList) {
		this.mContext= mContext;
		this.mList=cList;
		mInflater= LayoutInflater.from(mContext);;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertview == null){
			// Every id looked up below must exist in this layout, or findViewById returns null and
			// binding throws a NullPointerException.
			convertview= mInflater.inflate(R.layout.home_project_workers_workmanagementlist_item, null);
			holder= new ViewHolder();
			holder.companyName=(TextView) convertview.findViewById(R.id.companyName_tx);
			holder.projectName=(TextView) convertview.findViewById(R.id.projectName_tx);
			holder.custName=(TextView) convertview.findViewById(R.id.custName_tx);
			//已签,客户时间
			holder.slipTime=(TextView) convertview.findViewById(R.id.sliptime_tx);
			holder.custTime=(TextView) convertview.findViewById(R.id.custtime_tx);
			//各个岗位
			holder.business=(TextView) convertview.findViewById(R.id.business_tx);
			holder.design=(TextView) convertview.findViewById(R.id.design_tx);
			holder.service=(TextView) convertview.findViewById(R.id.service_tx);
			//角色
			holder.gc=(TextView) convertview.findViewById(R.id.gc_tx);
			holder.jl=(TextView) convertview.findViewById(R.id.jl_tx);
			holder.ex=(TextView) convertview.findViewById(R.id.ex_tx);
			holder.positionLinear=(LinearLayout)convertview.findViewById(R.id.position_linear);
			holder.roleLinear=(LinearLayout)convertview.findViewById(R.id.role_linear);
			holder.lableLinear=(FlowLayout) convertview.findViewById(R.id.lable_linear);
			holder.dataRecordTx=(TextView) convertview.findViewById(R.id.dataRecord_tx);
			//表示新订单状态
			holder.mStatusView=(TextView) convertview.findViewById(R.id.status_tx);
			//阅读信息  红点消失显示
			holder.noreadView=convertview.findViewById(R.id.noread_view);
			convertview.setTag(holder);
		}else{
			holder = (ViewHolder) convertview.getTag();
		}
		AllCustomerList mCustomerList=mList.get(position);
		// These views are hidden on every bind whatever the data, so no entry's state can carry
		// over into a recycled row.
		holder.companyName.setVisibility(View.GONE);
		holder.projectName.setText(mList.get(position).projectName);
		holder.custName.setVisibility(View.GONE);
		holder.custTime.setVisibility(View.GONE);
		holder.slipTime.setVisibility(View.GONE);
		holder.noreadView.setVisibility(View.GONE);
		holder.positionLinear.setVisibility(View.GONE);
		holder.design.setVisibility(View.GONE);
		holder.service.setVisibility(View.GONE);
		holder.positionLinear.setVisibility(View.GONE);
		// The role section is the only block switched on. Its three lines put fixed prefixes
		// before gcName, jlName and exName, and a null name shows as the text "null" after its
		// prefix.
		holder.roleLinear.setVisibility(View.VISIBLE);
		holder.gc.setText("用户："+mList.get(position).gcName);
		// The first line's colour comes from resources and is set on each bind, so every row
		// matches.
		holder.gc.setTextColor(mContext.getResources().getColor(R.color.wuse41));
		holder.jl.setText("设计："+mList.get(position).jlName);
		holder.ex.setText("场景总监："+mList.get(position).exName);
		holder.lableLinear.setVisibility(View.GONE);
		// One-based counter against the total: position 4 with custSum 20 reads "5/20".
		holder.dataRecordTx.setText((position+1)+"/"+mList.get(position).custSum);
		holder.mStatusView.setVisibility(View.GONE);
		return convertview;
	}
	/**
	 * Caches the lookups made when a row is first inflated; fields getView never touches keep
	 * whatever the layout gives them.
	 */
	class ViewHolder{
		public TextView companyName,projectName,custName,slipTime,custTime;
		public TextView business,design,service,gc,jl,ex,dataRecordTx;
		//表示新添加信息
		public TextView mStatusView;
		public LinearLayout positionLinear,roleLinear;
		public FlowLayout lableLinear;
		//提示阅读信息
		public View noreadView;
	}
}
