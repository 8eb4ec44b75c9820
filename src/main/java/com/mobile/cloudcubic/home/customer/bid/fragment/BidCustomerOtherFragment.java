/*
 * Tender-customer detail tab at index 0 that shows grouped items in an expandable list. setContent
 * turns each tabContent row into a group named by its name. That group's own rows array becomes
 * its children, each with an id, an ID and a name. The adapter shares mList, so notifying it
 * refreshes the view.
 */
package com.mobile.cloudcubic.home.customer.bid.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.bid.adapter.BidCustomerDetailsOtherAdapter;
import com.mobile.cloudcubic.home.customer.bid.entity.BidCustomerOther;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标客户详情_其他信息（分组：立项项目等）
 */
public class BidCustomerOtherFragment extends BidCustomerTabFragment {
    private List<BidCustomerOther> mList = new ArrayList<>();
    private BidCustomerDetailsOtherAdapter mAdapter;

    public static BidCustomerOtherFragment newInstance(int id) {
        BidCustomerOtherFragment fragment = new BidCustomerOtherFragment();
        fragment.setArguments(arguments(id));
        return fragment;
    }

    @Override
    protected int getTabIndex() {
        return 0;
    }

    @Override
    protected View createView() {
        ExpandableListView mListView = new ExpandableListView(getActivity());
        // Passing null removes the default expand indicator.
        mListView.setGroupIndicator(null);
        // The adapter keeps the same mList object that setContent clears and refills.
        mAdapter = new BidCustomerDetailsOtherAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        return mListView;
    }

    @Override
    protected void setContent(JSONObject tabContent) {
        JSONArray rows = tabContent == null ? null : tabContent.getJSONArray("rows");
        // Cleared on every call so a reload replaces the groups; a null tabContent or a missing
        // rows array leaves the list empty.
        mList.clear();
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject group = rows.getJSONObject(i);
                BidCustomerOther item = new BidCustomerOther();
                item.name = group.getString("name");
                JSONArray chil = group.getJSONArray("rows");
                // A group without a rows array stays childless; a group with two child rows gets
                // an mList of two.
                for (int j = 0; chil != null && j < chil.size(); j++) {
                    BidCustomerOther child = new BidCustomerOther();
                    child.id = chil.getJSONObject(j).getIntValue("id");
                    child.ID = chil.getJSONObject(j).getIntValue("ID");
                    child.name = chil.getJSONObject(j).getString("name");
                    item.mList.add(child);
                }
                mList.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
