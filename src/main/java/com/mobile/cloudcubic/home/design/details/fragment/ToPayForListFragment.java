/*
 * Lists a project's deposits and letters of intent from an inflated layout. onCreate reads the
 * project id, attaches the adapter and row click, registers a receiver for the "project_topayfor"
 * broadcast, and calls getData. getData is the only place the list request is made, so the first
 * load and every broadcast reload share one URL and the code 357. The base class parses the reply
 * into ToPayForEntity rows. A row opens the deposit detail with its id and type, and the create
 * link opens the letter of intent form.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.CreatedLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.ToPayForDetailsActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ToPayForListAdapter;
import com.mobile.cloudcubic.home.design.details.entity.ToPayForEntity;

/**
 * 设计汇总_定金：项目的定金与意向书（letterInfoHandle，与其 v1 系列同一处理程序），
 * 行打开定金详情，“创建意向书”新建；定金详情、意向书编辑后（project_topayfor）重新加载
 */
public class ToPayForListFragment extends DesignListBaseFragment<ToPayForEntity> implements AdapterView.OnItemClickListener {
    private ToPayForListAdapter mAdapter;
    /**
     * Any broadcast that matches the filter reloads the list; the intent's contents are not read.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    public static ToPayForListFragment newInstance(int id) {
        return withId(new ToPayForListFragment(), id);
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readId();
        View view = inflater.inflate(R.layout.home_design_details_fragment_topayforlist_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.topayfor_list);
        mAdapter = new ToPayForListAdapter(getActivity(), mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.topayfor_create_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreatedLetterOfIntentActivity.class).putExtra("projectId", id));
            }
        });
        // Registered on the activity, so the matching unregister in onDestroy is what stops
        // further reloads.
        getActivity().registerReceiver(mReceiver, new IntentFilter("project_topayfor"));
        getData();
        return view;
    }

    private void getData() {
        _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=listv1&projectid=" + id, 357, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // The row's type goes with its id. position indexes mList directly because no header views
        // are added to this list.
        startActivity(new Intent(getActivity(), ToPayForDetailsActivity.class).putExtra("projectId", id)
                .putExtra("id", mList.get(position).id).putExtra("type", mList.get(position).type));
    }

    @Override
    protected Class<ToPayForEntity> rowClass() {
        return ToPayForEntity.class;
    }

    @Override
    protected void notifyList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }
}
