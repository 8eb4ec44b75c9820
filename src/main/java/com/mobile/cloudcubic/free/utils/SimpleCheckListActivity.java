/*
 * Base screen for picking one row from a server list. onCreate builds a plain string list and
 * loads getUrl() with a GET. Each successful reply is turned into rows by getRows and shown by
 * showRows. Subclasses supply the URL and the tap action, and may change the row label, how rows
 * are read or the reload event. mRows and mNames are filled together, so a tapped position maps
 * straight to its JSON row. When reloadEvent() is non-null, the screen registers on EventBus and
 * reloads whenever that exact string is posted.
 */
package com.mobile.cloudcubic.free.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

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

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 单选列表：从 getUrl() 取 data.rows（或 data 数组）的 id/name，点击一行交给 onCheck 回传
 */
public abstract class SimpleCheckListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    /**
     * Parallel to mNames: index i here is the JSON row whose label sits at index i in the adapter.
     */
    protected List<JSONObject> mRows = new ArrayList<JSONObject>();
    /**
     * The list the ArrayAdapter shows; it is only changed together with mRows.
     */
    private List<String> mNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    /** 列表接口 */
    protected abstract String getUrl();

    /** 选中一行 */
    protected abstract void onCheck(JSONObject row);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new ArrayAdapter<String>(this, R.layout.home_project_change_projectchange_process_item, R.id.name_tx, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull sends the request directly, without the loading dialog that reload shows.
                _Volley().volleyRequest_GET(getUrl(), 355, SimpleCheckListActivity.this);
            }
        });
        reload();
        // The same test runs again in onDestroy, so reloadEvent must return the same value for the
        // screen's whole life, or register and unregister fall out of step.
        if (reloadEvent() != null) {
            EventBus.getDefault().register(this);
        }
    }

    /** 收到该事件（EventBus 字符串）时重新加载，null 为不监听 */
    protected String reloadEvent() {
        return null;
    }

    public void onEventMainThread(String event) {
        // Only an exact match reloads.
        if (event.equals(reloadEvent())) {
            reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reloadEvent() != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** 重新取列表 */
    protected void reload() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(getUrl(), 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 reply keeps the current rows and only shows the message.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        showRows(getRows(object.getString("data")));
    }

    /** 回复中的行：data.rows（或 data 数组） */
    protected JSONArray getRows(String data) {
        // Example: "[{...}]" is parsed as the array itself, and {"rows":[...]} yields its rows.
        // Null or blank data, or an object without rows, yields null, which showRows turns into an
        // empty list.
        if (data == null || data.trim().length() == 0) {
            return null;
        }
        return data.trim().startsWith("[") ? JSON.parseArray(data)
                : JSON.parseObject(data).getJSONArray("rows");
    }

    /** 行上显示的名称 */
    protected String getRowName(JSONObject row) {
        return row.getString("name");
    }

    /** 列出 rows（分级选择时换成下一级） */
    protected void showRows(JSONArray rows) {
        // Both lists are cleared even when rows is null, so an empty reply empties the screen.
        mRows.clear();
        mNames.clear();
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                mRows.add(row);
                mNames.add(getRowName(row));
            }
        }
        // The adapter was built over mNames, so refilling that list in place and notifying is
        // enough.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mRows directly; the parallel fill in showRows keeps it in step with the
        // visible labels.
        onCheck(mRows.get(position));
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
