/*
 * Fills a ListView summary of changes, one row per ChangeList with its type name, its amount after
 * a ¥ sign and a count labelled by the type name. Row views are inflated once and reused through a
 * ViewHolder stored as the view's tag.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.entity.ChangeList;

import java.util.List;

public class ChangeListNewAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChangeList> mList;

	public ChangeListNewAdapter(Context mContext, List<ChangeList> commodityInfo) {
		this.mContext = mContext;
		mList = commodityInfo;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem gives null and getItemId gives 0 for every row, so click handlers must look rows
		// up in the list by position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private class ViewHolder {
		TextView mChangeType;
		TextView mMoneyTx;
		TextView mCountHintTx;
		TextView mCountTx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ChangeList change = mList.get(position);
		// 判断是否已经缓存
		if (convertView == null) {
			// 给converView,创建一个View
			convertView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.home_project_change_projectchange_new_fragment_item, null);
			ViewHolder holder = new ViewHolder();
			holder.mChangeType = (TextView) convertView.findViewById(R.id.change_type_tx);
			holder.mMoneyTx = (TextView) convertView.findViewById(R.id.add_money_tx);
			holder.mCountHintTx = (TextView) convertView.findViewById(R.id.change_count_hint_tx);
			holder.mCountTx = (TextView) convertView.findViewById(R.id.change_count_tx);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag for fresh and recycled views alike, so binding
		// happens in one place.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mChangeType.setText(change.typeName);
		holder.mMoneyTx.setText("¥" + change.amount);
		holder.mCountHintTx.setText(change.typeName + "数：");
		holder.mCountTx.setText(change.count);
		return convertView;
	}
}
