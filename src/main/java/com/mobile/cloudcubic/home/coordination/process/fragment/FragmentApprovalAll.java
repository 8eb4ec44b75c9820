/*
 * Shows a paged list of the user's approval items, fetched by POST from the workflow handler and
 * rebuilt from each JSON reply. Loads start in onCreate, from pull-down or pull-up, from the "only
 * show pending for me" toggle, from the "com.mobile.cloudcubic.refresh.all" broadcast, or from the
 * static filter setters; every request uses tag 355 and ends in onSuccess or onFailure. onSuccess
 * passes the reply to setContent, which turns each row into an Approval in setApproval, the list
 * the adapter shows. The static mContext lets other screens push keyword, date and id filters into
 * the live instance.
 */
package com.mobile.cloudcubic.home.coordination.process.fragment;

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
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalAllAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentApprovalAll extends NoBarBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
	private List<Approval> setApproval;// 审批全部信息
	private ApprovalAllAdapter adapter;
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;
	/**
	 * Stays 0 until the first reply that reaches the parsing step, then becomes 1, so the
	 * empty-list broadcast in setContent is sent at most once per instance.
	 */
	private int isInit;//是否是初次打开
	/**
	 * state is sent as isshowrelateme and is 0 or 1. isBack set to 1 keeps the keyword and dates
	 * on the next page-1 load, and setContent puts it back to 0 after a reply with status 200.
	 */
	private int pageIndex=1,pageSize=20,state,isBack,isFromMain;
	private String mSearchEdit="",starttime="",endtime="",stateids="",typeids="",formids="";
	/**
	 * Holds the most recently created instance, so the static setters change that instance's
	 * fields and reload it.
	 */
	private static  FragmentApprovalAll mContext;
	private View mSeeRecordView;
	private boolean isRgeister;
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context content, Intent intent) {
			if(intent.getAction().equals("com.mobile.cloudcubic.refresh.all")) {
				pageIndex=1;
				// With isBack at 1, initData keeps the current keyword and date range instead of
				// clearing them, so the refresh shows the same filtered list from page 1.
				isBack=1;//刷新数据 否则就不进度筛选初始化
				initData();//刷新数据
			}
		}
	};
	 


	@Override
	protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_coordination_process_approval_all_main, container, false);
		setApproval=new ArrayList<Approval>();
		mContext=this;

		try {
			// If the preference read throws, isFromMain stays at its default of 0.
			isFromMain= SharePreferencesUtils.getBasePreferencesInteger(getActivity(),"isFromMainApproval");
		}  catch (Exception e) {e.printStackTrace();}

		initView(view);
		initData();
		return view;
	}

	private void initData() {
		// Only a page-1 load with isBack 0 clears the keyword and dates; the state, type and form
		// id filters are never cleared here. For example, a pull-down after setSreen, once a reply
		// has reset isBack, sends an empty keyword.
		if(pageIndex==1&&isBack==0) {
			mSearchEdit="";
			starttime="";
			endtime="";
		}
		setLoadingDiaLog(true);
		Map<String,String> map=new HashMap<String,String>();
		map.put("starttime",starttime);
		map.put("endtime",endtime);
		map.put("keyWord",mSearchEdit);
		map.put("stateids",stateids);
		map.put("typeids",typeids);
		map.put("formids",formids);
		map.put("isFromMain",isFromMain+"");
		// The page number, page size and the toggle value travel in the query string, and the
		// filters go in the POST body.
		HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=0&pageindex="+pageIndex+"&pageSize="+pageSize+"&version=1&isshowrelateme="+state,355, map, this);
	}

	//筛选
	private void  searchData(){
		// Sends the same request as initData but skips the clearing step, so the filter values
		// just set by the static setters are sent as they are.
		setLoadingDiaLog(true);
		Map<String,String> map=new HashMap<String, String>();
		map.put("starttime",starttime);
		map.put("endtime",endtime);
		map.put("keyWord",mSearchEdit);
		map.put("stateids",stateids);
		map.put("typeids",typeids);
		map.put("formids",formids);
		map.put("isFromMain",isFromMain+"");
		HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=0&pageindex="+pageIndex+"&pageSize="+pageSize+"&version=1&isshowrelateme="+state,355, map, this);
	}

	//搜索筛选
	public static void setSreen(String mSearch,String mStartTime,String mEndTime){
		// If no instance is live, mContext is null; the exception this raises is caught and
		// printed, and no request is sent.
		try {
			mContext.mSearchEdit=mSearch;
			mContext.starttime=mStartTime;
			mContext.endtime=mEndTime;
			mContext.pageIndex=1;
			mContext.searchData();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	//筛选
	public static void setScreen(String stateids,String typeids,String formids){
		// Changes only the id filters, then reloads from page 1; the keyword and dates already set
		// are sent with them.
		try {
			mContext.stateids=stateids;
			mContext.typeids=typeids;
			mContext.formids=formids;
			mContext.pageIndex=1;
			mContext.searchData();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String result, int tag) {
		this.setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		setContent(result);
	}

	@Override
	public void onFailure(Object error, int tag) {
		this.setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Rolls back the page that pull-up advanced, so the next pull-up asks for the same page
		// again; for example, a failed page 3 sets pageIndex to 2, and the next pull-up requests
		// page 3.
		if(pageIndex>1) {
			pageIndex--;
		}
		Config.setRequestFailure(getContext(), error);
	}

	@Override
	public void onResume() {
		super.onResume();
		regFilter();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points here, so a newer instance that has
		// replaced it stays reachable.
		if(mContext==this) {
			mContext=null;
		}
		if(isRgeister) {
			getActivity().unregisterReceiver(mReceiver);
		}
	}

	public void regFilter() {
		// onResume runs on every return to the screen, and this flag keeps the receiver from being
		// registered more than once.
		if(isRgeister) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mobile.cloudcubic.refresh.all");
		getActivity().registerReceiver(mReceiver, filter);
		isRgeister = true;
	}

	private void initView(View view) {
		view.findViewById(R.id.see_record_linear).setVisibility(View.VISIBLE);
		view.findViewById(R.id.see_record_linear).setOnClickListener(this);
		mSeeRecordView=view.findViewById(R.id.see_record_view);
		TextView mRecordRx=(TextView) view.findViewById(R.id.see_record_tx);
		mRecordRx.setText("只显示待我审批");

		// The toggle value is read from the "see_record" preference, so the choice carries over
		// between visits; the icon is set to match it.
		state= SharePreferencesUtils.getBasePreferencesInteger(getActivity(),"see_record");
		if(state==0){
			mSeeRecordView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
		}else{
			mSeeRecordView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
		}

		gencenter_list = (com.mobile.cloudcubic.widget.view.ListViewScroll) view.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);
		adapter = new ApprovalAllAdapter(getActivity(), setApproval,R.layout.home_coordination_process_approval_item);
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(getActivity(),ApprovalDetailsNewActivity.class);
		// position indexes setApproval directly, the same list object the adapter was built on.
		intent.putExtra("id",setApproval.get(position).id);
		getActivity().startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex=1;
		// A manual refresh drops the isFromMain value read at creation, so later requests send 0.
		isFromMain=0;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		pageIndex++;
		initData();
	}

	private void setContent(String result) {
		JSONObject json =  Utils.jsonIsTrue(result);
		// When the status is not 200, the message is shown and the method returns, leaving the
		// list, isBack and isInit as they were.
		if (json.getIntValue("status")!=200) {
			DialogBox.alertFins(getActivity(), json.getString("msg"));
			return;
		}
		isBack=0;
		// Page 1 replaces the list and later pages add to it; for example, two full pages of 20
		// rows give 40 items.
		if(pageIndex==1) {
			setApproval.clear();
		}
		JSONObject jb=JSON.parseObject(json.getString("data"));
		JSONArray ja = JSON.parseArray(jb.getString("rows"));
		// A reply without rows adds nothing, but the adapter is still notified, so a page-1 load
		// with no rows shows an empty list.
		if (ja != null && ja.size()>0) {
			for (int position = 0; position < ja.size(); position++) {
				JSONObject object = JSON.parseObject(ja.get(position).toString());
				Approval mList = new Approval();
				mList.id=object.getIntValue("id");
				mList.name=object.getString("workName");
				mList.urlHead=object.getString("icon");
				mList.content=object.getString("remarks");
				mList.hint=object.getString("auditUserName");
				mList.isShowAuditUserName=object.getIntValue("isShowAuditUserName");
				mList.formId=object.getString("formId");
				mList.isColor=object.getIntValue("status");
				mList.time=object.getString("time");
				mList.projectAddress=object.getString("projectAddress");
				mList.isShowRequestOrderBillType=object.getIntValue("isShowRequestOrderBillType");
				mList.requestOrderBillTypeStr=object.getString("requestOrderBillTypeStr");
				setApproval.add(mList);
			}
		}
		adapter.notifyDataSetChanged();
		if(isInit==0){
			isInit=1;
			// The broadcast is sent only when the first loaded page is empty and the fragment
			// still has an activity.
			if(setApproval.size()==0&&getActivity()!=null){
				BRConstants.sendBroadcastActivity(getActivity(),new String[]{"Apply"});
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.see_record_linear){
			// Flips the toggle, updates the icon, saves the new value, then reloads from page 1
			// with isFromMain cleared.
			if(state==0){
				state=1;
				mSeeRecordView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
			}else{
				state=0;
				mSeeRecordView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
			}
			SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"see_record",state);
			pageIndex=1;
			isFromMain=0;
			initData();
		}
	}


}
