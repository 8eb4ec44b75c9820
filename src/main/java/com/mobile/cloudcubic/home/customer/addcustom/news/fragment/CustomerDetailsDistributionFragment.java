/*
 * Shows the service team from an already fetched customer-detail result. The base class supplies
 * id, result and the broadcast action to refresh on. createView builds a vertical RecyclerView,
 * and setContent builds a new adapter from data.distributionRows.
 */
package com.mobile.cloudcubic.home.customer.addcustom.news.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.CustomerDistributionRecyclerAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomerDistribution;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情_服务团队（客户详情结果 data.distributionRows），收到 project_customer_distribution_info 时刷新
 */
public class CustomerDetailsDistributionFragment extends CustomerDetailsResultFragment {
    private RecyclerView mRecycler;

    public static CustomerDetailsDistributionFragment newInstance(int id, String result) {
        CustomerDetailsDistributionFragment fragment = new CustomerDetailsDistributionFragment();
        // The inherited arguments helper packs id and the raw result for the base class.
        fragment.setArguments(arguments(id, result));
        return fragment;
    }

    @Override
    protected String getAction() {
        return "project_customer_distribution_info";
    }

    @Override
    protected View createView() {
        mRecycler = new RecyclerView(getActivity());
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        return mRecycler;
    }

    @Override
    protected void setContent() {
        JSONObject data = Utils.jsonIsTrue(result).getJSONObject("data");
        // A missing data object or distributionRows gives an empty list instead of an exception.
        JSONArray rows = data == null ? null : data.getJSONArray("distributionRows");
        // Serializes the rows back to text so fastjson can bind each one to CustomerDistribution
        // by field name.
        List<CustomerDistribution> mList = rows == null ? new ArrayList<CustomerDistribution>() : JSON.parseArray(rows.toJSONString(), CustomerDistribution.class);
        // A new adapter replaces the old one on every refresh. The customer id goes along with the
        // list.
        mRecycler.setAdapter(new CustomerDistributionRecyclerAdapter(getActivity(), mList, id));
    }
}
