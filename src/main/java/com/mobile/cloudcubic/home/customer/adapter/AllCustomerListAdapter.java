/*
 * Binds each AllCustomerList entry to a recycled customer-list row, caching child views in a
 * ViewHolder kept as the view's tag. getView fills project, owner and push time, shows the
 * business, design and service names under a position row, shows intent, stress, measure and
 * negotiation tags under a label row, and ends with a "position/total" counter. Each row group is
 * hidden when all of its fields are empty. The string fields are compared with equals(""), so they
 * must be non-null.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;

import java.util.List;

/**
 *
 *  客户列表adapter
 */
public class AllCustomerListAdapter extends BaseAdapter {

	private Context mContext;
	private List<AllCustomerList> mList;
	private LayoutInflater mInflater;

	/**
	 * Keeps the caller's list reference and creates the inflater once for all rows.
	 */
	public AllCustomerListAdapter(Context context, List<AllCustomerList> list) {
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
	}

	class ViewHolder {
		public TextView projectName,  custName, custTime, business, design, service, custtype, stress, meaure,negotiate,customerNumber;
		public LinearLayout positionLinear,lableLinear;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_customer_allcustomerlist_item,null);
			holder = new ViewHolder();
			holder.projectName = (TextView) convertView.findViewById(R.id.projectName_tx);
			holder.custName = (TextView) convertView.findViewById(R.id.custName_tx);//业主
			holder.custTime = (TextView) convertView.findViewById(R.id.custtime_tx);//推送时间
			holder.business = (TextView) convertView.findViewById(R.id.business_tx);//业务
			holder.design = (TextView) convertView.findViewById(R.id.design_tx);//设计
			holder.service = (TextView) convertView.findViewById(R.id.service_tx);//客服
			holder.custtype = (TextView) convertView.findViewById(R.id.custtype_tx);//意向程度
			holder.stress = (TextView) convertView.findViewById(R.id.stress_tx);//压力度
			holder.meaure = (TextView) convertView.findViewById(R.id.measure_tx);//措施
			holder.negotiate = (TextView) convertView.findViewById(R.id.negotiate_tx);//洽谈次数
			holder.customerNumber = (TextView) convertView.findViewById(R.id.customer_number_tx);//当前条数/总条数
			holder.positionLinear = (LinearLayout) convertView.findViewById(R.id.position_linear);//职位
			holder.lableLinear = (LinearLayout) convertView.findViewById(R.id.lable_linear);//标签
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.projectName.setText(mList.get(position).projectName);
		holder.custName.setText("业主：" + mList.get(position).customerName);
		holder.custTime.setText( mList.get(position).time);
		// All three fields must be non-null since equals is called on them; the row hides only
		// when every one is empty.
		if(mList.get(position).business.equals("")&&mList.get(position).design.equals("")&&mList.get(position).service.equals("")){
			holder.positionLinear.setVisibility(View.GONE);
		}else {
			holder.positionLinear.setVisibility(View.VISIBLE);
			isTextContent("业务：",mList.get(position).business,holder.business);
			isTextContent("设计：",mList.get(position).design,holder.design);
			// The service label makes isTextContent change only the text, so the service view
			// keeps whatever visibility the layout or an earlier bind gave it.
			isTextContent("客服：",mList.get(position).service,holder.service);
		}
		// The label row hides only when the three texts are empty and negotiateCount is zero or
		// less; otherwise each tag is shown or hidden on its own below.
		if (mList.get(position).custType.equals("")&&mList.get(position).stress.equals("")&&mList.get(position).measure.equals("")&&mList.get(position).negotiateCount<=0){
			holder.lableLinear.setVisibility(View.GONE);
		}else {
			holder.lableLinear.setVisibility(View.VISIBLE);

			if (!mList.get(position).custType.equals("")) {
				holder.custtype.setVisibility(View.VISIBLE);
				holder.custtype.setText(mList.get(position).custType);
			}else
				holder.custtype.setVisibility(View.GONE);
			// A stress value of "普通客户" is hidden just like an empty one.
			if (!mList.get(position).stress.equals("")&&!mList.get(position).stress.equals("普通客户")) {
				holder.stress.setVisibility(View.VISIBLE);
				holder.stress.setText(mList.get(position).stress);
			}else
				holder.stress.setVisibility(View.GONE);
			if (!mList.get(position).measure.equals("")) {
				holder.meaure.setVisibility(View.VISIBLE);
				holder.meaure.setText(mList.get(position).measure);
			}else
				holder.meaure.setVisibility(View.GONE);
			// Visibility is decided by negotiateCount, but the text shown comes from the separate
			// negotiate string.
			if (mList.get(position).negotiateCount>0) {
				holder.negotiate.setVisibility(View.VISIBLE);
				holder.negotiate.setText(mList.get(position).negotiate);
			}else
				holder.negotiate.setVisibility(View.GONE);
		}
		// Example: position 4 with custSum 30 shows "5/30".
		holder.customerNumber.setText((position+1)+"/"+mList.get(position).custSum);
		return convertView;
	}

	/**
	 * Prefixes text with str and shows the view, or clears and hides it when text is empty; text
	 * must be non-null, and for the service label the view's visibility is never changed.
	 */
	private void isTextContent(String str,String text,TextView textView) {
		if(!text.equals("")){
			textView.setText(str + text);
			if (str.equals("客服："))
				return;
			textView.setVisibility(View.VISIBLE);
		}else{
			textView.setText("");
			if (str.equals("客服："))
				return;
			textView.setVisibility(View.GONE);
		}
	}
}
