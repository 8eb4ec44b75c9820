/*
 * Shows a project's contracts in a pull-to-refresh list and opens screens to view them or create
 * new ones. The project id comes from the "id" argument set by newInstance. executeLoad, a
 * pull-down or a "design_contract" broadcast with isRefresh true calls getData, which sends a GET
 * tagged 357. onSuccess then refills datas, which the list adapter shows, and mCreatedList, the
 * contract types the user may create. A tap on a row opens a details screen chosen by the row's
 * type, and the submit text opens a create screen either directly or through an action sheet built
 * from mCreatedList.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.adapter.ContractAdapter;
import com.mobile.cloudcubic.home.design.details.contract.CreatedAuxiliaryContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.CreatedContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.CreatedOtherContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignOtherContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.news.ContractDefinedDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.news.CreatedContractDefinedAddActivity;
import com.mobile.cloudcubic.home.design.details.entity.ContractList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目合同
 *
 */
public class ContractFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * Project id from the "id" argument. It stays 0 if no arguments were set, so executeLoad reads
	 * the bundle again before loading.
	 */
	private int id;
	private Activity mContext;
	/**
	 * Registered on the activity in onCreate. onDestroy must unregister this same instance.
	 */
	private ContractBroadcast ContractBroad;
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Rows shown by mAdapter. onSuccess clears and refills this list in place, then calls
	 * notifyDataSetChanged.
	 */
	private List<ContractList> datas = new ArrayList<ContractList>();
	private TextView mContractSubmitTx;
	private ContractAdapter mAdapter;
	/**
	 * Read from the list reply's data object on every successful load; a missing key gives 0.
	 */
	private int auxiliaryConstruction,auxiliaryDesign,isHidePayPlanBtn;

	@Override
	protected View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the view is returned to the caller rather than added to
		// the container here.
		View view = inflater.inflate(R.layout.home_design_details_fragment_contract_fragment,
				container, false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			id = bundle.getInt("id");
		}
		mContext = getActivity();
		ContractBroad = new ContractBroadcast();
        IntentFilter ContractFilter = new IntentFilter(
                "design_contract");
        getActivity().registerReceiver(ContractBroad, ContractFilter);
		initView(view);
		return view;
	}

	@Override
	protected void executeLoad() {
		// Re-reads the argument when id is still 0, so a load does not go out with a project id of
		// 0 just because onCreate has not read the bundle yet.
		if (id==0) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				id = bundle.getInt("id");
			}
		}
		getData();
	}

	//获取
	private void getData() {
		// Both onSuccess and onFailure hide this dialog.
		setLoadingDiaLog(true);
		// Pack type 13 uses a different endpoint. Both requests use tag 357, so onSuccess parses
		// either reply the same way.
		if(ProjectDisUtils.getAppPackType() == 13) {
			_Volley().volleyRequest_GET("/haier/design_scheme.ashx?action=contractlist&projectid=" + id, 357, this);
		}else {
			_Volley().volleyRequest_GET("/newmobilehandle/ContractManagementNew.ashx?action=list&version=1&iscontainfzzc=1&projectId=" + id, 357, this);
		}
	}

	private void initView(View v){
		mContractSubmitTx=(TextView) v.findViewById(R.id.contract_submit_tx);
		mContractSubmitTx.setOnClickListener(this);
		gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewTextEmpty(gencenter_list, getActivity(), "暂无项目合同\n请创建");
		mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
		// Mode BOTH enables pulling in both directions. A pull-down reloads the list, while a
		// pull-up only ends the refresh, because nothing is paged.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);
		mAdapter = new ContractAdapter(getActivity(),datas);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		mScrollView.onRefreshComplete();
	}

	@Override
	public void onSuccess(String result, int method) {
		// The dialog and refresh state are cleared first, so they end even when the status is not
		// 200 or the data is missing.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		switch (method) {
			case 357:
				JSONObject userobj = Utils.jsonIsTrue(result);
				// On a non-200 status the server's msg is shown and the previous rows stay on
				// screen.
				if (userobj.getIntValue("status") != 200) {
					DialogBox.alert(getActivity(), userobj.getString("msg"));
					return;
				}
				if (datas == null) {
					datas = new ArrayList<>();
				}
				// data is parsed again from the raw result. If it is null the method returns
				// before clearing, so the old rows and create types are kept.
				userobj = JSON.parseObject(JSON.parseObject(result).getString("data"));
				if (userobj == null) {
					return;
				}
				auxiliaryConstruction=userobj.getIntValue("isCreateAuxcc");
				auxiliaryDesign=userobj.getIntValue("isCreateAuxdc");
				isHidePayPlanBtn=userobj.getIntValue("isHidePayPlanBtn");
				JSONArray jsonArray = JSON.parseArray(userobj.getString("rows"));

				// Cleared only after data is present. A reply with no rows array leaves the list
				// empty.
				datas.clear();
				if(jsonArray!=null) {
					ContractList mContractList;
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject rowObj = jsonArray.getJSONObject(i);
						mContractList = new ContractList();
						// getIntValue yields 0 and getString yields null for absent keys, so
						// missing fields do not throw here.
						mContractList.id = rowObj.getIntValue("id");
						mContractList.name = rowObj.getString("name");
						mContractList.contractName = rowObj.getString("contractName");
						mContractList.type = rowObj.getIntValue("type");
						mContractList.status = rowObj.getIntValue("status");
						mContractList.statusStr = rowObj.getString("statusStr");
						mContractList.clientContractCode = rowObj.getString("clientContractCode");
						mContractList.price = rowObj.getString("price");
						mContractList.createTime = rowObj.getString("createTime");
						mContractList.isDel = rowObj.getIntValue("isDel");
						mContractList.isEdit = rowObj.getIntValue("isEdit");
						mContractList.isAudit = rowObj.getIntValue("isAudit");
						mContractList.isShowesign = rowObj.getIntValue("isShowesign");
						mContractList.isShowMoney = rowObj.getIntValue("isShowMoney");
						mContractList.esignStatus = rowObj.getIntValue("esignStatus");
						mContractList.esignStatusStr = rowObj.getString("esignStatusStr");

						datas.add(mContractList);
					}
				}
				mAdapter.notifyDataSetChanged();

				// createTypeRows supplies the types offered by the submit button. Each entry
				// carries its own isHidePayPlanBtn, which is later passed to the create screen.
				jsonArray = JSON.parseArray(userobj.getString("createTypeRows"));

				// Replaced on every successful load. Before the first load, or when the array is
				// absent, the list is empty and the submit button only shows a toast.
				mCreatedList.clear();
				if(jsonArray!=null) {
					ContractList mContractList;
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject rowObj = jsonArray.getJSONObject(i);
						mContractList = new ContractList();
						mContractList.name = rowObj.getString("name");
						mContractList.type = rowObj.getIntValue("type");
						mContractList.isHidePayPlanBtn=rowObj.getIntValue("isHidePayPlanBtn");

						mCreatedList.add(mContractList);
					}
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(Object error, int method) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	/**
	 * Contract types that can be created. An action-sheet item's index is its index in this list.
	 */
	private List<ContractList> mCreatedList=new ArrayList<>();

	@Override
	public void onClick(View view) {
		if (view.getId()==R.id.contract_submit_tx){
			// Pack type 13 skips the sheet and opens CreatedContractActivity with type 1 and
			// projectAreaStr "0".
			if(ProjectDisUtils.getAppPackType() == 13) {
				Intent intent = new Intent(mContext, CreatedContractActivity.class);
				intent.putExtra("projectId", id);
				intent.putExtra("projectAreaStr", "0");
				intent.putExtra("type", 1);
				startActivity(intent);
			}else {
				if (mCreatedList.size() > 0) {
					ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
					dialog.builder();
					dialog.setTitle("请选择创建项目合同的类型");
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					for (int i = 0; i < mCreatedList.size(); i++) {
						// Each item captures its own index, so each listener opens the entry that
						// matches its label.
						final int finalI = i;
						dialog.addSheetItem(mCreatedList.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										_getIntent(finalI);
									}
								});
					}
					dialog.show();
				} else {
					ToastUtils.showShortCenterToast(getActivity(), "该项目没有可创建的合同");
				}
			}
		}
	}

	/**
	 * Chooses the create screen by the selected type. Types 1 and 2, and any type outside 1 to 7,
	 * open CreatedContractDefinedAddActivity. Types 3 to 5 open CreatedOtherContractActivity
	 * without projectAreaStr. Types 6 and 7 open CreatedAuxiliaryContractActivity without a title.
	 * For example, type 4 opens the other-contract screen.
	 */
	private void _getIntent(final int finalI) {
		if (mCreatedList.get(finalI).type == 1 || mCreatedList.get(finalI).type == 2) {
			Intent intent = new Intent(mContext, CreatedContractDefinedAddActivity.class);
			intent.putExtra("projectId", id);
			intent.putExtra("isHidePayPlanBtn",mCreatedList.get(finalI).isHidePayPlanBtn);
			intent.putExtra("projectAreaStr", "0");
			intent.putExtra("type", mCreatedList.get(finalI).type);
			// replace removes every 创建 in the name, so an option named "创建设计合同" gives the title
			// "设计合同".
			intent.putExtra("title", mCreatedList.get(finalI).name.replace("创建",""));
			startActivity(intent);
		}else if (mCreatedList.get(finalI).type == 3 || mCreatedList.get(finalI).type == 4  || mCreatedList.get(finalI).type == 5) {
			Intent intent = new Intent(mContext, CreatedOtherContractActivity.class);
			intent.putExtra("isHidePayPlanBtn",mCreatedList.get(finalI).isHidePayPlanBtn);
			intent.putExtra("projectId", id);
			intent.putExtra("type", mCreatedList.get(finalI).type);
			intent.putExtra("title", mCreatedList.get(finalI).name.replace("创建",""));
			startActivity(intent);
		} else if (mCreatedList.get(finalI).type == 6 || mCreatedList.get(finalI).type == 7) {
			Intent intent = new Intent(mContext, CreatedAuxiliaryContractActivity.class);
			intent.putExtra("isHidePayPlanBtn",mCreatedList.get(finalI).isHidePayPlanBtn);
			intent.putExtra("projectId", id);
			intent.putExtra("projectAreaStr", "0");
			intent.putExtra("type", mCreatedList.get(finalI).type);
			startActivity(intent);
		}else {
			Intent intent = new Intent(mContext, CreatedContractDefinedAddActivity.class);
			intent.putExtra("isHidePayPlanBtn",mCreatedList.get(finalI).isHidePayPlanBtn);
			intent.putExtra("projectId", id);
			intent.putExtra("projectAreaStr", "0");
			intent.putExtra("type", mCreatedList.get(finalI).type);
			intent.putExtra("title", mCreatedList.get(finalI).name.replace("创建",""));
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes datas directly. The parameter id shadows the field, so the project id
		// is taken from this.id. Type 3 opens DesignOtherContractDetailsActivity without
		// totalAmount. Types 4 to 7 open DesignContractDetailsActivity with price as totalAmount.
		// Every other type opens ContractDefinedDetailsActivity.
		if (datas.get(position).type == 3) {
			Intent intent = new Intent(getActivity(), DesignOtherContractDetailsActivity.class);
			intent.putExtra("projectId",this.id);
			intent.putExtra("id", datas.get(position).id);
			intent.putExtra("isShowMoney", datas.get(position).isShowMoney);//是否显示价格和相关操作
			intent.putExtra("type", datas.get(position).type);
			startActivity(intent);
		}else if (datas.get(position).type == 4 || datas.get(position).type == 5) {
			Intent intent = new Intent(getActivity(), DesignContractDetailsActivity.class);
			intent.putExtra("projectId",this.id);
			intent.putExtra("id", datas.get(position).id);
			intent.putExtra("type", datas.get(position).type);
			intent.putExtra("isShowMoney", datas.get(position).isShowMoney);//是否显示价格和相关操作
			intent.putExtra("totalAmount", datas.get(position).price);//合同总价
			startActivity(intent);
		}else if (datas.get(position).type == 6 || datas.get(position).type == 7) {
			Intent intent = new Intent(getActivity(), DesignContractDetailsActivity.class);
			intent.putExtra("projectId",this.id);
			intent.putExtra("id", datas.get(position).id);
			intent.putExtra("type", datas.get(position).type);
			intent.putExtra("isShowMoney", datas.get(position).isShowMoney);//是否显示价格和相关操作
			intent.putExtra("totalAmount", datas.get(position).price);//合同总价
			startActivity(intent);
		}else {
			Intent intent = new Intent(getActivity(), ContractDefinedDetailsActivity.class);
			intent.putExtra("projectId",this.id);
			intent.putExtra("id", datas.get(position).id);
			intent.putExtra("type", datas.get(position).type);
			intent.putExtra("isShowMoney", datas.get(position).isShowMoney);//是否显示价格和相关操作
			intent.putExtra("totalAmount", datas.get(position).price);//合同总价
			startActivity(intent);
		}
	}

	/**
	 * Stores the project id under "id", the key that onCreate and executeLoad read.
	 */
	public static ContractFragment newInstance(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		ContractFragment fragmnet = new ContractFragment();
		fragmnet.setArguments(bundle);
		return fragmnet;
	}

	/**
	 * Inner, non-static class, so it can call getData on the fragment that registered it.
	 */
	class ContractBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("design_contract")) {
				// isRefresh defaults to false, so a "design_contract" broadcast without that extra
				// does not reload.
				boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
				if (isRefresh) {
					getData();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The list is released here, and the receiver is removed from the same activity it was
		// registered on.
		datas.clear();
		datas = null;
		getActivity().unregisterReceiver(ContractBroad);
		gencenter_list.destroyDrawingCache();
		gencenter_list = null;
	}
}
