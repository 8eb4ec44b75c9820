package com.mobile.cloudcubic.home.design.details.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureListAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计汇总_测量：项目的测量任务
 */
public class DesignMeasureFragment extends SingleBaseFragment {
    private int id;
    private List<MeasureEntity> mList = new ArrayList<>();
    private MeasureListAdapter mAdapter;

    public static DesignMeasureFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        DesignMeasureFragment fragment = new DesignMeasureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        id = getArguments() == null ? 0 : getArguments().getInt("id");
        ListView listView = new ListView(getActivity());
        mAdapter = new MeasureListAdapter(getActivity(), mList);
        listView.setAdapter(mAdapter);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=list&projectid=" + id, 357, this);
        return listView;
    }

    @Override
    protected void executeLoad() {
    }

    @Override
    public void onSuccess(String result, int code) {
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), obj.getString("msg"));
            return;
        }
        mList.clear();
        JSONObject data = obj.getJSONObject("data");
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        if (rows != null) {
            mList.addAll(JSON.parseArray(rows.toJSONString(), MeasureEntity.class));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
