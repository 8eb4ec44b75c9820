/*
 * Lists a project's delay records in a pull-to-refresh list and opens the delay declaration screen
 * for a tapped record. The project id comes from the "id" argument set by newInstance.
 * executeLoad, a pull-down and a "project_delay" broadcast each send the same GET tagged 357.
 * onSuccess hands the reply to getDateList, which refills datas and notifies the adapter. The
 * isFree flag from the last reply is forwarded with each tap, and the receiver lives from onCreate
 * to onDestroy.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.ProgressDelayDeclarationActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressDelayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目延期
 *
 */
public class DesignDelayFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener{
	private int id;
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Created in onCreate before initView, because the adapter is built from this list.
	 */
	private List<DelayEntity> datas;
	private ProgressDelayAdapter mAdapter;
	private BroadCast broad;
	/**
	 * Taken from the last successful reply's data object and passed on to the declaration screen.
	 */
	private int isFree;

	@Override
	protected View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_design_details_fragment_designdelay_fragment,
				container, false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			id = bundle.getInt("id");
		}
		broad = new BroadCast();
        IntentFilter myIntentFilter = new IntentFilter("project_delay");
        // Registered on the activity. onDestroy unregisters this same instance.
        getActivity().registerReceiver(broad, myIntentFilter);
		datas = new ArrayList<>();
		initView(view);
		return view;
	}

	@Override
	protected void executeLoad() {
		// Re-reads the argument when id is still 0, so the request does not go out with a project
		// id of 0.
		if (id==0) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				id = bundle.getInt("id");
			}
		}
		setLoadingDiaLog(true);
		// The same URL is built here, in onPullDownToRefresh and in the receiver, so any change
		// must be made in all three places.
		_Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=list&projectid=" + id, 357, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(broad);
	}

	private void initView(View v){
		gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
		mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);
		mAdapter = new ProgressDelayAdapter(getActivity(),datas);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=list&projectid=" + id, 357, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Nothing is paged, so a pull-up just ends the refresh.
		mScrollView.onRefreshComplete();
	}

	@Override
	public void onSuccess(String result, int method) {
		// The dialog and refresh state are cleared before parsing, so they end even when the reply
		// is rejected.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		switch (method) {
			case 357:
				getDateList(result);
				break;
			default:
				break;
		}
	}

	/**
	 * On a non-200 status the server's msg is shown and the old rows stay. Once the status is 200
	 * the rows are cleared before data is read.
	 */
	private void getDateList(String result){
		JSONObject mverObj= Utils.jsonIsTrue(result);
    	if(mverObj.getIntValue("status")!=200){
    		DialogBox.alert(getActivity(), mverObj.getString("msg"));
    		return;
    	}
    	
    	datas.clear();
    	mverObj = JSON.parseObject(JSON.parseObject(result).getString("data"));
    	if(mverObj==null){
			return;
		}
		isFree=mverObj.getIntValue("isFree");
    	JSONArray jsonArray = JSON.parseArray(mverObj.getString("rows"));
    	if(jsonArray!=null){
	    	DelayEntity mMeaning;
	    	for (int i = 0; i < jsonArray.size(); i++) {
		    	// mverObj is reused for each row, and null entries are skipped rather than added.
		    	mverObj = jsonArray.getJSONObject(i);
		    	if(mverObj==null){
		    		continue;
		    	}
		    	mMeaning = new DelayEntity();
		    	mMeaning.id = mverObj.getIntValue("id");//编号
		    	mMeaning.progressName = mverObj.getString("name");//名称
		    	mMeaning.typeName = mverObj.getString("type");//类型
		    	mMeaning.beginDate = mverObj.getString("createTime");
				mMeaning.day = mverObj.getIntValue("day");//拟延期
				mMeaning.dayType = mverObj.getString("delayDateTypeStr");
				mMeaning.status = mverObj.getIntValue("status");//状态
				mMeaning.statusStr = mverObj.getString("statusStr");//状态文字
		    	datas.add(mMeaning);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Object error, int method) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The parameter id shadows the field, so the project id is taken from this.id and the
		// record id from datas at position.
		Intent intent=new Intent(getActivity(), ProgressDelayDeclarationActivity.class);
		intent.putExtra("isFree",isFree);
		intent.putExtra("projectId", this.id);//项目ID
		intent.putExtra("id", datas.get(position).id);//延期记录ID
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //如果intent对应的Activity已经存在,清空它和它之上的所有activity
		startActivity(intent);
	}

	/**
	 * Stores the project id under "id", the key that onCreate and executeLoad read.
	 */
	public static DesignDelayFragment newInstance(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		DesignDelayFragment fragmnet = new DesignDelayFragment();
		fragmnet.setArguments(bundle);
		return fragmnet;
	}

	class BroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Calling equals on the literal means an intent with a null action is simply ignored.
			// Unlike the contract list, no extra is needed to trigger a reload.
			if ("project_delay".equals(intent.getAction())) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=list&projectid=" + id, 357, DesignDelayFragment.this);
			}
		}
	}
}
