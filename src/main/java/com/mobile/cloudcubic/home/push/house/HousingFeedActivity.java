/*
 * Base class for the house-listing feed screens. onCreate wires a pull-to-refresh scroll view
 * around a list backed by the shared housings list, then calls reload. Subclasses supply
 * getListUrl, and load appends pageIndex and pageSize to it. Responses are split by request code:
 * list pages append parsed rows, while collect, cancel and top actions show the message and reload
 * from page one. pageIndex is raised before a pull-up load and stepped back if that load fails, so
 * the next pull retries the same page.
 */
package com.mobile.cloudcubic.home.push.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.adapter.HousingReAdapter;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 房圈动态列表 (房圈、某人的历史房源): 行由 HousingReAdapter 显示, 可收藏、回复、看发布人的历史房源,
 * 点一行打开房源详情; 下拉重载, 上拉下一页
 */
public abstract class HousingFeedActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        HousingReAdapter.OnIsCollectListener {

    /**
     * Request codes that let onSuccess and onFailure tell list loads apart from single-item
     * actions.
     */
    private final int LIST_CODE = 357;
    private final int ACTION_CODE = 732;
    /**
     * Shared with the adapter, which renders directly from it; subclasses read it too.
     */
    protected final ArrayList<Housing> housings = new ArrayList<>();
    private HousingReAdapter adapter;
    private PullToRefreshScrollView mScrollView;
    private int pageIndex = 1;

    /** 列表接口 (不含分页参数) */
    protected abstract String getListUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ListViewScroll list = (ListViewScroll) findViewById(R.id.housing_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(list, this);
        adapter = new HousingReAdapter(this, housings, R.layout.home_push_house_housingre_item, list, false);
        adapter.setOnCollectListener(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The index is raised before loading, and onSuccess or onFailure undo this if the
                // page cannot be loaded.
                pageIndex++;
                load();
            }
        });
        reload();
    }

    /** 从第一页重新加载 */
    protected void reload() {
        pageIndex = 1;
        // Clearing and notifying before the request empties the list at once, so rows are not
        // shown twice when page 1 is appended again.
        housings.clear();
        adapter.notifyDataSetChanged();
        load();
    }

    private void load() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(getListUrl() + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, LIST_CODE, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", housings.get(position).getId());
        // The detail screen gets the row's id and uses its typeStr as the title.
        bundle.putString("title", housings.get(position).getTypeStr());
        startActivity(new Intent(this, HousingReDetilsActivity.class).putExtra("data", bundle));
    }

    /** 回复 */
    @Override
    public void onClick(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        // Opens PostReplyActivity with the listing id and num 3.
        bundle.putInt("num", 3);
        startActivity(new Intent(this, PostReplyActivity.class).putExtra("data", bundle));
    }

    @Override
    public void onCollectClick(int id, int isCollect) {
        setLoadingDiaLog(true);
        // isCollect 0 sends collect_add and any other value sends collect_cancle. The result
        // arrives under ACTION_CODE and triggers a reload.
        _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action="
                + (isCollect == 0 ? "collect_add" : "collect_cancle") + "&id=" + id, ACTION_CODE, this);
    }

    @Override
    public void onExtendClick(int id) {
    }

    @Override
    public void onHisoryClick(int createby, String nickName) {
        Bundle bundle = new Bundle();
        bundle.putString("title", nickName);
        bundle.putInt("createby", createby);
        startActivity(new Intent(this, HistoryRecordActivity.class).putExtra("data", bundle));
    }

    @Override
    public void onCopyClick(int id) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=top&id=" + id, ACTION_CODE, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The refresh indicator is completed for every response, whatever its code, before the
        // status check.
        mScrollView.onRefreshComplete();
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            // Example: pulling up from page 2 sets pageIndex to 3, and a failed status puts it
            // back to 2.
            if (requestCode == LIST_CODE && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        if (requestCode == ACTION_CODE) {
            DialogBox.alert(this, obj.getString("msg"));
            reload();
            return;
        }
        JSONArray rows = obj.getJSONObject("data").getJSONArray("row");
        // A missing row array appends nothing; a new page is added after the existing rows.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            housings.add(Housing.feedRow(rows.getJSONObject(i)));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        if (requestCode == LIST_CODE && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_house_housingre_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
