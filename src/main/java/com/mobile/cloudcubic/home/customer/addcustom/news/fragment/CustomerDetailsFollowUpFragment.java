/*
 * Loads one project's customer follow-up records with its own request (code 357) into a
 * RecyclerView. A receiver for project_customer_follow and project_customer_follow_refresh reloads
 * the list. Taps on an item's reply or "more" controls go out as app-only broadcasts with the
 * record id and user name, for the host page to handle. The receiver is registered while the view
 * is built and unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.customer.addcustom.news.fragment;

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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.CustomerDetailsFollowUpRecyclerAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情_客户跟进：回复/查看更多交给宿主页面（FollowDetailsMoreReply / FollowDetailsMoreFind），
 * 收到 project_customer_follow(_refresh) 时重新加载
 */
public class CustomerDetailsFollowUpFragment extends SingleBaseFragment implements CustomerDetailsFollowUpRecyclerAdapter.FollowListens {
    private int id;
    private List<FollowBenas> datas = new ArrayList<>();
    private CustomerDetailsFollowUpRecyclerAdapter mAdapter;

    /**
     * Instance method: it sets the arguments on this fragment and returns it, so it is called on a
     * fresh fragment, for example new CustomerDetailsFollowUpFragment().newInstance(id).
     */
    public CustomerDetailsFollowUpFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        setArguments(bundle);
        return this;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, id stays 0.
        if (getArguments() != null) {
            id = getArguments().getInt("id");
        }
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CustomerDetailsFollowUpRecyclerAdapter(getActivity(), datas);
        mAdapter.setFollowListens(this);
        recyclerView.setAdapter(mAdapter);
        IntentFilter filter = new IntentFilter("project_customer_follow");
        filter.addAction("project_customer_follow_refresh");
        // RECEIVER_NOT_EXPORTED means only this app's broadcasts reach the receiver.
        ContextCompat.registerReceiver(getActivity(), mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The first load starts here, because executeLoad does nothing.
        getData();
        return recyclerView;
    }

    /**
     * Request code 357. The response fills datas in onSuccess.
     */
    private void getData() {
        // 客户的跟进记录（与“更多回复”的 clienttrackreplylist 同一处理程序）
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=clienttracklist&projectid=" + id, 357, this);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh action may switch the fragment to another project id passed as "isDown",
            // and keeps the current id when the extra is absent. The plain follow action reloads
            // the same project.
            if ("project_customer_follow_refresh".equals(intent.getAction())) {
                id = intent.getIntExtra("isDown", id);
            }
            getData();
        }
    };

    @Override
    protected void executeLoad() {
    }

    @Override
    public void onSuccess(String result, int code) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), object.getString("msg"));
            return;
        }
        // Cleared only after a 200 status, so an error keeps the list that was already shown.
        datas.clear();
        JSONObject data = object.getJSONObject("data");
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject one = rows.getJSONObject(i);
            FollowBenas benas = new FollowBenas();
            benas.id = one.getIntValue("id");
            // projectId comes from the fragment's id, not from the row.
            benas.projectId = id;
            benas.replyCount = one.getIntValue("replyCount");
            benas.headUrl = one.getString("avatar");
            benas.name = one.getString("userName");
            benas.confirmStr = one.getString("roleName");
            benas.confirmStrcolor = one.getString("color");
            benas.confirmStrbgcolor = one.getString("bgcolor");
            benas.date = one.getString("createTime");
            benas.content = one.getString("remark");
            benas.trackingLogTime = one.getString("trackingTime");
            JSONArray pics = one.getJSONArray("trackingLogImageRows");
            // Each image keeps its full URL and title. A missing trackingLogImageRows leaves pics
            // as it is.
            for (int k = 0; pics != null && k < pics.size(); k++) {
                PicsItems picsItems = new PicsItems();
                picsItems.setImg_url(Utils.getImageFileUrl(pics.getJSONObject(k).getString("path")));
                picsItems.setTitle(pics.getJSONObject(k).getString("title"));
                benas.pics.add(picsItems);
            }
            datas.add(benas);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failure only shows a toast, and the list stays unchanged.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClickFollow(int position) {
        // position indexes datas, the list the adapter shows. setPackage limits delivery to this
        // app.
        getActivity().sendBroadcast(new Intent("FollowDetailsMoreReply").setPackage(getActivity().getPackageName())
                .putExtra("id", datas.get(position).id).putExtra("userName", datas.get(position).name));
    }

    @Override
    public void onClickMoreFollow(int position) {
        getActivity().sendBroadcast(new Intent("FollowDetailsMoreFind").setPackage(getActivity().getPackageName())
                .putExtra("id", datas.get(position).id).putExtra("userName", datas.get(position).name));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the activity used to register in onCreate.
        getActivity().unregisterReceiver(mReceiver);
    }
}
