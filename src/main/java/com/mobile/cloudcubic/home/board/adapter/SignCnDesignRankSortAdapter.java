/*
 * Binds a list of SignCnDesignRankList.Currency entries to rows that show a text value between an
 * up and a down sort indicator. getView reuses inflated rows through a ViewHolder stored as the
 * view tag. It then sets the text color and arrow icons from the entry's isSort, isTrue and
 * isUpDown fields in a fixed order, where later checks override earlier ones.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

public class SignCnDesignRankSortAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SignCnDesignRankList.Currency> currList;
	private Activity mContext;
	/**
	 * Layout inflated for each row; it must contain sorlt_up_view, sorlt_tx and sorlt_down_view,
	 * or binding fails on a null view in getView.
	 */
	private int resourceId = 0;// 列表项布局ID

	public SignCnDesignRankSortAdapter(Activity context,List<SignCnDesignRankList.Currency> currList,int generalpurposeItem) {
		this.currList = currList;
		mContext = context;
		this.resourceId = generalpurposeItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return currList.size();
	}

	@Override
	public Object getItem(int position) {
		return currList.get(position);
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
			holder.sorltUpView = convertView.findViewById(R.id.sorlt_up_view);
			holder.sorlt_tx = (TextView) convertView.findViewById(R.id.sorlt_tx);
			holder.sorltDownView = convertView.findViewById(R.id.sorlt_down_view);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}

		// Order matters here: isSort sets the base text color and isTrue == 1 then overrides it.
		// After that, isUpDown 1 or 2 overrides the arrow icons. For example, isTrue 0 with
		// isUpDown 1 first clears both arrows to transparent, then sets icon_upsort and
		// icon_downsort_alpah.
		if (currList.get(position).isSort == 1)
			holder.sorlt_tx.setTextColor(mContext.getResources().getColor(R.color.wuse377));
		else
			holder.sorlt_tx.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));

		// 升序和降序的控制切换
		if (currList.get(position).isTrue == 1) {
			holder.sorltUpView.setBackgroundResource(R.drawable.icon_upsort_alpah);
			holder.sorltDownView.setBackgroundResource(R.drawable.icon_downsort);
			holder.sorlt_tx.setTextColor(mContext.getResources().getColor(R.color.wuse37));
		} else {
			// Resetting both arrows here stops a recycled row from keeping the icons of the entry
			// it showed before.
			holder.sorltUpView.setBackgroundResource(R.drawable.transparent);
			holder.sorltDownView.setBackgroundResource(R.drawable.transparent);
		}
		if (currList.get(position).isUpDown == 1) {
			holder.sorltUpView.setBackgroundResource(R.drawable.icon_upsort);
			holder.sorltDownView.setBackgroundResource(R.drawable.icon_downsort_alpah);
		}
		if (currList.get(position).isUpDown == 2) {
			holder.sorltUpView.setBackgroundResource(R.drawable.icon_upsort_alpah);
			holder.sorltDownView.setBackgroundResource(R.drawable.icon_downsort);
		}

		holder.sorlt_tx.setText(currList.get(position).value);
		return convertView;
	}

	class ViewHolder {
		View sorltUpView;// 升序
		View sorltDownView;// 降序
		TextView sorlt_tx;// 显示值
	}
}
