/*
 * Fills one list row per customer entry with the project and customer names, the staff on
 * business, design and service, label chips, and timing and status text. getView inflates a row
 * only once and keeps its child views in a ViewHolder stored as the row's tag, so a recycled row
 * skips the lookups and is only rebound. Every bind sets each shown value and visibility from the
 * entry at that position, so a recycled row never keeps another entry's data. The adapter holds
 * the caller's list itself rather than a copy.
 */
package com.mobile.cloudcubic.home.design;

import android.content.Context;
import android.graphics.Color;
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

public class DesignPhaseListAdapter  extends BaseAdapter {
	private Context mContext;
	LayoutInflater mInflater;
	/**
	 * Read on every getCount and getView call, so it must not be null.
	 */
	private List<AllCustomerList> mList;

	public DesignPhaseListAdapter(Context mContext, List<AllCustomerList> cList) {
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
		// Row ids are just positions, so an entry's id changes when the list's order changes.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertview == null){
			// Inflating with a null parent means the list view supplies the row's layout params
			// instead of the XML root's.
			convertview= mInflater.inflate(R.layout.home_design_designphaselist_item, null);
			holder= new ViewHolder();
			holder.projectName=(TextView) convertview.findViewById(R.id.projectName_tx);
			holder.custName=(TextView) convertview.findViewById(R.id.custName_tx);
			//词槽时间
			holder.letterTimeTx=(TextView) convertview.findViewById(R.id.letterTime_tx);
			//各个岗位
			holder.business=(TextView) convertview.findViewById(R.id.business_tx);
			holder.design=(TextView) convertview.findViewById(R.id.design_tx);
			holder.service=(TextView) convertview.findViewById(R.id.service_tx);
			holder.positionLinear=(LinearLayout)convertview.findViewById(R.id.position_linear);
			holder.lableLinear=(FlowLayout) convertview.findViewById(R.id.lable_linear);
			//状态
			holder.progressDay=(TextView) convertview.findViewById(R.id.progress_day);
			holder.blanceTimeStatus=(TextView) convertview.findViewById(R.id.blanceTime_status);
			holder.dataRecordTx=(TextView) convertview.findViewById(R.id.dataRecord_tx);
			convertview.setTag(holder);
		}else{
			holder = (ViewHolder) convertview.getTag();
		}
		holder.projectName.setText(mList.get(position).projectName);
		holder.custName.setText(mList.get(position).customerName);
		// The role block is hidden only when business and service are both empty; each field must
		// be non-null, or equals throws a NullPointerException.
		if(mList.get(position).business.equals("")&&mList.get(position).service.equals("")){
			holder.positionLinear.setVisibility(View.GONE);
		}else{
			holder.positionLinear.setVisibility(View.VISIBLE);
			// Each line shows only the raw value and hides itself when empty, so single lines can
			// still be gone inside a visible block.
			isTextContent("业务:",mList.get(position).business,holder.business);
			isTextContent("设计:",mList.get(position).design,holder.design);
			isTextContent("客服:",mList.get(position).service,holder.service);
		}
		// lables must be non-null; an empty list hides the flow layout rather than leaving an
		// empty gap.
		if(mList.get(position).lables.size()==0){
			holder.lableLinear.setVisibility(View.GONE);
		}else{
			holder.lableLinear.setVisibility(View.VISIBLE);
			holder.lableLinear.setLables(mList.get(position).lables);
		}
		holder.progressDay.setText(mList.get(position).dayOrTime+"/");
		holder.blanceTimeStatus.setText(mList.get(position).blanceTime);
		holder.letterTimeTx.setText(mList.get(position).letterTime);
		// custType is read as the hex digits of a colour, so "FF0000" gives red text; any value
		// parseColor cannot read throws IllegalArgumentException and the bind fails.
		holder.blanceTimeStatus.setTextColor(Color.parseColor("#"+mList.get(position).custType));
		// One-based counter against the total: position 0 with custSum 12 reads "1/12".
		holder.dataRecordTx.setText((position+1)+"/"+mList.get(position).custSum);
		return convertview;
	}
	class ViewHolder{
		public TextView projectName,custName,letterTimeTx,blanceTimeStatus,dataRecordTx;
		public TextView business,design,service,progressDay;
		public LinearLayout positionLinear;
		public FlowLayout lableLinear;
	}
	/**
	 * Non-empty content is shown; otherwise the text is cleared and the view hidden, so a recycled
	 * row keeps no old text. The content must be non-null.
	 */
	private void isTextContent(String st,String strContent,TextView mView){
		if(!strContent.equals("")){
			mView.setText(strContent);
			mView.setVisibility(View.VISIBLE);
		}else{
			mView.setText("");
			mView.setVisibility(View.GONE);
		}
	}
}
