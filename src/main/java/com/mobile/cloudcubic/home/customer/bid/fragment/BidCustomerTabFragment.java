/*
 * Base for tender-customer detail tabs that each fetch their own content. onCreate reads the id,
 * lets the subclass build its view, then requests the detail with the subclass's tab index.
 * onSuccess reparses data.tabContent as an object and hands it to setContent. A non-200 status
 * shows the server's message, and a failed request shows a toast.
 */
package com.mobile.cloudcubic.home.customer.bid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 投标客户详情的标签页：按 tabIndex 请求客户详情，显示返回的 data.tabContent
 */
public abstract class BidCustomerTabFragment extends SingleBaseFragment {
    protected int id;

    protected static Bundle arguments(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        return bundle;
    }

    /** 标签下标 */
    protected abstract int getTabIndex();

    /** 标签页的列表视图 */
    protected abstract View createView();

    /** 显示 tabContent（可能为 null） */
    protected abstract void setContent(JSONObject tabContent);

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            id = getArguments().getInt("id");
        }
        View view = createView();
        // The request is sent after createView so the view exists when setContent runs; id 12 on
        // tab 1 asks for clientId=12&tabIndex=1.
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderClient.ashx?action=detail&clientId=" + id + "&tabIndex=" + getTabIndex(), 355, this);
        return view;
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
        // A missing tabContent reaches setContent as null, which the tabs here treat as empty.
        setContent(JSON.parseObject(jsonObject.getJSONObject("data").getString("tabContent")));
    }

    @Override
    public void onFailure(Object msg, int code) {
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
