/*
 * Fills a four-label statistics list from SiteStatisics entries, reusing inflated rows through a
 * ViewHolder kept as the view tag. Each getView colors the labels by position, sets the row
 * background by position and picks an indicator icon from the entry's judge value. It also decides
 * whether the row's container is shown, based on the isVisibi flag, which setIsVi can change after
 * construction.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

public class SiteStatisicsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity mContext;
	private List<SiteStatisics> sitelist;
	private int resourceId = 0; // 列表项布局ID
	/**
	 * Only the value 1 collapses rows; any other value shows every row.
	 */
	private int isVisibi;// 隐藏1 显示0

	/*** 设置是否隐藏第四项之后的行 */
	public void setIsVi(int isVisi) {
		this.isVisibi = isVisi;
	}

	public SiteStatisicsAdapter(Activity context, List<SiteStatisics> list, int generalpurposeItem, int visibi) {
		this.sitelist = list;
		this.mContext = context;
		this.resourceId = generalpurposeItem;
		this.isVisibi = visibi;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return sitelist.size();
	}

	@Override
	public Object getItem(int position) {
		return sitelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.siteLinear = (LinearLayout) convertView.findViewById(R.id.site_statis_linear);
			holder.lable1 = (TextView) convertView.findViewById(R.id.board_site_lable1);
			holder.lable2 = (TextView) convertView.findViewById(R.id.board_site_lable2);
			holder.lable3 = (TextView) convertView.findViewById(R.id.board_site_lable3);
			holder.lable4 = (TextView) convertView.findViewById(R.id.board_site_lable4);
			holder.site = convertView.findViewById(R.id.board_site_view);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}

		// Row 0 gets Gray_Auxiliary_Label_Prompt labels and every later row gets wuse41. Both
		// branches set all four labels, so a recycled row never keeps the other color.
		if (position > 0) {
			holder.lable1.setTextColor(mContext.getResources().getColor(R.color.wuse41));
			holder.lable2.setTextColor(mContext.getResources().getColor(R.color.wuse41));
			holder.lable3.setTextColor(mContext.getResources().getColor(R.color.wuse41));
			holder.lable4.setTextColor(mContext.getResources().getColor(R.color.wuse41));
		} else {
			holder.lable1.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			holder.lable2.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			holder.lable3.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			holder.lable4.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
		}
		// The threshold 3 matches the collapse check below: with 6 entries, positions 4 and 5 get
		// the wuse34 background, and they are the ones hidden when isVisibi is 1.
		if (position > 3)
			holder.siteLinear.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
		else
			holder.siteLinear.setBackgroundColor(mContext.getResources().getColor(R.color.white));

		holder.lable1.setText(sitelist.get(position).lable1);
		holder.lable2.setText(sitelist.get(position).lable2);
		holder.lable3.setText(sitelist.get(position).lable3);
		holder.lable4.setText(sitelist.get(position).lable4);
		// judge 0 clears the indicator, 1 shows icon_down_nor and 2 shows icon_up_nor.
		if (sitelist.get(position).judge == 0) {
			holder.site.setBackgroundResource(R.drawable.transparent);
		}
		if (sitelist.get(position).judge == 1) {
			holder.site.setBackgroundResource(R.drawable.icon_down_nor);
		} else if (sitelist.get(position).judge == 2) {
			holder.site.setBackgroundResource(R.drawable.icon_up_nor);
		}

		// Only siteLinear has its visibility changed; the row view itself is always returned.
		if (isVisibi == 1) {
			if (position > 3) {
				holder.siteLinear.setVisibility(View.GONE);
			} else {
				holder.siteLinear.setVisibility(View.VISIBLE);
			}
		} else {
			holder.siteLinear.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout siteLinear;
		TextView lable1;
		TextView lable2;
		TextView lable3;
		TextView lable4;
		View site;
	}
}
