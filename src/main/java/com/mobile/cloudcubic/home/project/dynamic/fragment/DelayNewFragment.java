package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.mobile.cloudcubic.home.project.dynamic.adapter.DelayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.delay.DelayNewDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

/**
 * 项目概况 延期
 */
public class DelayNewFragment extends ProjectListBaseFragment<DelayEntity> implements AdapterView.OnItemClickListener {

    public static DelayNewFragment newInstance(int projectId) {
        DelayNewFragment fragment = new DelayNewFragment();
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new DelayAdapter(getActivity(), mList);
    }

    @Override
    protected Class<DelayEntity> rowClass() {
        return DelayEntity.class;
    }

    @Override
    protected void initList(ListViewScroll listView) {
        listView.setOnItemClickListener(this);
        initPaging();
    }

    @Override
    protected void getData() {
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Delay/list", pageIndex, Config.pageSize, 357, mapParameter(put("projectId", projectId)), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getActivity(), DelayNewDetailsActivity.class)
                .putExtra("id", mList.get(position).id).putExtra("projectId", projectId));
    }
}
