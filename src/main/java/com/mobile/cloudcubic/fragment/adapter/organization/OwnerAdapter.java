/*
 * Shows CustomerProject entries as rows with a name and an optional status badge. The badge is
 * hidden when statusStr is empty. Otherwise statusFontColor sets the badge's text color and a
 * translucent fill of the same hue.
 */
package com.mobile.cloudcubic.fragment.adapter.organization;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.CustomerProject;

import java.util.List;

public class OwnerAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<CustomerProject> datas;

	public OwnerAdapter(Context context,List<CustomerProject> datas) {
		this.context = context;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.free_organization_fragment_my_house_item, null);
			holder = new ViewHolder();
			holder.info = (TextView)convertView.findViewById(R.id.order_info);
			holder.hintName = (TextView)convertView.findViewById(R.id.order_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set in both branches because a recycled row may still carry the previous
		// item's state.
		if (TextUtils.isEmpty(datas.get(position).statusStr)){
			holder.info.setVisibility(View.GONE);
		} else {
			holder.info.setVisibility(View.VISIBLE);
			holder.info.setBackgroundResource(R.drawable.shape_all_finance_status);
			try {
				GradientDrawable myGrad = (GradientDrawable)holder.info.getBackground();
				// Any "#" is removed and "#14" is placed in front, so "FF6600" and "#FF6600" both
				// become "#14FF6600"; Color.parseColor reads the first two hex digits as alpha in
				// the #AARRGGBB form.
				myGrad.setStroke(0, Color.parseColor("#14" + datas.get(position).statusFontColor.replace("#","")));
				myGrad.setColor(Color.parseColor("#14" + datas.get(position).statusFontColor.replace("#","")));
				// The text color keeps full opacity and accepts the value with or without its
				// leading "#".
				if (datas.get(position).statusFontColor.contains("#")){
					holder.info.setTextColor(Color.parseColor(datas.get(position).statusFontColor));
				} else {
					holder.info.setTextColor(Color.parseColor("#" + datas.get(position).statusFontColor));
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			// The status text gets a space on each side as padding inside the badge.
			holder.info.setText(" "+datas.get(position).statusStr+" ");
		}
		holder.hintName.setText(datas.get(position).name);
		return convertView;
	}

	class ViewHolder {
		TextView hintName,info;
	}
}
