/*
 * Shows a project's design nodes in an expandable list, placed below an add button in a vertical
 * layout built in code. The list request runs in onResume rather than onCreate, so coming back
 * from node creation or any other screen fetches the nodes again. The base class parses data.rows
 * into ProgressNodeBean entries, and notifyList refreshes the adapter. The add button opens node
 * creation for the same project id.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.home.design.details.CreatedDesignProgressActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

/**
 * 设计汇总_进度：设计可视节点（分组/子节点），可新增节点
 */
public class DesignProgressFragment extends DesignListBaseFragment<ProgressNodeBean> implements View.OnClickListener {
    private DesignProgressExpandAdapter mAdapter;

    public static DesignProgressFragment newInstance(int id) {
        return withId(new DesignProgressFragment(), id);
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readId();
        LinearLayout linear = new LinearLayout(getActivity());
        linear.setOrientation(LinearLayout.VERTICAL);
        Button add = new Button(getActivity());
        add.setText("新增节点");
        add.setOnClickListener(this);
        linear.addView(add);
        MyExpandListView listView = new MyExpandListView(getActivity());
        // Passing null removes the default expand/collapse indicator on group rows.
        listView.setGroupIndicator(null);
        // Besides mList and the project id, the adapter is also given the list view itself.
        mAdapter = new DesignProgressExpandAdapter(getActivity(), listView, mList, id);
        listView.setAdapter(mAdapter);
        linear.addView(listView);
        return linear;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after the view is built, so the id
        // from readId is already set here.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=list&projectid=" + id, 357, this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), CreatedDesignProgressActivity.class).putExtra("projectId", id));
    }

    @Override
    protected Class<ProgressNodeBean> rowClass() {
        return ProgressNodeBean.class;
    }

    @Override
    protected void notifyList() {
        mAdapter.notifyDataSetChanged();
    }
}
