/*
 * Lists a project's delay records page by page, with a horizontal row of filter sets above the
 * list. The base class builds the list view and parses data.rows. This class wraps that view in a
 * vertical layout together with the filter RecyclerView, and fills the filter sets from
 * data.filterRows. Choosing a filter stores its id in state, resets to page 1 and requests again
 * with projectId and state in the POST body. Tapping a row opens the delay detail screen for that
 * row's id.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.entity.FilterSet;

import com.mobile.cloudcubic.home.project.dynamic.adapter.DelayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DelayFilterSetListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.delay.DelayNewDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目概况 延期: 上方为延期状态筛选(DelayFilterSetListAdapter, 单选, 再点取消), 选中后按该状态重新加载
 */
public class DelayNewFragment extends ProjectListBaseFragment<DelayEntity> implements AdapterView.OnItemClickListener,
        DelayFilterSetListAdapter.onFilterSetClick {

    /**
     * Filled only while still empty, from the first successful reply whose filterRows array is
     * present; later replies leave it unchanged.
     */
    private final List<FilterSet> mFilterList = new ArrayList<>();
    private DelayFilterSetListAdapter mFilterAdapter;
    /**
     * Filter id sent as state with every list request; it stays 0 until a filter set is clicked.
     */
    private int state;

    public static DelayNewFragment newInstance(int projectId) {
        DelayNewFragment fragment = new DelayNewFragment();
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreate already calls initList and getData, so the first request goes out with
        // state 0 before the filter row below is built.
        View list = super.onCreate(inflater, container, savedInstanceState);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView filter = new RecyclerView(getActivity());
        // Horizontal, so the filter sets scroll sideways in a single row; the padding is 12dp on
        // the left and 8dp on the top and bottom, converted to pixels.
        filter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        filter.setPadding(Utils.dp2px(getActivity(), 12), Utils.dp2px(getActivity(), 8), 0, Utils.dp2px(getActivity(), 8));
        mFilterAdapter = new DelayFilterSetListAdapter(getActivity(), mFilterList);
        mFilterAdapter.setOnSetClick(this);
        filter.setAdapter(mFilterAdapter);
        root.addView(filter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A zero height with weight 1 lets the list take all the space left below the wrap-content
        // filter row.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onItemClick(int id) {
        state = id;
        pageIndex = 1;
        setLoadingDiaLog(true);
        getData();
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The base class handles status, paging and rows first; the reply is parsed a second time
        // here only to read filterRows.
        super.onSuccess(result, flag);
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 reply yields no data, so the filter list stays as it is; the base class has
        // already shown the message.
        JSONObject data = json.getIntValue("status") == 200 ? json.getJSONObject("data") : null;
        JSONArray filters = data == null ? null : data.getJSONArray("filterRows");
        if (mFilterList.isEmpty() && filters != null) {
            for (int i = 0; i < filters.size(); i++) {
                FilterSet set = new FilterSet();
                set.id = filters.getJSONObject(i).getIntValue("id");
                set.value = filters.getJSONObject(i).getString("value");
                mFilterList.add(set);
            }
            mFilterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BaseAdapter createAdapter() {
        // mList is the base-class list that onSuccess fills.
        return new DelayAdapter(getActivity(), mList);
    }

    @Override
    protected Class<DelayEntity> rowClass() {
        return DelayEntity.class;
    }

    @Override
    protected void initList(ListViewScroll listView) {
        // Rows open details through onItemClick below, and initPaging turns on pull-down refresh
        // and pull-up paging for this page.
        listView.setOnItemClickListener(this);
        initPaging();
    }

    @Override
    protected void getData() {
        // Paged POST with request code 357, which the base onSuccess requires before it touches
        // the list; pageIndex and Config.pageSize choose the page.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Delay/list", pageIndex, Config.pageSize, 357, mapParameter(put("projectId", projectId), put("state", state)), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes both the tapped row's id and the current projectId to DelayNewDetailsActivity.
        startActivity(new Intent(getActivity(), DelayNewDetailsActivity.class)
                .putExtra("id", mList.get(position).id).putExtra("projectId", projectId));
    }
}
