/*
 * Lists a project's rectification records on ProjectListBaseFragment. It sends a paged POST to the
 * ProjectRemould list with code 357 and parses the rows as ProjectAcceptanceBean. Pull gestures
 * are enabled through initPaging. Tapping a row opens RectificationNewDetailsActivity with the
 * row's id and projectId.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.mobile.cloudcubic.home.project.rectification.adapter.RectificationAdapter;
import com.mobile.cloudcubic.home.project.rectification.news.RectificationNewDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

/**
 * 项目概况 整改
 */
public class RectificationNewFragment extends ProjectListBaseFragment<ProjectAcceptanceBean> implements AdapterView.OnItemClickListener {

    public static RectificationNewFragment newInstance(int projectId) {
        RectificationNewFragment fragment = new RectificationNewFragment();
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new RectificationAdapter(getActivity(), mList);
    }

    @Override
    protected Class<ProjectAcceptanceBean> rowClass() {
        return ProjectAcceptanceBean.class;
    }

    @Override
    protected void initList(ListViewScroll listView) {
        // Called by the base onCreate after mScrollView has been found, which initPaging needs.
        listView.setOnItemClickListener(this);
        initPaging();
    }

    @Override
    protected void getData() {
        // pageIndex and Config.pageSize select the page; code 357 is the only code the base
        // onSuccess loads as rows.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ProjectRemould/list", pageIndex, Config.pageSize, 357, mapParameter(put("projectId", projectId)), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with the tapped row's id and the current projectId.
        startActivity(new Intent(getActivity(), RectificationNewDetailsActivity.class)
                .putExtra("id", mList.get(position).id).putExtra("projectId", projectId));
    }
}
