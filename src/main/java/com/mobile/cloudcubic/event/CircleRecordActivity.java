/*
 * Shows a paged list of prize records fetched from a server, with pull-to-refresh at both ends.
 * onCreate wires the list view to an adapter over prizeModellist and requests page 1. Pulling down
 * reloads page 1 and pulling up asks for the next page, and each reply goes through onSuccess to
 * Bind. pageindex is the shared state: Bind clears the list only on page 1, and onFailure steps
 * the page back so the next pull-up retries the page that failed.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.adapter.PrizeAdapter;
import com.mobile.cloudcubic.event.entity.PrizeModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class CircleRecordActivity extends BaseActivity{

	private PullToRefreshScrollView mScrollView;//刷新控件
	private ListViewScroll winning_list;//中奖记录列表
	private ArrayList<PrizeModel> prizeModellist;//中奖模型集合
	private PrizeAdapter adapter;//适配器
	/**
	 * Default endpoint; a url string in the launching intent's data bundle replaces it.
	 */
	private String url = "/mobileHandle/active/myprize.ashx?action=allprize";//中奖列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the adapter below, which is built over this same list.
		prizeModellist = new ArrayList<PrizeModel>();
		SysApplication.getInstance().addActivity(this);
		Bundle b = this.getIntent().getBundleExtra("data");//获得传回参数bundle
		if (b != null) {
			url = b.getString("url");
		}
		winning_list = (ListViewScroll) this.findViewById(R.id.winning_list);
		mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);
	    ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
	    ScrollConstants.setListViewEmpty(winning_list, this);
	    adapter = new PrizeAdapter(CircleRecordActivity.this, prizeModellist, R.layout.event_winning_item);
	    winning_list.setAdapter(adapter);
	    mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Bind clears the list when page 1 arrives so the fresh page does not follow
				// stale rows.
				pageindex = 1;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE,CircleRecordActivity.this);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Incremented before the request; onFailure undoes this if the page does not load.
				pageindex ++;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE,CircleRecordActivity.this);
			}
		});
		//第一次加载
	    setLoadingDiaLog(true);
	    _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE,CircleRecordActivity.this);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.event_winningrecord_main);	
	}

	//设置title标题内容
	protected String setTitleString() {
		return "中奖记录";
	}
	
	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	/**
	 * Field initializers run before onCreate, so the first request asks for page 1.
	 */
	private int pageindex = 1;//页号
	/**
	 * Request code sent with each page request; onSuccess and onFailure do not check it.
	 */
	private final int LIST_CODE = 291;
	@Override
	public void onSuccess(String result, int requestCode) {
		// The refresh header and loading dialog are closed before parsing, so they close even when
		// Bind shows an error.
		mScrollView.onRefreshComplete();
		setLoadingDiaLog(false);
		Bind(result);
	} 
	
	@Override
	public void onFailure(Object cause, int requestCode) {
		mScrollView.onRefreshComplete();
		setLoadingDiaLog(false);
		// Example: a pull-up from page 2 sets pageindex to 3, and a failure returns it to 2; a
		// failed page 1 stays at 1.
		if (pageindex > 1) {
			pageindex--;
		}
		Config.setRequestFailure(this,cause);
	}
	
	public void Bind(String result)
	{
		JSONObject jo = JSON.parseObject(result);
		int status = jo.getIntValue("status");
		// Any status other than 200 shows the reply's msg text and leaves the list unchanged.
		if (status == 200) {
			String data = jo.getString("data");
			jo = JSON.parseObject(data);
			JSONArray ja = jo.getJSONArray("rows");
			// On page 1 the list is emptied even when rows is empty, so an empty reply shows an
			// empty list.
			if (pageindex == 1) {
				prizeModellist.clear();
			}
			// On a later page a missing or empty rows array leaves the list as it was.
			if (ja != null  && ja.size() > 0) {
				for (int i = 0; i < ja.size(); i++) {
					jo = JSON.parseObject(ja.get(i).toString());
					PrizeModel prizeModel = new PrizeModel();
					prizeModel.setid(jo.getIntValue("id"));
					prizeModel.setAvatars(jo.getString("Avatars"));
					prizeModel.setremarks(jo.getString("remarks"));
					prizeModel.setuserName(jo.getString("userName"));
					prizeModel.settime(jo.getString("time"));
					prizeModellist.add(prizeModel);
				}
			}
			// A new adapter is set after each successful reply, so the list view redraws from
			// prizeModellist.
			adapter = new PrizeAdapter(CircleRecordActivity.this, prizeModellist, R.layout.event_winning_item);
		    winning_list.setAdapter(adapter);
		}else{
			DialogBox.alert(this, jo.getString("msg"));
		}
	}
}
