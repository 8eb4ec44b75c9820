/*
 * Fills each row of a site list from one AllCustomerList entry, showing the project name, an owner
 * line, the time, a staff row for business, design and service, and a label strip. The staff row
 * is hidden when all three staff fields are empty, and isTextContent sets each staff line inside
 * it.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

/**
 * 工地列表
 */

public class MyConstructionSiteListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AllCustomerList> mList;
	private Context mContext;

	/**
	 * The list is kept by reference and must not be null, since getCount reads its size directly.
	 */
	public MyConstructionSiteListAdapter(Context mContext, List<AllCustomerList> list) {
		this.mContext = mContext;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot fetch entries through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			convertview = mInflater.inflate( R.layout.home_project_construction_sitelist_item, null);
			holder = new ViewHolder();
			holder.projectName = (TextView) convertview.findViewById( R.id.projectName_tx);
			holder.custName = (TextView) convertview.findViewById( R.id.custName_tx);
			holder.custTime = (TextView) convertview.findViewById( R.id.custtime_tx);
			holder.business = (TextView) convertview.findViewById( R.id.business_tx);
			holder.design = (TextView) convertview.findViewById( R.id.design_tx);
			holder.service = (TextView) convertview.findViewById( R.id.service_tx);
			holder.positionLinear = (LinearLayout) convertview.findViewById( R.id.position_linear);
			holder.lableLinear = (FlowLayout) convertview.findViewById( R.id.lable_linear);
			convertview.setTag( holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		holder.projectName.setText(mList.get(position).projectName);
		holder.custName.setText("业主：" + mList.get(position).customerName);
		holder.custTime.setText(mList.get(position).time);
		// The three staff fields must be non-null because equals is called on them; an empty
		// string means the role is absent.
		if (mList.get(position).business.equals("") && mList.get(position).design.equals("") && mList.get(position).service.equals("")) {
			holder.positionLinear.setVisibility( View.GONE);
		} else {
			holder.positionLinear.setVisibility(View.VISIBLE);
			this.isTextContent( "业务：", mList.get(position).business, holder.business);
			this.isTextContent("设计：", mList.get(position).design, holder.design);
			this.isTextContent("客服：", mList.get(position).service, holder.service);
		}
		// Labels are set on each bind, as the row may be a recycled one that showed an earlier
		// entry.
		holder.lableLinear.setLables(mList.get(position).lables);

		return convertview;
	}

	class ViewHolder {
		public TextView projectName;
		public TextView custName;
		public TextView custTime;
		public TextView business;
		public TextView design;
		public TextView service;
		public LinearLayout positionLinear;
		public FlowLayout lableLinear;
	}

	/**
	 * Shows hint plus text when text is non-empty and clears it otherwise, showing or hiding the
	 * view to match, except for the service hint "客服：", whose visibility is never changed here.
	 * For example, business "x" gives "业务：x" and a visible view, while an empty service value
	 * clears the text but leaves its visibility as it was. The hint must equal "客服：" exactly for
	 * that exception to apply.
	 */
	private void isTextContent(String hint, String text, TextView tv) {
		if (!text.equals("")) {
			tv.setText(hint + text);
			if (hint.equals("客服：")) {
				return;
			}
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setText("");
			if (hint.equals("客服：")) {
				return;
			}
			tv.setVisibility(View.GONE);
		}
	}
}
