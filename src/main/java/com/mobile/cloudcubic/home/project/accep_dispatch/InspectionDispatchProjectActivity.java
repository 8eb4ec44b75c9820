/*
 * Shows a paged, searchable list of projects from the server and hands the tapped project back to
 * the calling screen as an activity result. Every request goes to one endpoint with request code
 * 355. Pull-down reloads page 1 with no keyword, pull-up fetches the next page, and search
 * restarts at page 1 with the keyword posted. The shared pageIndex and keyWord fields decide what
 * each response means: onSuccess clears mList only for page 1 and otherwise appends, and onFailure
 * steps pageIndex back so a failed page is requested again.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.adapter.InspectionDispatchProjectAdapter;
import com.mobile.cloudcubic.home.project.accep_dispatch.entity.AdditionalPatrolProject;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:验收派单 增派巡检项目列表
 */
public class InspectionDispatchProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshScrollView mScrollView;//下拉刷新
	private ListViewScroll mListView;
	private SearchView searchView;

	/**
	 * Holds every row loaded across pages; onItemClick reads it by position, so it must stay in
	 * the same order as the list given to the adapter.
	 */
	private List<AdditionalPatrolProject> mList = new ArrayList<AdditionalPatrolProject>();
	private String url;
	/**
	 * It is increased before a pull-up request is sent, and onFailure undoes that increase.
	 */
	private int pageIndex = 1;//默认分页为第一页
	/**
	 * Null means requests are unfiltered GETs. Any non-null value, even an empty one from an empty
	 * search, makes pull-up send a POST with that KeyWord.
	 */
	private String keyWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Relative path; every call below pairs it with request code 355, which onSuccess and
		// onFailure check.
		url = "/newmobilehandle/applyAccept.ashx?action=checkprojectlist";
		searchView = (SearchView) findViewById(R.id.search_view);
		//搜索
		searchView.setHint("搜索客户姓名或项目名称");
		searchView.setHintImage(R.drawable.serach3);
		mListView = (ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//列表下拉刷新
		ScrollConstants.setListViewEmpty(mListView, this);//列表数据没有显示
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down drops any search: the box is cleared and keyWord is reset, so this
				// reload and later pull-ups are unfiltered.
				searchView.setClear();//取消输入内容
				keyWord = null;
				pageIndex = 1;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, InspectionDispatchProjectActivity.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up asks for the next page, keeping the current search keyword if any.
				pageIndex = pageIndex + 1;
				setLoadingDiaLog(true);
				if (keyWord != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("KeyWord", keyWord);
					_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, InspectionDispatchProjectActivity.this);
				} else {
					_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, InspectionDispatchProjectActivity.this);
				}
			}
		});
		searchView.setOnSearchClick(new SearchView.onSearch() {//搜索
			@Override
			public void startSearch(String editcon) {
				pageIndex = 1;
				setLoadingDiaLog(true);
				Map<String, String> map = new HashMap<String, String>();
				// Any "&keyword=" text is removed before the keyword is stored and posted, so
				// "&keyword=Lee" becomes "Lee".
				keyWord = editcon.replace("&keyword=", "");
				map.put("KeyWord", keyWord);
				_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, InspectionDispatchProjectActivity.this);
			}
		});
		mListView.setOnItemClickListener(this);
		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);//增派巡检-项目列表
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_process_choiseproject_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected String setTitleString() {
		return "添加增派巡检项目";
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (code == 355) {
			JSONObject object = Utils.jsonIsTrue(result);//校验返回的数据
			if (object.getIntValue("status") == 200) {
				// Page 1 replaces the list (first load, pull-down or new search) and later pages
				// append; for example, 20 rows from page 1 plus 20 from page 2 leave 40 in mList.
				if (pageIndex == 1) mList.clear();
				JSONObject dataObject = JSON.parseObject(object.getString("data"));
				// If rows parses to null, no rows are added but the adapter is still reset below.
				JSONArray dataJsonArr = JSON.parseArray(dataObject.getString("rows"));
				if (dataJsonArr != null) {
					for (int i = 0; i < dataJsonArr.size(); i++) {
						JSONObject itemObject = JSON.parseObject(dataJsonArr.get(i).toString());
						if (itemObject != null) {
							AdditionalPatrolProject additionalPatrolProject = new AdditionalPatrolProject();
							additionalPatrolProject.id = itemObject.getIntValue("id");//项目id
							additionalPatrolProject.projectName = itemObject.getString("projectName");//项目名称
							additionalPatrolProject.projectAddress = itemObject.getString("projectAddress");//项目地址
							additionalPatrolProject.customerName = itemObject.getString("clientName");//客户姓名
							additionalPatrolProject.programManager = itemObject.getString("programManager");
							additionalPatrolProject.checkcount = itemObject.getString("checkcount");//第n次巡检
							additionalPatrolProject.lastdayStr = itemObject.getString("lastdayStr");//上次巡检天数
							// Coordinates are read inside their own try block, so a bad lat or lon
							// is only logged and the project is still added.
							try{
								additionalPatrolProject.lat = itemObject.getDoubleValue("lat");//项目纬度
								additionalPatrolProject.lon = itemObject.getDoubleValue("lon");//项目经度
							}catch (Exception e){
								e.printStackTrace();
							}
							mList.add(additionalPatrolProject);
						}
					}
				}
				// A new adapter over the whole list is set after every page, so the view redraws
				// all rows loaded so far.
				mListView.setAdapter(new InspectionDispatchProjectAdapter(this, mList));
			} else DialogBox.alert(this, object.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result, int code) {
		// Undoes the pull-up increase so the same page is asked for next time. For example, if
		// page 3 fails, pageIndex goes back to 2 and the next pull-up asks for 3 again. Page 1 is
		// never decremented.
		if (code == 355 && pageIndex > 1) pageIndex--;
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, result);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Position indexes mList directly, and the chosen project's fields go back to the caller
		// as extras.
		intent.putExtra("projectId", mList.get(position).id);//关联项目id
		intent.putExtra("projectName", mList.get(position).projectName);
		intent.putExtra("projectAddress", mList.get(position).projectAddress);
		intent.putExtra("customerName", mList.get(position).customerName);
		intent.putExtra("programManager", mList.get(position).programManager);
		intent.putExtra("checkcount", mList.get(position).checkcount);//第n次巡检（文本无格式）
		intent.putExtra("lastdayStr", mList.get(position).lastdayStr);//上次巡检时间距离现在的天数
		intent.putExtra("lat", mList.get(position).lat);
		intent.putExtra("lon", mList.get(position).lon);
		// The calling screen receives result code 5414 together with these extras.
		setResult(5414, intent);
		this.finish();
	}
}
