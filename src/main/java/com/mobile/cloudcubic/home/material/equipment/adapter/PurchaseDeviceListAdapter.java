/*
 * Binds purchase-order device lines into read-only list rows, each showing the item's image, name
 * and three labelled fields. There are no listeners or editable state.
 */
package com.mobile.cloudcubic.home.material.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 采购单详情（设备）
 */
public class PurchaseDeviceListAdapter extends BaseAdapter{

	private Context mContext;
	private List<Material.PurchaseMaterialList> mList;
	private LayoutInflater mInflater;

	public PurchaseDeviceListAdapter(Context context, List<Material.PurchaseMaterialList> list) {
		this.mContext = context;
		this.mList = list;

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers must use the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		// 获取listview的item布局
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_material_equipment_purchase_purchasedevicelist_item, null);
			holder = new ViewHolder();
			holder.img = (ImageActi) convertview.findViewById(R.id.img_material_list_item);
			holder.title = (TextView) convertview.findViewById(R.id.material_title);
			holder.model = (TextView) convertview.findViewById(R.id.material_model);//型号
			holder.specifications = (TextView) convertview.findViewById(R.id.material_Specifications);//品牌
			holder.type = (TextView) convertview.findViewById(R.id.material_type);//类别
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		//下载图片
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgUrl,holder.img,R.mipmap.icon_material_img);
		holder.title.setText(mList.get(position).name);
		holder.model.setText("型号：" + mList.get(position).model);
		// The 品牌 line is filled from the spec field and the 类别 line below from the unit field.
		holder.specifications.setText("品牌：" + mList.get(position).spec);
		holder.type.setText("类别：" + mList.get(position).unit);
		return convertview;
	}

	class ViewHolder {
		public ImageActi img;
		public TextView title;
		public TextView specifications;
		public TextView model;
		public TextView type;
	}
}
