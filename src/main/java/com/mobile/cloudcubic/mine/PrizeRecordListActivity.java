package com.mobile.cloudcubic.mine;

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
import com.mobile.cloudcubic.mine.adapter.ExPrizeAdapter;
import com.mobile.cloudcubic.mine.entity.PrizeEx;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 奖励类记录列表 (我的奖品、积分明细、兑换记录): data.rows 的每行为一条 PrizeEx, 由 ExPrizeAdapter 显示
 */
public abstract class PrizeRecordListActivity extends BaseActivity {

    private PullToRefreshScrollView mScrollView;
    private ArrayList<PrizeEx> records = new ArrayList<>();
    private ExPrizeAdapter adapter;

    /** 列表接口 */
    protected abstract String getUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null && data.getString("title") != null) {
            setTitleContent(data.getString("title"));
        }
        ListViewScroll list = (ListViewScroll) findViewById(R.id.prize_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        ScrollConstants.setListViewEmpty(list, this);
        adapter = new ExPrizeAdapter(this, records, R.layout.mine_exprize_item);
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
        _Volley().volleyRequest_GET(getUrl(), Config.GETDATA_CODE, this);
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
        records.clear();
        JSONArray rows = obj.getJSONObject("data").getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            PrizeEx item = new PrizeEx();
            item.setPrizesname(row.getString("prizesname"));
            item.setPrizestype(String.valueOf(row.getIntValue("prizestype")));
            item.setState(row.getString("state") == null ? "" : row.getString("state"));
            item.setRemarks(row.getString("remarks"));
            item.setTime(row.getString("time"));
            records.add(item);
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
        setContentView(R.layout.mine_exprize_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
