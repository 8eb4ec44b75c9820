/*
 * Lists a project's picking bills page by page inside a pull-to-refresh scroll view: pulling down
 * reloads page 1 and pulling up appends the next page. Each page is fetched with request code 357
 * and parsed in onSuccess into the material list the adapter shows. Tapping a bill opens its
 * detail with the bill id and state, and the add button opens the new-bill screen. A
 * "MaterialPickingFragment" broadcast whose "isRefresh" extra is true reloads from page 1.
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
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.picking.NewPickingPurchaseActivity;
import com.mobile.cloudcubic.home.material.picking.PickingMaterialListActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.MaterialPickingAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 领料单
 */
public class PickingFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    private ListViewScroll mListView;
    private PullToRefreshScrollView mScrollView;
    private MaterialPickingAdapter<Material.MaterialBean> adapter;
    private View addView;
    /**
     * 1-based page number for the next request. Pull-down sets it to 1, pull-up raises it, and a
     * failed request lowers it again.
     */
    private int pageIndex = 1;

    /**
     * Bills of all loaded pages. Page 1 replaces the contents and later pages append. onItemClick
     * reads a bill from here by its list position.
     */
    private List<Material.MaterialBean> material = new ArrayList<>();
    private MyBroadCast broadCast;
    /**
     * Read from the "id" argument written by newInstance. It is 0 when the argument is absent.
     */
    private int projectId;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.home_project_dynamic_project_material_picking_fragment, container, false);
        Bundle args = getArguments();

        if (args != null) {
            projectId = args.getInt("id", 0);
        }
        init(contentView);
        return contentView;
    }

    private void init(View view) {
        addView = view.findViewById(R.id.added_material_subscribe);
        mListView = (ListViewScroll) view.findViewById(R.id.list_material_subscribe);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefreshscrollview_material_subscribe);
        ScrollConstants.setListViewEmpty(mListView,getActivity());
        broadCast = new MyBroadCast();
        IntentFilter intentFilter = new IntentFilter("MaterialPickingFragment");
        // Registered on the context here and unregistered in onDestroy, which has no guard, so the
        // two calls must stay paired.
        getContext().registerReceiver(broadCast, intentFilter);
        ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
        // Pull is enabled in both directions; that is what drives onPullDownToRefresh and
        // onPullUpToRefresh below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        adapter = new MaterialPickingAdapter<>(getContext(), material);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        addView.setOnClickListener(this);
    }

    protected void getData() {
        // The loading dialog opened here is closed in onSuccess or onFailure, whichever answers
        // request code 357.
        setLoadingDiaLog(true);
        String url = "/newmobilehandle/SaleBill.ashx?action=list&projectId=" + projectId;
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up always moves to the next page, even after a short last page. A failed request
        // moves it back in onFailure.
        pageIndex++;
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.added_material_subscribe) {
            Intent intent = new Intent(getActivity(), NewPickingPurchaseActivity.class);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The pull animation is ended before parsing, so it stops whether the status is good or
        // bad.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONObject object;
            JSONArray jsonArray;
            // The list is cleared before the request code is checked, so on page 1 any status-200
            // reply empties it.
            if (pageIndex == 1)
                material.clear();
            switch (requestCode) {
                case 357:
                    object = JSON.parseObject(json.getString("data"));
                    // Bills are read from "data.rows". If that array is missing, the list keeps
                    // its current contents, or stays empty after a page-1 clear.
                    jsonArray = JSON.parseArray(object.getString("rows"));
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject job = JSON.parseObject(jsonArray.get(i).toString());
                            if (job != null) {
                                Material.MaterialBean bean = new Material.MaterialBean();
                                // Server keys differ from the field names: "ID" becomes id,
                                // "status" the numeric state, "statusStr" the status text, "qty"
                                // totalQty and "creatUser" creator.
                                bean.id = job.getIntValue("ID");
                                bean.billNo = job.getString("billno");
                                bean.billType = job.getIntValue("billType");
                                bean.billTypeName = job.getString("billTypeName");
                                bean.state = job.getIntValue("status");
                                bean.status = job.getString("statusStr");
                                bean.fontColor = job.getString("color");
                                bean.date = job.getString("date");
                                bean.countStr = job.getString("countStr");
                                bean.totalQty = job.getIntValue("qty");
                                bean.creator = job.getString("creatUser");
                                bean.money = job.getString("amount");

                                material.add(bean);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } else {
            DialogBox.alert(getContext(), json.getString("msg"));
            mScrollView.onRefreshComplete();
        }
    }


    @Override
    public void onFailure(Object o, int requestCode) {
        // For example, if the pull-up to page 3 fails, pageIndex drops back to 2, so the next
        // pull-up asks for page 3 again. Page 1 stays at 1.
        if (pageIndex > 1)
            pageIndex--;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Material.MaterialBean bean = material.get(position);
        Intent intent = new Intent(getActivity(), PickingMaterialListActivity.class);
        intent.putExtra("projectId", projectId);
        // The detail screen receives the bill's id and numeric state together with the project id.
        intent.putExtra("orderId", bean.id);
        intent.putExtra("state", bean.state);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(broadCast);
        mListView.destroyDrawingCache();
    }

    /**
     * Stores the project id under "id", the key that onCreate reads.
     */
    public static PickingFragment newInstance(int id) {
        PickingFragment fragment = new PickingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose extras have "isRefresh" set to true reload, and getExtras()
            // must not be null. The reload starts again from page 1, replacing the list.
            boolean isSucceed = intent.getExtras().getBoolean("isRefresh", false);
            if (isSucceed) {
                //刷新列表
                pageIndex = 1;
                getData();
            }
        }
    }
}
