/*
 * Lists one project's dispatch records on two tabs, acceptance (id 0) and inspection (id 1), with
 * paged loading in a pull-to-refresh scroll view. generalIndex holds the selected tab and
 * pageIndex the page. getData picks the endpoint action and request tag from generalIndex, and
 * onSuccess sends the response to setContent or Bind. Both fill the shared mList that the list
 * adapter shows. Tab switches, pull-down and the "DistributeLeafletsFragment" broadcast reset to
 * page 1, while pull-up moves to the next page. Item taps open the acceptance or inspection
 * details screen for the current tab. The add button starts the inspection dispatch screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.accep_dispatch.AcceptanceDispatchDetailsActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.InspectionDispatchActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.InspectionDispatchDetailsActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.adapter.DynamicAdditionalPatrolProjectAdapter;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersTitleBarAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

public class DistributeLeafletsFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Project id from the "id" argument; it goes into both list URLs and into the add-inspection
     * intent.
     */
    private int id;
    /**
     * Shared with the list adapter; setContent and Bind both write into it, so it holds rows of
     * whichever tab parsed last.
     */
    private ArrayList<AllCustomerList> mList=new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private SideslipListView gencenter_list;
    private DynamicAdditionalPatrolProjectAdapter adapter;

    private WorkersTitleBarAdapter mTitleAdapter;
    private RecyclerView mTitleRecyclerview;
    /**
     * Tab entries built in initView; the click handler keeps exactly one entry with isCheck 1.
     */
    private List<AllTitleBar> mTitleBar=new ArrayList<>();
    /**
     * When this is 1, the next parsed response replaces the list. Above 1, rows are appended. It
     * is reset on pull-down, on every tab switch and on the refresh broadcast.
     */
    private int pageIndex = 1;//页码
    /**
     * Id of the selected tab, 0 or 1; getData, onSuccess and onItemClick all branch on it.
     */
    private int generalIndex = 0;

    /**
     * Registered through getContext in initView and unregistered the same way in onDestroy.
     */
    private MyBroadCast broadCast;

    private TextView addInspectionTx;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.home_project_dynamic_project_distribute_leaflets_fragment,container,false);
        Bundle bundle=getArguments();
        if(bundle!=null){
            id=bundle.getInt("id");
        }
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    //获取实时数据
    private void getData(){
        setLoadingDiaLog(true);
        // Tab 0 uses tag 357 and tab 1 uses tag 358. onSuccess parses a response only when its
        // tag matches the tab selected when it arrives.
        if(generalIndex==0){
            // Paged GET that passes pageIndex and Config.pageSize with the action and project id
            // in the query string.
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/applyAccept.ashx?action=list&projectId="+id, pageIndex, Config.pageSize, 357, this);
        } else {
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/applyAccept.ashx?action=checklist&projectId="+id, pageIndex, Config.pageSize, 358, this);
        }
    }

    //初始化监听view
    private void initView(View view){
        mTitleRecyclerview=(RecyclerView)view.findViewById(R.id.title_recyclerview);
        // The ids double as tab positions and as generalIndex values, which getData, onSuccess and
        // onItemClick compare with 0 and 1.
        int[] ids={0, 1};
        String[] names={"验收派单", "巡检派单"};
        mTitleBar.clear();
        for (int i=0;i<ids.length;i++){
            AllTitleBar allTitleBar=new AllTitleBar();
            allTitleBar.id=ids[i];
            allTitleBar.name=names[i];
            // The first tab starts selected, so generalIndex begins at 0 and the first load
            // fetches acceptance dispatches.
            if(i==0){
                generalIndex = allTitleBar.id;
                allTitleBar.isCheck=1;
            }
            mTitleBar.add(allTitleBar);
        }
        // One column per tab puts both tabs in a single row, and vertical scrolling is turned off
        // for this strip.
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(), mTitleBar.size()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mTitleRecyclerview.setLayoutManager(layoutManager);
        mTitleAdapter=new WorkersTitleBarAdapter(getActivity(), mTitleBar);
        mTitleAdapter.setAllTitleBarFace(new WorkersTitleBarAdapter.AllTitleBarFace() {
            @Override
            public void getClick(int position) {
                // Tapping the tab that is already selected does nothing, so it does not trigger a
                // reload.
                if(mTitleBar.get(position).isCheck==1){
                    return;
                }
                // All flags are cleared first and then only the tapped tab is set, which keeps a
                // single selected tab.
                for (int i=0;i<mTitleBar.size();i++){
                    AllTitleBar allTitleBar=mTitleBar.get(i);
                    allTitleBar.isCheck=0;
                    mTitleBar.set(i,allTitleBar);
                }
                AllTitleBar allTitleBar=mTitleBar.get(position);
                allTitleBar.isCheck=1;
                mTitleBar.set(position,allTitleBar);
                mTitleAdapter.notifyDataSetChanged();
                // Reset before getData so the first page of the new tab replaces the other tab's
                // rows instead of being appended.
                pageIndex = 1;
                generalIndex=mTitleBar.get(position).id;
                if (generalIndex == 0) {
                    // addInspectionTx is assigned later in initView; that works because this code
                    // runs only after a tap, when initView has finished.
                    addInspectionTx.setVisibility(View.GONE);
                } else {
                    addInspectionTx.setVisibility(View.VISIBLE);
                }
                getData();
            }
        });
        mTitleRecyclerview.setAdapter(mTitleAdapter);

        mScrollView=(PullToRefreshScrollView)view.findViewById(R.id.pullScrollview);
        ScrollConstants.setAppBarScroll(getActivity(),mScrollView);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For example, from page 1 a pull-up requests page 2, and because pageIndex is
                // then above 1 the parsed rows are appended.
                pageIndex++;
                getData();
            }
        });

        gencenter_list=(SideslipListView)view.findViewById(R.id.gencenter_list);
        adapter=new DynamicAdditionalPatrolProjectAdapter(getActivity(),mList);
        gencenter_list.setAdapter(adapter);
        ScrollConstants.setListViewEmpty(gencenter_list,getActivity());
        gencenter_list.setOnItemClickListener(this);

        IntentFilter intentFilter = new IntentFilter("DistributeLeafletsFragment");
        broadCast = new MyBroadCast();
        getContext().registerReceiver(broadCast, intentFilter);

        addInspectionTx = (TextView) view.findViewById(R.id.add_inspection_tx);
        addInspectionTx.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside mList is caught and leaves allList null, which ends in a toast
        // instead of opening a screen.
        AllCustomerList allList=null;

        try {
            allList = mList.get(position);
        } catch (IndexOutOfBoundsException e) {
            Log.e("AllCustomerListActivity", e.toString());
        }
        if(allList==null){
            ToastUtils.showShortToast(getActivity(),"该派单暂无详情！");
            return;
        }

        // The project name is stored through Config before either details screen opens.
        Config.setCameraProjectAddress(getActivity(), allList.projectName);
        // The screen is chosen by the tab selected at tap time; both get allList.id under
        // "projectId", which is the row's id on tab 0 and its checkid on tab 1.
        if(generalIndex==0) {
            Intent intent = new Intent(getActivity(), AcceptanceDispatchDetailsActivity.class);
            intent.putExtra("projectId",allList.id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), InspectionDispatchDetailsActivity.class);
            intent.putExtra("projectId",allList.id);
            startActivity(intent);
        }
    }

    /**
     * Parses acceptance rows (tag 357); it reads data.rows directly, with no status check.
     */
    private void setContent(String json){
        JSONObject object = JSON.parseObject(json);
        JSONObject data=JSON.parseObject(object.getString("data"));
        if(pageIndex == 1){
            mList.clear();
        }
        JSONArray array=JSON.parseArray(data.getString("rows"));
        if(array!=null){//记录信息
            for(int i=0;i<array.size();i++){
                JSONObject ob=JSON.parseObject(array.get(i).toString());
                if(ob!=null){
                    AllCustomerList allCustomerList=new AllCustomerList();
                    allCustomerList.id=ob.getIntValue("id");
                    allCustomerList.projectName=ob.getString("cspName");
                    allCustomerList.customerName = "验收监理:" + ob.getString("gcsupervisionName");
                    allCustomerList.companyname = "计划验收时间：" + ob.getString("planDate");
                    allCustomerList.service = ob.getString("realDate");
                    allCustomerList.lables=new ArrayList<>();
                    allCustomerList.status = ob.getIntValue("status");
                    allCustomerList.statusStr = ob.getString("label");
                    // Empty or missing color values fall back to white text on the default blue
                    // background.
                    allCustomerList.statusfontcolor = TextUtils.isEmpty(ob.getString("color"))?"#ffffff":ob.getString("color");
                    allCustomerList.statusbackcolor = TextUtils.isEmpty(ob.getString("bgcolor"))?"#1F79FF":ob.getString("bgcolor");
                    mList.add(allCustomerList);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Parses inspection rows (tag 358) the same way as setContent, but takes the id from checkid,
     * the name from name, uses inspection labels and also copies color into bgcolor.
     */
    public void Bind(String json) {
        JSONObject object = JSON.parseObject(json);
        JSONObject data=JSON.parseObject(object.getString("data"));
        if(pageIndex == 1){
            mList.clear();
        }
        JSONArray array=JSON.parseArray(data.getString("rows"));
        if(array!=null){//记录信息
            for(int i=0;i<array.size();i++){
                JSONObject ob=JSON.parseObject(array.get(i).toString());
                if(ob!=null){
                    AllCustomerList allCustomerList=new AllCustomerList();
                    allCustomerList.id=ob.getIntValue("checkid");
                    allCustomerList.projectName=ob.getString("name");
                    allCustomerList.customerName = "巡检监理:" + ob.getString("gcsupervisionName");
                    allCustomerList.companyname = "计划巡检时间：" + ob.getString("planDate");
                    allCustomerList.service = ob.getString("realDate");
                    allCustomerList.bgcolor = ob.getString("color");
                    allCustomerList.lables=new ArrayList<>();
                    allCustomerList.status = ob.getIntValue("status");
                    allCustomerList.statusStr = ob.getString("label");
                    allCustomerList.statusfontcolor = TextUtils.isEmpty(ob.getString("color"))?"#ffffff":ob.getString("color");
                    allCustomerList.statusbackcolor = TextUtils.isEmpty(ob.getString("bgcolor"))?"#1F79FF":ob.getString("bgcolor");
                    mList.add(allCustomerList);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the project id in the arguments, where onCreate reads it back.
     */
    public static DistributeLeafletsFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id",id);
        DistributeLeafletsFragment fragment = new DistributeLeafletsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Request code 5475 marks this launch of InspectionDispatchActivity.
        if (v.getId() == R.id.add_inspection_tx) {
            startActivityForResult(new Intent(getContext(), InspectionDispatchActivity.class)
                    .putExtra("projectId", id), 5475);
        }
    }


    @Override
    public void onSuccess(String json, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A response for the tab that is no longer selected is dropped; for example a late 357
        // reply after switching to tab 1 is not parsed, though the spinner has already been
        // closed.
        if(tag==357 || tag==358){
            if(generalIndex==0 && tag==357) {
                setContent(json);
            } else if(generalIndex==1 && tag==358) {
                Bind(json);
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // Ends the refresh indicator on failure as well, so a pull gesture does not stay spinning.
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made through getContext in initView.
        getContext().unregisterReceiver(broadCast);
    }

    /**
     * Resets to page 1 and reloads the selected tab, so the next parse replaces the list.
     */
    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("DistributeLeafletsFragment")){
                pageIndex = 1;
                getData();
            }
        }
    }
}
