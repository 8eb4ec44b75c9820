/*
 * Binds customer rows: project and customer names, cooperation company, times, staff and manager
 * names, labels, a running index and a store icon. Each block is hidden when its data is empty. A
 * contact button in each row opens an action sheet to message or call the customer, and the row
 * position stored on that button's tag lets the shared click handler find the customer.
 * projectType comes only from the three-argument constructor and is otherwise 0; it decides how
 * rows are split into view types.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.FlowLayout;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;

import java.util.List;

/**
 * 客户--》全部客户--》客户列表
 */
public class AllCustomerSignthebillListAdapter extends BaseAdapter implements View.OnClickListener {
	private List<AllCustomerList> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * A value of 8 switches on the five-way split in getItemViewType; any other value, including
	 * the default 0, puts every row in one type.
	 */
	private int projectType;
	
	public AllCustomerSignthebillListAdapter(Context mContext, List<AllCustomerList> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public AllCustomerSignthebillListAdapter(Context mContext, List<AllCustomerList> mList, int projectType) {
		this.mContext = mContext;
		this.projectType = projectType;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getViewTypeCount() {
		// The count must exceed the largest type returned: types 0 to 4 when projectType is 8, and
		// only type 2 otherwise, hence 5 and 3.
		if (projectType == 8) {
			return 5;
		} else {
			return 3;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// With projectType 8, custTypeInt 1, 2 or 3 maps to type 1, 6 to 4, 4 to 3, and anything
		// else to 0. A ListView only hands a recycled row to a row of the same type.
		if (projectType == 8) {
			if (mList.get(position).custTypeInt == 1 || mList.get(position).custTypeInt == 2 || mList.get(position).custTypeInt == 3) {
				return 1;
			} else if (mList.get(position).custTypeInt == 6) {
				return 4;
			}else if (mList.get(position).custTypeInt == 4) {
				 return 3;
			 } else{
				 return 0;
			 }
		} else {
			return 2;
		}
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
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// Every type inflates the same layout. The holder caches the children so recycled rows
		// skip findViewById.
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_customer_all_signthebill_customerlist_item, null);
			holder = new ViewHolder();
			holder.projectName = convertview.findViewById(R.id.projectName_tx);
			holder.custName = convertview.findViewById(R.id.custName_tx);
			holder.cooperationName = convertview.findViewById(R.id.cooperationName_tx);
			holder.slipTime = convertview.findViewById(R.id.sliptime_tx);
			holder.custTime = convertview.findViewById(R.id.custtime_tx);
			holder.business = convertview.findViewById(R.id.business_tx);
			holder.design = convertview.findViewById(R.id.design_tx);
			holder.service = convertview.findViewById(R.id.service_tx);
			holder.gc = convertview.findViewById(R.id.gc_tx);
			holder.jl = convertview.findViewById(R.id.jl_tx);
			holder.ex = convertview.findViewById(R.id.ex_tx);
			holder.positionLinear = convertview.findViewById(R.id.position_linear);
			holder.roleLinear = convertview.findViewById(R.id.role_linear);
			holder.lableLinear = convertview.findViewById(R.id.lable_linear);
			holder.dataRecordTx = convertview.findViewById(R.id.dataRecord_tx);
			holder.mStoreView = convertview.findViewById(R.id.store_view);

			holder.mContactCustomerView = convertview.findViewById(R.id.contact_customer_view);
			holder.mCheckCooperationView = convertview.findViewById(R.id.check_cooperation_view);
			convertview.setTag(holder);
		}else{
			holder = (ViewHolder) convertview.getTag();
		}
		
		AllCustomerList mode = mList.get(position);
		//联系客户
		holder.mContactCustomerView.setOnClickListener(this);
		holder.mContactCustomerView.setTag(position);
		
		//项目名称
		holder.projectName.setText(mList.get(position).projectName);

		//客户名称
		holder.custName.setText("客户：" + mList.get(position).customerName);

		//合作公司
		if (TextUtils.isEmpty(mList.get(position).cooperationStr )) {
			holder.cooperationName.setVisibility(View.GONE);
		}else{
			holder.cooperationName.setVisibility(View.VISIBLE);
			holder.cooperationName.setText(mList.get(position).cooperationStr);
		}
				
		//用户时间
		holder.custTime.setText(mList.get(position).time);

		holder.slipTime.setText(mList.get(position).letterTime);
		// isCooperation 1 shows the cooperation check view; any other value hides it.
		if (mList.get(position).isCooperation == 1) {
			holder.mCheckCooperationView.setVisibility(View.VISIBLE);
		} else {
			holder.mCheckCooperationView.setVisibility(View.GONE);
		}

		if (mode.custTypeInt == 1 && projectType != 8) {
			holder.lableLinear.setVisibility(View.GONE);
		}

		// custTypeInt 1 rows hide the manager row and show only createName, in the business view,
		// with design and service hidden. Other rows show business, design and service names, then
		// the gc, jl and ex names.
		if (mode.custTypeInt == 1) {
			holder.roleLinear.setVisibility(View.GONE);
			if (TextUtils.isEmpty(mList.get(position).createName)) {
				holder.positionLinear.setVisibility(View.GONE);
			}else{
				holder.positionLinear.setVisibility(View.VISIBLE);
				holder.design.setVisibility(View.GONE);
				holder.service.setVisibility(View.GONE);
				isTextContent("", mList.get(position).createName, holder.business);
				
			}
		} else {
			holder.design.setVisibility(View.VISIBLE);
			holder.service.setVisibility(View.VISIBLE);
			// The staff row is hidden only when all three names are empty. Otherwise isTextContent
			// shows or hides each name view on its own.
			if (TextUtils.isEmpty(mList.get(position).business) && TextUtils.isEmpty(mList.get(position).design)
					&& TextUtils.isEmpty(mList.get(position).service)) {
				holder.positionLinear.setVisibility(View.GONE);
			}else{
				holder.positionLinear.setVisibility(View.VISIBLE);
				isTextContent("", mList.get(position).business, holder.business);
				isTextContent("", mList.get(position).design, holder.design);
				isTextContent("", mList.get(position).service, holder.service);
			}
			
			//经理角色
			if (TextUtils.isEmpty(mList.get(position).gcName) && TextUtils.isEmpty(mList.get(position).jlName) && TextUtils.isEmpty(mList.get(position).exName)) {
				holder.roleLinear.setVisibility(View.GONE);
			}else{
				holder.roleLinear.setVisibility(View.VISIBLE);
				isTextContent("", mList.get(position).gcName, holder.gc);
				isTextContent("", mList.get(position).jlName, holder.jl);
				isTextContent("", mList.get(position).exName, holder.ex);
			}
		}
		
		//标签
		if(mList.get(position).lables.size() == 0) {
			holder.lableLinear.setVisibility(View.GONE);
		}else{
			holder.lableLinear.setVisibility(View.VISIBLE);
			holder.lableLinear.setLables(mList.get(position).lables);			
		}
		//序号/客户总数
		holder.dataRecordTx.setText(position+1 + "/" + mList.get(position).custSum);


		// isExpired 1 shows the not-expired store icon. Otherwise isReach 1 shows the plain store
		// icon, and anything else clears and hides the view. Rows with treasureId 0 or less also
		// clear and hide the view.
		if (mList.get(position).treasureId > 0) {
			if (mList.get(position).isExpired == 1) {
				holder.mStoreView.setVisibility(View.VISIBLE);
				holder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,
						R.mipmap.icon_customer_store_not_expired)));
			} else {
				if (mList.get(position).isReach == 1) {
					holder.mStoreView.setVisibility(View.VISIBLE);
					holder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,
							R.mipmap.icon_customer_store)));
				} else {
					holder.mStoreView.setBackgroundResource(0);
					holder.mStoreView.setVisibility(View.GONE);
				}
			}
		} else {
			holder.mStoreView.setBackgroundResource(0);
			holder.mStoreView.setVisibility(View.GONE);
		}

		return convertview;
	}
	
	/**
	 * @param type 文本前缀
	 * @param content 文本内容
	 * @param textView 显示内容的控件
	 */
	private void isTextContent(String type, String content, TextView textView){
		if (!TextUtils.isEmpty(content)) {
			textView.setText(type + content);
			if (type.equals("客服：")) {
				//保持原可见状态
			}else{
				textView.setVisibility(View.VISIBLE);
			}
		}else{
			textView.setText("");
			if (type.equals("客服：")) {
				//保持原可见状态
			}else{
				textView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// Only the contact button is handled; its tag holds the row position set in getView.
		int i = v.getId();
		if (i == R.id.contact_customer_view) {
			// Both sheet items read the position from v's tag when tapped and act on that
			// customer's mobile number.
			new ActionSheetDialog(mContext).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("发消息", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// Opens a one-to-one chat: the mobile number is the peer id, and the
							// conversation id is that number prefixed with "C2C_".
							ConversationInfo conversationInfo = new ConversationInfo();
							conversationInfo.setGroup(false);
							conversationInfo.setId(mList.get((Integer) v.getTag()).customerMobile);
							conversationInfo.setTitle(mList.get((Integer) v.getTag()).customerName);
							conversationInfo.setConversationId("C2C_"+mList.get((Integer) v.getTag()).customerMobile);
							TUIConversationUtils.startChatActivity(conversationInfo);
						}
					}).addSheetItem("打电话", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							//打电话
							DialPhoneConstants.getInstance().setDial(mContext, mList.get((Integer) v.getTag()).customerMobile, mList.get((Integer) v.getTag()).customerMobile);
						}
					}).show();

		}
	}

	class ViewHolder {
		public TextView projectName;
		public TextView custName;
		public TextView cooperationName;
		public TextView slipTime;
		public TextView custTime;
		public TextView business;
		public TextView design;
		public TextView service;
		public TextView gc;
		public TextView jl;
		public TextView ex;
		public LinearLayout positionLinear;
		public View mContactCustomerView;
		public LinearLayout roleLinear;
		public FlowLayout lableLinear;
		public TextView dataRecordTx;
		public View mCheckCooperationView;
		public View mStoreView;
	}	

}
