/*
 * Shows one tab of approval items, chosen by the "id" argument set in newInstance: ids 1, 2 and 3
 * request tabIndex 5, 6 and 7 with action myworklistV1, and any other id requests tabIndex 2 with
 * myworklistv1. Tabs 0 and 1 load in onCreate, and higher ids wait for executeLoad. Filters arrive
 * as EventBusEntity events, through the static setSreen, or keep their values after a
 * "com.mobile.cloudcubic.refresh.issued" broadcast. Every reply passes through onSuccess into
 * setContent, which fills setApproval for the adapter; for tab 1, an empty result instead shows a
 * panel whose button opens InitiateApprovalListActivity.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.InitiateApprovalListActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalAllAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;
import com.mobile.cloudcubic.home.coordination.process.entity.EventBusEntity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentApprovalIssued extends SingleBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    private List<Approval> setApproval;// 审批全部信息
    private ApprovalAllAdapter adapter;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    /**
     * pageIndex starts at 0 and is set to 1 before each first-page load. id is the tab number from
     * the arguments and stays 0 when no arguments were given.
     */
    private int  pageIndex ,pageSize=20,isBack,id,isFromMain;
    private String mSearchEdit="",starttime="",endtime="",stateids="",typeids="",formids="";
    /**
     * Holds the most recently created instance; setSreen changes and reloads that instance.
     */
    private  static  FragmentApprovalIssued  mContext;
    private boolean isRgeister;
    private RelativeLayout mNocontentRela;private Button mNocontentBtn;private TextView mNocontentTx;
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if(intent.getAction().equals("com.mobile.cloudcubic.refresh.issued")) {
                // Keeps the current keyword and dates so this reload starts again from page 1 with
                // the same filter.
                isBack=1;
                pageIndex=1;
                initData();//刷新数据
            }
        }
    };

    @Override
    protected View onCreate(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_coordination_process_approval_all_main, container, false);
        Bundle bundle=getArguments();
        if(bundle!=null){
            // A missing "id" key reads as 0, which selects the same request as the default branch.
            id=bundle.getInt("id");
        }
        // Registers only once, even when the view is created again for the same fragment.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            // If the preference read throws, isFromMain stays 0.
            isFromMain= SharePreferencesUtils.getBasePreferencesInteger(getActivity(),"isFromMainApproval");
        }  catch (Exception e) {e.printStackTrace();}
        setApproval=new ArrayList<Approval>();
        mContext=this;
        initView(view);
        // Tabs 0 and 1 load as soon as the view exists; the other tabs load when executeLoad is
        // called.
        if(id==1||id==0){
            pageIndex=1;
            initData();
        }
        return view;
    }

    @Override
    protected void executeLoad() {
        // Handles the tabs that onCreate skips, ids 2 and up.
        if(id>1){
            pageIndex=1;
            initData();
        }
    }

    //接收筛选条件，当前页签匹配时重新加载
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        // All filter fields are stored even when the event names another tab, so a later reload of
        // this tab with isBack at 1 still sends the stored keyword and dates. Only a matching tab,
        // or current 4, which means every tab, reloads now; for example, an event with current 2
        // reloads tab 2 only.
        mSearchEdit=eventBusEntity.keyword;
        starttime=eventBusEntity.starttime;
        endtime=eventBusEntity.endtime;
        stateids=eventBusEntity.stateids;
        typeids=eventBusEntity.typeids;
        formids=eventBusEntity.formids;
        if(id==eventBusEntity.current || eventBusEntity.current==4) {
            pageIndex=1;
            setLoadingDiaLog(true);
            // Unlike initData, this request also sends the state, type and form ids and skips the
            // clearing step, so the event's values are sent as they are.
            Map<String, String> map = new HashMap<String, String>();
            map.put("starttime", starttime);
            map.put("endtime", endtime);
            map.put("keyWord", mSearchEdit);
            map.put("stateids", stateids);
            map.put("typeids", typeids);
            map.put("formids", formids);
            map.put("isFromMain",isFromMain+"");
            if (id == 1) {
                HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=5&pageindex=" + pageIndex+"&pageSize="+pageSize, 355, map, this);
            } else if (id == 2) {
                HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=6&pageindex=" + pageIndex+"&pageSize="+pageSize, 355, map, this);
            } else if (id == 3) {
                HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=7&pageindex=" + pageIndex+"&pageSize="+pageSize, 355, map, this);
            } else {
                HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=2&pageindex=" + pageIndex+"&pageSize="+pageSize, 355, map, this);
            }
        }
    }


    private void initData() {
        // Only a page-1 load with isBack 0 clears the keyword and dates, so a plain pull-down
        // drops a filter set earlier, while a broadcast or setSreen keeps it.
        if(pageIndex==1&&isBack==0) {
            mSearchEdit="";
            starttime="";
            endtime="";
        }
        setLoadingDiaLog(true);
        // The state, type and form ids are not sent from this path, so pages loaded by pull-up
        // after a filter event carry only the keyword and dates.
        Map<String,String> map=new HashMap<String,String>();
        map.put("starttime",starttime);
        map.put("endtime",endtime);
        map.put("keyWord",mSearchEdit);
        map.put("isFromMain",isFromMain+"");
        // The tab number selects the server list, the same mapping as in the event handler.
        if(id==1){
            HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=5&pageindex="+ pageIndex+"&pageSize="+pageSize,355,map,this);
        }else if (id==2){
            HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=6&pageindex="+ pageIndex+"&pageSize="+pageSize,355,map,this);
        }else if (id==3){
            HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=7&pageindex="+ pageIndex+"&pageSize="+pageSize,355,map,this);
        }else {
            HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklistv1&type=Android&tabIndex=2&pageindex="+ pageIndex+"&pageSize="+pageSize,355,map,this);
        }
    }

    public static void setSreen(String  mSearch,String mStartTime,String mEndTime){
        mContext.mSearchEdit=mSearch;
        mContext.starttime=mStartTime;
        mContext.endtime=mEndTime;
        mContext.pageIndex=1;
        // Setting isBack keeps initData from clearing the values just assigned.
        mContext.isBack=1;
        mContext.initData();
    }

    @Override
    public void onSuccess(String result, int tag) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        setContent(result);
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Rolls back the page that pull-up advanced, so a failed page 2 is requested again on the
        // next pull-up.
        if(pageIndex>1) {
            pageIndex--;
        }
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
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
        // Unregisters the broadcast receiver, if one was registered, and the event subscription
        // that onCreate set up.
        if(isRgeister) {
            getActivity().unregisterReceiver(mReceiver);
        }
        EventBus.getDefault().unregister(this);
    }
    private void regFilter() {
        // onResume runs on every return to the screen, and this flag keeps the receiver from being
        // registered twice.
        if(isRgeister) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mobile.cloudcubic.refresh.issued" );
        getActivity().registerReceiver(mReceiver,filter);
        isRgeister=true;
    }

    private void initView(View view) {
        gencenter_list = (com.mobile.cloudcubic.widget.view.ListViewScroll) view.findViewById(R.id.gencenter_list);
        // Tab 1 skips the shared empty view because setContent shows its own no-content panel for
        // that tab.
        if(id!=1) {
            ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        }
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        adapter = new ApprovalAllAdapter(getActivity(), setApproval,R.layout.home_coordination_process_approval_item);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
        mNocontentRela = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
        mNocontentTx= (TextView) view.findViewById(R.id.nocontent_tx);
        mNocontentBtn= (Button) view.findViewById(R.id.nocontent_btn);
        // This is the only view given this fragment as its click listener, so onClick starts the
        // new-approval screen without checking which view was clicked.
        mNocontentBtn.setOnClickListener(this);
        mNocontentBtn.setText("发起审批");
        mNocontentTx.setText("暂无申请审批"+"\n"+"添加");
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(getContext(),InitiateApprovalListActivity.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(),ApprovalDetailsNewActivity.class);
        intent.putExtra("id",setApproval.get(position).id);
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        requireActivity().startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex=1;
        isFromMain=0;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageIndex++;
        initData();
    }

    private void setContent(String result) {
        JSONObject json =  Utils.jsonIsTrue(result);
        // isBack is reset before the status check, so a reply with an error status also ends the
        // keep-filters mode for the next page-1 load.
        isBack=0;
        if (json.getIntValue("status")!=200) {
            DialogBox.alert(getActivity(), json.getString("msg"));
            return;
        }
        // Page 1 replaces the list, and later pages add their rows to it.
        if(pageIndex==1) {
            setApproval.clear();
        }
        JSONObject jb=JSON.parseObject(json.getString("data"));
        JSONArray ja = JSON.parseArray(jb.getString("rows"));
        if (ja != null && ja.size()>0) {
            for (int position = 0; position < ja.size(); position++) {
                JSONObject object = JSON.parseObject(ja.get(position).toString());
                Approval mList = new Approval();
                mList.id=object.getIntValue("id");
                mList.name=object.getString("workName");
                mList.urlHead=object.getString("icon");
                mList.content=object.getString("remarks");
                mList.hint=object.getString("auditUserName");
                mList.isShowAuditUserName=object.getIntValue("isShowAuditUserName");
                mList.formId=object.getString("formId");
                mList.isColor=object.getIntValue("status");
                mList.time=object.getString("time");
                mList.projectAddress=object.getString("projectAddress");
                mList.isShowRequestOrderBillType=object.getIntValue("isShowRequestOrderBillType");
                mList.requestOrderBillTypeStr=object.getString("requestOrderBillTypeStr");
                setApproval.add(mList);
            }
        }
        adapter.notifyDataSetChanged();
        // Only tab 1 switches between the list and the no-content panel; other tabs rely on the
        // list's empty view set in initView.
        if(id==1){
            if(setApproval.size()==0){
                mNocontentRela.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            }else{
                mNocontentRela.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The value is stored under "id", so it becomes the tab number that selects both the load
     * trigger and the request.
     */
    public static FragmentApprovalIssued newInstance(int execute_state) {
        Bundle bundle=new Bundle();
        bundle.putInt("id",execute_state);
        FragmentApprovalIssued  mIssued=new FragmentApprovalIssued();
        mIssued.setArguments(bundle);
        return mIssued;
    }
}
