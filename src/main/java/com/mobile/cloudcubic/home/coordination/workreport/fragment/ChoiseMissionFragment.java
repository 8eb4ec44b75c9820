/*
 * Shows the tasks from the tasklistv1 request as a multiple-choice list and announces each check
 * or uncheck on the default EventBus. The list is built in code in onCreate, which also sends the
 * one request. onSuccess fills mList and titles in step, so a row position indexes both lists. A
 * tap reads the list's checked state, writes it into that task's isCheck and posts the same
 * MissionItem object, leaving subscribers to track what is chosen.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 选择任务：勾选/取消后通过 EventBus 通知选择任务界面
 */
public class ChoiseMissionFragment extends NoBarBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * mList and titles are kept the same length and order; titles is the backing list of mAdapter.
     */
    private List<MissionItem> mList = new ArrayList<MissionItem>();
    private List<String> titles = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private ListView listView;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        // Multiple choice lets the ListView keep the checked state itself, which onItemClick reads
        // back.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, titles);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Missing arguments fall back to an empty Bundle, so index, type and projectInfo are sent
        // as 0. Only page 1 with up to 100 rows is requested, once per created view.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        _Volley().volleyRequest_GET("/newmobilehandle/calenderprogrammev1.ashx?action=tasklistv1&tabIndex=" + args.getInt("index")
                + "&type=" + args.getInt("type") + "&projectInfo=" + args.getInt("projectInfo") + "&pageIndex=1&pageSize=100", 355, this);
        return listView;
    }

    @Override
    public void onSuccess(String result, int flag) {
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 leaves the current rows as they are and shows nothing.
        if (json.getIntValue("status") != 200) {
            return;
        }
        // Both lists are cleared in place because mAdapter holds titles itself; replacing the list
        // would leave the adapter showing old data.
        mList.clear();
        titles.clear();
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject item = rows.getJSONObject(i);
            MissionItem mission = new MissionItem();
            mission.id = item.getIntValue("id");
            mission.title = item.getString("title");
            mission.content = item.getString("content");
            mission.createTime = item.getString("createTime");
            mList.add(mission);
            titles.add(mission.title);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        Config.setRequestFailure(getActivity(), error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MissionItem item = mList.get(position);
        // In CHOICE_MODE_MULTIPLE the ListView flips the row's checked state before calling this
        // listener, so isItemChecked already gives the new state: 1 after checking, 0 after
        // unchecking.
        item.isCheck = listView.isItemChecked(position) ? 1 : 0;
        // The posted object is the one kept in mList, so a later tap on the same row mutates and
        // reposts it.
        EventBus.getDefault().post(item);
    }
}
