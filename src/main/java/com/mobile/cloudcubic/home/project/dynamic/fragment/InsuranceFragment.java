package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.insurance.adapter.Insurance;
import com.mobile.cloudcubic.home.project.dynamic.insurance.adapter.InsuranceAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目概况 保险
 */
public class InsuranceFragment extends SingleBaseFragment {
    private int projectId;
    private PullToRefreshScrollView mScrollView;
    private List<Insurance> mList = new ArrayList<>();
    private InsuranceAdapter mAdapter;

    public InsuranceFragment newInstance(int projectId, String projectName) {
        InsuranceFragment fragment = new InsuranceFragment();
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        args.putString("projectName", projectName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_list_fragment, container, false);
        projectId = getArguments().getInt("projectId");
        ListViewScroll listView = view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, getActivity());
        mAdapter = new InsuranceAdapter(getActivity(), mList, projectId, this);
        listView.setAdapter(mAdapter);
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Insurance/GetInsuranceList", 357, mapParameter(put("projectId", projectId)), this);
        return view;
    }

    @Override
    protected void executeLoad() {
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), json.getString("msg"));
            return;
        }
        if (flag == 357) {
            mList.clear();
            List<Insurance> rows = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"), Insurance.class);
            if (rows != null) {
                mList.addAll(rows);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
