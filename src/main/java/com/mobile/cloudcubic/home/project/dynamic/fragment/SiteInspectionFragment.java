/*
 * Shows a project's reward-and-punishment categories as a list and lets the user open one category
 * or start adding a new entry. onCreate reads projectId from the arguments set by newInstance,
 * binds mList to SiteInspectionAdapter, registers a broadcast receiver and sends the first GET.
 * onSuccess rebuilds mList and the parallel types list from the response rows, so a row's position
 * gives both its title and its type for onItemClick. The receiver is unregistered in onDestroy.
 * Any broadcast on the SiteInspectionFragment action that carries isRefresh true reloads the list.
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SiteInspectionAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.SiteInspection;
import com.mobile.cloudcubic.home.project.inspection.news.AddOnSiteInspectionActivity;
import com.mobile.cloudcubic.home.project.inspection.news.RewardAndPunishmentListActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目概况 赏罚
 */
public class SiteInspectionFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private int projectId;
    private View addInspectionTx;
    private PullToRefreshScrollView mScrollView;
    /**
     * Handed to the adapter once in onCreate; onSuccess clears and refills this same list in place
     * before calling notifyDataSetChanged.
     */
    private List<SiteInspection> mList = new ArrayList<>();
    /**
     * Type value of each row, kept index-for-index with mList; both are cleared and appended in
     * the same loop, so position i in one matches position i in the other.
     */
    private List<Integer> types = new ArrayList<>();
    private SiteInspectionAdapter mAdapter;

    /**
     * Reloads only when the broadcast carries isRefresh true; one on the same action without the
     * extra, or with false, is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isRefresh", false)) {
                getData();
            }
        }
    };

    /**
     * Stores projectId in the arguments bundle that onCreate reads back, so the fragment has to be
     * built through this factory.
     */
    public static SiteInspectionFragment newInstance(int projectId) {
        SiteInspectionFragment fragment = new SiteInspectionFragment();
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_salelist_fragment, container, false);
        projectId = getArguments().getInt("projectId");
        addInspectionTx = view.findViewById(R.id.add_inspection_tx);
        addInspectionTx.setOnClickListener(this);
        ListViewScroll listView = view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, getActivity());
        mAdapter = new SiteInspectionAdapter(getActivity(), mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_inspection);
        // Registered against the activity and paired with the unregister call in onDestroy.
        getActivity().registerReceiver(receiver, new IntentFilter("SiteInspectionFragment"));
        getData();
        return view;
    }

    @Override
    protected void executeLoad() {
    }

    private void getData() {
        // Tag 357 is passed as the flag, but onSuccess does not branch on it because this is the
        // only request the fragment sends.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=list&projectid=" + projectId, 357, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // types and mList share indexes, so the clicked position gives the row's type as objtype
        // and its str as the title.
        startActivity(new Intent(getActivity(), RewardAndPunishmentListActivity.class).putExtra("projectId", projectId)
                .putExtra("objtype", types.get(position)).putExtra("title", mList.get(position).str));
    }

    @Override
    public void onClick(View v) {
        final String custom = Utils.getCustomName(getActivity(), "custom_params_exStr");
        // When getAppPackType() is 13 the supplier entry is left out. items and addTypes must keep
        // the same length and order, because entry i of one is sent with entry i of the other. For
        // example, outside pack type 13, picking the second entry, 供应商赏罚, sends addType 4.
        final String[] items = ProjectDisUtils.getAppPackType() == 13 ? new String[]{custom + "赏罚", "工人赏罚", "内部赏罚"}
                : new String[]{custom + "赏罚", "供应商赏罚", "工人赏罚", "内部赏罚"};
        final int[] addTypes = ProjectDisUtils.getAppPackType() == 13 ? new int[]{1, 5, 2} : new int[]{1, 4, 5, 2};
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.builder();
        dialog.setTitle("请选择赏罚类别");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so that each sheet listener captures its own index rather
            // than the loop variable.
            final int finalI = i;
            dialog.addSheetItem(items[i], ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    startActivity(new Intent(getActivity(), AddOnSiteInspectionActivity.class)
                            .putExtra("projectId", projectId).putExtra("title", items[finalI]).putExtra("addType", addTypes[finalI]));
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Ends any running pull-to-refresh animation before the status is checked, so it also
        // stops on error replies.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), json.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(json.getString("data"));
        // The add button is shown only when isAdd is exactly 1; a missing isAdd reads as 0 and
        // hides it.
        addInspectionTx.setVisibility(data.getIntValue("isAdd") == 1 ? View.VISIBLE : View.GONE);
        mList.clear();
        types.clear();
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        // A missing or null rows value leaves both lists empty.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            // Each row is read twice: once parsed into SiteInspection for display, and once as a
            // raw object to take its type.
            mList.add(JSON.parseObject(rows.getString(i), SiteInspection.class));
            types.add(rows.getJSONObject(i).getIntValue("type"));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The list keeps its current contents; only a toast reports the failure.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }
}
