package com.mobile.cloudcubic.home.customer.bid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.bid.adapter.BidCustomerDetailsOtherAdapter;
import com.mobile.cloudcubic.home.customer.bid.entity.BidCustomerOther;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标客户详情_其他信息（分组：立项项目等）
 */
public class BidCustomerOtherFragment extends SingleBaseFragment {
    private int id;
    private ExpandableListView mListView;
    private List<BidCustomerOther> mList = new ArrayList<>();
    private BidCustomerDetailsOtherAdapter mAdapter;

    public static BidCustomerOtherFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        BidCustomerOtherFragment fragment = new BidCustomerOtherFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            id = getArguments().getInt("id");
        }
        mListView = new ExpandableListView(getActivity());
        mListView.setGroupIndicator(null);
        mAdapter = new BidCustomerDetailsOtherAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderClient.ashx?action=detail&clientId=" + id + "&tabIndex=0", 355, this);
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
        JSONArray rows = tabContent == null ? null : tabContent.getJSONArray("rows");
        mList.clear();
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject group = rows.getJSONObject(i);
                BidCustomerOther item = new BidCustomerOther();
                item.name = group.getString("name");
                JSONArray chil = group.getJSONArray("rows");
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

    @Override
    public void onFailure(Object msg, int code) {
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
