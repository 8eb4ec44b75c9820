/*
 * Fetches a material's attributes by its id and shows them in one alert, one "name：value" line per
 * attribute. The constructor takes the activity used for dialogs. init optionally attaches a
 * pull-to-refresh view so that both callbacks can end its refresh. getData then sends a GET
 * request, and its reply comes back to onSuccess or onFailure on this same object.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 更多材料属性：按材料id取材料属性，以对话框逐行显示“名称：值”
 */
public class MaterialsMoreAttributeSuccess implements HttpManagerIn {
    private Activity mActivity;
    private PullToRefreshScrollView mScrollView;

    public MaterialsMoreAttributeSuccess(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns this so that construction and binding the scroll view can be chained. If init is
     * never called, the refresh view stays null and both callbacks skip it.
     */
    public MaterialsMoreAttributeSuccess init(PullToRefreshScrollView scrollView) {
        this.mScrollView = scrollView;
        return this;
    }

    public void getData(int goodsId) {
        // Request code 355 is passed through to the callbacks, but neither callback looks at it.
        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/materialapply/goodsdictionary.ashx?action=detailv1&id=" + goodsId, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The refresh is ended first so the spinner stops even when the status check below returns
        // early with an alert.
        if (mScrollView != null) mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(mActivity, json.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(json.getString("data"));
        // Missing data or missing rows leave rows null. The loop condition treats that as no
        // entries, so the "no more attributes" placeholder is shown.
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        StringBuilder text = new StringBuilder();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // A newline goes only between entries. For example, rows {colour, white} and {size,
            // 60} give two lines with no trailing newline.
            if (text.length() > 0) text.append("\n");
            text.append(row.getString("name")).append("：").append(row.getString("value"));
        }
        DialogBox.alert(mActivity, text.length() == 0 ? "暂无更多属性" : text.toString());
    }

    @Override
    public void onFailure(Object error, int code) {
        if (mScrollView != null) mScrollView.onRefreshComplete();
        Config.setRequestFailure(mActivity, error);
    }
}
