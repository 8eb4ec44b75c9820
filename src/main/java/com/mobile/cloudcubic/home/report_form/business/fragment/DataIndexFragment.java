/*
 * Shows the DataIndex items passed in through the fragment's arguments as a two-column grid.
 * newInstance stores the list in a Bundle under "mList", and onCreate reads it back before
 * initView builds the grid, so the adapter receives the caller's list. Results handed to onSuccess
 * with tag 357 go to getDateList, and onSuccess and onFailure both hide the loading dialog.
 */
package com.mobile.cloudcubic.home.report_form.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.report_form.business.adapter.DataIndexAdapter;
import com.mobile.cloudcubic.home.report_form.entity.DataIndex;
import com.mobile.cloudcubic.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据指标
 */
public class DataIndexFragment extends SingleBaseFragment implements View.OnClickListener {
    private RecyclerView mRecyclerGird;
    private DataIndexAdapter mGridAdapter;

    /**
     * Starts as an empty list so the adapter gets a list when the fragment was created without
     * arguments; replaced by the list from the arguments when a Bundle is present.
     */
    private List<DataIndex> mList = new ArrayList<>();


    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_report_from_business_fragment_customersource_item_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast: the value is whatever newInstance stored under the same "mList" key.
            mList = (List<DataIndex>) bundle.getSerializable("mList");
        }
        // initView must run after the list is read, because it hands mList to the adapter.
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        mRecyclerGird = view.findViewById(R.id.listview_data_rl);

        // Two columns per row; vertical scrolling is switched off, so the grid itself never
        // scrolls vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(gridLayoutManager);

        mGridAdapter = new DataIndexAdapter(getActivity(), mList);
        mRecyclerGird.setAdapter(mGridAdapter);

    }

    @Override
    public void onSuccess(String content, int tag) {
        // The dialog is hidden for every response, before the tag is checked.
        setLoadingDiaLog(false);
        if (tag == 357) {
            getDateList(content);
        }
    }

    @Override
    public void onFailure(Object error, int error_tag) {
        setLoadingDiaLog(false);
    }

    private void getDateList(String content) {
        //解析数据
        Utils.jsonIsTrue(content);
        JSON.parseObject(JSON.parseObject(content).getString("data"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public static DataIndexFragment newInstance(List<DataIndex> mDataList) {
        Bundle bundle = new Bundle();
        // The list must be Serializable at runtime, for example an ArrayList, or this cast throws
        // ClassCastException.
        bundle.putSerializable("mList", (Serializable) mDataList);
        DataIndexFragment fragment = new DataIndexFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
