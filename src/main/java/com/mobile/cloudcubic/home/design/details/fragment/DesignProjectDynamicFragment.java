/*
 * Shows a project's design dynamics in a vertical RecyclerView. onCreate reads the id, wires a
 * DesignDynamicAdapter over mList and issues the dynamic request with code 357. The base class
 * turns data.rows into DynamicBean items, and notifyList then refreshes the adapter.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.home.design.details.adapter.DesignDynamicAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;

/**
 * 设计汇总_动态：项目的设计动态（点选进入节点、预算、延期等详情）
 */
public class DesignProjectDynamicFragment extends DesignListBaseFragment<DynamicBean> {
    private DesignDynamicAdapter mAdapter;

    public static DesignProjectDynamicFragment newInstance(int id) {
        return withId(new DesignProjectDynamicFragment(), id);
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readId();
        RecyclerView listView = new RecyclerView(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Besides the list and project id, the adapter receives this fragment, which is also the
        // callback for requests.
        mAdapter = new DesignDynamicAdapter(getActivity(), mList, id, this);
        listView.setAdapter(mAdapter);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=projectdynamic&projectid=" + id, 357, this);
        return listView;
    }

    @Override
    protected Class<DynamicBean> rowClass() {
        return DynamicBean.class;
    }

    @Override
    protected void notifyList() {
        mAdapter.notifyDataSetChanged();
    }
}
