package com.mobile.cloudcubic.home.customer.addcustom.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;


import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.news.adapter.FinanceInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情_财务信息（客户详情结果 data.financeRows），收到 project_customer_finance_info 时刷新
 */
public class CustomerDetailsFinanceInfoFragment extends SingleBaseFragment {
    private String result;
    private List<FinanceInfo> mList = new ArrayList<>();
    private FinanceInfoAdapter mAdapter;

    public static CustomerDetailsFinanceInfoFragment newInstance(int id, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("result", result);
        CustomerDetailsFinanceInfoFragment fragment = new CustomerDetailsFinanceInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            result = getArguments().getString("result");
        }
        ListView listView = new ListView(getActivity());
        mAdapter = new FinanceInfoAdapter(getActivity(), mList);
        listView.setAdapter(mAdapter);
        getActivity().registerReceiver(mReceiver, new IntentFilter("project_customer_finance_info"), Context.RECEIVER_NOT_EXPORTED);
        setContent();
        return listView;
    }

    private void setContent() {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        mList.clear();
        JSONObject data = jsonObject.getJSONObject("data");
        JSONArray rows = data == null ? null : data.getJSONArray("financeRows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            FinanceInfo info = new FinanceInfo();
            info.id = obj.getIntValue("id");
            info.contractname = obj.getString("contractName");
            info.name = obj.getString("name");
            info.receivable = obj.getString("receivable");
            info.paid = obj.getString("paid");
            info.discount = obj.getString("discount");
            info.unpaid = obj.getString("unpaid");
            mList.add(info);
        }
        mAdapter.notifyDataSetChanged();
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
