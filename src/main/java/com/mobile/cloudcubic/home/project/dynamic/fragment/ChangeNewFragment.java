/*
 * Shows a project's change records in a pull-to-refresh list and lets the user start a new change
 * of a chosen type. Loading is chained: the list request is sent with code 357, and only after a
 * successful 357 response does onSuccess send the type request with code 732, so changeTypes fills
 * after changeLists. The list request path, the screen opened from a row and the screen opened
 * from the add sheet each depend on whether ProjectDisUtils.getAppPackType() returns 13. A
 * broadcast with action "ChangeFragment" clears the list and reruns the same chain; the receiver
 * is registered in onCreate and unregistered in onDestroy.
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
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.customer_haier.user.change.ReduceChangeAddActivity;
import com.mobile.cloudcubic.home.project.change.AddReduceChangeProjectActivity;
import com.mobile.cloudcubic.home.project.change.OwnerChangeConfirmDetailsActivity;
import com.mobile.cloudcubic.home.project.change.ProjectChangeListActivity;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeListNewAdapter;
import com.mobile.cloudcubic.home.project.change.entity.ChangeList;
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************
 * Module:  ChangeNewFragment
 * 项目变更首页
 ***********************************************************************/
public class ChangeNewFragment extends SingleBaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Root view of the inflated layout; init looks up every child view through it.
     */
    private View v;
    private int projectId;
    private PullToRefreshScrollView mScrollView;
    private ChangeListNewAdapter mAdapter;
    private MyBroadCast broadCast;
    /**
     * Filled only by ChangeTypeBind from the 732 response, and onClick builds one sheet item per
     * entry, so tapping add before that response arrives, or after an empty row array, shows a
     * sheet with no items.
     */
    private List<ChangeType> changeTypes = new ArrayList<>();
    /**
     * This list instance is handed to mAdapter in init and is cleared and refilled in place by
     * ChangeListBind, never reassigned; row clicks index into it by adapter position.
     */
    private List<ChangeList> changeLists = new ArrayList<>();
    /**
     * Read from the list response's data object and passed on to ProjectChangeListActivity only in
     * the non-13 branch of onItemClick.
     */
    private int isFree;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.home_project_change_projectchange_new_fragment, container, false);
        // newInstance stores the id under "projectId"; 0 is used when the key is absent.
        projectId = getArguments().getInt("projectId", 0);
        broadCast = new MyBroadCast();
        IntentFilter intentFilter = new IntentFilter("ChangeFragment");
        // The matching unregisterReceiver is in onDestroy; until then each "ChangeFragment"
        // broadcast triggers a reload.
        getContext().registerReceiver(broadCast, intentFilter);
        init();
        return v;
    }

    private void init() {
        v.findViewById(R.id.project_add_tx).setOnClickListener(this);

        ListViewScroll listViewScroll = v.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listViewScroll, getActivity());

        mScrollView = v.findViewById(R.id.pullScrollview);
        ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
        // Mode.BOTH enables pull-up too, but the list is not paged, so onPullUpToRefresh only ends
        // the gesture.
        ScrollConstants.setScrollInit(mScrollView, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reruns the whole 357 then 732 chain; onSuccess or onFailure ends the
                // refresh indicator.
                setLoadingDiaLog(true);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Completing at once resets the pull-up indicator, since there is no next page to
                // fetch.
                mScrollView.onRefreshComplete();
            }
        });

        mAdapter = new ChangeListNewAdapter(getActivity(), changeLists);
        listViewScroll.setAdapter(mAdapter);
        listViewScroll.setOnItemClickListener(this);
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        getData();
    }

    /**
     * Both branches tag the response with 357, so onSuccess handles either one through
     * ChangeListBind, which expects data.isFree and data.row in both.
     */
    protected void getData() {
        if (ProjectDisUtils.getAppPackType() == 13) {// 定制包
            _Volley().volleyRequest_GET("/haier/work_site.ashx?action=changelist&projectId="+ projectId, 357, this);
        } else {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectChange/list", 357,
                    mapParameter(put("projectId", projectId)), this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.project_add_tx:
            case R.id.added_change_project:
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.builder();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                // One sheet item per loaded type; bill is a fresh local on each pass, so each
                // item's listener launches with its own id and name.
                for (int i = 0; i < changeTypes.size(); i++) {
                    ChangeType bill = changeTypes.get(i);
                    dialog.addSheetItem(bill.name, ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The pack type is checked when an item is tapped, not when the sheet
                            // is built.
                            if (ProjectDisUtils.getAppPackType() == 13) {// 定制包
                                Intent intent = new Intent(getContext(), ReduceChangeAddActivity.class);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("typeId", bill.id);
                                intent.putExtra("title", bill.name);
                                getContext().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), AddReduceChangeProjectActivity.class);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("typeId", bill.id);
                                intent.putExtra("title", bill.name);
                                // Only this screen receives isDefault (0 for a changeable type, 1
                                // for a default type, as read in ChangeTypeBind).
                                intent.putExtra("isDefault", bill.isDefault);
                                getContext().startActivity(intent);
                            }
                        }
                    });
                }
                dialog.show();
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Both codes end the dialog and refresh here; after a 357 result the dialog is reopened
        // for the follow-up type request.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // On a non-200 status the server message is shown and the chain stops, so a failed 357
        // never requests types and changeTypes keeps its previous entries.
        if (jsonObject.getIntValue("status") == 200) {
            if (code == 357) {
                ChangeListBind(result);
                setLoadingDiaLog(true);

                // The type request uses this POST path for every pack type, including 13.
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectChange/getprojectchangetype", 732,
                        mapParameter(put("projectId", projectId)), this);

            } else if (code == 732) {
                ChangeTypeBind(result);
            }
        } else {
            DialogBox.alert(getContext(), jsonObject.getString("msg"));
        }
    }

    /**
     * 项目变更列表
     *
     * @param json
     */
    public void ChangeListBind(String json) {
        // Cleared first so a refresh replaces the rows instead of appending to them.
        changeLists.clear();
        JSONObject mjsonObject = JSON.parseObject(json);
        // The data field is re-parsed from its string form to reach isFree and row.
        JSONObject jsonObject = JSON.parseObject(mjsonObject.getString("data"));
        isFree = jsonObject.getIntValue("isFree");

        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("row"));
        // A null or empty row array leaves the list empty; the adapter is still notified below, so
        // old rows disappear.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject changeObject = JSON.parseObject(jsonArray.get(i).toString());
                if (changeObject != null) {
                    ChangeList myChange = new ChangeList();
                    myChange.id = changeObject.getIntValue("id");
                    myChange.amount = changeObject.getString("amount");
                    // Response keys map to fields under other names: newtypeName becomes typeName
                    // and num becomes count; amount stays a string.
                    myChange.typeName = changeObject.getString("newtypeName");
                    myChange.count = changeObject.getString("num");
                    changeLists.add(myChange);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 项目变更添加类型
     *
     * @param json
     */
    public void ChangeTypeBind(String json) {
        JSONObject mJSONObject = JSON.parseObject(json);
        JSONObject mJSONObject1 = JSON.parseObject(mJSONObject.getString("data"));
        JSONArray jsonArray = JSON.parseArray(mJSONObject1.getString("row"));
        // Cleared only after the response is parsed; a missing row array leaves the list empty.
        changeTypes.clear();
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject changeObject = JSON.parseObject(jsonArray.get(i).toString());
                if (changeObject != null) {
                    ChangeType myChange = new ChangeType();
                    myChange.id = changeObject.getIntValue("id");
                    myChange.isDefault = changeObject.getIntValue("isDefault");//0为可变更类型，1为默认类型
                    myChange.name = changeObject.getString("name");
                    changeTypes.add(myChange);
                }
            }
        }
    }

    /**
     * Stores the id under "projectId", the key onCreate reads.
     */
    public static ChangeNewFragment newInstance(int projectId) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        ChangeNewFragment fragment = new ChangeNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFailure(Object error, int code) {
        // On failure of either request changeLists and changeTypes keep their previous contents;
        // only the indicators are reset.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getContext(), error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        getContext().unregisterReceiver(broadCast);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Pack 13 opens a single change's detail with the project id as a String under
        // "projectIdStr"; otherwise the list screen gets a Bundle under "data" carrying the row id
        // as "typeid".
        if (ProjectDisUtils.getAppPackType() == 13) {// 定制包
            Intent intent = new Intent(getActivity(), OwnerChangeConfirmDetailsActivity.class);
            intent.putExtra("id", changeLists.get(position).id);
            intent.putExtra("projectIdStr", projectId +"");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ProjectChangeListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("projectId", projectId);
            bundle.putInt("isFree", isFree);
            bundle.putInt("typeid", changeLists.get(position).id);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }
    }

    /**
     * A non-static inner class, so onReceive can reach the fragment's list, adapter and getData.
     */
    class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rows are cleared before the reload so stale entries are not shown while it runs;
            // unlike executeLoad, no loading dialog is opened here.
            changeLists.clear();
            mAdapter.notifyDataSetChanged();
            getData();
        }

    }
}
