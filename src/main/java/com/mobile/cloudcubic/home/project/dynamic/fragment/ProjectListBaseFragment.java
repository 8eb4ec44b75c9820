/*
 * Shared base for project list pages. onCreate inflates the list layout, reads projectId from the
 * arguments, asks the subclass for its adapter, lets it configure the list, and then calls
 * getData. Subclasses supply the adapter, the row class and the request. onSuccess parses
 * data.rows into that class and appends the rows to mList, clearing it first when pageIndex is 1.
 * Paging is opt-in through initPaging, which moves pageIndex with the pull-to-refresh gestures.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目概况 列表页（延期、整改、保险）共用：按项目取 data.rows 填列表
 */
public abstract class ProjectListBaseFragment<T> extends SingleBaseFragment {
    /**
     * Read from the arguments in onCreate, so every subclass factory must store it under the key
     * projectId.
     */
    protected int projectId;
    /**
     * Current page; while it is 1, the next successful list reply replaces mList instead of
     * appending to it.
     */
    protected int pageIndex = 1;
    protected List<T> mList = new ArrayList<>();
    protected BaseAdapter mAdapter;
    /**
     * Needed even on pages without paging, because onSuccess and onFailure both call
     * onRefreshComplete on it.
     */
    protected PullToRefreshScrollView mScrollView;

    /** 列表适配器 */
    protected abstract BaseAdapter createAdapter();

    /** 行数据类型 */
    protected abstract Class<T> rowClass();

    /** 请求列表（请求码 357） */
    protected abstract void getData();

    /** 列表建好后各页的设置（点击、分页） */
    protected void initList(ListViewScroll listView) {
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_list_fragment, container, false);
        projectId = getArguments().getInt("projectId");
        ListViewScroll listView = view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, getActivity());
        // The adapter is created after projectId is read, so createAdapter can use it.
        mAdapter = createAdapter();
        listView.setAdapter(mAdapter);
        // Looked up before initList runs, because initPaging configures this view; getData comes
        // last, so clicks and paging are set up before any reply arrives.
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview);
        initList(listView);
        getData();
        return view;
    }

    /** 下拉刷新第一页，上拉加载下一页 */
    protected void initPaging() {
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Moves one page forward before the request; for example, from page 2 the next
                // pull-up asks for page 3 and appends its rows.
                pageIndex++;
                getData();
            }
        });
    }

    @Override
    protected void executeLoad() {
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Ends the pull indicator for every reply, whatever its code or status.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // An error status shows msg and keeps the current rows, for any request code.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), json.getString("msg"));
            return;
        }
        // Only list request code 357 changes mList; replies with other codes end here after the
        // status check.
        if (flag != 357) {
            return;
        }
        if (pageIndex == 1) {
            mList.clear();
        }
        // Rows are parsed into rowClass(); a missing rows key gives null and nothing is added, so
        // page 1 then shows an empty list.
        List<T> rows = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"), rowClass());
        if (rows != null) {
            mList.addAll(rows);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        // A failure leaves pageIndex and mList as they are and only shows a toast.
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
