/*
 * Loads the work type category list on open and again on each pull, and shows it as a tree through
 * SelectWorkerSimpleAdapter. Rows are parsed straight into WorkType objects, and each successful
 * response builds a new adapter that carries the idStr extra along. Besides the back button, the
 * detail page can close this page by removing it after confirming.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.SelectWorkerSimpleAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.List;

/**
 * 选择工种：工种分类树（SelectWorkerSimpleAdapter），点分类展开，点“详情”进入工种详情勾选工种
 * （详情页以广播 AddWorkType 交回 workertypeid、name，并关闭本页）
 */
public class SelectWorkerTypeActivity extends BaseActivity {
    private ListView mTree;
    private PullToRefreshScrollView mScrollView;

    /** 工种分类树节点 */
    public static class WorkType {
        public int id;
        public int pId;
        public String name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mTree = (ListView) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reissues the same GET without the loading dialog.
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=worktypelist", 355, SelectWorkerTypeActivity.this);
            }
        });
        setLoadingDiaLog(true);
        // The first load shows the loading dialog, which onSuccess or onFailure then clears.
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=worktypelist", 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only one request type is sent, so the request code is not checked.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        List<WorkType> rows = JSON.parseArray(object.getJSONObject("data").getString("rows"), WorkType.class);
        try {
            // Each response replaces the whole tree with a new adapter. If the constructor throws
            // IllegalAccessException, the trace is printed and any previous adapter stays.
            mTree.setAdapter(new SelectWorkerSimpleAdapter<WorkType>(mTree, this, rows, 1, getIntent().getStringExtra("idStr")));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择工种";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
