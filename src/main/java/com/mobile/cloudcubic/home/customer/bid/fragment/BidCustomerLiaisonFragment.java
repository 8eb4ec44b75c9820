/*
 * Tender-customer detail tab at index 1 that lists liaison people as two-line rows of name and
 * mobile, taken from the tabContent's wlusers array.
 */
package com.mobile.cloudcubic.home.customer.bid.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投标客户详情_外联人信息
 */
public class BidCustomerLiaisonFragment extends BidCustomerTabFragment {
    private ListView mListView;

    public static BidCustomerLiaisonFragment newInstance(int id) {
        BidCustomerLiaisonFragment fragment = new BidCustomerLiaisonFragment();
        // Uses the base class's argument keys so that onCreate reads the id back.
        fragment.setArguments(arguments(id));
        return fragment;
    }

    @Override
    protected int getTabIndex() {
        return 1;
    }

    @Override
    protected View createView() {
        mListView = new ListView(getActivity());
        return mListView;
    }

    @Override
    protected void setContent(JSONObject tabContent) {
        // A null tabContent or a missing wlusers array gives an empty list.
        JSONArray wlusers = tabContent == null ? null : tabContent.getJSONArray("wlusers");
        List<Map<String, String>> rows = new ArrayList<>();
        if (wlusers != null) {
            for (int i = 0; i < wlusers.size(); i++) {
                Map<String, String> row = new HashMap<>();
                row.put("name", wlusers.getJSONObject(i).getString("name"));
                row.put("mobile", wlusers.getJSONObject(i).getString("mobile"));
                rows.add(row);
            }
        }
        // A new SimpleAdapter is set on each call, replacing the rows rather than appending to
        // them; the keys name and mobile map to text1 and text2.
        mListView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "mobile"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
