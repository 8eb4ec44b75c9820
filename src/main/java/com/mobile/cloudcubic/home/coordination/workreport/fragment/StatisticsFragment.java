/*
 * Loads per-person task counts into FollowCount rows and opens that person's task list on tap.
 * Arguments are read once in onCreate and kept in fields, because both the taskstatistics request
 * in onResume and the intent built in itemClick reuse them. onSuccess rebuilds mList in place;
 * FollowAdapter holds the same list, so notifyDataSetChanged is enough to show new rows.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportUserInfoActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.FollowAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;

/**
 * 工作任务的“统计”页：本人与下级设置中所选人员各自未完成的任务数，点一行进入该人员的任务列表。
 * 每次显示时重新加载（下级设置保存后即按新的人员统计）
 */
public class StatisticsFragment extends NoBarBaseFragment implements FollowAdapter.ItemClickListener {
    private final ArrayList<FollowCount> mList = new ArrayList<FollowCount>();
    private FollowAdapter mAdapter;
    /**
     * Copied from the arguments once; absent keys give 0, and projectName may be null.
     */
    private int isRegular, projectId;
    private String projectName;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        isRegular = args.getInt("isRegular");
        projectId = args.getInt("projectId");
        projectName = args.getString("projectName");
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FollowAdapter(getActivity(), mList);
        mAdapter.setListener(this);
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRegular is sent as workType and projectId as projectInfo; the same two values are
        // forwarded when a row opens a person's task list.
        _Volley().volleyRequest_GET("/newmobilehandle/calenderprogrammev1.ashx?action=taskstatistics&workType=" + isRegular
                + "&projectInfo=" + projectId, Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            // Unlike a network failure, a non-200 status shows the server's msg and leaves the old
            // rows in place.
            DialogBox.alert(getActivity(), json.getString("msg"));
            return;
        }
        mList.clear();
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            FollowCount count = new FollowCount();
            // userId is kept so a click opens the list for this exact person; the row's title
            // holds the userName.
            count.userId = row.getIntValue("userId");
            count.title = row.getString("userName");
            count.count = row.getIntValue("count");
            mList.add(count);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        Config.setRequestFailure(getActivity(), error);
    }

    @Override
    public void itemClick(int index) {
        FollowCount count = mList.get(index);
        // Passes the fixed class value tasklist, the person's name as title, their userId, and the
        // work type and project this page was opened with.
        startActivity(new Intent(getActivity(), ReportUserInfoActivity.class)
                .putExtra("class", "tasklist")
                .putExtra("title", count.title)
                .putExtra("userId", count.userId)
                .putExtra("isRegular", isRegular)
                .putExtra("projectId", projectId)
                .putExtra("projectName", projectName));
    }
}
