/*
 * Shows one of two approval tabs as a paged list, chosen by the id argument that newInstance sets.
 * With id 1 it requests tabIndex=4 and sends the isshowrelateme toggle; with any other id it
 * requests tabIndex=3 without the toggle. Loads, pull-to-refresh, the toggle and the refresh
 * broadcast go through initData. Search and filter input goes through searchData, arriving from
 * the static setSreen on mContext or from Search and Screen broadcasts that every registered
 * instance receives. Replies go through onSuccess or onFailure into setContent, which fills
 * setApproval for the adapter. pageIndex and isBack control paging and whether the keyword and
 * dates survive a reload.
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
 * 审批子切换
 */
public class FragmentApprovalReceived extends SingleBaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2,View.OnClickListener{

    private ListViewScroll gencenter_list;
    private ApprovalAllAdapter adapter;
    private PullToRefreshScrollView mScrollView;
    private int pageIndex;
    private int pageSize=20;
    /**
     * Tab selector read from the arguments. It stays 0 when there are none, which selects the
     * tabIndex=3 request. It is also compared with the type that search and filter input carries.
     */
    private int id;

    private List<Approval> setApproval;
    private String mSearchEdit = "";
    private String starttime = "";
    private String endtime = "";
    /**
     * The refresh broadcast sets this to 1 so the next page-1 initData keeps the keyword and
     * dates. A 200 reply resets it to 0.
     */
    private int isBack;

    private View mSeeRecordView;
    /**
     * Only used when id is 1. It is restored from see_record2, flipped by the toggle and sent as
     * isshowrelateme; for other ids it stays 0 and is never sent.
     */
    private int state;
    /**
     * Read from the isFromMainApproval preference. Pull-down and the toggle set it to 0, so later
     * requests send 0.
     */
    private int isFromMain;

    //筛选
    private String stateids = "";
    /**
     * Filter ids come from Screen broadcasts. initData never resets them, so they hold through
     * later refreshes.
     */
    private String typeids = "";
    private String formids = "";

    /**
     * Newest instance created; only this instance receives setSreen calls.
     */
    private static FragmentApprovalReceived mContext;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_coordination_process_approval_all_main, container, false);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            id = mBundle.getInt("id");
        }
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
        // Does not empty setApproval. The old rows stay visible until setContent clears them on a
        // successful page-1 reply, and they remain if that request fails.
        pageIndex = 1;
        initData();
    }

    private void initData() {
        // A page-1 load not caused by the refresh broadcast drops the keyword and dates. Filter
        // ids are kept.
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
        // With id 1 the query also carries version=1 and isshowrelateme=state. Otherwise the query
        // carries only paging, and the POST body holds the criteria either way.
        if (id==1){
            HttpClientManager.getInstance().volleyStringRequest_POST(
                    "/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=4&pageindex=" + pageIndex +
                            "&pageSize=" + pageSize+"&version=1&isshowrelateme="+state, 355,param, this);
        }else {
            HttpClientManager.getInstance().volleyStringRequest_POST(
                    "/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=3&pageindex=" + pageIndex +
                            "&pageSize=" + pageSize, 355,param, this);
        }
    }

    /**
     * Same two requests as initData without the clearing step, so criteria just stored by setSreen
     * or a Search or Screen broadcast are sent.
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
        if (id==1){
            HttpClientManager.getInstance().volleyStringRequest_POST(
                    "/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=4&pageindex=" + pageIndex +
                            "&pageSize=" + pageSize+"&version=1&isshowrelateme="+state, 355,param, this);
        }else {
            HttpClientManager.getInstance().volleyStringRequest_POST(
                    "/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=3&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355,param, this);
        }
    }


    /**
     * 搜索
     * @param mSearch
     * @param starttime
     * @param endtime
     */
    public static void setSreen(String mSearch, String starttime, String endtime, int types) {
        // mContext is null before any instance is created and after the newest one is destroyed;
        // the call is then ignored.
        if (mContext == null) {
            return;
        }
        mContext.mSearchEdit = mSearch;
        mContext.starttime = starttime;
        mContext.endtime = endtime;
        mContext.pageIndex=1;
        // The criteria and page reset are stored even when types does not match, but only a
        // matching id sends a request. For example, with mContext at id 0, setSreen(text, start,
        // end, 1) sends nothing.
        if (mContext.id == types) {
            mContext.searchData();
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        setContent(result);
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes a failed pull-up. For example, page 2 failing returns pageIndex to 1, so the next
        // pull-up asks for page 2 again.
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
        if (isRgeister) {
            // Only unregisters what regFilter registered, since Android throws
            // IllegalArgumentException for a receiver that was never registered.
            getActivity().unregisterReceiver(mReceiver);
        }
        // Clears the static reference only if it still points here, so a newer instance stays
        // reachable by setSreen.
        if (mContext == this) {
            mContext = null;
        }
    }

    private boolean isRgeister;

    /**
     * 广播
     */
    private void regFilter() {
        // onResume repeats on every return to the fragment, and this flag keeps the receiver to a
        // single registration.
        if (isRgeister) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // All three actions share one receiver. Search and Screen reach every registered instance,
        // and each one checks the type extra itself.
        filter.addAction("com.mobile.cloudcubic.refresh.Received");
        filter.addAction("Search");
        filter.addAction("Screen");
        getActivity().registerReceiver(mReceiver, filter);
        isRgeister = true;
    }


    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("com.mobile.cloudcubic.refresh.Received")) {
                // Reloads page 1 with the keyword and dates kept, because isBack is now 1.
                isBack = 1;
                pageIndex=1;
                initData();
            }else if(intent.getAction().equals("Search")){
                // Every instance stores the new keyword and dates and resets to page 1. Only the
                // one whose id equals the type extra, which is 0 when absent, sends a request.
                mSearchEdit=intent.getStringExtra("searchStr");
                starttime=intent.getStringExtra("starttime");
                endtime=intent.getStringExtra("endtime");
                pageIndex=1;
                if (id==intent.getIntExtra("type",0)){
                    searchData();
                }
            }else if(intent.getAction().equals("Screen")){
                // Each instance replaces its filter ids, and as with Search only a matching type
                // reloads. Example: type 1 reloads the id 1 tab and only stores the ids on the id
                // 0 tab.
                stateids = intent.getStringExtra("state");
                typeids = intent.getStringExtra("typeStr");
                formids = intent.getStringExtra("form");
                pageIndex=1;
                if (id==intent.getIntExtra("type",0)) {
                    searchData();
                }
            }
        }
    };

    private void initView(View view) {
        // The record toggle is shown and gets its click listener only on the id 1 tab. Elsewhere
        // mSeeRecordView stays null and state stays 0.
        if(id==1)
        {
            view.findViewById(R.id.see_record_linear).setVisibility(View.VISIBLE);//审记录
            view.findViewById(R.id.see_record_linear).setOnClickListener(this);
            mSeeRecordView = view.findViewById(R.id.see_record_view);
            TextView record_tx = ((TextView)view.findViewById(R.id.see_record_tx));
            record_tx.setText("抄送给我的");
            // Restores the last toggle choice so the first request already carries it as
            // isshowrelateme.
            state = SharePreferencesUtils.getBasePreferencesInteger(getActivity(),"see_record2");
            if (state==0) {
                mSeeRecordView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            }else{
                mSeeRecordView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
            }
        }

        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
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
        // Pull-down drops the stored isFromMain, so this request and later ones send 0.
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
        // A non-200 reply keeps the list, undoes a pull-up's page step and shows the server's msg.
        if (js.getIntValue("status") == 200) {
            isBack = 0;
            // Page 1 replaces the list and later pages append. For example, 20 rows plus a 15-row
            // page-2 reply leaves 35.
            if (pageIndex == 1) {
                setApproval.clear();
            }
            String data = js.getString("data");
            JSONObject model = JSON.parseObject(data);
            JSONArray ds = JSON.parseArray(model.getString("rows"));
            // A missing or empty rows array adds nothing, but the adapter is still notified, so an
            // empty page-1 reply leaves the list empty.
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
                    approval.projectAddress = json.getString("projectAddress");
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

    /**
     * Stores position as the id argument that onCreate reads back: 1 selects the tabIndex=4 list
     * and any other value selects tabIndex=3.
     */
    public static FragmentApprovalReceived newInstance(int position) {

        Bundle args = new Bundle();
        args.putInt("id", position);
        FragmentApprovalReceived fragment = new FragmentApprovalReceived();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_record_linear:
                // Only reachable on the id 1 tab, where the listener is set. It flips state and
                // its icon, saves it to see_record2, then reloads page 1 with isFromMain set to 0.
                if(state==0){
                    state = 1;
                    mSeeRecordView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                }else{
                    state = 0;
                    mSeeRecordView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                }
                SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"see_record2",state);
                pageIndex = 1;
                isFromMain = 0;
                initData();
                break;
        }
    }
}
