/*
 * Shows a bottom-anchored dialog listing construction nodes ("施工节点") in an expandable list inside
 * a pull-to-refresh scroll view. Calls must go builder() first, which inflates the layout and
 * sizes the window, then getShareDialog() to bind a project id and node list to a
 * ProgressExpandAdapter, then show(). Results delivered through the HttpManagerIn callbacks with
 * flag 355 are parsed into ProgressNodeBean and ChildNode objects. These are appended to the same
 * list object the adapter holds, and the adapter is then refreshed. Pulling in either direction
 * only ends the refresh animation, and the loading dialog is only ever hidden here.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.ArrayList;
import java.util.List;

public class PaymentRemindNodeUtils implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, HttpManagerIn {
    private Dialog dialog;
    private Context mContext;
    private Display display;
    private LoadingDialog mDialog;
    private PullToRefreshScrollView mScrollView;
    private TextView title_tx;
    private ProgressExpandAdapter mAdapter;
    private MyExpandListView mExpandListview;

    private List<ProgressNodeBean> lists = new ArrayList<>();
    private int projectId;

    /**
     * The context must be an Activity, because builder() casts it to one. The default display is
     * kept so the dialog can be made as wide as the screen.
     */
    public PaymentRemindNodeUtils(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
        mDialog = new LoadingDialog(mContext, R.style.LodingDialogStyle);
    }

    /**
     * Must run before getShareDialog(), show() or any network callback, because it creates the
     * dialog, mScrollView and mExpandListview that those methods use.
     */
    public PaymentRemindNodeUtils builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_activity_extension_request_delay_node_utils_main, null);
        title_tx = (TextView) view.findViewById(R.id.title_tx);
        title_tx.setText("施工节点");
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode.BOTH allows pulling both down and up; both listeners below just call
        // onRefreshComplete, so a pull never reloads anything.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        dialog.setContentView(view);
        mExpandListview = (MyExpandListView) view.findViewById(R.id.extension_expand_listview);

        // 调整dialog背景大小
        WindowManager.LayoutParams lps = dialog.getWindow().getAttributes();
        lps.width = display.getWidth();
        lps.height = Utils.getUISize((Activity) mContext, 1.5);
        lps.gravity = Gravity.BOTTOM;
        lps.x = 0;
        lps.y = 0;
        dialog.getWindow().setAttributes(lps);
        return this;
    }

    /**
     * The caller's list becomes the shared list: the adapter and getDateList both use this same
     * object, so parsed rows also appear in the caller's list. It must not be null if a flag-355
     * result may arrive later.
     */
    public PaymentRemindNodeUtils getShareDialog(int projectId, List<ProgressNodeBean> lists) {
        this.projectId = projectId;
        this.lists = lists;
        mAdapter = new ProgressExpandAdapter(mContext, mExpandListview, lists, projectId);
        mExpandListview.setAdapter(mAdapter);
        // The list is made non-focusable so it does not take focus from the surrounding scroll
        // view.
        mExpandListview.setFocusable(false);

        return this;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (flag) {
            case 355:
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    getDateList(result);
                } else {
                    dismiss();
                    DialogBox.alert(mContext, object.getString("msg"));
                }
                break;
        }
    }


    /**
     * Reads data.rows from the JSON and appends one ProgressNodeBean per row, with its chilRows as
     * ChildNode objects. For example, rows holding two nodes, the second with three chilRows,
     * grows lists by 2, and the second bean gets 3 children. The list is not cleared first, so
     * earlier entries stay in front.
     */
    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        JSONObject object = JSON.parseObject(jsonObject.getString("data"));
        String rows = object.getString("rows");
        JSONArray jsonArray = JSON.parseArray(rows);
        // When rows is absent nothing is added, but the adapter is still notified below.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                ProgressNodeBean mBean = new ProgressNodeBean();
                JSONObject dataObj = jsonArray.getJSONObject(i);
                mBean.id = (dataObj.getIntValue("id"));
                mBean.status = (dataObj.getIntValue("status"));
                mBean.name = (dataObj.getString("name"));
                mBean.chilCount = (dataObj.getIntValue("chilCount"));
                // chilRows is always created, so a node without a "chilRows" array ends up with an
                // empty list rather than null.
                mBean.chilRows = new ArrayList<>();
                JSONArray array = dataObj.getJSONArray("chilRows");
                if (array != null) {
                    for (int j = 0; j < array.size(); j++) {
                        ChildNode mChild = new ChildNode();
                        JSONObject childObj = array.getJSONObject(j);
                        mChild.id = childObj.getIntValue("id");
                        mChild.name = childObj.getString("name");
                        mChild.status = childObj.getIntValue("status");
                        mChild.chilCount = childObj.getIntValue("chilCount");
                        mBean.chilRows.add(mChild);
                    }
                }
                lists.add(mBean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
    }

    /**
     * Does nothing when mDialog is null. Otherwise true shows the loading dialog and false hides
     * it.
     */
    private void setLoadingDiaLog(boolean falg) {
        if (mDialog == null) {
            return;
        }
        if (falg) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Any exception from the Dialog call is swallowed, so calling show() or dismiss() before
     * builder(), while dialog is still null, silently does nothing.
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
