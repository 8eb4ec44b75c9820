package com.mobile.cloudcubic.home.design.details.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.CreatedDesignProgressActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计汇总_进度：设计可视节点（分组/子节点），可新增节点
 */
public class DesignProgressFragment extends SingleBaseFragment implements View.OnClickListener {
    private int id;
    private List<ProgressNodeBean> mList = new ArrayList<>();
    private DesignProgressExpandAdapter mAdapter;

    public static DesignProgressFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        DesignProgressFragment fragment = new DesignProgressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        id = getArguments() == null ? 0 : getArguments().getInt("id");
        LinearLayout linear = new LinearLayout(getActivity());
        linear.setOrientation(LinearLayout.VERTICAL);
        Button add = new Button(getActivity());
        add.setText("新增节点");
        add.setOnClickListener(this);
        linear.addView(add);
        MyExpandListView listView = new MyExpandListView(getActivity());
        listView.setGroupIndicator(null);
        mAdapter = new DesignProgressExpandAdapter(getActivity(), listView, mList, id);
        listView.setAdapter(mAdapter);
        linear.addView(listView);
        return linear;
    }

    @Override
    public void onResume() {
        super.onResume();
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=list&projectid=" + id, 357, this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), CreatedDesignProgressActivity.class).putExtra("projectId", id));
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
            mList.addAll(JSON.parseArray(rows.toJSONString(), ProgressNodeBean.class));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
