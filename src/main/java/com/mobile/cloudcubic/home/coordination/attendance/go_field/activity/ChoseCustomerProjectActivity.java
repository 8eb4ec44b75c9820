/*
 * Pages through customer projects from the server and returns the one the user taps. keyWord and
 * pageIndex are shared by the search box, the pull handlers and getData. A search or a pull-down
 * resets to page 1, a pull-up moves on one page, and onSuccess clears mList only for page 1, so
 * later pages append. A failed request steps pageIndex back so the next pull-up asks for the same
 * page again. The chosen project goes back under result code 5414.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.adapter.ChoseCustomerProjectAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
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
 * 外勤签到选择客户/项目：分页搜索客户项目(项目名、客户名、标签)，选中后以 5414 返回 projectId、projectName
 */
public class ChoseCustomerProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private List<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    private ChoseCustomerProjectAdapter mAdapter;
    /**
     * 1-based number of the most recently requested page.
     */
    private int pageIndex = 1;
    /**
     * Search text sent in the POST body; it stays empty until the first search.
     */
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        SearchView searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索客户或项目名称");
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Any "&keyword=" in the text from the search view is removed, because the keyword
                // travels in the POST map, not the URL.
                keyWord = editcon.replace("&keyword=", "");
                pageIndex = 1;
                getData();
            }
        });
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull-down refresh and pull-up loading, which the listener below
        // handles.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                getData();
            }
        });
        ListViewScroll list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(list, this);
        mAdapter = new ChoseCustomerProjectAdapter(this, mList);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        // First load: page 1 with an empty keyword.
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);
        // isSign is copied from the launching intent (0 if absent) and formId is sent empty; the
        // page number and Config.pageSize go to the paging POST helper.
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/myprojectlist.ashx?action=getprojectlist&isSign="
                + getIntent().getIntExtra("isSign", 0) + "&formId=", pageIndex, Config.pageSize, Config.GETDATA_CODE, map, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The pull indicator is stopped on success and on failure, so it never keeps spinning
        // after a response.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the message and leaves mList as it is.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Only page 1 replaces the list. For example, a new search clears the old results, and
        // each pull-up after it appends one more page.
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONObject data = json.getJSONObject("data");
        // A missing data object or rows array adds nothing, but the adapter is still refreshed.
        if (data != null && data.getJSONArray("rows") != null) {
            mList.addAll(JSON.parseArray(data.getString("rows"), AllCustomerList.class));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes the step taken by a failed pull-up: a failure on page 3 sets pageIndex back to 2,
        // so the next pull-up asks for page 3 again. pageIndex never drops below 1.
        if (pageIndex > 1) pageIndex--;
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The tapped project's id and projectName are returned with result code 5414, which the
        // caller must match.
        intent.putExtra("projectId", mList.get(position).id);
        intent.putExtra("projectName", mList.get(position).projectName);
        setResult(5414, intent);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择客户/项目";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
