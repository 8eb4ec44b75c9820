/*
 * Shows the paged report history for one project, reloading it on pull-down and extending it on
 * pull-up. onCreate reads the project id from the launching intent, builds the request url, binds
 * an adapter to reportList and requests page 1 under request code 355. The pull handlers and the
 * reply handlers share pageIndex: onSuccess clears reportList only when the reply is for page 1
 * and then appends the parsed rows, and onFailure undoes a failed pull-up's page step. Every
 * reply, good or bad, hides the loading dialog and ends the pull-to-refresh animation.
 */
package com.mobile.cloudcubic.home.customer.report;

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
import com.mobile.cloudcubic.home.customer.adapter.ReportHistoryAdapter;
import com.mobile.cloudcubic.home.customer.entity.ReportHistory;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述:报备历史
 */
public class ReportHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll mReportListView;
    private ReportHistoryAdapter mAdapter;
    /**
     * Page number of the last list request: it starts at 1, pull-down resets it to 1, pull-up
     * raises it, and a failed later page lowers it again.
     */
    private int pageIndex = 1;
    private PullToRefreshScrollView mScrollView;
    /**
     * Rows handed to mAdapter; onSuccess clears and appends to this same list and then calls
     * notifyDataSetChanged.
     */
    private List<ReportHistory> reportList = new ArrayList<>();
    private String url;
    private int projectId;//报备主键ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing extra gives 0, so the request then asks for projectid=0.
        projectId = this.getIntent().getIntExtra("projectId", 0);
        // With projectId 42 the url ends in projectid=42; the page index and page size are passed
        // separately on each request.
        url = "/mobilehandle/client/myclienttreasure.ashx?action=reporthistory&projectid=" + projectId;
        mReportListView = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(mReportListView, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Pull-down always starts again from page 1, so onSuccess clears the list before
                // adding the new rows.
                pageIndex = 1;
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ReportHistoryActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The page number moves on before the reply arrives, so each pull-up asks for the
                // next page; onFailure steps it back so a retry asks for the same page.
                pageIndex++;
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ReportHistoryActivity.this);
            }
        });
        mAdapter = new ReportHistoryAdapter(this, reportList, projectId);
        mReportListView.setAdapter(mAdapter);
        mReportListView.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_customer_reporthistory_activity);
    }

    @Override
    protected String setTitleString() {
        return "报备历史";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onSuccess(String method, int what) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (what == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(method);
            if (jsonObject.getIntValue("status") == 200) {
                // The list is cleared only after a 200 status, so a failed refresh keeps the rows
                // already shown. Later pages append: page 1 with 10 rows and then page 2 with 4
                // rows leave 14 rows.
                if (pageIndex == 1) {
                    reportList.clear();
                }
                JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
                // A missing rows field gives null, so the loop is skipped, but the adapter is
                // still notified.
                JSONArray jsonArray2 = JSON.parseArray(jsonObject2.getString("rows"));
                if (jsonArray2 != null) {
                    for (int i = 0; i < jsonArray2.size(); i++) {
                        JSONObject jsonObject1 = JSON.parseObject(jsonArray2.get(i).toString());
                        if (jsonObject1 != null) {
                            ReportHistory reportHistory = new ReportHistory();
                            reportHistory.id = jsonObject1.getIntValue("id");
                            reportHistory.createTime = jsonObject1.getString("createTime");
                            reportHistory.treasureDate = jsonObject1.getString("treasureDate");
                            reportHistory.reachDate = jsonObject1.getString("reachDate");
                            reportHistory.reachState = jsonObject1.getString("reachState");
                            reportHistory.userName = jsonObject1.getString("userName");
                            reportHistory.treasureUserName = jsonObject1.getString("treasureUserName");
                            reportHistory.remark = jsonObject1.getString("remark");
                            // getIntValue gives 0 for an absent number, while absent string fields
                            // stay null.
                            reportHistory.isReach = jsonObject1.getIntValue("isReach");
                            reportHistory.treasureId = jsonObject1.getIntValue("treasureId");
                            reportHistory.isExpired = jsonObject1.getIntValue("isExpired");
                            reportList.add(reportHistory);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
        } else if (what == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(method);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                pageIndex = 1;
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int what) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a request for a page after the first steps back. A pull-up from page 2 to 3 that
        // fails returns pageIndex to 2, and a failed page 1 load stays at 1.
        if (what == 355 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }
}
