/*
 * Shows a plan node's extra details as name：value rows. Content arrives two ways, and both end in
 * setContent. One is a project_node_more_info broadcast carrying the raw response in its result
 * extra; the other is a detailmore request made once when the view is created. Whichever succeeds
 * later wins, because setContent clears the container first. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 单项计划 更多: 详情页取回 detailmore 后以 project_node_more_info 广播送来(result), 逐项显示 名称：内容
 */
public class SinglePlanDetailsMoreFragment extends SingleBaseFragment {

    private LinearLayout detailsLinear;
    private View nocontentImg;

    public static SinglePlanDetailsMoreFragment newInstance(int id, int projectId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("projectId", projectId);
        SinglePlanDetailsMoreFragment fragment = new SinglePlanDetailsMoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the same JSON shape as the detailmore response.
            setContent(intent.getStringExtra("result"));
        }
    };

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_node_more_fragment, container, false);
        detailsLinear = view.findViewById(R.id.details_linear);
        nocontentImg = view.findViewById(R.id.nocontent_img);
        // Not exported, so only this app's broadcasts are received.
        ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("project_node_more_info"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // 详情页的广播可能早于本页创建, 这里也取一次
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ConstructionScheduleDetail/detailmore", 1, Config.pageSize, 358,
                mapParameter(put("id", getArguments().getInt("id"))), this);
        return view;
    }

    /**
     * Serves both the broadcast and the direct request. A status other than 200 returns before
     * clearing, so earlier rows stay visible. A 200 response with no rows empties the container
     * and shows the no-content image. Example: rows [{name:"Area",value:"12"}] give one line
     * reading "Area：12".
     */
    private void setContent(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            return;
        }
        detailsLinear.removeAllViews();
        JSONObject data = json.getJSONObject("data");
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            // Inflated with the container as parent but not attached, so its layout params apply
            // and addView attaches it.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.home_project_dynamic_node_more_item, detailsLinear, false);
            ((TextView) row.findViewById(R.id.name_tx)).setText(rows.getJSONObject(i).getString("name") + "：");
            ((TextView) row.findViewById(R.id.value_tx)).setText(rows.getJSONObject(i).getString("value"));
            detailsLinear.addView(row);
        }
        // Visibility follows the number of rows actually added, so one row is enough to hide the
        // image.
        nocontentImg.setVisibility(detailsLinear.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void executeLoad() {
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Only request 358 is made here, so every success goes straight to setContent.
        setContent(result);
    }

    @Override
    public void onFailure(Object error, int flag) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(receiver);
    }
}
