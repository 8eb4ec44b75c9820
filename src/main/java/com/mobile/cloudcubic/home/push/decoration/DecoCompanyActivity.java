/*
 * Paged list of decoration companies with pull-down refresh and pull-up load-more, where pageIndex
 * tracks the page last requested. Each successful reply replaces the list when on page 1 and
 * appends to it otherwise, converting each row's score to five star icons. A failed page rolls
 * pageIndex back. Tapping a row opens CompanyDetailsActivity, and the title-bar action opens
 * MarkerActivity.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.adapter.DecoComAdapter;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 装修公司: 公司列表 (评分、评价数、距离), 点一家看公司详情, 右上角“地图”看分布
 */
public class DecoCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Backs the adapter directly, so it is cleared and filled in place and never reassigned.
     */
    private final ArrayList<mDecoCom> mCompanyList = new ArrayList<>();
    private DecoComAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * 1-based; it names the page the last request asked for.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Label of the title-bar action handled by onIntentClick.
        setOperationContent("地图");
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        // Sets up the list's empty-state view.
        ScrollConstants.setListViewEmpty(listView, this);
        mAdapter = new DecoComAdapter(this, mCompanyList, R.layout.home_push_decoration_decocompany_item, "");
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both directions: pull-down reloads and pull-up loads more.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes onSuccess clear the old rows.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request; onSuccess or onFailure takes it back if the page
                // fails.
                pageIndex++;
                getData();
            }
        });
        setLoadingDiaLog(true);
        getData();
    }

    private void getData() {
        // Page size comes from Config.pageSize.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyCoordinate&pageIndex=" + pageIndex
                + "&pageSize=" + Config.pageSize, 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to mCompanyList, which the adapter shows in the same order.
        mDecoCom company = mCompanyList.get(position);
        Intent intent = new Intent(this, CompanyDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The details screen gets the company id and its x and y coordinates.
        bundle.putInt("id", company.getId());
        bundle.putString("x", company.getX());
        bundle.putString("y", company.getY());
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Ends the pull indicator whichever direction started the request.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            // Steps back so the next pull-up asks for the same page again; page 1 is never
            // decremented.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Page 1 replaces the list; later pages append.
        if (pageIndex == 1) {
            mCompanyList.clear();
        }
        // A missing rows array adds nothing, but the list is still refreshed.
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject item = rows.getJSONObject(i);
            // avgscore 为 10 分制, 折成 5 颗星 (可有半颗)
            int score = item.getIntValue("avgscore");
            int[] stars = new int[5];
            for (int j = 0; j < 5; j++) {
                // Example: score 7 gives score/2 = 3, so stars 0 to 2 are full; at j = 3, 7 % 2 =
                // 1 makes it a half star; star 4 is empty. A score of 10 fills all five.
                stars[j] = j < score / 2 ? R.drawable.icon_comment_sel
                        : (j == score / 2 && score % 2 == 1 ? R.drawable.icon_comment_sel2 : R.drawable.icon_comment_nor);
            }
            // The rating passed is score/2, so 7 becomes 3.
            mCompanyList.add(new mDecoCom(item.getIntValue("id"), item.getString("companyName"), item.getString("logo"),
                    item.getIntValue("user_level"), item.getIntValue("isopencloudserver"), item.getString("x"), item.getString("y"),
                    item.getString("distance"), item.getString("complaintmobile"), item.getString("tc"), score / 2,
                    item.getIntValue("commentCount"), stars));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as a non-200 reply, so a failed load-more does not skip a page.
        if (pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_decocompany_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Title-bar action: opens the company map.
        startActivity(new Intent(this, MarkerActivity.class));
    }

    @Override
    protected String setTitleString() {
        return "装修公司";
    }
}
