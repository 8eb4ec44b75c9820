/*
 * Fetches a list of analysis sections from the board service and builds one view per section.
 * getData sends the company code, the type extra and the current sort and order. onSuccess passes
 * the rows array to setContent, which clears the container and inflates a titled list for each
 * section, choosing the adapter by the section's kind. Rank sections report column sorting back
 * through Ascending and Descending. Those store the new sort and order and reload, so every
 * section is rebuilt from the new response.
 */
package com.mobile.cloudcubic.home.board;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.board.adapter.CustomerTrends;
import com.mobile.cloudcubic.home.board.adapter.CustomerTrendsAdapter;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankChart;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankChartAdapter;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankList;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankListAdapter;
import com.mobile.cloudcubic.home.board.adapter.SiteStatisics;
import com.mobile.cloudcubic.home.board.adapter.SiteStatisicsAdapter;
import com.mobile.cloudcubic.home.report_form.business.BusinessReportFormActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

/**
 * 运营分析(模块 1100100 传 type 2、1100200 传 type 1)：按 type 取公司看板上的分析项，逐项显示：
 * 客户趋势占比(trends)、完成率(chart)、可排序的排行表(rank)、工地统计(site)；“业务类报表”项(report)打开业务类报表
 */
public class AnalysisListActivity extends BaseActivity implements SignCnDesignRankListAdapter.DataSort {
    private LinearLayout mContentLinear;
    /**
     * Sort column code and direction; both stay empty until a rank column is sorted, and every
     * request sends them.
     */
    private String sort = "", order = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        mContentLinear = (LinearLayout) findViewById(R.id.analysis_content_linear);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The host is built from the company code kept in preferences, and type falls back to 0
        // when the extra is missing.
        _Volley().volleyStringRequest_GET("https://" + SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode")
                + ".boardhost.example/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=app&controller=getAnalysisList&type="
                + getIntent().getIntExtra("type", 0) + "&sort=" + sort + "&order=" + order, Config.GETDATA_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_board_analysislist_activity);
    }

    private void setContent(JSONArray sections) {
        // Removing the old views first means a reload after sorting replaces the sections instead
        // of appending to them.
        mContentLinear.removeAllViews();
        for (int i = 0; sections != null && i < sections.size(); i++) {
            final JSONObject section = sections.getJSONObject(i);
            View view = LayoutInflater.from(this).inflate(R.layout.home_board_analysis_section_item, mContentLinear, false);
            ((TextView) view.findViewById(R.id.section_title_tx)).setText(section.getString("title"));
            ListViewScroll list = (ListViewScroll) view.findViewById(R.id.section_list);
            // Rows stay a raw JSON string so each kind can parse them into its own row class.
            String rows = section.getString("rows");
            // Stays null for the report kind and for unknown kinds, which leaves their list
            // without an adapter.
            BaseAdapter adapter = null;
            switch (section.getString("kind")) {
                case "trends":
                    adapter = new CustomerTrendsAdapter(this, JSON.parseArray(rows, CustomerTrends.class), R.layout.home_board_customertrends_item);
                    break;
                case "chart":
                    adapter = new SignCnDesignRankChartAdapter(this, JSON.parseArray(rows, SignCnDesignRankChart.class), R.layout.home_board_signcn_design_chart_item);
                    break;
                case "rank":
                    // The header describes the rank table's columns.
                    List<SignCnDesignRankList.Currency> header = JSON.parseArray(section.getString("header"), SignCnDesignRankList.Currency.class);
                    int current = 0;
                    // Picks the last column flagged isTrue 1 as the current one, or column 0 if
                    // none is flagged; e.g. flags 0,1,0,1 give 3.
                    for (int j = 0; j < header.size(); j++) {
                        current = header.get(j).isTrue == 1 ? j : current;
                    }
                    SignCnDesignRankListAdapter rank = new SignCnDesignRankListAdapter(this, JSON.parseArray(rows, SignCnDesignRankList.class),
                            R.layout.home_board_signcn_design_list_item, current, header.size(), header);
                    // Sorting a column in the table calls back Ascending or Descending in this
                    // activity.
                    rank.setSortListener(this);
                    adapter = rank;
                    break;
                case "site":
                    adapter = new SiteStatisicsAdapter(this, JSON.parseArray(rows, SiteStatisics.class), R.layout.home_board_sitestatisics_item, 0);
                    break;
                case "report":
                    // For a report section the title itself, not a list row, opens the business
                    // report screen.
                    view.findViewById(R.id.section_title_tx).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(AnalysisListActivity.this, BusinessReportFormActivity.class));
                        }
                    });
                    break;
                default:
                    break;
            }
            list.setAdapter(adapter);
            mContentLinear.addView(view);
        }
    }

    /** 排行表按列排序：重新取数 */
    @Override
    public void Ascending(String code, String name) {
        // Stores the column and direction, then reloads and rebuilds every section.
        sort = code;
        order = "asc";
        getData();
    }

    @Override
    public void Descending(String code, String name) {
        sort = code;
        // Same as Ascending but with descending order.
        order = "desc";
        getData();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // The rows array lives under data; each entry becomes one section.
        setContent(json.getJSONObject("data").getJSONArray("rows"));
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "运营分析";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
