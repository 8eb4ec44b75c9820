/*
 * Shows one project's follow-up log entries, grouped by year and month. onCreate reads id, num and
 * title from the "data" bundle, binds NewLogAdapter to the newlog list and calls initData.
 * initData runs again on pull-down, and in onResume when Utils.ISDISCIP is 1. onSuccess stores
 * companyCode and refills newlog through the static parseLogs, which callers can reuse with
 * another list. The add button copies the bundle, drops num, adds companyCode and opens
 * AddNewLogActivity.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.NewLogAdapter;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟单日志 / 客户跟踪（按年月分组的跟进记录）
 */
public class DocumentaryLogActivity extends BaseActivity {
    /**
     * This is the same list instance the adapter holds. parseLogs clears and refills it in place,
     * so notifyDataSetChanged is enough to redraw.
     */
    private List<NewLog> newlog = new ArrayList<>();
    private NewLogAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    private Bundle bundle;
    /**
     * id is sent as projectId and num as num in the list query. Both read 0 when the bundle lacks
     * them.
     */
    private int id, num;
    private String companyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        bundle = getIntent().getBundleExtra("data");
        // A missing bundle is replaced by an empty one, so the reads below get defaults and
        // onIntentClick can still copy it.
        if (bundle == null) {
            bundle = new Bundle();
        }
        id = bundle.getInt("id");
        num = bundle.getInt("num");
        // The title falls back to 跟单日志 when the caller passes none.
        setTitleContent(bundle.getString("title", "跟单日志"));
        setOperationImage(R.mipmap.icon_all_add);
        findViewById(R.id.title_whites_linear).setVisibility(View.GONE);
        ListViewScroll list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(list, this);
        mAdapter = new NewLogAdapter(this, newlog, R.layout.home_customer_documentarylog_docu_newlog_item, id);
        list.setAdapter(mAdapter);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Only pull-down is enabled; the pull-up handler just ends the gesture, because there is
        // no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Ends the refresh at once so the indicator does not keep spinning.
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ISDISCIP is a global flag. It is reset to 0 before reloading, so one setting causes
        // exactly one reload here.
        if (Utils.ISDISCIP == 1) {//1：重新加载接口
            Utils.ISDISCIP = 0;
            initData();
        }
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Uses request code 355; the response comes back to onSuccess or onFailure with that flag.
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=list&projectId=" + id + "&num=" + num, 355, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped on both the success and the failure path.
        mScrollView.onRefreshComplete();
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // A 4965 response carries no list, so the list is requested again instead of parsed.
        if (flag == 4965) {//删除跟进
            initData();
            return;
        }
        // data is read as a string and parsed again. companyCode is overwritten on every load.
        JSONObject json = JSON.parseObject(obj.getString("data"));
        companyCode = json.getString("companyCode");
        parseLogs(json, newlog);
        mAdapter.notifyDataSetChanged();
    }

    /** 解析按年月分组的跟进记录（data.rows[].memos[]） */
    public static void parseLogs(JSONObject json, List<NewLog> newlog) {
        // Clears first so a reload replaces groups. A missing rows array leaves the list empty.
        newlog.clear();
        JSONArray array = json.getJSONArray("rows");
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            NewLog entity = new NewLog();
            entity.year = object.getString("year");
            // Appends 月 to the month, so "3" becomes "3月".
            entity.month = object.getString("month") + "月";
            JSONArray memos = object.getJSONArray("memos");
            for (int j = 0; memos != null && j < memos.size(); j++) {
                JSONObject m = memos.getJSONObject(j);
                DocuLog docuLog = new DocuLog();
                // getIntValue returns 0 when trackingLogId is absent.
                docuLog.trackingLogId = m.getIntValue("trackingLogId");
                docuLog.avatars = m.getString("avatars");
                docuLog.userName = m.getString("userName");
                // The displayed memo comes from the subMemo field.
                docuLog.memo = m.getString("subMemo");
                docuLog.time = m.getString("time");
                docuLog.nextTrackingDate = m.getString("nextTrackingDate");
                docuLog.createTime = m.getString("createTime");
                JSONObject reply = m.getJSONObject("replyData");
                // The reply fields are set only when replyData exists; otherwise this code leaves
                // them untouched.
                if (reply != null) {
                    // A null replyMemo becomes an empty string.
                    docuLog.replyMemo = reply.getString("replyMemo") == null ? "" : reply.getString("replyMemo");
                    docuLog.replyNextTrackingDate = reply.getString("replyNextTrackingDate");
                    docuLog.replyImageRows = getImages(reply.getJSONArray("replyImageRows"));
                }
                docuLog.imageRows = getImages(m.getJSONArray("imageRows"));
                entity.memos.add(docuLog);
            }
            newlog.add(entity);
        }
    }

    private static String[] getImages(JSONArray rows) {
        // A null array gives a zero-length result, never null. For example, 3 image rows give 3
        // full URLs in the same order.
        String[] ipa = new String[rows == null ? 0 : rows.size()];
        for (int q = 0; q < ipa.length; q++) {
            ipa[q] = Utils.getImageFileUrl(rows.getJSONObject(q).getString("path"));
        }
        return ipa;
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_documentarylog_documentary);
    }

    @Override
    protected String setTitleString() {
        return "跟单日志";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Works on a copy, so removing num does not change this page's bundle for later taps.
        Bundle data = new Bundle(bundle);
        // 新增跟进: 添加页把 num 2 当作回复, 日志的 num(跟单日志为 2) 不再带过去
        data.remove("num");
        // companyCode is still null if the button is tapped before the first successful load.
        data.putString("companyCode", companyCode);
        startActivity(new Intent(this, AddNewLogActivity.class).putExtra("data", data));
    }
}
