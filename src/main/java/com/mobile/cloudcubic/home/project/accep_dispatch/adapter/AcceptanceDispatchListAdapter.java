/*
 * Binds customer and project rows to a recycled list item that shows the project address, name,
 * customer, position and role names, labels, a row counter and a coloured status badge. getView
 * creates a ViewHolder once per inflated row and reuses it, so every branch sets visibility
 * explicitly to clear what an earlier row left behind. Rows with custTypeInt 1 show only
 * createName. Other rows show business, design, service, gcName, jlName, exName and labels, and
 * each one is hidden when empty through isTextContent.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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
 * @Description:验收派单列表
 */
public class AcceptanceDispatchListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The caller's list, held by reference and read by position on every getView call; changes
	 * appear after notifyDataSetChanged.
	 */
	private List<AllCustomerList> mList;

	public AcceptanceDispatchListAdapter(Context context,
			List<AllCustomerList> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null; row data is read from mList by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertview == null) {
			// Inflated with a null parent, so the list does not apply the item root's layout
			// params.
			convertview = mInflater.inflate(R.layout.home_project_workers_workmanagementlist_item, null);
			mHolder = new ViewHolder();
			mHolder.companyName = (TextView) convertview.findViewById(R.id.companyName_tx);
			mHolder.projectName = (TextView) convertview.findViewById(R.id.projectName_tx);
			mHolder.custName = (TextView) convertview.findViewById(R.id.custName_tx);
			mHolder.slipTime = (TextView) convertview.findViewById(R.id.sliptime_tx);
			mHolder.custTime = (TextView) convertview.findViewById(R.id.custtime_tx);

			mHolder.business = (TextView) convertview.findViewById(R.id.business_tx);
			mHolder.design = (TextView) convertview.findViewById(R.id.design_tx);
			mHolder.service = (TextView) convertview.findViewById(R.id.service_tx);

			mHolder.gc = (TextView) convertview.findViewById(R.id.gc_tx);
			mHolder.jl = (TextView) convertview.findViewById(R.id.jl_tx);
			mHolder.ex = (TextView) convertview.findViewById(R.id.ex_tx);

			mHolder.positionLinear = (LinearLayout) convertview.findViewById(R.id.position_linear);
			mHolder.roleLinear = (LinearLayout) convertview.findViewById(R.id.role_linear);
			mHolder.lableLinear = (FlowLayout) convertview.findViewById(R.id.lable_linear);
			mHolder.dataRecordTx = (TextView) convertview.findViewById(R.id.dataRecord_tx);
			mHolder.mStatusView = (TextView) convertview.findViewById(R.id.status_tx);
			mHolder.noreadView = convertview.findViewById(R.id.noread_view);

			// The holder is stored on the view so a recycled row skips the findViewById lookups.
			convertview.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertview.getTag();

		}
		AllCustomerList workerUserInfoList = mList.get(position);
		// Visibility is set in both branches because a recycled row may arrive shown or hidden
		// from its previous item.
		if(TextUtils.isEmpty(mList.get(position).companyname)){
			mHolder.companyName.setVisibility(View.GONE);
		}else{
			mHolder.companyName.setVisibility(View.VISIBLE);
		}
		mHolder.projectName.setText(mList.get(position).projectName);
		// companyname is shown as the project address; an empty value hides this line above.
		mHolder.companyName.setText("项目地址:" + mList.get(position).companyname);
		mHolder.custName.setText("客户姓名：" + mList.get(position).customerName);
		// The unread marker is hidden on every row.
		mHolder.noreadView.setVisibility(View.GONE);
		// Type 1 rows hide labels and roles and show createName, with no prefix, in the business
		// TextView; design and service are hidden so that only this name appears.
		if(workerUserInfoList.custTypeInt == 1){
			mHolder.lableLinear.setVisibility(View.GONE);//标签
			mHolder.roleLinear.setVisibility(View.GONE);//角色
			if (TextUtils.isEmpty(mList.get(position).createName)) {
				mHolder.positionLinear.setVisibility(View.GONE);//岗位
			}else{
				mHolder.positionLinear.setVisibility(View.VISIBLE);//岗位
				mHolder.design.setVisibility(View.GONE);
				mHolder.service.setVisibility(View.GONE);
				isTextContent("", mList.get(position).createName, mHolder.business);
			}
		} else {
			// Shows design and service again, since a recycled type 1 row may have hidden them.
			mHolder.design.setVisibility(View.VISIBLE);
			mHolder.service.setVisibility(View.VISIBLE);
			// The position block is hidden only when all three fields are empty; otherwise
			// isTextContent shows or hides each field on its own.
			if(TextUtils.isEmpty(mList.get(position).business)&&TextUtils.isEmpty(mList.get(position).design)&&
					TextUtils.isEmpty(mList.get(position).service)){
				mHolder.positionLinear.setVisibility(View.GONE);//岗位
			}else{
				mHolder.positionLinear.setVisibility(View.VISIBLE);//岗位
				isTextContent("", mList.get(position).business, mHolder.business);
				isTextContent("", mList.get(position).design, mHolder.design);
				isTextContent("", mList.get(position).service, mHolder.service);
			}
			if (TextUtils.isEmpty(mList.get(position).gcName) && TextUtils.isEmpty(mList.get(position).jlName) && TextUtils.isEmpty(mList.get(position).exName)) {
				mHolder.roleLinear.setVisibility(View.GONE);//角色
			}else{
				mHolder.roleLinear.setVisibility(View.VISIBLE);//角色
				isTextContent("", mList.get(position).gcName, mHolder.gc);
				isTextContent("", mList.get(position).jlName, mHolder.jl);
				isTextContent("", mList.get(position).exName, mHolder.ex);
			}
			// lables must not be null here because size() is called on it; an empty list hides the
			// FlowLayout.
			if(mList.get(position).lables.size() ==0){
				mHolder.lableLinear.setVisibility(View.GONE);//标签
			}else{
				mHolder.lableLinear.setVisibility(View.VISIBLE);//标签
				mHolder.lableLinear.setLables(mList.get(position).lables);
			}

		}
		// Shows the one-based row position over custSum, so position 4 with custSum 30 reads
		// "5/30".
		mHolder.dataRecordTx.setText((position + 1) + "/" + mList.get(position).custSum);
		if(!TextUtils.isEmpty(mList.get(position).statusStr)){
			mHolder.mStatusView.setVisibility(View.VISIBLE);
			mHolder.mStatusView.setText(mList.get(position).statusStr);
			try {
				// mutate() gives this row its own copy of the background, so recolouring it does
				// not change other rows that share the same resource. The cast needs a
				// GradientDrawable background. Any failure here, including a bad colour string, is
				// caught, and the badge keeps the colours it already had.
				GradientDrawable drawable = (GradientDrawable) mHolder.mStatusView.getBackground().mutate();
				// Colours may arrive with or without a leading '#'; "ff6600" becomes "#ff6600"
				// before Color.parseColor.
				if(mList.get(position).statusbackcolor.contains("#")){
					drawable.setColor(Color.parseColor(mList.get(position).statusbackcolor));
				}else{
					drawable.setColor(Color.parseColor("#" + mList.get(position).statusbackcolor));//背景色
				}
				// A zero-width stroke removes the badge border.
				drawable.setStroke(0, 0);
				if(mList.get(position).statusfontcolor.contains("#")) {
					mHolder.mStatusView.setTextColor(Color.parseColor(mList.get(position).statusfontcolor));//字体色
				}else{
					mHolder.mStatusView.setTextColor(Color.parseColor("#" + mList.get(position).statusfontcolor));//字体色
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			mHolder.mStatusView.setVisibility(View.GONE);
		}
		return convertview;
	}

	/**
	 * 显示空值与非空值TextView
	 * @param setTitle 文本前缀
	 * @param content 显示内容，为空时隐藏
	 * @param text 目标TextView
	 */
	private void isTextContent(String setTitle,String content,TextView text){
		// Sets the text and shows the view when content is non-empty; otherwise it blanks and
		// hides the view. With the prefix "客服：" visibility is left untouched. Every call in this
		// adapter passes an empty prefix, so visibility always follows the content.
		if (!TextUtils.isEmpty(content)) {
			text.setText(setTitle + content);
			if(setTitle.equals("客服：")){

			}else{
				text.setVisibility(View.VISIBLE);
			}
		} else {
			text.setText("");
			if(setTitle.equals("客服：")){

			}else{
				text.setVisibility(View.GONE);
			}
		}
	}

	class ViewHolder {
		public TextView companyName;//项目地址
		public TextView projectName;//项目名称
		public TextView custName;//客户姓名
		public TextView slipTime;
		public TextView custTime;

		public TextView business;
		public TextView design;
		public TextView service;

		public TextView gc;
		public TextView jl;
		public TextView ex;

		public LinearLayout positionLinear;//岗位
		public LinearLayout roleLinear;//角色
		public FlowLayout lableLinear;//标签

		public TextView dataRecordTx;
		public TextView mStatusView;
		public View noreadView;
	}
}
