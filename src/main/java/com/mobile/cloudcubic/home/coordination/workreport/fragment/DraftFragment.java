/*
 * Lists the user's report or task drafts and opens DraftDetailActivity for a tapped one. The view
 * is a bare ListView bound to DraftAdapter over mList. The draftlist request is sent from
 * onResume, so the list reloads every time the page returns to the front, including on return from
 * the detail screen. onSuccess rebuilds mList in place and notifies the adapter.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DraftDetailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DraftAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱（汇报/任务草稿）
 */
public class DraftFragment extends NoBarBaseFragment implements AdapterView.OnItemClickListener {
    private List<ReportInfo> mList = new ArrayList<ReportInfo>();
    private DraftAdapter mAdapter;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        mAdapter = new DraftAdapter(getActivity(), mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are read on each resume; absent keys send 0 for isTasks, projectId and
        // isRegular.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=draftlist&isTasks=" + args.getInt("isTasks")
                + "&projectId=" + args.getInt("projectId") + "&isRegular=" + args.getInt("isRegular"), 355, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status keeps the current rows and shows no message.
        if (json.getIntValue("status") != 200) {
            return;
        }
        // Cleared in place rather than replaced, since DraftAdapter was given this same list
        // object.
        mList.clear();
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject item = rows.getJSONObject(i);
            ReportInfo info = new ReportInfo();
            info.id = item.getIntValue("id");
            info.type = item.getIntValue("type");
            info.typeStr = item.getString("typeStr");
            // Server fields are renamed on the way in: title goes to missionTitle, createTime to
            // time and avatars to userHead.
            info.missionTitle = item.getString("title");
            info.content = item.getString("content");
            info.time = item.getString("createTime");
            info.userName = item.getString("userName");
            info.userHead = item.getString("avatars");
            mList.add(info);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        Config.setRequestFailure(getActivity(), error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the draft id travels to the detail screen, under the key id.
        startActivity(new Intent(getActivity(), DraftDetailActivity.class).putExtra("id", mList.get(position).id));
    }
}
