/*
 * Shows a paged, searchable list of progress nodes for one project and parent node, fetched by
 * POST and rendered through SelectProgressNodeAdapter. onCreate reads projectId and parendId from
 * the intent and wires three triggers into getData: pull-down reloads page 1, pull-up asks for the
 * next page, and search sets a new keyword. getData reads the shared fields pageIndex and keyWord.
 * Replies with request code 355 are parsed by Bind, which replaces the list on page 1 and appends
 * on later pages. When a screen started with request code 361 returns result 293, the chosen
 * node's isNodeStart, cspId and nodeName are passed back to this activity's caller and the
 * activity closes.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.SelectProgressNodeAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择施工节点
 */
public class SelectProjectProgressNodeActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;
    private RecyclerViewRelease mListView;
    private ImageView nocontentImg;
    /**
     * Backing list handed to mAdapter at construction; Bind clears and refills this same list in
     * place and then notifies the adapter.
     */
    private List<ProgressNodeBean> lists = new ArrayList<>();
    private SelectProgressNodeAdapter mAdapter;
    private SearchView searchView;
    /**
     * Page number starting at 1. It is raised before a pull-up request and lowered again on
     * failure or a non-200 status, so a failed page is asked for again on the next pull-up.
     */
    private int pageIndex = 1;
    private int projectId;
    /**
     * Sent unchanged as the "parendId" request parameter; it is 0 when the intent has no such
     * extra.
     */
    private int parendId;
    /**
     * Sent as "keyword" with every request; only a search changes it.
     */
    private String keyWord = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_add_flollows_select_progress_node_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Both ids default to 0 when the launching intent does not carry them.
        projectId = getIntent().getIntExtra("projectId", 0);
        parendId = getIntent().getIntExtra("parendId", 0);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索节点名称");
        searchView.setHintImage(R.drawable.serach3);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both gestures handled below: pull-down to reload and pull-up to load
        // more.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                searchView.setClear();
                // Going back to page 1 makes Bind clear the list before it adds rows, so the
                // reload replaces the old content.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advance first so getData sends the next page; onFailure and the non-200 branch
                // of Bind undo this.
                pageIndex += 1;
                getData();
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Removes any "&keyword=" text from the search input so only the term itself is
                // sent; page 1 is used so the results replace the list.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        mListView = (RecyclerViewRelease) findViewById(R.id.recycler_refresh);
        // With nested scrolling off, the outer pull-to-refresh scroll view handles scrolling and
        // its pull gestures for the whole list.
        mListView.setNestedScrollingEnabled(false);
        mListView.setLinearLayoutManager(this, RecyclerView.VERTICAL);
        mListView.setItemTouchHelper();
        mAdapter = new SelectProgressNodeAdapter(this, lists, projectId);
        mListView.setAdapter(mAdapter);
        nocontentImg = (ImageView) findViewById(R.id.nocontent_img);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.54)); //高度设置为屏幕的0.54
        nocontentImg.setLayoutParams(para);
        // First load: page 1 with an empty keyword.
        getData();
    }

    /**
     * 获取节点列表
     */
    private void getData() {
        setLoadingDiaLog(true);
        // 355 is the request code that onSuccess checks before it calls Bind; pageIndex and
        // Config.pageSize select the page.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ConstructionSchedule/GetConstructionSchedule", pageIndex, Config.pageSize, 355, mapParameter(put("keyword", keyWord), put("projectId", projectId), put("parendId", parendId)), this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Ends the pull indicator for any reply, whatever the request code or status.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object msg, int c) {
        setLoadingDiaLog(false);
        // Undoes the pull-up increment; page 1 is never lowered, so pageIndex stays at 1 or above.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(SelectProjectProgressNodeActivity.this, msg);
    }

    public void Bind(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            // Page 1 replaces and later pages append; e.g. page 1 with 20 rows leaves 20 items,
            // then page 2 with 5 rows makes 25.
            if (pageIndex == 1) {
                lists.clear();
            }
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            // A missing "rows" is treated as an empty page.
            if (rows == null) {
                rows = new JSONArray();
            }
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj2 = rows.getJSONObject(i);
                ProgressNodeBean node = new ProgressNodeBean();
                node.id = obj2.getIntValue("id");
                node.status = obj2.getIntValue("status");
                node.otherStatus = obj2.getIntValue("otherStatus");
                node.name = obj2.getString("name");
                node.exception = obj2.getString("exception");
                node.exceptionColor = obj2.getString("exceptionColor");
                node.chilCount = obj2.getIntValue("chilCount");
                // Every top-level node starts expanded.
                node.isExpanded = true;
                node.chilRows = new ArrayList<>();
                // A node without "chilRows" keeps its empty child list.
                JSONArray rowsSec = obj2.getJSONArray("chilRows");
                if (rowsSec != null) {
                    for (int j = 0; j < rowsSec.size(); j++) {
                        ChildNode childNode = new ChildNode();
                        JSONObject item = rowsSec.getJSONObject(j);
                        childNode.id = item.getIntValue("id");
                        childNode.name = item.getString("name");
                        childNode.exception = item.getString("exception");
                        childNode.exceptionColor = item.getString("exceptionColor");
                        childNode.status = item.getIntValue("status");
                        childNode.otherStatus = item.getIntValue("otherStatus");
                        childNode.chilCount = item.getIntValue("chilCount");
                        node.chilRows.add(childNode);
                    }
                }
                lists.add(node);
            }
            mAdapter.notifyDataSetChanged();
            // Checked after merging, so the empty image appears only when the whole list is empty,
            // for example when page 1 returns no rows.
            if (lists.size() == 0) {
                nocontentImg.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                nocontentImg.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        } else {
            // A non-200 status is treated like a failure: the page step is undone and the server's
            // "msg" is shown.
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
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
        return "选择施工节点";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request/result pair is handled; any other result leaves the activity open.
        if (requestCode == 361 && resultCode == 293) {
            Intent inter = new Intent();
            inter.putExtra("isNodeStart", data.getIntExtra("isNodeStart", 0));
            inter.putExtra("cspId", data.getIntExtra("cspId", 0));
            inter.putExtra("nodeName", data.getStringExtra("nodeName"));
            // Result code 293 is passed on unchanged, so the caller can check the same code as
            // this screen does.
            setResult(293, inter);
            finish();
        }
    }
}
