/*
 * Shows each AllEquipment record as one list row: getCount reports the list size, and getView
 * inflates a row layout once, caches its five TextViews in a ViewHolder stored as the row's tag,
 * and on every call refills them from the record at that position, some behind fixed labels. The
 * list is kept by reference, so edits the caller makes to it appear on the next redraw.
 */
package com.mobile.cloudcubic.home.material.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.equipment.entity.AllEquipment;

import java.util.List;

public class AllCollectionReturnAdapter extends BaseAdapter {
	
	private List<AllEquipment> datas;
	private Context mContext;
	public AllCollectionReturnAdapter(Context mContext, List<AllEquipment> commodityInfos) {
		this.mContext = mContext;
		this.datas = commodityInfos;
	}
	
	@Override
	public int getCount() {
		return datas.size();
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
		
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// view lookups are done once; a recycled row reuses the holder from its tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_material_equipment_allcollectionreturn_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.device_name);
			holder.number = (TextView) convertView.findViewById(R.id.device_number);
			holder.category = (TextView) convertView.findViewById(R.id.device_category);
			holder.brand = (TextView) convertView.findViewById(R.id.device_brand);
			holder.type = (TextView) convertView.findViewById(R.id.device_type);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with "" turns a null name into the text "null" rather than throwing.
		holder.name.setText("" + datas.get(position).name);
		holder.number.setText("单据编号：" +datas.get(position).number);
		holder.category.setText("" + datas.get(position).categoryName);
		holder.brand.setText("经手人：" +datas.get(position).brandName);
		holder.type.setText("审核状态：" +datas.get(position).barCode);
		
		return convertView;
		
	}
	
	
	private class ViewHolder {
		TextView name;
		TextView number;
		TextView category;
		TextView brand;
		TextView type;
	}
}
