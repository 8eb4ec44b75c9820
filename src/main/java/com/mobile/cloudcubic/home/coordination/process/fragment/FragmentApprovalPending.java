/*
 * Shows the user's pending approvals as a paged list, fetched by POST from the workflow handler
 * with tabIndex=1 and twenty rows per page. Loads, pull-to-refresh, the record toggle and the
 * refresh broadcast go through initData. The static setSreen and setScreen go through searchData
 * on the instance held in mContext. Replies reach setContent through onSuccess or onFailure, and
 * setContent fills setApproval for the adapter. pageIndex, isBack and the search and filter fields
 * are state shared by all these paths.
 */
package com.mobile.cloudcubic.home.coordination.process.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalAllAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待审批
 */
public class FragmentApprovalPending extends SingleBaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2,View.OnClickListener{

    private ListViewScroll gencenter_list;
    private ApprovalAllAdapter adapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page to request. Pull-up raises it, and a failed or non-200 reply for a later page
     * lowers it again.
     */
    private int pageIndex;
    private int pageSize = 20;

    /**
     * The list the adapter was built with in initView. setContent and executeLoad change it in
     * place and never reassign it.
     */
    private List<Approval> setApproval;
    private String mSearchEdit = "";
    private String starttime = "";
    private String endtime = "";
    /**
     * The refresh broadcast sets this to 1 so initData keeps the keyword and dates on its page-1
     * reload. Any 200 reply in setContent sets it back to 0.
     */
    private int isBack;

    private View mSeeRecordView;
    /**
     * Either 0 or 1. It is sent as isshowrelateme, restored from and saved to the see_record1
     * preference, and flipped by the record toggle.
     */
    private int state;
    /**
     * Read from the isFromMainApproval preference and sent with every request. Pull-down and the
     * toggle set it to 0, so the stored value only reaches requests made before either of those.
     */
    private int isFromMain;

    //筛选
    private String stateids = "";
    /**
     * Filter ids are set by setScreen. initData never clears them, so a filter stays in force
     * across refreshes until it is replaced.
     */
    private String typeids = "";
    private String formids = "";

    /**
     * Newest instance created. The static setSreen and setScreen act on it alone.
     */
    private static FragmentApprovalPending mContext;
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_coordination_process_approval_all_main, container, false);
        setApproval = new ArrayList<>();
        mContext = this;
        try {
            isFromMain = SharePreferencesUtils.getBasePreferencesInteger(getActivity(), "isFromMainApproval");
        }catch (Exception e){
            e.printStackTrace();
        }
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // Starts at page 1 with an empty list. Unless isBack is still 1, initData also drops the
        // keyword and dates.
        pageIndex = 1;
        setApproval.clear();
        initData();
    }

    private void initData() {
        // A page-1 load not caused by the refresh broadcast discards the keyword and date range,
        // so a pull-down after a search shows unsearched rows. Pull-up pages keep them.
        if (pageIndex == 1 && isBack == 0) {
            mSearchEdit = "";
            starttime = "";
            endtime = "";
        }
        setLoadingDiaLog(true);
        Map<String, String> param = new HashMap<>();
        param.put("starttime", starttime);
        param.put("endtime", endtime);
        param.put("keyWord", mSearchEdit);
        param.put("stateids",stateids);
        param.put("typeids",typeids);
        param.put("formids",formids);
        param.put("isFromMain",isFromMain+"");
        // The criteria go in the POST body and state goes in the query as isshowrelateme. Request
        // code 355 comes back to onSuccess and onFailure, which do not read it.
        HttpClientManager.getInstance().volleyStringRequest_POST(
                "/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=1&pageindex=" + pageIndex +
                        "&pageSize=" + pageSize+"&version=1&isshowrelateme="+state, 355, param, this);
    }

    /**
     * Same request as initData, but it does not clear the keyword and dates, so criteria just
     * stored by setSreen or setScreen are sent.
     */
    private void searchData() {
        setLoadingDiaLog(true);
        Map<String, String> param = new HashMap<>();
        param.put("starttime", starttime);
        param.put("endtime", endtime);
        param.put("keyWord", mSearchEdit);
        param.put("stateids",stateids);
        param.put("typeids",typeids);
        param.put("formids",formids);
        param.put("isFromMain",isFromMain+"");
        HttpClientManager.getInstance().volleyStringRequest_POST(
                "/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=1&pageindex=" + pageIndex + "&pageSize=" + pageSize+"&version=1&isshowrelateme="+state, 355, param, this);
    }


    /**
     * 搜索
     * @param mSearch
     * @param starttime
     * @param endtime
     */
    public static void setSreen(String mSearch, String starttime, String endtime) {
        // The list is not emptied here; setContent replaces it once the page-1 reply succeeds.
        mContext.mSearchEdit = mSearch;
        mContext.starttime = starttime;
        mContext.endtime = endtime;
        mContext.pageIndex=1;
        mContext.searchData();
    }

    /**
     * 筛选
     * @param state
     * @param typeStr
     * @param form
     */
    public static void setScreen(String state, String typeStr, String form){
        // Any exception, including one raised while mContext is unset, is printed and the call
        // does nothing more.
        try{
            mContext.stateids = state;
            mContext.typeids = typeStr;
            mContext.formids = form;
            mContext.pageIndex=1;
            mContext.searchData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Stops the pull spinner whichever direction started the request, before the reply is
        // parsed.
        mScrollView.onRefreshComplete();
        setContent(result);
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes a failed pull-up. For example, at page 3 a pull-up asks for page 4; if that fails
        // pageIndex returns to 3, so the next pull-up asks for page 4 again.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
        Config.setRequestFailure(getContext(), error);
    }

    @Override
    public void onResume() {
        super.onResume();
        regFilter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only unregisters if regFilter registered the receiver, because Android throws
        // IllegalArgumentException for a receiver that was never registered.
        if (isRgeister) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    private boolean isRgeister;

    /**
     * 广播
     */
    private void regFilter() {
        // onResume runs on every return to the fragment, and this flag stops the receiver from
        // being registered twice.
        if (isRgeister) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mobile.cloudcubic.refresh.pending");
        getActivity().registerReceiver(mReceiver, filter);
        isRgeister = true;
    }


    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("com.mobile.cloudcubic.refresh.pending")) {
                // Reloads page 1 with the current keyword and dates, since isBack 1 keeps initData
                // from clearing them.
                isBack = 1;
                pageIndex=1;
                initData();
            }
        }
    };

    private void initView(View view) {
        view.findViewById(R.id.see_record_linear).setVisibility(View.VISIBLE);//审记录
        view.findViewById(R.id.see_record_linear).setOnClickListener(this);
        mSeeRecordView = view.findViewById(R.id.see_record_view);
        TextView record_tx = ((TextView)view.findViewById(R.id.see_record_tx));
        record_tx.setText("只显示我经办的");
        state = SharePreferencesUtils.getBasePreferencesInteger(getActivity(),"see_record1");
        if (state==0) {
            mSeeRecordView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
        }else{
            mSeeRecordView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
        }

        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // BOTH enables pull-down, handled in onPullDownToRefresh, and pull-up, handled in
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        adapter = new ApprovalAllAdapter(getActivity(), setApproval, R.layout.home_coordination_process_approval_item);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ApprovalDetailsNewActivity.class);
        // position indexes setApproval directly, and the row's id is passed to the details screen
        // as the id extra.
        intent.putExtra("id",setApproval.get(position).id);
        getActivity().startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        isFromMain = 0;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageIndex += 1;
        initData();
    }

    private void setContent(String result) {
        JSONObject js = Utils.jsonIsTrue(result);
        // A non-200 reply leaves the list as it is, undoes a pull-up's page step and shows the
        // server's msg.
        if (js.getIntValue("status") == 200) {
            isBack = 0;
            // Page 1 replaces the list and later pages append to it. For example, 20 rows plus a
            // 15-row page-2 reply leaves 35.
            if (pageIndex == 1) {
                setApproval.clear();
            }
            String data = js.getString("data");
            JSONObject model = JSON.parseObject(data);
            JSONArray ds = JSON.parseArray(model.getString("rows"));
            // A missing or empty rows array adds nothing, but the adapter is still notified, so an
            // empty page-1 reply empties the list.
            if (ds != null && ds.size() > 0) {
                for (int i = 0; i < ds.size(); i++) {
                    JSONObject json = JSON.parseObject(ds.get(i).toString());
                    Approval approval = new Approval();
                    approval.id = json.getIntValue("id");
                    approval.name = json.getString("workName");
                    approval.urlHead = json.getString("icon");
                    approval.content = json.getString("remarks");
                    approval.hint = json.getString("auditUserName");
                    approval.isShowAuditUserName = json.getIntValue("isShowAuditUserName");
                    approval.formId = json.getString("formId");
                    approval.isColor = json.getIntValue("status");
                    approval.time = json.getString("time");
                    approval.projectAddress=json.getString("projectAddress");

                    approval.isShowRequestOrderBillType=json.getIntValue("isShowRequestOrderBillType");
                    approval.requestOrderBillTypeStr=json.getString("requestOrderBillTypeStr");

                    setApproval.add(approval);

                }
            }
            adapter.notifyDataSetChanged();
        } else {
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
            DialogBox.alert(getActivity(), js.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_record_linear:
                // Flips state and its icon, saves it to see_record1, then reloads page 1 with
                // isFromMain set to 0.
                if(state==0){
                    state = 1;
                    mSeeRecordView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                }else{
                    state = 0;
                    mSeeRecordView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                }
                SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"see_record1",state);
                pageIndex = 1;
                isFromMain = 0;
                initData();
                break;
        }
    }
}
