/*
 * Base for pull-to-refresh list pages: onCreate builds the adapter from rows and calls initData,
 * which sends a GET under GETDATA_CODE. onSuccess refills rows through parseRow and notifies the
 * adapter, while a 200 reply to any other code triggers a fresh load. Subclasses supply getUrl,
 * createAdapter and parseRow and may override onRowClick.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 下拉刷新的列表页: 加载 getUrl() 的 data.rows, 每行由 parseRow 转成条目, 由 createAdapter 给出的适配器显示。
 * 列表以外的请求 (如行上的点赞) 答复成功后重新加载。标题可由打开者在 data 的 title 给出
 */
public abstract class RowsListActivity<T> extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Passed to createAdapter, so the adapter reads this same list; clearing and refilling it in
     * place keeps the two in step.
     */
    protected final ArrayList<T> rows = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private BaseAdapter adapter;

    /** 列表接口 */
    protected abstract String getUrl();

    protected abstract BaseAdapter createAdapter(ArrayList<T> rows);

    protected abstract T parseRow(JSONObject row);

    /** 点了一行 */
    protected void onRowClick(T row) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null && data.getString("title") != null) {
            setTitleContent(data.getString("title"));
        }
        ListViewScroll list = (ListViewScroll) findViewById(R.id.rows_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        ScrollConstants.setListViewEmpty(list, this);
        adapter = createAdapter(rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull repeats the same full load; there is no paging.
                initData();
            }
        });
        initData();
    }

    /**
     * Shows the loading dialog, which onSuccess and onFailure both close.
     */
    protected void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(getUrl(), Config.GETDATA_CODE, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into rows, so the adapter has to show rows one per
        // position in the same order.
        onRowClick(rows.get(position));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The refresh and loading indicators stop before the status check, so they end on every
        // reply.
        mScrollView.onRefreshComplete();
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // A 200 reply to any other code is taken as a finished action and the list reloads; that
        // reply never touches rows.
        if (requestCode != Config.GETDATA_CODE) {
            initData();
            return;
        }
        rows.clear();
        // A null rows array skips the loop, so the list shows as empty.
        JSONArray array = obj.getJSONObject("data").getJSONArray("rows");
        for (int i = 0; array != null && i < array.size(); i++) {
            rows.add(parseRow(array.getJSONObject(i)));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.all_rows_list_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
