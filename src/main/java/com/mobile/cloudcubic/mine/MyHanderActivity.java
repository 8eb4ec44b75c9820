/*
 * Lists the user's messages in a pull-to-refresh scroll view and opens a message's detail screen
 * on tap. onCreate fetches the message list once; pull-down clears setStrat and fetches again.
 * onSuccess appends each row of the reply's data array to setStrat before attaching a new
 * HandlerAdapter over it. The item click handler reads from the same setStrat list, so a tap's
 * position maps to the row the adapter shows.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.HandlerAdapter;
import com.mobile.cloudcubic.mine.entity.mHandler;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * - @Description: 我的消息
 */
public class MyHanderActivity extends BaseActivity {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    /**
     * Shared by the adapter, the refresh handler and the click handler; onSuccess only appends, so
     * emptying it before a reload is left to the pull-down handler.
     */
    private List<mHandler> setStrat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        setStrat = new ArrayList<mHandler>();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but pull-up only ends the refresh animation without
        // loading anything.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.getLoadingLayoutProxy(true, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Rows are cleared before the request so that the refill does not append to the
                // old ones, and an empty adapter replaces the shown rows until the reply arrives.
                setStrat.clear();
                gencenter_list.setAdapter(new HandlerAdapter(MyHanderActivity.this, setStrat, R.layout.mine_myhandler_main_item));
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=messagelist", 355,
                        MyHanderActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });


        gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes setStrat directly, which matches because the adapter is built
                // over that same list.
                mHandler mhHandler = setStrat.get(position);
                Intent intent = new Intent(MyHanderActivity.this, MyHanderDetialsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "消息详情");
                // The detail screen reads "title" and "id" from this "data" Bundle and fetches the
                // message by that id.
                bundle.putInt("id", mhHandler.getId());
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
        setLoadingDiaLog(true);
        // The first load runs here while setStrat is still empty, so its rows are not duplicated.
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=messagelist", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhander_main);

    }

    @Override
    protected void onBackClick(View v) {
        finish();

    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "我的消息";
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only request code 355 is handled; both the first load and refreshes use it.
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {

                // The data field is parsed as a JSON array; a null or empty array adds nothing,
                // but an adapter is still attached, so an empty list is shown.
                JSONArray mJsonArray = JSON.parseArray(jsonObject.getString("data"));
                if (mJsonArray != null && mJsonArray.size() > 0) {
                    for (int i = 0; i < mJsonArray.size(); i++) {
                        JSONObject json_myJso = JSON.parseObject(mJsonArray.get(i).toString());
                        if (json_myJso != null) {
                            int id = json_myJso.getIntValue("id");
                            String Title = json_myJso.getString("Title");
                            String Logo = json_myJso.getString("Logo");
                            String Content = json_myJso.getString("Content");
                            int Isreceived = json_myJso.getIntValue("Isreceived");
                            String createTime = json_myJso.getString("createTime");
                            mHandler mHandler = new mHandler(id, Title, Logo, Content, Isreceived, createTime);
                            setStrat.add(mHandler);
                        }
                    }
                }

                // A new adapter is built on each reply rather than notifying the old one.
                gencenter_list.setAdapter(new HandlerAdapter(MyHanderActivity.this, setStrat, R.layout.mine_myhandler_main_item));

            } else {
                // On a non-200 status nothing is appended and the server's msg is shown in a
                // dialog; after a pull-down the list stays empty.
                DialogBox.alert(this, jsonObject.getString("msg"));
            }

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
