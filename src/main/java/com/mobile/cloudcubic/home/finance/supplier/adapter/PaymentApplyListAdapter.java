/*
 * Binds a list of ProjectPayment items into rows showing a name, content and two money values,
 * plus an optional selection box per row. Each row is recycled through a ViewHolder kept in the
 * view's tag. Tapping the selection box does not change any state here: the row position travels
 * through the view tag to onClick, which hands it to the registered FundBack. The caller then
 * updates isCheck and has the rows rebound.
 */
package com.mobile.cloudcubic.home.finance.supplier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

public class PaymentApplyListAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	private List<ProjectPayment> mList;
	private LayoutInflater layoutInflater;

	public PaymentApplyListAdapter(Context context, List<ProjectPayment> mList) {
		this.context = context;
		this.mList = mList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return mList == null ? 0 : mList.size();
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
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.home_finance_supplier_apply_paymentapplylist_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.fundCheck = convertView.findViewById(R.id.fund_view);

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.project_payment_name);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.project_payment_content);
			viewHolder.money1 = (TextView) convertView
					.findViewById(R.id.project_payment_money1);
			viewHolder.money2 = (TextView) convertView
					.findViewById(R.id.project_payment_money2);
			convertView.setTag(viewHolder);
		} 

		else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// The listener and position tag are set on every bind, not only at inflation, because a
		// recycled row may now stand for a different position; onClick reads this Integer tag
		// back.
		viewHolder.fundCheck.setOnClickListener(this);
		viewHolder.fundCheck.setTag(positon);
		// Only isNeedCheck == 1 shows the box; any other value hides it with GONE so it takes no
		// space. Inside, isCheck == 1 picks the selected drawable and anything else the unchecked
		// one.
		if (mList.get(positon).isNeedCheck==1) {
			viewHolder.fundCheck.setVisibility(View.VISIBLE);

			if ( mList.get(positon).isCheck==1) {
				viewHolder.fundCheck
						.setBackgroundResource(R.drawable.selected_work);
			} else {
				viewHolder.fundCheck
						.setBackgroundResource(R.drawable.uncheck_work);
			}

		} else {
			viewHolder.fundCheck.setVisibility(View.GONE);
		}

		// All four texts are set on every bind so a recycled row never keeps the previous item's
		// text.
		viewHolder.name.setText( mList.get(positon).name);
		viewHolder.content.setText(mList.get(positon).content);
		viewHolder.money1.setText(mList.get(positon).money1);
		viewHolder.money2.setText(mList.get(positon).money2);

		return convertView;
	}

	private class ViewHolder {
		View fundCheck;
		TextView contentStr, content, money1, money2, name;
	}

	/**
	 * Optional callback; while it is null, taps on the selection box are ignored.
	 */
	private FundBack fundBack;

	public void setFundBack(FundBack fbk) {
		this.fundBack = fbk;
	}

	/**
	 * Receives the tapped row's position. The adapter never flips isCheck itself, so the new state
	 * appears only after the item is updated and the rows are bound again.
	 */
	public interface FundBack {
		public void getChoise(int position);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 选择资金
		if (id == R.id.fund_view) {

			if (fundBack != null) {
				fundBack.getChoise((Integer) v.getTag());
			}
		}
	}

}
