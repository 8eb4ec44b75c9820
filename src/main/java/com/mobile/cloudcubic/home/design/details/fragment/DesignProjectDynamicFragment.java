package com.mobile.cloudcubic.home.design.details.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.adapter.DesignDynamicAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计汇总_动态：项目的设计动态（点选进入节点、预算、延期等详情）
 */
public class DesignProjectDynamicFragment extends SingleBaseFragment {
    private int id;
    private List<DynamicBean> mList = new ArrayList<>();
    private DesignDynamicAdapter mAdapter;

    public static DesignProjectDynamicFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        DesignProjectDynamicFragment fragment = new DesignProjectDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        id = getArguments() == null ? 0 : getArguments().getInt("id");
        RecyclerView listView = new RecyclerView(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DesignDynamicAdapter(getActivity(), mList, id, this);
        listView.setAdapter(mAdapter);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=projectdynamic&projectid=" + id, 357, this);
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
        if (code != 357) {
            return;
        }
        mList.clear();
        JSONObject data = obj.getJSONObject("data");
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        if (rows != null) {
            mList.addAll(JSON.parseArray(rows.toJSONString(), DynamicBean.class));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
