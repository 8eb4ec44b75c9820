/*
 * Lists a project's sales bills in a pull-to-refresh list and opens either a bill's details or a
 * screen for creating a new one. getData posts only the project id, and pageIndex is never
 * changed, so every load fetches page 1 and setContent replaces mList completely. The response
 * also carries isAdd, which decides whether the add button is shown. A "SaleFragment" broadcast
 * with isRefresh true triggers a reload. The receiver is registered in initView and unregistered
 * in onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SaleListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.sale.entity.SaleList;
import com.mobile.cloudcubic.home.project.dynamic.sale.NewSaleOrderActivity;
import com.mobile.cloudcubic.home.project.dynamic.sale.SaleDetailsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class SaleListFragment extends SingleBaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * mList is shared with the adapter and is refilled in place by setContent.
	 */
	private List<SaleList> mList = new ArrayList<>();
	private ListViewScroll gencenter_list;
	private SaleListAdapter adapter;
	private TextView addInspectionTx;
	private PullToRefreshScrollView mScrollView;
	private int pageIndex=1,id;
	private MyBroadCast broadCast;

	@Override
	protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.home_project_dynamic_project_salelist_fragment,container,false);
		Bundle bundle = getArguments();
		if(bundle != null){
			id = bundle.getInt("id");
		}
		initView(inflate);
		return inflate;
	}

	@Override
	protected void executeLoad() {
		getData();
	}

	private void getData() {
		setLoadingDiaLog(true);
		// Request code 357 is the only code that onSuccess passes on to setContent.
		_Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ProjectSale/list",pageIndex,Config.pageSize,357,mapParameter(put("projectId",id)),this);
	}

	private void initView(View view) {
		addInspectionTx = view.findViewById(R.id.add_inspection_tx);
		addInspectionTx.setOnClickListener(this);
		// The button text is set in code, overriding whatever the layout defines.
		addInspectionTx.setText("新增销售");
		gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list,getActivity());
		gencenter_list.setOnItemClickListener(this);
		mScrollView = (PullToRefreshScrollView)view.findViewById(R.id.pulltorefreshscrollview_inspection);
		ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
		adapter = new SaleListAdapter(getActivity(),mList);
		gencenter_list.setAdapter(adapter);
		//刷新初始化
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
		//刷新监听
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down refetches page 1, and the result replaces the current rows.
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up only ends the gesture, so no further pages are requested.
				mScrollView.onRefreshComplete();
			}
		});
		IntentFilter intentFilter = new IntentFilter("SaleFragment");
		// The null check keeps the receiver from being registered twice if the view is created
		// again for the same fragment.
		if(broadCast == null){
			broadCast = new MyBroadCast();
			getContext().registerReceiver(broadCast,intentFilter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// datatype 1 为销售出库单, 其余为销售订单
		startActivity(new Intent(getActivity(), SaleDetailsActivity.class).putExtra("projectId", this.id).putExtra("id", mList.get(position).id)
				.putExtra("billType", mList.get(position).datatype).putExtra("reminderStr", mList.get(position).datatype == 1 ? "销售出库详情" : "销售订单详情"));
	}

	/**
	 * 设置内容
	 * @param object
	 */
	private void setContent(String object){
		// The refresh indicator is stopped again here, so this method works the same whichever
		// path calls it.
		mScrollView.onRefreshComplete();
		JSONObject json = Utils.jsonIsTrue(object);
		if(json.getIntValue("status") != 200){
			DialogBox.alert(getActivity(),json.getString("msg"));
			return;
		}
		// The data object holds both the isAdd flag and the "rows" array.
		JSONObject jsonObject = JSON.parseObject(json.getString("data"));
		// Only isAdd equal to 1 shows the button. A missing key reads as 0 and hides it.
		int isAdd = jsonObject.getIntValue("isAdd");
		if(isAdd == 1){
			addInspectionTx.setVisibility(View.VISIBLE);
		}else{
			addInspectionTx.setVisibility(View.GONE);
		}
		// The list is cleared before parsing, so each response fully replaces the previous rows.
		mList.clear();
		JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
		if(jsonArray != null){
			for(int i=0; i< jsonArray.size();i++){
				// Each element is serialised and parsed back into a JSONObject, and elements that
				// parse to null are skipped.
				JSONObject jo = JSON.parseObject(jsonArray.get(i).toString());
				if(jo != null){
					SaleList saleList = new SaleList();
					saleList.id = jo.getIntValue("id");
					saleList.datatype = jo.getIntValue("datatype");
					saleList.projectInfo = jo.getIntValue("projectInfo");
					// The key "ststus" is read exactly as spelled, matching the field name.
					saleList.ststus = jo.getIntValue("ststus");
					saleList.billNo = jo.getString("billNo");
					saleList.imprestRealPrice = jo.getString("imprestRealPrice");
					saleList.date = jo.getString("date");
					saleList.externalstaffuser = jo.getString("externalstaffuser");
					saleList.totalQty = jo.getDoubleValue("totalQty");
					saleList.sendQty = jo.getDoubleValue("sendQty");
					saleList.totalAmountStr = jo.getString("totalAmountStr");
					saleList.totalAmount = jo.getDoubleValue("totalAmount");
					saleList.totalTaxAmountStr = jo.getString("totalTaxAmountStr");
					saleList.totalTaxAmount = jo.getDoubleValue("totalTaxAmount");
					saleList.imprest = jo.getDoubleValue("imprest");
					saleList.imprestStr = jo.getString("imprestStr");
					saleList.typecolor = jo.getString("typecolor");
					saleList.statusStr = jo.getString("statusStr");
					saleList.storehousestatusStr = jo.getString("storehousestatusStr");
					saleList.statusColor = jo.getString("statusColor");
					mList.add(saleList);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	public static SaleListFragment newInstance(int id) {
		Bundle args = new Bundle();
		args.putInt("id",id);
		SaleListFragment fragment = new SaleListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_inspection_tx:
				// 新增销售出库单(billType 1)或销售订单(billType 2)
				final String[] items = {"销售出库单", "销售订单"};
				ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
				dialog.builder();
				dialog.setTitle("请选择新增类型");
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				for (int i = 0; i < items.length; i++) {
					// billType is i + 1, so the first sheet item sends 1 and the second sends 2,
					// matching the codes in the comment above.
					final int billType = i + 1;
					dialog.addSheetItem(items[i], ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// Inside this listener, id refers to the fragment's project id field.
							startActivity(new Intent(getActivity(), NewSaleOrderActivity.class).putExtra("projectId", id).putExtra("billType", billType));
						}
					});
				}
				dialog.show();
				break;
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Responses with any other request code are ignored after the loading dialog and the
		// refresh indicator are cleared.
		if(requestCode == 357){
			setContent(result);
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in initView, using the same context.
		getContext().unregisterReceiver(broadCast);
	}

	class MyBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without isRefresh defaults to false and does not trigger a reload.
			boolean refresh = intent.getBooleanExtra("isRefresh", false);
			if(refresh) {
				getData();
			}
		}
	}

}
