package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.EventModel;
import com.mobile.cloudcubic.fragment.adapter.HioDongAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 红包活动: 活动列表 (进行中/已结束、点赞数、评论数), 可分享、点赞 (点赞后重新加载)
 */
public class RedActivity extends BaseActivity {

    private final int LIST_CODE = 291;
    private final int THUMP_CODE = 293;
    private PullToRefreshScrollView mScrollView;
    private ArrayList<EventModel> events = new ArrayList<>();
    private HioDongAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ListViewScroll list = (ListViewScroll) findViewById(R.id.event_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        ScrollConstants.setListViewEmpty(list, this);
        adapter = new HioDongAdapter(this, events, R.layout.event_hiodong_item, this);
        list.setAdapter(adapter);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
        });
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/active/active.ashx?action=redList", LIST_CODE, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        if (requestCode == THUMP_CODE) {
            initData();
            return;
        }
        events.clear();
        JSONArray rows = obj.getJSONObject("data").getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            EventModel event = new EventModel();
            event.setTitle(row.getString("Title"));
            event.sethobbyperson(row.getString("hobbyperson"));
            event.setcommentcount(row.getString("commentcount"));
            event.setremarks(row.getString("remarks"));
            event.setimagePath(Utils.getImageFileUrl(row.getString("imagePath")));
            event.setisEnd(row.getIntValue("isEnd"));
            event.setIsThump(row.getIntValue("IsThump"));
            events.add(event);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_red_activity);
    }

    @Override
    protected String setTitleString() {
        return "红包活动";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
