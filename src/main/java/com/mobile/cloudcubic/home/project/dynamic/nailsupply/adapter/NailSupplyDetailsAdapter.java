/*
 * Lists the commodity rows of an order detail, each with a tappable choice area whose check icon
 * reflects the row's isChoise flag. The area shows only when isAllConfirm is 0 and isChoseGone is
 * not 1. A tap reads the row index from the area's tag and refuses rows with isConfirm 1 with a
 * toast. Otherwise it flips isChoise in the shared list, calls the optional listener and redraws
 * the list.
 */
package com.mobile.cloudcubic.home.project.dynamic.nailsupply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.List;

/**
 * The adapter is the click listener for the choice area of every row.
 */
public class NailSupplyDetailsAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	/**
	 * Shared with the caller; onClick changes isChoise on these items in place.
	 */
	private List<CommodityInfo> commodityInfos;

	public NailSupplyDetailsAdapter(Context mContext, List<CommodityInfo> commodityInfos) {
		this.mContext = mContext;
		this.commodityInfos = commodityInfos;
	}

	@Override
	public int getCount() {
		return commodityInfos.size();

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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		OrderViewHolder holder;
		if (convertView == null) {
			holder = new OrderViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_nailsupply_nailsupply_details_item, null);
			holder.mOrderChoiseRela = (RelativeLayout) view.findViewById(R.id.order_choise_rela);
			holder.mOrderChoiseView = view.findViewById(R.id.order_choise_view);
			holder.tv_commodity_name = (TextView) view.findViewById(R.id.tv_commodity_name);
			holder.tv_commodity_status = (TextView) view.findViewById(R.id.tv_commodity_status);
			holder.tv_commodity_spec = (TextView) view.findViewById(R.id.tv_commodity_spec);
			holder.tv_commodity_count = (TextView) view.findViewById(R.id.tv_commodity_count);
			holder.tv_commodity_deliver_count = (TextView) view.findViewById(R.id.tv_commodity_deliver_count);
			holder.tv_commodity_order_count = (TextView) view.findViewById(R.id.tv_commodity_order_count);
			holder.tv_commodity_check_count = (TextView) view.findViewById(R.id.tv_commodity_check_count);

			// One listener serves all rows, which is why the position travels on the view tag.
			holder.mOrderChoiseRela.setOnClickListener(this);
			view.setTag(holder);
		} else {
			holder = (OrderViewHolder) view.getTag();
		}
		// the row may be recycled, so the clicked position is refreshed on every bind
		holder.mOrderChoiseRela.setTag(position);
		if (commodityInfos.get(position).isAllConfirm == 0 ){
			holder.mOrderChoiseRela.setVisibility(View.VISIBLE);
		}else{
			holder.mOrderChoiseRela.setVisibility(View.GONE);
		}
		// Checked after isAllConfirm, so it hides the area even when isAllConfirm 0 would have
		// shown it.
		if (commodityInfos.get(position).isChoseGone == 1 ){
			holder.mOrderChoiseRela.setVisibility(View.GONE);
		}
		if (commodityInfos.get(position).isChoise == 0){
			holder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
		}else{
			holder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
		}
		holder.tv_commodity_name.setText(commodityInfos.get(position).j_name);
		holder.tv_commodity_status.setText(commodityInfos.get(position).stateStr);
		// isConfirm 2 greys the status text; any other value uses the normal color.
		if(commodityInfos.get(position).isConfirm == 2){
			holder.tv_commodity_status.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
		}else{
			holder.tv_commodity_status.setTextColor(mContext.getResources().getColor(R.color.wuse39));
		}
		holder.tv_commodity_spec.setText("规格："+commodityInfos.get(position).j_spec);
		holder.tv_commodity_count.setText("订单数量："+commodityInfos.get(position).qty);
		holder.tv_commodity_deliver_count.setText("数量金额："+commodityInfos.get(position).amount);
		holder.tv_commodity_order_count.setText("已确认数："+commodityInfos.get(position).signQty);
		holder.tv_commodity_check_count.setText("已确认金额：￥"+commodityInfos.get(position).signAmount);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in getView, unboxed here.
		int position = (int) v.getTag();
		// A row already confirmed on its own cannot be chosen or unchosen; the tap ends here
		// without calling the listener.
		if (commodityInfos.get(position).isConfirm ==1){
			ToastUtils.showShortCenterToast(mContext, "该材料已单项确认");
			return;
		}
		// Only 0 counts as unchosen, so any other value, not just 1, becomes 0.
		if (commodityInfos.get(position).isChoise == 0){
			CommodityInfo info = commodityInfos.get(position);
			info.isChoise = 1;
			commodityInfos.set(position,info);
		}else {
			CommodityInfo info = commodityInfos.get(position);
			info.isChoise = 0;
			commodityInfos.set(position,info);
		}
		// The listener runs before notifyDataSetChanged, so it sees the new isChoise value while
		// the rows still show the old icon.
		if (listener != null ) {
			listener.checkChoise();
		}
		notifyDataSetChanged();
	}

	private class OrderViewHolder {
		RelativeLayout mOrderChoiseRela;
		View mOrderChoiseView;
		TextView tv_commodity_name;
		TextView tv_commodity_status;
		TextView tv_commodity_spec;
		TextView tv_commodity_count;
		TextView tv_commodity_deliver_count;
		TextView tv_commodity_order_count;
		TextView tv_commodity_check_count;
	}

	/**
	 * Null until setMaterilsSignForConfirmListener is called; onClick skips the callback in that
	 * case.
	 */
	private OrderDeailAdapterListener listener = null;
	public interface OrderDeailAdapterListener{
		void checkChoise();
	}
	public void setMaterilsSignForConfirmListener(OrderDeailAdapterListener lis){
		listener = lis;
	}
}
