/*
 * Shared base for the design summary list fragments. A subclass is created through withId, calls
 * readId while building its view, issues its request with code 357, and supplies rowClass and
 * notifyList. onSuccess parses data.rows into mList as that class and then asks the subclass to
 * refresh. Because each subclass builds its adapter on mList, the adapter sees the new rows.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计汇总 列表页（测量、动态、进度）共用：按项目 id 取 data.rows 填列表（请求码 357）
 */
public abstract class DesignListBaseFragment<T> extends SingleBaseFragment {
    protected int id;
    /**
     * Adapters are given this very list object, so it is cleared and refilled in place and never
     * replaced.
     */
    protected List<T> mList = new ArrayList<>();

    /** 行数据类型 */
    protected abstract Class<T> rowClass();

    /** 数据变化后刷新列表 */
    protected abstract void notifyList();

    /** 参数中带上项目 id */
    protected static <F extends DesignListBaseFragment<?>> F withId(F fragment, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 读参数中的项目 id */
    protected void readId() {
        // Without arguments the id becomes 0.
        id = getArguments() == null ? 0 : getArguments().getInt("id");
    }

    @Override
    protected void executeLoad() {
    }

    @Override
    public void onSuccess(String result, int code) {
        JSONObject obj = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and leaves the current rows untouched.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), obj.getString("msg"));
            return;
        }
        // Successful replies with any other request code are ignored.
        if (code != 357) {
            return;
        }
        mList.clear();
        JSONObject data = obj.getJSONObject("data");
        // A missing data or rows leaves the list cleared, and notifyList still runs, so the screen
        // shows it empty.
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        if (rows != null) {
            mList.addAll(JSON.parseArray(rows.toJSONString(), rowClass()));
        }
        notifyList();
    }

    @Override
    public void onFailure(Object obj, int code) {
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
