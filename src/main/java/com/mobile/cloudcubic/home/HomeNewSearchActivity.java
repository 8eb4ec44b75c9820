/*
 * Runs a keyword search and keeps a comma-separated search history in SharedPreferences. The
 * SearchView hands each query to startSearch. On an empty keyword it falls back to the history
 * view; otherwise it records the keyword and sends the request. onSuccess fills the shared results
 * list and swaps the history views for the result list. Tapping a history entry feeds it back into
 * the SearchView. The history is written by addHistory and saveHistory and read back through the
 * history adapter in showHistory.
 */
package com.mobile.cloudcubic.home;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.adapter.HomeNewSearchAdapter;
import com.mobile.cloudcubic.home.adapter.HomeSearchAdapter;
import com.mobile.cloudcubic.home.entity.HomeSearch;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索：输入关键字搜索审批、客户、施工现场、设计阶段等，搜索历史存于 homesearch_history；
 * 结果每组的“查看更多”由 HomeNewSearchIntentEntity 打开该组的完整列表
 */
public class HomeNewSearchActivity extends BaseActivity implements SearchView.onSearch, AdapterView.OnItemClickListener {

    /**
     * Upper bound on stored entries, also passed to the history adapter.
     */
    private static final int HISTORY_MAX = 10;

    private SearchView searchView;
    private ListView historyList;
    private View historyClear;
    private ListView resultList;
    private HomeSearchAdapter historyAdapter;
    private HomeNewSearchAdapter resultAdapter;
    /**
     * Shared with the result adapter, so it is cleared and refilled in place.
     */
    private final List<HomeSearch> results = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_homenewsearch_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索审批、客户、工地、设计");
        searchView.setOnSearchClick(this);
        searchView.initInput();
        historyList = (ListView) findViewById(R.id.history_list);
        historyClear = findViewById(R.id.history_clear_tx);
        resultList = (ListView) findViewById(R.id.listview_search_result);
        historyAdapter = new HomeSearchAdapter(this, HISTORY_MAX);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(this);
        historyClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing stores an empty string rather than removing the key; showHistory then
                // hides the history views.
                saveHistory("");
                showHistory();
            }
        });
        resultAdapter = new HomeNewSearchAdapter(this, results);
        resultList.setAdapter(resultAdapter);
        // The screen starts on the history view, and the result list stays hidden until a response
        // arrives.
        showHistory();
    }

    /** 点历史记录即按它搜索 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        searchView.setIntoSearch((String) historyAdapter.getItem(position));
    }

    /** SearchView 给出 "&keyword=xxx" */
    @Override
    public void startSearch(String str) {
        // Strips the prefix, so "&keyword= tile " becomes "tile"; a blank query becomes empty.
        String keyword = str.replace("&keyword=", "").trim();
        // An empty keyword clears earlier results and goes back to history without sending a
        // request.
        if (TextUtils.isEmpty(keyword)) {
            results.clear();
            resultAdapter.notifyDataSetChanged();
            showHistory();
            return;
        }
        // The keyword is saved before the request, so a search that fails still lands in history.
        addHistory(keyword);
        resultAdapter.setSearchContent(keyword);
        setLoadingDiaLog(true);
        // Uri.encode escapes the keyword for the query string, for example spaces and non-ASCII
        // text.
        _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=search&keyword=" + Uri.encode(keyword), Config.LIST_CODE, this);
    }

    private void showHistory() {
        // Reloads the stored history before counting, so changes from addHistory or from clearing
        // show up.
        historyAdapter.initSearchHistory();
        historyAdapter.performFiltering();
        // A first entry that is empty counts as no history, which covers the empty string stored
        // when history is cleared.
        boolean hasHistory = historyAdapter.getCount() > 0 && !TextUtils.isEmpty((String) historyAdapter.getItem(0));
        historyList.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        historyClear.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        resultList.setVisibility(View.GONE);
    }

    /** 最近的在前，不重复，最多 HISTORY_MAX 条 */
    private void addHistory(String keyword) {
        String old = getSharedPreferences("homesearch_history", MODE_PRIVATE).getString("homesearch_history", "");
        // Commas become spaces because the stored value is split on commas; "a,b" is kept as the
        // single entry "a b".
        StringBuilder sb = new StringBuilder(keyword.replace(",", " "));
        // The new keyword counts as the first entry, so at most HISTORY_MAX - 1 older entries
        // follow it.
        int count = 1;
        for (String item : old.split(",")) {
            // Skips blanks and the entry equal to the new keyword, which moves a repeated keyword
            // to the front; e.g. old "b,a,c" with keyword "a" gives "a,b,c".
            if (!TextUtils.isEmpty(item) && !item.equals(keyword.replace(",", " ")) && count < HISTORY_MAX) {
                sb.append(',').append(item);
                count++;
            }
        }
        saveHistory(sb.toString());
    }

    private void saveHistory(String history) {
        SharedPreferences.Editor editor = getSharedPreferences("homesearch_history", MODE_PRIVATE).edit();
        editor.putString("homesearch_history", history);
        // commit stores the value synchronously before returning.
        editor.commit();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        results.clear();
        JSONObject data = json.getJSONObject("data");
        // A missing data object or rows field leaves results empty, which brings up the empty
        // label below.
        if (data != null && data.getString("rows") != null) {
            results.addAll(JSON.parseArray(data.getString("rows"), HomeSearch.class));
        }
        resultAdapter.notifyDataSetChanged();
        historyList.setVisibility(View.GONE);
        historyClear.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        // The empty label is switched here, after every successful search.
        findViewById(R.id.search_empty_tx).setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "搜索";
    }
}
