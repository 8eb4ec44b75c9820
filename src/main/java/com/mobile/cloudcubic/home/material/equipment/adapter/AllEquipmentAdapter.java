/*
 * Lists AllEquipment records as rows with a coloured status badge above the name, number,
 * category, brand, model and warehouse lines. getView inflates a row once and keeps its views,
 * plus the badge's original text colours, in a ViewHolder tag. Each bind first resets the badge to
 * its drawable resource and those original colours, then recolours it from the record's hex
 * strings. The reset comes first because a recycled row would otherwise keep the previous record's
 * colours whenever the new record's colours fail to parse.
 */
package com.mobile.cloudcubic.home.material.equipment.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.equipment.entity.AllEquipment;

import java.util.List;

public class AllEquipmentAdapter extends BaseAdapter {
	
	private List<AllEquipment> datas;
	private Context mContext;
	public AllEquipmentAdapter(Context mContext, List<AllEquipment> commodityInfos) {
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
		
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_material_equipment_allequipment_item, null);
			holder.device_info = (TextView) convertView.findViewById(R.id.device_info);//设备标志
			// Captured once at inflation, before any recolouring, so later binds can restore the
			// layout's own text colours.
			holder.defaultTextColors = holder.device_info.getTextColors();
			holder.name = (TextView) convertView.findViewById(R.id.device_name);//设备名称
			holder.number = (TextView) convertView.findViewById(R.id.device_number);//设备编号
			holder.category = (TextView) convertView.findViewById(R.id.device_category);//设备类别
			holder.brand = (TextView) convertView.findViewById(R.id.device_brand);//设备品牌
			holder.type = (TextView) convertView.findViewById(R.id.device_type);//型号
			holder.warehouse = (TextView) convertView.findViewById(R.id.device_warehouse);//仓库
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		} 
		// Clearing and then setting the resource gives the badge its stock background again before
		// the new colour is applied.
		holder.device_info.setBackgroundResource(0);
		holder.device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
		holder.device_info.setTextColor(holder.defaultTextColors);
		try {
			// mutate() gives this view its own drawable state, so setColor changes only this badge
			// and not others built from the same resource.
			GradientDrawable myGrad = (GradientDrawable) holder.device_info.getBackground().mutate();
			// Colours are accepted with or without a leading '#', so "FF0000" becomes "#FF0000". A
			// null or unparsable value throws, and the catch swallows it. The text colour then
			// stays at the default set above.
			if (datas.get(position).statusStrbgcolor.contains("#")) {
				myGrad.setColor(Color.parseColor(datas.get(position).statusStrbgcolor));
			} else {
				myGrad.setColor(Color.parseColor("#" + datas.get(position).statusStrbgcolor));
			}
			myGrad.setStroke(0, 0);// 去掉描边
			if (datas.get(position).statusStrcolor.contains("#")) {
				holder.device_info.setTextColor(Color.parseColor(datas.get(position).statusStrcolor));
			} else {
				holder.device_info.setTextColor(Color.parseColor("#" + datas.get(position).statusStrcolor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The spaces pad the status text inside the badge.
		holder.device_info.setText(" " + datas.get(position).statusStr + " ");
		holder.name.setText("" + datas.get(position).name);
		holder.number.setText("编号：" +datas.get(position).number);
		holder.category.setText("类别：" +datas.get(position).categoryName);//设备类别
		holder.brand.setText("品牌：" +datas.get(position).brandName);//设备品牌
		holder.type.setText("型号：" +datas.get(position).barCode);//型号
		holder.warehouse.setText("仓库：" +datas.get(position).storehouseName);//仓库
		
		return convertView;
		
	}
	
	
	private class ViewHolder {
		TextView device_info;//设备标志
		ColorStateList defaultTextColors;
		TextView name;//设备名称
		TextView number;//设备编号
		TextView category;//设备类别
		TextView brand;//设备品牌
		TextView type;
		TextView warehouse;
	}
}
