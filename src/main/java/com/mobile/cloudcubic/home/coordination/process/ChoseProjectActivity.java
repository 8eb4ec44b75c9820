/*
 * Shows a paged, searchable project list and returns the tapped project with result code 5414. The
 * first load, pull-down and search all reset pageIndex to 1, while pull-up advances it. Each
 * getData posts the current keyword and page. onSuccess clears the lists only for page 1, so later
 * pages append. checkId and checklist are parallel lists, and checklist also backs the adapter, so
 * a tapped position indexes both. The url is fixed in onCreate from the isSign and fromId extras.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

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

/**
 * 选择项目：分页搜索项目列表，选中后以 5414 返回 projectId、projectName
 */
public class ChoseProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private SearchView searchView;
    /**
     * Project ids, index-aligned with the names in checklist.
     */
    private List<Integer> checkId = new ArrayList<Integer>();
    private List<String> checklist = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /**
     * 1-based page number, shared by refresh, search and the failure rollback in onFailure.
     */
    private int pageIndex = 1;
    private String keyWord = "";
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // isSign 区分来源模块，fromId 为审批表单
        url = "/mobileHandle/myproject/myprojectlist.ashx?action=getprojectlist&isSign=" + getIntent().getIntExtra("isSign", 0)
                + "&formId=" + (getIntent().getStringExtra("fromId") == null ? "" : getIntent().getStringExtra("fromId"));
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称");
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts from page 1, so onSuccess replaces the list.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page. If the request fails, onFailure steps the page
                // back.
                pageIndex++;
                getData();
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Removes any "&keyword=" text from the input, so "&keyword=abc" becomes "abc".
                // The search then restarts at page 1.
                keyWord = editcon.replace("&keyword=", "");
                pageIndex = 1;
                getData();
            }
        });
        adapter = new ArrayAdapter<String>(this, R.layout.home_project_change_projectchange_process_item, R.id.name_tx, checklist);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);
        // Paging uses Config.pageSize rows per page. Request code 355 is the one onSuccess and
        // onFailure check for.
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
        // Stops the refresh indicator whatever the outcome.
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Only page 1 clears the lists. For example, if each page holds 20 rows, loading
                // pages 1 and 2 yields 40 entries.
                if (pageIndex == 1) {
                    checkId.clear();
                    checklist.clear();
                }
                JSONObject data = json.getJSONObject("data");
                // A missing data or rows still refreshes the adapter, so page 1 then shows an
                // empty list.
                JSONArray array = data == null ? null : data.getJSONArray("rows");
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObj = array.getJSONObject(i);
                        checkId.add(jsonObj.getIntValue("id"));
                        checklist.add(jsonObj.getString("projectName"));
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        // Undoes the pull-up increment so the next pull-up retries the same page. Page 1 is never
        // lowered.
        if (flag == 355 && pageIndex > 1) {
            pageIndex--;
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "选择项目";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
        Intent intent = new Intent();
        intent.putExtra("projectId", checkId.get(position));
        intent.putExtra("projectName", checklist.get(position));
        setResult(5414, intent);
        finish();
    }
}
