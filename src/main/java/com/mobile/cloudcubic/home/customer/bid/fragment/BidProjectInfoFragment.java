/*
 * Shows the info tab of a tender project: it requests the tab content by project id and tab index
 * and fills detailsLinear with one title/value row and a divider per xmRows element. onCreate
 * registers a receiver for "BidProjectInfo", binds the views and sends the first request.
 * Pull-down, pull-up and that broadcast all re-request through getData. Replies tagged 355 reach
 * setContent, which clears the container before rebuilding, so only the latest accepted reply is
 * visible.
 */
package com.mobile.cloudcubic.home.customer.bid.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

public class BidProjectInfoFragment extends SingleBaseFragment
        implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    //tab下标
    private int index;
    //项目id
    private int id;
    private PullToRefreshScrollView mScrollView;
    private LinearLayout detailsLinear;

    /**
     * Set by regFilter after registering; onDestroy unregisters only when it is true.
     */
    private boolean isRegrise;
    /**
     * Page number sent as pageindex; reset to 1 on pull-down and broadcast, incremented on
     * pull-up.
     */
    private int pageIndex = 1;

    @Override
    protected View onCreate(LayoutInflater savedInstanceState, ViewGroup container, Bundle bundle) {
        View view = savedInstanceState.inflate(R.layout.home_customer_bid_bidprojectdetailsinfo_fragment, container, false);
        // Without arguments from newInstance, id and index stay 0 and are sent as such.
        Bundle args = getArguments();
        if (args != null) {
            id = args.getInt("id");
            index = args.getInt("index");
        }
        regFilter();
        initView(view);
        // The first load happens here; executeLoad is empty.
        getData();
        return view;
    }

    private void initView(View view) {
        detailsLinear = view.findViewById(R.id.details_linear);
        mScrollView = view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
    }

    @Override
    protected void executeLoad() {
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // Same endpoint and request code 355 as the other bid detail tabs; only the tabIndex
        // differs by tab.
        HttpClientManager.getInstance().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=detail&" + "projectId=" + id + "&tabIndex=" + index + "&pageindex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Moves to the next page, e.g. 1 to 2; setContent still redraws from that reply alone.
        pageIndex++;
        getData();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(String content, int leve) {
        setLoadingDiaLog(false);
        // Stops the refresh indicator before the code check, so it stops for any reply.
        mScrollView.onRefreshComplete();
        if (leve == 355) {
            setContent(content);
        }
    }

    @Override
    public void onFailure(Object msg, int leve) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failure leaves the current rows in place and shows a short toast.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    private void setContent(String content) {
        JSONObject jsonObject = Utils.jsonIsTrue(content);
        // On a non-200 status the server's msg is shown and the old rows stay, since clearing
        // happens only after this check.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        JSONObject json = JSON.parseObject(jsonObject.getString("data"));
        // tabContent sits inside data; xmRows is read from it.
        JSONObject tabContentobj = JSON.parseObject(json.getString("tabContent"));

        // Cleared before adding so repeated loads do not duplicate rows.
        detailsLinear.removeAllViews();

        JSONArray xmRows = JSON.parseArray(tabContentobj.getString("xmRows"));
        // If xmRows parses to null the container stays empty after the clear.
        if (xmRows != null) {
            for (int i = 0; i < xmRows.size(); i++) {
                JSONObject timeobj = xmRows.getJSONObject(i);
                // Each row shows the title with a full-width colon and its value, followed by a
                // divider offset by Utils.getUISize with factor .03.
                detailsLinear.addView(ContractConfigView.getDetailsGroup(getActivity(), timeobj.getString("title") + "：", timeobj.getString("value")));
                detailsLinear.addView(ViewUtils.getLeftLinesView(getActivity(), Utils.getUISize(getActivity(), .03)));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only unregisters a receiver that regFilter registered.
        if (isRegrise)
            getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 注册广播
     */
    public void regFilter() {
        IntentFilter dynamicFilter = new IntentFilter();
        dynamicFilter.addAction("BidProjectInfo");
        getActivity().registerReceiver(mReceiver, dynamicFilter);
        isRegrise = true;
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the action added in regFilter, reloading from page 1.
            if (intent.getAction().equals("BidProjectInfo")) {
                pageIndex = 1;
                getData();
            }
        }
    };

    /**
     * Stores the project id and tab position under the keys onCreate reads as id and index.
     */
    public static BidProjectInfoFragment newInstance(int id, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("index", position);
        BidProjectInfoFragment fragment = new BidProjectInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
