/*
 * Shows a pull-to-refresh list of positions fetched from a server endpoint whose query is built
 * from intent extras, lets the user check several of them, and returns the chosen ids and names to
 * the caller. onCreate builds the URL and wires pull-down refresh and search to getData, which
 * posts a paged request tagged 355. onSuccess routes that response to Bind, which rebuilds the
 * list and pre-checks rows whose ids appear in the incoming selectIds. selectlist and
 * selectNamelist are kept index-aligned by Bind and onItemClick, and onIntentClick joins them into
 * comma-separated result strings.
 */
package com.mobile.cloudcubic.home.material.owner.position;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CheckProgressTemplateAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRegionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListViewScroll department_list;
	private List<TemplateNode> mDepartList = new ArrayList<TemplateNode>();
	private CheckProgressTemplateAdapter mDepartAdapter;
	/**
	 * Parallel to selectNamelist: entry i of each describes the same checked row, so both are
	 * always added to, removed from and cleared together.
	 */
	private List<Integer> selectlist = new ArrayList<Integer>();
	private List<String> selectNamelist = new ArrayList<String>();

	private SearchView searchView;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Only ever set to 1 in this code, so each load requests the first page of Config.pageSize
	 * rows.
	 */
	private int pageIndex = 1;
	private String keyWord = "";
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		String selectIds = getIntent().getStringExtra("selectIds");
		// The trailing comma makes every id end in a comma for Bind's token match; for example
		// "3,12" becomes "3,12,". A missing extra concatenates to "null,", which matches no
		// numeric id.
		this.selectIds = selectIds + ",";
		// Each missing extra defaults to 0 in the query string.
		url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=positionlistv1&stageId="
				+ getIntent().getIntExtra("stageId", 0)
				+ "&projectId="
				+ getIntent().getIntExtra("projectId", 0)
				+ "&chooseRegion="
				+ getIntent()
						.getIntExtra("chooseRegion", 0) + "&from=" + getIntent().getIntExtra("from", 0);

		setOperationContent("确定");
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setVisibility(View.GONE);
		searchView.setHintImage(R.drawable.serach3);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Clears the search box and reloads from the first page.
						searchView.setClear();
						pageIndex = 1;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-up loads nothing more; it only ends the refresh indicator so it
						// does not stay spinning.
						mScrollView.onRefreshComplete();
					}
				});

		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String editcon) {
				pageIndex = 1;
				// Removes any "&keyword=" text so only the typed words are sent as the "name"
				// parameter.
				keyWord = editcon.replace("&keyword=", "");
				getData();
			}
		});

		department_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(department_list, this);
		mDepartAdapter = new CheckProgressTemplateAdapter(this, mDepartList);
		department_list.setAdapter(mDepartAdapter);
		department_list.setOnItemClickListener(this);
		
		getData();
	}

	private void getData(){
		setLoadingDiaLog(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", keyWord);
		// The request id 355 is what onSuccess checks before handing the response to Bind.
		this._Volley().volleyStringRequest_POST_PAGE(url,
				pageIndex, Config.pageSize, 355, params, SelectRegionActivity.this);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_process_choiseproject_activity);
	}

	@Override
	protected String setTitleString() {
		return "选择位置";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// At least one position must be checked before a result is returned.
		if (selectlist.size() == 0) {
			ToastUtils.showShortToast(this, "请选择位置");
			return;
		}
		String selectId = "";
		String sname = "";
		// The empty check keeps a leading comma off the first item; ids [3,12] with names [A,B]
		// give "3,12" and "A,B".
		for (int i = 0; i < selectlist.size(); i++) {
			if(TextUtils.isEmpty(selectId)){
				selectId = selectId + String.valueOf(selectlist.get(i));
				sname = sname + selectNamelist.get(i);
			}else{
				selectId = selectId + "," + String.valueOf(selectlist.get(i));
				sname = sname + "," + selectNamelist.get(i);
			}
			
		}
		Intent _Intent = new Intent();
		_Intent.putExtra("projectNameId", selectId);
		_Intent.putExtra("projectName", sname);
		// The caller receives the joined strings under result code 293.
		setResult(293, _Intent);
		finish();
	}

	@Override
	public void onSuccess(String result, int mid) {
		setLoadingDiaLog(false);
		// The loading dialog and refresh indicator are dismissed for every response, whatever its
		// request id.
		mScrollView.onRefreshComplete();
		if (mid == 355) {
			Bind(result);
		}
	}

	@Override
	public void onFailure(Object error, int id) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}

	public void Bind(String result) {
		JSONObject jsonGetMenu = Utils.jsonIsTrue(result);
		int status = jsonGetMenu.getIntValue("status");
		if (status == 200) {
			// Selection is rederived from selectIds on every load, so rows toggled before a
			// refresh or search come back unchecked unless selectIds lists them.
			selectlist.clear();
			selectNamelist.clear();
			mDepartList.clear();
			// Rows are read from data.rows, with regionPosition as the id and name as the label.
			jsonGetMenu = JSON.parseObject(jsonGetMenu.getString("data"));
			JSONArray TmpMenu = JSON.parseArray(jsonGetMenu.getString("rows"));
			if (TmpMenu != null)
				for (int i = 0; i < TmpMenu.size(); i++) {

					JSONObject TmpJson = JSON.parseObject(TmpMenu.get(i)
							.toString());
					if (TmpJson == null)
						continue;
					TemplateNode mModel = new TemplateNode();
					mModel.id = TmpJson.getIntValue("regionPosition");
					mModel.name = TmpJson.getString("name");
					// match whole ids only, so "12," does not select id 2
					if (("," + selectIds).contains("," + TmpJson.getIntValue("regionPosition") + ",")) {
						mModel.checkId = 1;
						selectlist.add(mModel.id);
						selectNamelist.add(mModel.name);
					} else {
					mModel.checkId = 0;
					}
					mDepartList.add(mModel);
				}

			// An empty result hides the list instead of refreshing the adapter.
			if (mDepartList.size() == 0) {
				department_list.setVisibility(View.GONE);
			} else {
				department_list.setVisibility(View.VISIBLE);
				mDepartAdapter.notifyDataSetChanged();
			}
		} else {
			// Any status other than 200 shows the server's msg text in a dialog.
			DialogBox.alertFins(this, jsonGetMenu.getString("msg"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TemplateNode mModel = mDepartList.get(position);
		// Unchecking removes the first selectlist entry with this id and the name at the same
		// index, keeping both lists aligned; checking appends to both.
		if (mModel.checkId == 1) {
			mModel.checkId = 0;
			for (int i = 0; i < selectlist.size(); i++) {
				if (mModel.id == selectlist.get(i)) {
					selectlist.remove(i);
					selectNamelist.remove(i);
					break;
				}
			}
		} else {
			mModel.checkId = 1;
			selectlist.add(mModel.id);
			selectNamelist.add(mModel.name);
		}
		mDepartList.set(position, mModel);
		mDepartAdapter.notifyDataSetChanged();
	}

	/**
	 * Holds the incoming comma-separated ids plus a trailing comma; Bind reads it but nothing here
	 * changes it after onCreate.
	 */
	private String selectIds;
	private int projectId;

}
