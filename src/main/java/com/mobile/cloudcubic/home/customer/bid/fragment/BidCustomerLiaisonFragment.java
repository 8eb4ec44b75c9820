package com.mobile.cloudcubic.home.customer.bid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投标客户详情_外联人信息
 */
public class BidCustomerLiaisonFragment extends SingleBaseFragment {
    private int id;
    private ListView mListView;

    public static BidCustomerLiaisonFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        BidCustomerLiaisonFragment fragment = new BidCustomerLiaisonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            id = getArguments().getInt("id");
        }
        mListView = new ListView(getActivity());
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderClient.ashx?action=detail&clientId=" + id + "&tabIndex=1", 355, this);
        return mListView;
    }

    @Override
    protected void executeLoad() {
    }

    @Override
    public void onSuccess(String content, int code) {
        JSONObject jsonObject = Utils.jsonIsTrue(content);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        JSONObject tabContent = JSON.parseObject(jsonObject.getJSONObject("data").getString("tabContent"));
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
        mListView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "mobile"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onFailure(Object msg, int code) {
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
