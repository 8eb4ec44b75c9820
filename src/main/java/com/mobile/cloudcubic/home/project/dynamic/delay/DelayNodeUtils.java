/*
 * Shows a bottom-anchored dialog listing project nodes affected by a delay request, loaded page by
 * page from the server. The caller constructs it, calls builder() to inflate the layout and size
 * the window, then getShareDialog() to store the request parameters, attach the expandable-list
 * adapter and fetch the first page, and then show(). Pulling down resets pageIndex to 1 and
 * pulling up advances it. Each successful response is parsed into the shared lists, which the
 * adapter renders. A reply whose status is not 200 closes the dialog and shows the server's
 * message instead.
 */
package com.mobile.cloudcubic.home.project.dynamic.delay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelayNodeUtils implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, HttpManagerIn {
    private TextView title_tx;
    private Dialog dialog;
    private Context mContext;
    private Display display;
    private LoadingDialog mDialog;//加载等待框
    private PullToRefreshScrollView mScrollView;
    private int pageIndex = 1;

    private MyExpandListView mExpandListview;
    private ProgressExpandAdapter mAdapter;
    /**
     * This list instance is shared with the adapter, so it is filled in place and never replaced;
     * only a page-1 response clears it, and later pages append to it.
     */
    private List<ProgressNodeBean> lists = new ArrayList<ProgressNodeBean>();
    /**
     * Set by getShareDialog and sent again with every page request, so refreshes keep the same
     * filter.
     */
    private int cspId, projectId, delaytype, isNode;
    private String beginDate;

    /**
     * The context must be an Activity, because builder casts it to one when computing the dialog
     * height.
     */
    public DelayNodeUtils(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        //实例化加载等待框
        mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
    }

    /**
     * Must run before getShareDialog, since that method and the network callbacks use the views
     * looked up here (list, scroll view, title).
     */
    public DelayNodeUtils builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_activity_extension_request_delay_node_utils_main, null);
        title_tx = (TextView) view.findViewById(R.id.title_tx);
        //下拉刷新
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);//延伸期展示的页面
        // Mode.BOTH enables both refresh directions, which drive onPullDownToRefresh and
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        dialog.setContentView(view);

        mExpandListview = (MyExpandListView) view.findViewById(R.id.extension_expand_listview);

        // 调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        // The width spans the whole display, and the height comes from Utils.getUISize with factor
        // 1.5; gravity BOTTOM with zero offsets pins it to the bottom edge.
        lp.height = Utils.getUISize((Activity) mContext, 1.5);
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Each call builds a new adapter over the same lists and fetches the page held in pageIndex,
     * which is 1 on a first call.
     */
    public DelayNodeUtils getShareDialog(int cspId, int projectId, int delaytype, int isNode, String beginDate) {
        this.cspId = cspId;
        this.projectId = projectId;
        this.delaytype = delaytype;
        this.isNode = isNode;
        this.beginDate = beginDate;
        mAdapter = new ProgressExpandAdapter(mContext, mExpandListview, lists, projectId);
        mExpandListview.setAdapter(mAdapter);
        mExpandListview.setFocusable(false);
        getData();
        return this;
    }

    private void getData() {
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        Map<String, Object> map = new HashMap<>();
        map.put("beginDate", beginDate + "");
        map.put("cspId", cspId);
        map.put("projectId", projectId);
        map.put("delaytype", delaytype);
        // An isNode of -1 leaves out the "type" key; any other value is sent as "type". Both
        // branches post to the same endpoint with request code 355.
        if (isNode == -1)
            HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Delay/influencenodebyapply", pageIndex, Config.pageSize, 355, map, this);
        else {
            map.put("type", isNode);
            HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Delay/influencenodebyapply", pageIndex, Config.pageSize, 355, map, this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // If this request fails, onFailure steps pageIndex back, so the next pull-up asks for the
        // same page again.
        pageIndex++;
        getData();
    }

    @Override
    public void onSuccess(String result, int netCode) {
        // The loading box and the refresh animation are stopped before the status is checked, so
        // both end even when the server reports an error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (netCode) {
            case 355:
                JSONObject jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200)
                    getDateList(result);
                else {
                    dismiss();
                    DialogBox.alert(mContext, jsonObject.getString("msg"));
                }
                break;
        }
    }

    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A page-1 reply replaces the list, while any later page is appended to it.
        if (pageIndex == 1) lists.clear();
        // The response is expected to hold "data" as an object with a "rows" array and a
        // "totalCount". Each row carries id, status, name, chilCount and an optional "chilRows"
        // array holding the same fields.
        JSONObject jso = JSON.parseObject(jsonObject.getString("data"));
        JSONArray jsoArrInside = JSON.parseArray(jso.getString("rows"));
        if (jsoArrInside != null)
            for (int i = 0; i < jsoArrInside.size(); i++) {
                // jsonObject is reused for each row and child, because the top-level response is
                // no longer needed once "data" has been read.
                jsonObject = jsoArrInside.getJSONObject(i);
                ProgressNodeBean pm = new ProgressNodeBean();
                pm.id = jsonObject.getIntValue("id");
                pm.status = jsonObject.getIntValue("status");
                pm.name = jsonObject.getString("name");
                pm.chilCount = jsonObject.getIntValue("chilCount");
                pm.chilRows = new ArrayList<>();
                JSONArray jsoArrInsideNest = jsonObject.getJSONArray("chilRows");
                if (jsoArrInsideNest != null)
                    for (int j = 0; j < jsoArrInsideNest.size(); j++) {
                        ChildNode cn = new ChildNode();
                        jsonObject = jsoArrInsideNest.getJSONObject(j);
                        cn.id = jsonObject.getIntValue("id");
                        cn.name = jsonObject.getString("name");
                        cn.status = jsonObject.getIntValue("status");
                        cn.chilCount = jsonObject.getIntValue("chilCount");
                        pm.chilRows.add(cn);
                    }
                lists.add(pm);
            }
        // The count comes from the server's totalCount, not from lists.size(). With 25 nodes in
        // total and only one page loaded, the title still reads "(25)".
        title_tx.setText("影响的工程节点(" + jso.getString("totalCount") + ")");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int netCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only failures of request 355 roll back a pull-up increment; page 1 is never decremented.
        if (netCode == 355 && pageIndex > 1) pageIndex--;

    }

    /**
     * 等待框
     */
    private void setLoadingDiaLog(boolean bool) {
        if (null == mDialog) return;
        if (bool) mDialog.show();
        else mDialog.dismiss();
    }


    // 事件
    @Override
    public void onClick(View v) {
        v.getId();

    }


    /**
     * show and dismiss catch and drop any exception, so callers get no signal if the dialog cannot
     * be shown or removed.
     */
    public void show() {
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
