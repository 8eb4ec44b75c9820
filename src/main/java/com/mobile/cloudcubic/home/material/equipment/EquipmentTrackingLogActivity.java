/*
 * Lists the tracking-log entries for one order id, grouped by month, as loaded from the server.
 * onCreate reads orderId, submitType and logType. Only when logType is 1 does it build the list
 * URL and adapter and show the add icon, then initData requests that URL with flag 355. onSuccess
 * passes a status-200 reply to logBind, which rebuilds newlog as month entries holding DocuLog
 * memos with reply data and image URLs. Lists reload on pull-down and in onResume when
 * Utils.ISDISCIP is 1; the add icon opens OrderTrackingLogAddActivity using the companyCode from
 * the last load.
 */
package com.mobile.cloudcubic.home.material.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogAddActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.OrderTrackingLogAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪日志
 */
public class EquipmentTrackingLogActivity extends BaseActivity {

    /**
     * Shared with mAdapter; logBind clears and refills it in place.
     */
    private List<NewLog> newlog = new ArrayList<NewLog>();
    /**
     * companyCode comes from the last logBind and is forwarded to the add screen; url is set only
     * in the logType 1 branch of onCreate.
     */
    private String companyCode, url;

    private OrderTrackingLogAdapter mAdapter;


    private PullToRefreshScrollView mScrollView;

    /**
     * All three come from intent extras with default 0; orderId is also forwarded as "projectId"
     * when adding a log.
     */
    private int orderId, submitType, logType;

    private TextView title_fang_tx, name_title_tx;
    private LinearLayout ping_lineai;
    private ListViewScroll gencenter_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        orderId = getIntent().getIntExtra("orderId", 0);
        submitType = getIntent().getIntExtra("submitType", 0);
        logType = getIntent().getIntExtra("logType", 0);

        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
        name_title_tx = (TextView) findViewById(R.id.name_title_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        LinearLayout title_linear = (LinearLayout) findViewById(R.id.title_whites_linear);
        title_linear.setVisibility(View.GONE);
        ping_lineai = (LinearLayout) findViewById(R.id.ping_lineai);
        // Gives the list an empty-state view through ScrollConstants.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down requests the same url again; pull-up only ends the refresh.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // Example: orderId 42 and submitType 1 give a URL ending in
        // "ordertrackinglist&orderid=42&type=1".
        if (logType == 1) {
            setTitleContent("跟踪日志");
            setOperationImage(R.mipmap.icon_all_add);
            ping_lineai.setVisibility(View.GONE);

            url = "/newmobilehandle/projectdynamic.ashx?action=ordertrackinglist&orderid=" + orderId + "&type=" + submitType;
            // The adapter gets the shared list plus the order id and submit type.
            mAdapter = new OrderTrackingLogAdapter(this, newlog, R.layout.home_customer_documentarylog_docu_newlog_item, orderId, submitType);
            gencenter_list.setAdapter(mAdapter);
        }

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is reset to 0 before reloading, so one set flag causes exactly one
        // reload.
        if (Utils.ISDISCIP == 1) {//1：重新加载接口
            Utils.ISDISCIP = 0;

            initData();
        }
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Flag 355 routes the reply to the list branch of onSuccess.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            final JSONObject mDataObj = Utils.jsonIsTrue(result);
            if (mDataObj.getIntValue("status") == 200) {
                // logBind runs only in logType 1 mode and checks the status again itself.
                if (logType == 1) {
                    logBind(result);
                }
            } else {
                DialogBox.alert(this, mDataObj.getString("msg"));
            }
        } else if (flag == 20872) {
            final JSONObject mDataObj = Utils.jsonIsTrue(result);
            if (mDataObj.getIntValue("status") == 200) {
                DialogBox.alert(this, mDataObj.getString("msg"));
            } else {
                DialogBox.alert(this, mDataObj.getString("msg"));
            }
            _Volley().volleyRequest_GET(url, 355, this);
        }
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
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Adding is available only in logType 1 mode and uses the companyCode from the most recent
        // load.
        if (logType == 1) {
            Intent orderTrackingLog = new Intent(this, OrderTrackingLogAddActivity.class);
            orderTrackingLog.putExtra("logType", 1);
            orderTrackingLog.putExtra("submitType", submitType);
            orderTrackingLog.putExtra("companyCode", companyCode);
            orderTrackingLog.putExtra("projectId", orderId);
            startActivity(orderTrackingLog);
        }
    }

    /**
     * 跟踪日志
     */
    public void logBind(String dataObj) {
        // Turns each "rows" entry into one NewLog month and each entry of its "memos" into a
        // DocuLog, then refreshes the adapter once.
        JSONObject mDataObj = JSON.parseObject(dataObj);
        int status = mDataObj.getIntValue("status");
        if (status == 200) {
            JSONObject json = JSON.parseObject(mDataObj.getString("data"));
            companyCode = json.getString("companyCode");

            // Cleared before refilling so a reload replaces the months instead of appending them.
            newlog.clear();

            JSONArray array = JSON.parseArray(json.getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = JSON.parseObject(array.get(i).toString());
                    if (object == null) continue;
                    NewLog entity = new NewLog();
                    entity.year = object.getString("year");
                    // The month number gets a "月" suffix, so "3" becomes "3月".
                    entity.month = object.getString("month") + "月";

                    JSONArray memos = JSON.parseArray(object.getString("memos")); //某月集合
                    // Null memo entries are skipped, and a month with no memos is still added,
                    // empty.
                    if (memos != null && memos.size() > 0) {
                        for (int j = 0; j < memos.size(); j++) {
                            JSONObject memosObject = JSON.parseObject(memos.get(j).toString());
                            if (memosObject == null) continue;
                            DocuLog docuLog = new DocuLog();
                            docuLog.trackingLogId = memosObject.getIntValue("trackingLogId");
                            docuLog.avatars = memosObject.getString("avatars");
                            docuLog.userName = memosObject.getString("userName");
                            docuLog.memo = memosObject.getString("subMemo");
                            docuLog.time = memosObject.getString("time");
                            docuLog.nextTrackingDate = memosObject.getString("nextTrackingDate");
                            docuLog.createTime = memosObject.getString("createTime");
                            JSONObject replyData = JSON.parseObject(memosObject.getString("replyData")); //回复信息
                            // A missing replyData becomes an empty object, so the reads below
                            // return null instead of failing; replyMemo goes through
                            // Utils.setEmpty.
                            if (replyData == null) replyData = new JSONObject();
                            docuLog.replyMemo = Utils.setEmpty(replyData.getString("replyMemo"));
                            docuLog.replyNextTrackingDate = replyData.getString("replyNextTrackingDate");
                            //回复图片集合
                            JSONArray replyImageRows = JSON.parseArray(replyData.getString("replyImageRows"));
                            // The array is sized to the image count, or 0 when there are none, so
                            // the adapter always gets a non-null array.
                            String[] replyipa = new String[replyImageRows == null ? 0 : replyImageRows.size()];
                            if (replyImageRows != null && replyImageRows.size() > 0) {
                                for (int q = 0; q < replyImageRows.size(); q++) {
                                    JSONObject imgObj = JSON.parseObject(replyImageRows.get(q).toString());
                                    replyipa[q] = Utils.getImageFileUrl(imgObj.getString("path"));
                                }
                            }
                            docuLog.replyImageRows = replyipa;

                            //跟踪日志图片集合
                            JSONArray imageRows = JSON.parseArray(memosObject.getString("imageRows"));
                            // Same sizing for the log's own images: for two rows, ipa holds two
                            // full URLs built from each "path".
                            String[] ipa = new String[imageRows == null ? 0 : imageRows.size()];
                            if (imageRows != null && imageRows.size() > 0) {
                                for (int q = 0; q < imageRows.size(); q++) {
                                    JSONObject imgObj = JSON.parseObject(imageRows.get(q).toString());
                                    ipa[q] = Utils.getImageFileUrl(imgObj.getString("path"));
                                }
                            }
                            docuLog.imageRows = ipa;
                            entity.memos.add(docuLog);
                        }
                    }
                    newlog.add(entity);
                }
            }
            // One notify after every month has been rebuilt.
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, mDataObj.getString("msg"));
        }
    }

    @Override
    protected String setTitleString() {
        return null;
    }
}
