/*
 * Shows a plan node's follow-up records in a paged RecyclerView. onCreate registers a receiver for
 * project_node_follow and loads page 1 from the dynamicinfo API. Each later broadcast either
 * restarts at page 1 (isDown 1) or fetches the next page. onSuccess appends rows, clearing first
 * on page 1, switches the empty view and broadcasts FollowCount with the server total. Reply and
 * view-more clicks are forwarded as broadcasts. The visibility toggle makes a GET whose response
 * (flag 5942) reloads from page 1.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRows;
import com.mobile.cloudcubic.home.project.dynamic.node.news.adapter.SinglePlanDetailsFollowUpRecyclerAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项计划 动态: 节点的跟进记录(分页); 收到 project_node_follow 时 isDown=1 从第一页重载, 否则加载下一页。
 * 回复/查看回复交给详情页(FollowDetailsMoreReply / NodeFollowDetailsMoreFind 广播), 条数用 FollowCount 告知
 */
public class SinglePlanDetailsFollowUpFragment extends SingleBaseFragment implements SinglePlanDetailsFollowUpRecyclerAdapter.FollowListens {

    /**
     * Plan node id and project id from the arguments, sent with every page request.
     */
    private int id, projectId;
    /**
     * The 1-based page sent to the server; page 1 also tells onSuccess to replace the rows rather
     * than append.
     */
    private int pageIndex = 1;
    /**
     * Shared with the adapter, so it is changed in place and never reassigned.
     */
    private final List<FollowBenas> datas = new ArrayList<>();
    private SinglePlanDetailsFollowUpRecyclerAdapter mAdapter;
    private RecyclerView mListView;
    private View nocontentImg;

    public static SinglePlanDetailsFollowUpFragment newInstance(int id, int projectId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("projectId", projectId);
        SinglePlanDetailsFollowUpFragment fragment = new SinglePlanDetailsFollowUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Example: when on page 3, a broadcast without isDown requests page 4, while one with isDown 1
     * requests page 1 and onSuccess then clears the list.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("isDown", 0) == 1) {
                pageIndex = 1;
            } else {
                pageIndex++;
            }
            getData();
        }
    };

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_rectification_new_details_fragment, container, false);
        id = getArguments().getInt("id");
        projectId = getArguments().getInt("projectId");
        mListView = view.findViewById(R.id.recycler_refresh);
        nocontentImg = view.findViewById(R.id.nocontent_img);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SinglePlanDetailsFollowUpRecyclerAdapter(getActivity(), datas);
        mAdapter.setFollowListens(this);
        mListView.setAdapter(mAdapter);
        // Not exported, so only this app's broadcasts reach it. It is registered on the activity,
        // which is why onDestroy unregisters through getActivity().
        ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("project_node_follow"), ContextCompat.RECEIVER_NOT_EXPORTED);
        getData();
        return view;
    }

    @Override
    protected void executeLoad() {
    }

    private void getData() {
        // Request code 357 goes to the list branch of onSuccess, with Config.pageSize rows per
        // page.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ConstructionScheduleDetail/dynamicinfo", pageIndex, Config.pageSize, 357,
                mapParameter(put("id", id), put("projectId", projectId)), this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // The visibility toggle's response shows its message and reloads from page 1 whatever its
        // status, so the list shows the new flag.
        if (flag == 5942) {
            ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
            pageIndex = 1;
            getData();
            return;
        }
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), json.getString("msg"));
            return;
        }
        // Only page 1 clears; later pages append, so pageIndex must be set before getData is
        // called.
        if (pageIndex == 1) {
            datas.clear();
        }
        JSONObject data = json.getJSONObject("data");
        // A missing data or rows object adds nothing instead of throwing. The list stays cleared
        // on page 1 and unchanged on later pages.
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            datas.add(FollowRows.follow(rows.getJSONObject(i), projectId));
        }
        mAdapter.notifyDataSetChanged();
        mListView.setVisibility(datas.size() == 0 ? View.GONE : View.VISIBLE);
        nocontentImg.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
        // Reports the server total (0 when data is missing) rather than datas.size(), so the count
        // includes pages not yet loaded.
        getActivity().sendBroadcast(new Intent("FollowCount").setPackage(getActivity().getPackageName())
                .putExtra("totalCount", data == null ? 0 : data.getIntValue("total")));
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Only a toast; pageIndex is not rolled back, so the next load-more broadcast moves on to
        // the following page.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClickFollow(int position) {
        // isSecondLevel is 1 when the follow was written by the current user and 2 otherwise; the
        // receiving page handles the reply.
        FollowBenas follow = datas.get(position);
        getActivity().sendBroadcast(new Intent("FollowDetailsMoreReply").setPackage(getActivity().getPackageName())
                .putExtra("parentmarkId", follow.id).putExtra("replayUserId", follow.fromUserID)
                .putExtra("userName", follow.name).putExtra("isSecondLevel", follow.currentUserID == follow.fromUserID ? 1 : 2));
    }

    @Override
    public void onClickMoreFollow(int position) {
        // Passes the record id and author name by broadcast so the replies can be shown elsewhere.
        getActivity().sendBroadcast(new Intent("NodeFollowDetailsMoreFind").setPackage(getActivity().getPackageName())
                .putExtra("id", datas.get(position).id).putExtra("userName", datas.get(position).name));
    }

    @Override
    public void onClickVisible(int position) {
        // 切换业主是否可见
        FollowBenas follow = datas.get(position);
        // Sends the opposite of noCustomerVisual: 1 becomes 0 and any other value becomes 1. The
        // list is not changed locally; the 5942 response triggers the reload.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=settracksee&projectId=" + projectId
                + "&id=" + follow.id + "&noCustomerVisual=" + (follow.noCustomerVisual == 1 ? 0 : 1), 5942, this);
    }

    @Override
    public void onItemLongClick(int position) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver would otherwise outlive the
        // fragment and call getData on it.
        getActivity().unregisterReceiver(receiver);
    }
}
