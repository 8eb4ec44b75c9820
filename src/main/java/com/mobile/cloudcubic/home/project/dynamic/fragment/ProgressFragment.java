/*
 * Shows a project's construction schedule nodes in an expandable list. The nodes come from one
 * unpaged GET on code 357 and are mapped straight to ProgressNodeBean by fastjson. A receiver
 * registered on the host activity for the action ProgressFragmentReceiver repeats that request
 * whenever the broadcast arrives, and onDestroy unregisters it. Each successful reply replaces the
 * whole list, while an error status shows a dialog and keeps the old nodes.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目概况 进度（施工计划节点）
 */
public class ProgressFragment extends SingleBaseFragment {
    private View view;
    private View nocontentImg;
    private MyExpandListView mExpandView;
    private List<ProgressNodeBean> lists = new ArrayList<>();
    private ProgressExpandAdapter mAdapter;
    private int projectId;

    /**
     * Any broadcast with the registered action triggers a full reload; the intent's contents are
     * not read.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_project_dynamic_progress_fragment, container, false);
        projectId = getArguments().getInt("projectId");
        nocontentImg = view.findViewById(R.id.nocontent_img);
        mExpandView = view.findViewById(R.id.expand_list_view);
        mAdapter = new ProgressExpandAdapter(getActivity(), mExpandView, lists, projectId);
        mExpandView.setAdapter(mAdapter);
        // Registered on the host activity, so it stays attached until the matching
        // unregisterReceiver call in onDestroy.
        getActivity().registerReceiver(receiver, new IntentFilter("ProgressFragmentReceiver"));
        getData();
        return view;
    }

    @Override
    protected void executeLoad() {
    }

    private void getData() {
        // The projectid and version=1 are fixed in the query; there is no paging, so every reply
        // carries the full node list.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=constructionschedule&version=1&projectid=" + projectId, 357, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 status shows msg and returns before lists is cleared.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), object.getString("msg"));
            return;
        }
        // Cleared before parsing, so a reply without rows leaves the list empty and brings up the
        // empty image.
        lists.clear();
        List<ProgressNodeBean> rows = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"), ProgressNodeBean.class);
        if (rows != null) {
            lists.addAll(rows);
        }
        nocontentImg.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        // A network failure only shows a toast; the nodes already shown stay.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay attached to
        // the activity after this fragment is gone.
        getActivity().unregisterReceiver(receiver);
    }
}
