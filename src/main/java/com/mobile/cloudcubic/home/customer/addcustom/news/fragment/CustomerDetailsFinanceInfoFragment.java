/*
 * Shows finance rows from an already fetched customer-detail result, refreshing on
 * project_customer_finance_info. createView binds FinanceInfoAdapter to mList, and setContent
 * refills mList from data.financeRows.
 */
package com.mobile.cloudcubic.home.customer.addcustom.news.fragment;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.news.adapter.FinanceInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情_财务信息（客户详情结果 data.financeRows），收到 project_customer_finance_info 时刷新
 */
public class CustomerDetailsFinanceInfoFragment extends CustomerDetailsResultFragment {
    /**
     * This is the same list instance the adapter holds. setContent refills it in place, so a
     * notify call is enough to redraw.
     */
    private List<FinanceInfo> mList = new ArrayList<>();
    private FinanceInfoAdapter mAdapter;

    public static CustomerDetailsFinanceInfoFragment newInstance(int id, String result) {
        CustomerDetailsFinanceInfoFragment fragment = new CustomerDetailsFinanceInfoFragment();
        fragment.setArguments(arguments(id, result));
        return fragment;
    }

    @Override
    protected String getAction() {
        return "project_customer_finance_info";
    }

    @Override
    protected View createView() {
        ListView listView = new ListView(getActivity());
        mAdapter = new FinanceInfoAdapter(getActivity(), mList);
        listView.setAdapter(mAdapter);
        return listView;
    }

    @Override
    protected void setContent() {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Cleared before anything is read, so a result without data or financeRows empties the
        // list.
        mList.clear();
        JSONObject data = jsonObject.getJSONObject("data");
        JSONArray rows = data == null ? null : data.getJSONArray("financeRows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            FinanceInfo info = new FinanceInfo();
            // A missing id becomes 0. The amounts stay as strings, exactly as received.
            info.id = obj.getIntValue("id");
            // The contractName key fills the contractname field.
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
}
