/*
 * Shows a project's after-sale repair orders as a paged pull-to-refresh list that can be filtered
 * by status, keyword, task and client grade. Every reload goes through getData, which posts the
 * current pageIndex, type, id, taskId, clientGradeId and keyword as request 357. onSuccess then
 * either replaces the rows (page 1) or appends them to datas. The first list response also starts
 * a one-time request 732, which fills the horizontal status-chip row. Keyword and screen values,
 * and external refresh requests, arrive as broadcasts; the receiver is registered in onCreate and
 * unregistered in onDestroy.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.RepairAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.AddRepairOrderActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.RepairScreenActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.TaskNodeDetailsPagerActivity;
import com.mobile.cloudcubic.home.project.rectification.news.adapter.RectificationFilterSetListAdapter;
import com.mobile.cloudcubic.mine.workorder.news.entity.WorkOrderList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class RepairFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener
		,RectificationFilterSetListAdapter.onFilterSetClick,View.OnClickListener{

	private ListViewScroll gencenter_list;
	private RepairAdapter mAdapter;
	private PullToRefreshScrollView mScrollView;

	private List<WorkOrderList> datas = new ArrayList<>();
	/**
	 * pageIndex is 1-based and is reset to 1 by every action that changes the query. id is the
	 * project id read from the "id" argument.
	 */
	private int pageIndex = 1, id;
	private TextView rectificationAddTx;
	private MyAcceptanceBroad broad;
	private String keyword = "";
	/**
	 * type is sent to the server as "status". taskId and clientGradeId are 0 until a "screen"
	 * broadcast sets them. isInit stays 0 until the status options have been requested.
	 */
	private int type,taskId,clientGradeId,isInit;

	private RecyclerView mFilterSetRCView;
	/**
	 * The chip adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<FilterSet> mFilterList = new ArrayList<>();
	private RectificationFilterSetListAdapter mFilterSetAdapter;

	@Override
	protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.home_project_dynamic_project_repair_fragment,container,false);
		Bundle bundle = getArguments();
		if(bundle != null){
			id = bundle.getInt("id");
		}
		broad = new MyAcceptanceBroad();
		IntentFilter intentFilter = new IntentFilter("project_repair");
		intentFilter.addAction("search");
		intentFilter.addAction("screen");
		// The receiver is registered on the hosting activity, so onDestroy must unregister it from
		// that same activity.
		getActivity().registerReceiver(broad,intentFilter);
		initView(inflate);
		return inflate;
	}

	@Override
	protected void executeLoad() {
		getData();
	}

	private void getData() {
		setLoadingDiaLog(true);
		// Request code 357 sends the response to the list branch of onSuccess. The server pages
		// the results using pageIndex and Config.pageSize.
		_Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/AfterSaleRepair/GetList",pageIndex,Config.pageSize,357,mapParameter(
				put("status",type),put("projectId",id),put("taskId",taskId),put("clientGradeId",clientGradeId),put("keyword",keyword)),this);
	}

	private void initView(View view){
		view.findViewById(R.id.search_view).setOnClickListener(this);
		view.findViewById(R.id.screen_view).setOnClickListener(this);
		mFilterSetRCView = view.findViewById(R.id.filter_set_rcview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mFilterSetRCView.setLayoutManager(linearLayoutManager);
		mFilterSetAdapter = new RectificationFilterSetListAdapter(getActivity(), mFilterList);
		mFilterSetAdapter.setOnSetClick(this);
		mFilterSetRCView.setAdapter(mFilterSetAdapter);
		gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list,getActivity());
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both pull-down (reload) and pull-up (next page), which are handled by
		// the two refresh callbacks below.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
		mScrollView.setOnRefreshListener(this);
		ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
		mAdapter = new RepairAdapter(getActivity(),datas);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		rectificationAddTx = view.findViewById(R.id.rectification_add_tx);
		rectificationAddTx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rectification_add_tx:
				Intent intent = new Intent(getContext(),AddRepairOrderActivity.class);
				intent.putExtra("projectId",id);
				startActivity(intent);
				break;
			case R.id.screen_view:
				Intent intent1 = new Intent(getContext(), RepairScreenActivity.class);
				intent1.putExtra("taskId",taskId);
				intent1.putExtra("clientGradeId",clientGradeId);
				// The screen activity receives the current taskId and clientGradeId, so it can
				// open with the active filter already selected.
				startActivityForResult(intent1, 5476);
				getActivity().overridePendingTransition(0, 0);
				break;
			case R.id.search_view:
				Intent searchIntent =  new Intent(getActivity(), ProjectSearchActivity.class);
				searchIntent.putExtra("type",18);
				startActivityForResult(searchIntent,732);
				getActivity().overridePendingTransition(0, 0);
				break;
		}
	}

	@Override
	public void onItemClick(int index) {
		// The value passed by the chip adapter becomes the status filter. Resetting to page 1
		// makes the response replace the list instead of appending to it.
		type = index;
		pageIndex = 1;
		getData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page number is advanced before the request. For example, after two pull-ups
		// pageIndex is 3, and that page's rows are appended after the rows of pages 1 and 2.
		pageIndex++;
		getData();
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// The pull indicator is stopped before the status check, so it also stops when the server
		// reports an error.
		mScrollView.onRefreshComplete();
		JSONObject object = Utils.jsonIsTrue(result);
		// For any status other than 200, the server's msg is shown and the method returns, so
		// datas and the chips stay unchanged.
		if(object.getIntValue("status") != 200){
			DialogBox.alert(getActivity(),object.getString("msg"));
			return;
		};
		switch (requestCode){
			case 357:
				if(datas == null){
					datas = new ArrayList<>();
				}
				// Page 1 clears the list so a refresh or a filter change replaces it. Later pages
				// are appended.
				if(pageIndex == 1){
					datas.clear();
				}
				// The status filter options are requested once, after the first list response
				if(isInit == 0){
					isInit = 1;
					setLoadingDiaLog(true);
					_Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/GetRepairStatusData",732,this);
				}
				// If "data" is missing, the array is null and nothing is added. On page 1 this
				// leaves the list empty.
				JSONArray array = JSON.parseArray(object.getString("data"));
				if(array != null) {
					for (int i = 0; i < array.size(); i++) {
						JSONObject object1 = array.getJSONObject(i);
						WorkOrderList bean = new WorkOrderList();
						bean.id = object1.getIntValue("id");
						bean.repairDataId = object1.getIntValue("repairDataId");
						bean.taskId = object1.getIntValue("taskId");
						// The server's "code" is stored as title, and onItemClick later sends it
						// as billNo.
						bean.title = object1.getString("code");
						bean.name = object1.getString("clientName");
						bean.add_time = object1.getString("createTime");
						bean.remark = object1.getString("desc");
						bean.status = object1.getIntValue("status");
						bean.statusStr = object1.getString("statusStr");
						bean.color = object1.getString("statusColor");
						datas.add(bean);
					}
				}
				mAdapter.notifyDataSetChanged();
				break;
			case 732:
				// Each 732 response replaces the whole set of status options.
				mFilterList.clear();
				JSONArray jsonArray = object.getJSONArray("data");
				if(jsonArray != null){
					for(int i=0;i<jsonArray.size();i++){
						JSONObject json = jsonArray.getJSONObject(i);
						if(json != null) {
							FilterSet filterSet = new FilterSet();
							filterSet.id = json.getIntValue("id");
							filterSet.value = json.getString("name");
							mFilterList.add(filterSet);
						}
					}
				}
				mFilterSetAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		// The pull indicator is stopped on failure too, so the gesture does not stay stuck in its
		// refreshing state.
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	class MyAcceptanceBroad extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// "search" replaces the keyword and "screen" replaces both screen ids. Any other
			// action, which here can only be "project_repair", reloads page 1 only when isRefresh
			// is true.
			if(intent.getAction().equals("search")){
				keyword = intent.getStringExtra("keyword");
				pageIndex = 1;
				getData();
			}else if(intent.getAction().equals("screen")){
				taskId = intent.getIntExtra("taskId",0);
				clientGradeId = intent.getIntExtra("clientGradeId",0);
				pageIndex = 1;
				getData();
			}else{
				if(intent.getBooleanExtra("isRefresh",false)){
					pageIndex = 1;
					getData();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),TaskNodeDetailsPagerActivity.class);
		intent.putExtra("projectId",this.id);
		// position indexes datas directly, because the adapter was built on this same list.
		intent.putExtra("id",datas.get(position).id);
		intent.putExtra("billNo",datas.get(position).title);
		intent.putExtra("repairDataId",datas.get(position).repairDataId);
		intent.putExtra("taskId",datas.get(position).taskId);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		datas.clear();
		// Unregistering here pairs with the registration in onCreate.
		getActivity().unregisterReceiver(broad);
		gencenter_list.destroyDrawingCache();
	}

	/**
	 * The id is stored under "id", the key that onCreate reads back into the project id.
	 */
	public static RepairFragment newInstance(int id) {
		Bundle args = new Bundle();
		args.putInt("id",id);
		RepairFragment fragment = new RepairFragment();
		fragment.setArguments(args);
		return fragment;
	}

}
