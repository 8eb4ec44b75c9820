/*
 * Lists a project's measurement tasks. onCreate reads the project id, builds a plain ListView over
 * the shared mList and requests the measurement list with code 357. The base class then parses the
 * rows into MeasureEntity items. Tapping a row opens the measurement edit screen with that row's
 * id and the project id.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.cloudcubic.home.design.details.adapter.MeasureListAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureEntity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.EditMeasureDetailActivity;

/**
 * 设计汇总_测量：项目的测量任务，行打开编辑测量
 */
public class DesignMeasureFragment extends DesignListBaseFragment<MeasureEntity> {
    private MeasureListAdapter mAdapter;

    public static DesignMeasureFragment newInstance(int id) {
        return withId(new DesignMeasureFragment(), id);
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // readId must run first, because the request URL and the row click both use the id it
        // sets.
        readId();
        ListView listView = new ListView(getActivity());
        mAdapter = new MeasureListAdapter(getActivity(), mList);
        listView.setAdapter(mAdapter);
        // 行打开编辑测量（与测量列表、通知 10026 相同）
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // position indexes mList directly, which holds because this ListView has no header
                // views.
                startActivity(new Intent(getActivity(), EditMeasureDetailActivity.class)
                        .putExtra("id", mList.get(position).id).putExtra("projectId", id));
            }
        });
        // The request goes out once, when the view is created, so the list is not refetched on
        // resume.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=list&projectid=" + id, 357, this);
        return listView;
    }

    @Override
    protected Class<MeasureEntity> rowClass() {
        return MeasureEntity.class;
    }

    @Override
    protected void notifyList() {
        mAdapter.notifyDataSetChanged();
    }
}
