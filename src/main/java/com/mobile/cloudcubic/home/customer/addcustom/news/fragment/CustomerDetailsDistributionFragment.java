package com.mobile.cloudcubic.home.customer.addcustom.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.mobile.cloudcubic.home.customer.addcustom.adapter.CustomerDistributionRecyclerAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomerDistribution;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情_服务团队（客户详情结果 data.distributionRows），收到 project_customer_distribution_info 时刷新
 */
public class CustomerDetailsDistributionFragment extends SingleBaseFragment {
    private int id;
    private String result;
    private List<CustomerDistribution> mList = new ArrayList<>();
    private RecyclerView mRecycler;

    public static CustomerDetailsDistributionFragment newInstance(int id, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("result", result);
        CustomerDetailsDistributionFragment fragment = new CustomerDetailsDistributionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            id = getArguments().getInt("id");
            result = getArguments().getString("result");
        }
        mRecycler = new RecyclerView(getActivity());
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        getActivity().registerReceiver(mReceiver, new IntentFilter("project_customer_distribution_info"), Context.RECEIVER_NOT_EXPORTED);
        setContent();
        return mRecycler;
    }

    private void setContent() {
        JSONObject data = Utils.jsonIsTrue(result).getJSONObject("data");
        JSONArray rows = data == null ? null : data.getJSONArray("distributionRows");
        mList = rows == null ? new ArrayList<CustomerDistribution>() : JSON.parseArray(rows.toJSONString(), CustomerDistribution.class);
        mRecycler.setAdapter(new CustomerDistributionRecyclerAdapter(getActivity(), mList, id));
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            result = intent.getStringExtra("result");
            setContent();
        }
    };

    @Override
    protected void executeLoad() {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }
}
