/*
 * Lets the user pick one project activity from a paged server list and returns the pick to the
 * caller. Pull-down reloads page 1 of the unfiltered list. Pull-up asks for the next page of
 * whatever is shown, which is search results if a keyword is set. The search box restarts paging
 * with a POSTed keyword. Every response goes through onSuccess, which fills two parallel lists of
 * ids and titles and rebinds the list view, and a tap returns the id and title at the tapped
 * position.
 */
package com.mobile.cloudcubic.home.design.details.contract.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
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

public class ChoseProjectEventActivity extends BaseActivity implements AdapterView.OnItemClickListener  {
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;
	private SearchView searchView;
	/**
	 * Parallel to checklist: index i in both lists describes the same row, so onItemClick can read
	 * the id and title at one position.
	 */
	private List<Integer> checkId=new ArrayList<Integer>();
	private List<String> checklist=new ArrayList<String>();
	/**
	 * 1-based page number sent with each request; onSuccess treats 1 as a fresh load, and
	 * onFailure rolls the number back after a failed later page.
	 */
	private int pageIndex=1;
	private String url;
	/**
	 * Empty means browse mode; a non-empty value makes pull-up page through search results
	 * instead.
	 */
	private String keyWord="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);//加入到Activity管理器进行统一管理

		url="/mobileHandle/designphase/letterInfoHandle.ashx?action=activitylist";
		searchView=(SearchView) findViewById(R.id.search_view);
		searchView.setHint("搜索活动名称");
		searchView.setHintImage(R.drawable.serach3);

		gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down drops any search, so the list returns to the unfiltered first page.
				searchView.setClear();
				keyWord="";
				pageIndex=1;
				getData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Raised before the request goes out; if it fails, onFailure lowers it again, e.g.
				// page 3 fails and the next pull-up asks for page 3 again.
				pageIndex++;
				if (keyWord.length()>0) {
					getSearchData();
				} else {
					getData();
				}
			}
		});
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String editcon) {
				pageIndex=1;
				// Strips any "&keyword=" text from the search view's value, leaving only the typed
				// words for the POST body.
				keyWord=editcon.replace("&keyword=", "");
				getSearchData();
			}
		});
		gencenter_list.setOnItemClickListener(this);
		getData();
	}
	private void getData() {
		setLoadingDiaLog(true);
		// 355 is the flag checked in onSuccess; both list requests share it, so one handler serves
		// browse and search.
		_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
	}
	private void getSearchData() {
		setLoadingDiaLog(true);
		Map<String, String> map=new HashMap<String, String>();
		map.put("keyWord", keyWord);
		_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_process_choiseproject_activity);	
	}

	@Override
	protected void onIntentClick(View view) {
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (flag==355) {
			JSONObject json=Utils.jsonIsTrue(result);
			if (json.getIntValue("status")==200) {
				// Only a first page replaces the lists; later pages append, e.g. two pages of 10
				// give 20 rows.
				if (pageIndex==1) {
					checkId.clear();
					checklist.clear();
				}
				JSONArray array=JSON.parseObject(json.getString("data")).getJSONArray("row");
				if (array!=null) {
					for(int i=0;i<array.size();i++){
						JSONObject jsonObj=array.getJSONObject(i);
						if (jsonObj!=null) {
							checkId.add(jsonObj.getIntValue("id"));
							checklist.add(jsonObj.getString("title"));
						}
					}
				}
				// A new adapter is built over the whole accumulated list on every response, so
				// appended pages show together with earlier ones.
				ChangeProcessAdapter adapter=new ChangeProcessAdapter(this, checklist);
				gencenter_list.setAdapter(adapter);	
			} else {
				DialogBox.alert(this, json.getString("msg"));
			}
		}
	}

	public void onFailure(Object error, int flag) {
		// Never drops below 1, so after a failed first load the next request is for page 1 again.
		if (pageIndex>1) {
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}
	@Override
	protected String setTitleString() {
		return "选择项目活动";
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
		Intent intent=new Intent();
		intent.putExtra("choseId", checkId.get(position));
		intent.putExtra("choseName", checklist.get(position));
		// Hands back the row's id and title under result code 293 rather than RESULT_OK, so the
		// caller has to check for 293.
		setResult(293, intent);
		finish();
	}

	private class ChangeProcessAdapter extends BaseAdapter {
		private Activity mContext;
		private List<String> general;
		public ChangeProcessAdapter(Activity context, List<String> general) {
			mContext = context;
			this.general = general;
		}
		public int getCount() {
			return general.size();
		}
		public Object getItem(int position) {
			return general.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is given; the holder caches the title
			// view so rebinding just sets text.
			if (convertView==null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
				ViewHolder viewholder = new ViewHolder();
				viewholder.name = (TextView) convertView.findViewById(R.id.name_tx);
				convertView.setTag(viewholder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.name.setText(general.get(position));
			return convertView;
		}
		class ViewHolder {
			public TextView name;
		}
	}
}
