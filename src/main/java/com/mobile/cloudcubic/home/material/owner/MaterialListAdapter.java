/*
 * Binds Material.MaterialList entries to rows that show an image, name, number, spec, model, price
 * and quantity. The price text depends on setmealType: 0 and 2 show the amount, and any other
 * value shows the package name saved in preferences followed by "内".
 */
package com.mobile.cloudcubic.home.material.owner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 选材列表适配器
 */
public class MaterialListAdapter extends BaseAdapter {
	private List<Material.MaterialList> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public MaterialListAdapter(Context context, List<Material.MaterialList> list) {
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		// The list is not null-checked here, so a null list passed to the constructor fails on the
		// first count.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// getItem returns null; only the id reports the position.
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row and looks up its views once; reused views get their holder back from the
		// tag.
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_material_material_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageActi) convertview.findViewById(R.id.img_material_list_item);
			holder.title = (TextView) convertview.findViewById(R.id.material_title);
			holder.manumber = (TextView) convertview.findViewById(R.id.material_j_number);
			holder.specifications = (TextView) convertview.findViewById(R.id.material_Specifications);
			holder.model = (TextView) convertview.findViewById(R.id.material_model);
			holder.price = (TextView) convertview.findViewById(R.id.material_price);
			holder.number = (TextView) convertview.findViewById(R.id.material_number);

			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// Loads HeadImage into the row, with the material icon as the placeholder.
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).HeadImage, holder.img,R.mipmap.icon_material_img);
		holder.title.setText(mList.get(position).name);
		holder.manumber.setText("编号：" + mList.get(position).j_Number);
		holder.specifications.setText("规格：" + mList.get(position).Specifications);
		holder.model.setText("型号：" + mList.get(position).model);
		// Types 0 and 2 both print the amount, e.g. price 128 becomes "￥128".
		if (mList.get(position).setmealType == 0) {
			holder.price.setText("￥" + mList.get(position).price);
		}else if (mList.get(position).setmealType == 2) {
			holder.price.setText("￥" + mList.get(position).price);
		}else {
			try {
				// Needs an Activity context for the preference read; a cast or read failure is
				// caught and shows "套餐内" instead.
				holder.price.setText(SharePreferencesUtils.getBasePreferencesStr((Activity)mContext,"OwnerPackageName") + "内");
			} catch (Exception e) {
				e.printStackTrace();
				holder.price.setText("套餐内");
			}
		}
		// Prefixes the quantity with X, e.g. 3 becomes "X3".
		holder.number.setText("X" + mList.get(position).number);
		return convertview;
	}

	class ViewHolder {
		/** 图片 */
		public ImageActi img;
		/** 标题 */
		public TextView title;
		/** 材料编号 */
		public TextView manumber;
		/** 规格 */
		public TextView specifications;
		/** 型号 */
		public TextView model;
		/** 价格 */
		public TextView price;
		/** 数量 */
		public TextView number;

	}

}
