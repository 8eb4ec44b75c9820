package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DelayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.delay.DelayNewDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目概况 延期
 */
public class DelayNewFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener {
    protected int projectId;
    private int pageIndex = 1;
    private List<DelayEntity> mList = new ArrayList<>();
    private DelayAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;

    public static DelayNewFragment newInstance(int projectId) {
        DelayNewFragment fragment = new DelayNewFragment();
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_list_fragment, container, false);
        projectId = getArguments().getInt("projectId");
        ListViewScroll listView = view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, getActivity());
        mAdapter = new DelayAdapter(getActivity(), mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                getData();
            }
        });
        getData();
        return view;
    }

    @Override
    protected void executeLoad() {
    }

    private void getData() {
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Delay/list", pageIndex, Config.pageSize, 357, mapParameter(put("projectId", projectId)), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getActivity(), DelayNewDetailsActivity.class)
                .putExtra("id", mList.get(position).id).putExtra("projectId", projectId));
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
        if (pageIndex == 1) {
            mList.clear();
        }
        List<DelayEntity> rows = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"), DelayEntity.class);
        if (rows != null) {
            mList.addAll(rows);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
