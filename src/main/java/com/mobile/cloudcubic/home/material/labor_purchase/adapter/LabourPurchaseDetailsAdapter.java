/*
 * Renders a read-only list of purchase lines, one MachineInfo per row, with a grey HTML label
 * passed through Utils.isContentHtml in front of most values. Rows are recycled through a
 * ViewHolder stored as the view tag, and no listener is attached, so nothing in a row reacts to
 * taps or typing. The amount shown is totalMoney, and the count is prefixed with "x ".
 */
package com.mobile.cloudcubic.home.material.labor_purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class LabourPurchaseDetailsAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private List<MachineInfo> mList;

	public LabourPurchaseDetailsAdapter(Context context, List<MachineInfo> mList){
		this.context = context;
		this.mList = mList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its views looked up; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.home_material_labour_purchase_labourpurchasedetails_item, null);
			holder = new ViewHolder();
			holder.mDutyPersonLinear =  convertView.findViewById(R.id.duty_person_linear); //基本信息
			holder.money_tax_rate_linear = convertView.findViewById(R.id.money_tax_rate_linear); //参考价格
			holder.machineNameTv = convertView.findViewById(R.id.tv_machine_name); //机械名称
			holder.machineClassifyTv = convertView.findViewById(R.id.tv_machine_classify);  //机械分类
			holder.machineModelTv = convertView.findViewById(R.id.tv_people_classify); //机械型号
			holder.machineNumberTv = convertView.findViewById(R.id.tv_machine_number); //单位
			holder.machinePriceTv = convertView.findViewById(R.id.tv_machine_price); //机械价格
			holder.taxRateTv = convertView.findViewById(R.id.tax_rate_tx); //税率
			holder.machineReferencePriceTv = convertView.findViewById(R.id.tv_machine_reference_price); //机械参考价格
			holder.number = convertView.findViewById(R.id.material_count); //数量
			holder.number.setTag(position);
			convertView.setTag(holder);

		}else {
			holder = (ViewHolder) convertView.getTag();
			holder.number.setTag(position);
		}
		holder.machineNameTv.setText(mList.get(position).machineName);
		holder.machineClassifyTv.setText(Utils.isContentHtml("<font color='#9E9E9E'>类别：</font>"+mList.get(position).machineClassify));
		holder.machineModelTv.setText(Utils.isContentHtml("<font color='#9E9E9E'>规格：</font>"+mList.get(position).spec));
		holder.machineNumberTv.setText(Utils.isContentHtml("<font color='#9E9E9E'>单位：</font>"+mList.get(position).unit));
		holder.machineReferencePriceTv.setText(Utils.isContentHtml("<font color='#9E9E9E'>单价：</font>¥" + mList.get(position).unitPrice));

		// Any % in the stored rate is removed before one is appended, so "9%" and "9" both show as
		// 9%; a null rate makes replace throw, and the row then shows 0%.
		try {
			holder.taxRateTv.setText(Utils.isContentHtml("<font color='#9E9E9E'>税率：</font>"+
					mList.get(position).taxrate.replace("%","") + "%"));
		} catch (Exception e) {
			holder.taxRateTv.setText(Utils.isContentHtml("<font color='#9E9E9E'>税率：</font>"+0 + "%"));
			e.printStackTrace();
		}
		// Shows the line total, while the unit price appears in the reference price row.
		holder.machinePriceTv.setText(mList.get(position).totalMoney);
		holder.number.setText("x "+ mList.get(position).count );

		return convertView;
	}

	/**
	 * Caches the looked-up views so a recycled row can reuse them.
	 */
	class ViewHolder{
		LinearLayout mDutyPersonLinear;//负责人
		LinearLayout money_tax_rate_linear; //输入价格和税率
		TextView machineNameTv;//机械名称
		TextView machineClassifyTv;//机械分类
		TextView machineModelTv;//机械型号
		TextView machineNumberTv;//单位
		TextView machinePriceTv;//机械价格
		TextView taxRateTv;//税率
		TextView machineReferencePriceTv;//机械参考价格
		TextView number;//数量

	}

}
