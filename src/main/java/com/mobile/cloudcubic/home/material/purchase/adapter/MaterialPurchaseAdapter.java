/*
 * Shows purchase requests as rows with number, status, time, and a line combining requested
 * quantity and delivered quantity. The status text is colored wuse39 when state is 0 and wuse37
 * otherwise. Views are reused through a ViewHolder stored in the row's tag.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.List;

public class MaterialPurchaseAdapter extends BaseAdapter {
	private Context mContext;
	private List<Material.MaterialPurchase> mList;
	private LayoutInflater mInflater;

	public MaterialPurchaseAdapter(Context context, List<Material.MaterialPurchase> mList) {
		super();
		this.mContext = context;
		this.mList = mList;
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
		if(convertview == null){
			convertview = mInflater.inflate(R.layout.home_material_purchase_purchaselist_item, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertview.findViewById(R.id.material_time);
			holder.status = (TextView) convertview.findViewById(R.id.material_status);
			holder.price = (TextView) convertview.findViewById(R.id.material_price);
			holder.number = (TextView) convertview.findViewById(R.id.material_number);
			convertview.setTag(holder);
		}else{
			holder = (ViewHolder) convertview.getTag();
		}

		holder.number.setText(mList.get(position).number);
		// Both branches set a color, so a recycled view never keeps the status color of its
		// previous row.
		if(mList.get(position).state == 0){
			holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse39));
		}else{
			holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse37));
		}
		holder.status.setText(mList.get(position).status);
		// Joins the two numbers into one label, e.g. quantity 10 and delivery 4 become "申购数量：10
		// 已经派送：4".
		holder.price.setText("申购数量："+mList.get(position).quantity
				+"       已经派送："+mList.get(position).delivery);
		holder.time.setText(mList.get(position).time);

		return convertview;
	}

	class ViewHolder{
		public TextView number;
		public TextView status;
		public TextView price;
		public TextView time;
	}
}
