/*
 * Shows a project's consumption bills as a paged pull-to-refresh list, with an add button whose
 * visibility the server decides. pageIndex is shared state: pull-down resets it to 1, pull-up
 * increments it, and onSuccess clears mList only when it is 1, so later pages append. A failed
 * request steps pageIndex back so the next pull-up retries the same page. Tapping a row opens that
 * bill's detail screen, and the add button opens the creation screen with the project id and name.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.consume.ConsumptionListSDetailsActivity;
import com.mobile.cloudcubic.home.material.consume.NewConsumptionListActivity;
import com.mobile.cloudcubic.home.material.consume.adapter.ConsumptionListAdapter;
import com.mobile.cloudcubic.home.material.consume.entity.ConsumptionList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************
 *  Module:  ConsumptionListFragment
 ***********************************************************************/
public class ConsumptionListFragment extends SingleBaseFragment implements
        PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Shown or hidden after each successful 357 response according to isCreate.
     */
    private View addView;
    private int projectId;
    private ListViewScroll mListView;
    private PullToRefreshScrollView mScrollView;
    /**
     * 1-based page number sent with each request; for example, two pull-ups after the first load
     * make it 3, and if that request fails onFailure sets it back to 2.
     */
    private int pageIndex = 1;
    /**
     * Accumulates pages; cleared only when a successful response arrives while pageIndex is 1.
     */
    private List<ConsumptionList> mList = new ArrayList<ConsumptionList>();
    private ConsumptionListAdapter adapter;
    private MyBroadCast broadCast;
    /**
     * 1 shows addView; any other value, including a missing key read as 0, hides it.
     */
    private int isCreate;// 有没有添加权限
    private String projectName;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_material_consumptionlist_fragment,
                container, false);
        Bundle b = getArguments();
        if (b != null) {
            // newInstance stores the project id under "id", not "projectId"; with no arguments
            // projectId stays 0 and projectName null.
            projectId = b.getInt("id", 0);
            projectName = b.getString("projectName");
        }
        init(view);
        return view;
    }

    private void init(View view) {
        addView = view.findViewById(R.id.added_material_subscribe);
        mListView = view.findViewById(R.id.list_material_subscribe);
        mScrollView = view
                .findViewById(R.id.pulltorefreshscrollview_material_subscribe);
        ScrollConstants.setListViewEmpty(mListView, getActivity());
        broadCast = new MyBroadCast();
        IntentFilter intentFilter = new IntentFilter("ConsumptionListFragment");
        // Unregistered in onDestroy; registered in init, so it is live once the view is created.
        getContext().registerReceiver(broadCast, intentFilter);

        ScrollConstants.setAppBarScroll(getActivity(),mScrollView);
        // BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        adapter =new ConsumptionListAdapter(getActivity(), mList, this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        addView.setOnClickListener(this);
    }

    /**
     * 分页请求消耗单列表
     */
    protected void getData() {
        // Every load opens the loading dialog, including pull-to-refresh and broadcast reloads.
        setLoadingDiaLog(true);
        // Requests pageIndex with Config.pageSize rows per page; 357 tags the response for
        // onSuccess.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/LaborExpendHandler.ashx?action=list&projectId="
                + projectId, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reset so the next successful response clears mList before adding rows.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request; onFailure undoes it if the request fails.
        pageIndex++;
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.added_material_subscribe:
            Intent accept = new Intent(getActivity(), NewConsumptionListActivity.class);
            accept.putExtra("projectId", projectId);
            accept.putExtra("projectName", projectName);
            startActivity(accept);
            break;
        default:
            break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if(jsonObject.getIntValue("status") == 200){
            // A successful 5717 response reloads from page 1 and toasts the server message,
            // returning before mList is touched.
            if (code == 5717) {
                pageIndex = 1;
                getData();
                ToastUtils.showShortCenterToast(getActivity(),
                        jsonObject.getString("msg"));
                return;
            }
            // Checked before the code test, so any successful non-5717 response on page 1 empties
            // the list.
            if (pageIndex == 1) {
                mList.clear();
            }
            if (code == 357) {
                // isCreate and rows are both read from the nested data object, re-parsed from its
                // string form.
                JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
                isCreate =  obj.getIntValue("isCreate");
                if (isCreate == 1) {
                    addView.setVisibility(View.VISIBLE);
                } else {
                    addView.setVisibility(View.GONE);
                }
                JSONArray array = JSON.parseArray(obj.getString("rows"));
                // A null rows array adds nothing, so earlier pages stay on screen.
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject mjsonObject = JSON.parseObject(array.get(i)
                                .toString());
                        if (mjsonObject != null) {
                            ConsumptionList consumptionList = new ConsumptionList();
                            consumptionList.id = mjsonObject.getIntValue("id");
                            // Taken from the fragment, not from the response.
                            consumptionList.projectId = projectId;
                            consumptionList.operateBtn =  mjsonObject.getIntValue("operateBtn");
                            consumptionList.numberStr = mjsonObject.getString("billNo");
                            consumptionList.name = mjsonObject.getString("createUserName");
                            consumptionList.createDate = mjsonObject.getString("createTime");
                            consumptionList.status =  mjsonObject.getIntValue("status");
                            consumptionList.statusStr = mjsonObject.getString("statusStr");
                            consumptionList.fontColor = mjsonObject.getString("color");
                            consumptionList.userTypeStr =  mjsonObject.getString("userTypeStr");
                            // getDoubleValue yields 0.0 when the key is missing.
                            consumptionList.totalQty =  mjsonObject.getDoubleValue("totalQty");
                            consumptionList.totalAmount =  mjsonObject.getDoubleValue("totalAmount");
                            consumptionList.date =  mjsonObject.getString("date");
                            consumptionList.remark =  mjsonObject.getString("remark");
                            mList.add(consumptionList);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // On a non-200 status the server message is shown and mList is left unchanged, since
            // clearing happens only inside the 200 branch.
            DialogBox.alert(getContext(), jsonObject.getString("msg"));
            mScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
        // Never goes below 1: a failure on page 3 returns to 2, and a failure on page 1 stays at
        // 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Position indexes mList directly, as the adapter was built over this list.
        ConsumptionList myConsumption = mList.get(position);
        Intent intent = new Intent(getActivity(), ConsumptionListSDetailsActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("id", myConsumption.id);
        // The bill status is passed under the key "state".
        intent.putExtra("state", myConsumption.status);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(broadCast);
        mListView.destroyDrawingCache();
    }

    /**
     * Writes the id under "id" and the name under "projectName", the keys onCreate reads.
     */
    public static ConsumptionListFragment newInstance(int projectId,
            String projectName) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", projectId);
        bundle.putString("projectName", projectName);
        ConsumptionListFragment fragment = new ConsumptionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A non-static inner class, so it can reset pageIndex and call getData on this fragment.
     */
    class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when isRefresh is true. pageIndex is reset to 1, so mList is cleared
            // and reloaded from the first page.
            boolean isRefresh = intent.getExtras().getBoolean("isRefresh",false);
            if (isRefresh) {
                pageIndex = 1;
                getData();
            }
        }

    }
}
