/*
 * Keeps one shared instance that shows a dialog for choosing a node approver, then sends the
 * caller's request with the chosen approver ids added. One of the SelectNodeReviewerInit overloads
 * must run first: it stores the activity, loading dialog, ids and type, and registers a receiver
 * for the "SelectNodeReviewer" broadcast. getView then builds and shows the dialog. Tapping the
 * approver row opens XZPersonnelActivity with the stored ids. The choice comes back through the
 * broadcast, or through shared preferences read by the refresh link. On confirm the request goes
 * out as a JSON POST or a GET, and the choice is cleared; stopCancel unregisters the receiver.
 */
package com.mobile.cloudcubic.home.design.details.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import java.util.Map;

/**
 * 用作于某个功能需要直接选择节点审批人的操作
 */
public class SelectNodeReviewerJsonManager implements View.OnClickListener {
    /**
     * One instance serves every caller, so each init call overwrites the context, ids and type
     * left by the previous caller.
     */
    private static SelectNodeReviewerJsonManager mInstance = null;
    private Activity mActivity;
    private LoadingDialog mDialog;
    /**
     * type decides which callback object receives the network result in getView and is also
     * forwarded to the picker screen.
     */
    private int projectId, flowId, type, myWorkFlowId, nodeId;
    private TextView click, textView;
    /**
     * An empty rangePerson means no approver has been picked yet; the confirm button refuses to
     * send in that state.
     */
    private String rangePerson = "", rangePersonName = "";
    private Fragment fragment;
    /**
     * Non-null means a receiver is registered, which lets every init overload skip registering a
     * second one.
     */
    private MyBroadcast broadcast;

    /**
     * The argument shadows the field and only serves as a null check. Setting broadcast to null
     * lets the next init register again; an exception such as unregistering a receiver that is not
     * registered is printed and swallowed.
     */
    public void stopCancel(Activity mActivity) {
        try {
            if (broadcast != null && mActivity != null) {
                MyApp.getContextObject().unregisterReceiver(broadcast);
                broadcast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SelectNodeReviewerJsonManager getInstance() {
        if (mInstance == null) {
            synchronized (SelectNodeReviewerJsonManager.class) {
                if (mInstance == null) {
                    mInstance = new SelectNodeReviewerJsonManager();
                }
            }
        }
        return mInstance;
    }

    private void registerBroadcast() {
        IntentFilter myIntenFilter = new IntentFilter("SelectNodeReviewer");
        broadcast = new MyBroadcast();
        // Registered on the application context, so it stays live after the calling activity
        // finishes until stopCancel runs. RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent
        // from inside this app.
        ContextCompat.registerReceiver(MyApp.getContextObject(), broadcast, myIntenFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Overload without workflow or node ids: both reset to 0 so values from an earlier caller are
     * not reused. fragment is left as it was.
     */
    public SelectNodeReviewerJsonManager SelectNodeReviewerInit(Activity mContext, LoadingDialog mDialog, int projectId, int flowId, int type) {
        myWorkFlowId = 0;//默认传0
        nodeId = 0;//默认传0
        mActivity = mContext;
        this.mDialog = mDialog;
        this.projectId = projectId;
        this.flowId = flowId;
        this.type = type;
        if (broadcast == null) {
            registerBroadcast();
        }
        return this;
    }

    /**
     * Same as above but keeps the given myWorkFlowId; only nodeId is reset to 0.
     */
    public SelectNodeReviewerJsonManager SelectNodeReviewerInit(Activity mContext, LoadingDialog mDialog, int projectId, int flowId, int myWorkFlowId, int type) {
        nodeId = 0;//默认传0
        mActivity = mContext;
        this.mDialog = mDialog;
        this.projectId = projectId;
        this.flowId = flowId;
        this.myWorkFlowId = myWorkFlowId;
        this.type = type;
        if (broadcast == null) {
            registerBroadcast();
        }
        return this;
    }

    /**
     * Sets every id explicitly, including nodeId, and resets nothing.
     */
    public SelectNodeReviewerJsonManager SelectNodeReviewerInit(Activity mContext, LoadingDialog mDialog, int projectId, int flowId, int myWorkFlowId, int nodeId, int type) {
        mActivity = mContext;
        this.mDialog = mDialog;
        this.projectId = projectId;
        this.flowId = flowId;
        this.myWorkFlowId = myWorkFlowId;
        this.nodeId = nodeId;
        this.type = type;
        if (broadcast == null) {
            registerBroadcast();
        }
        return this;
    }

    /**
     * Only overload that stores a fragment; callers using type 35, 4 or 31 need it, because
     * getView sends results to the fragment for those types.
     */
    public SelectNodeReviewerJsonManager SelectNodeReviewerInit(Activity mContext, LoadingDialog mDialog, int projectId, int flowId, int myWorkFlowId, int type, Fragment fragment) {
        nodeId = 0;//默认传0
        mActivity = mContext;
        this.mDialog = mDialog;
        this.projectId = projectId;
        this.flowId = flowId;
        this.myWorkFlowId = myWorkFlowId;
        this.type = type;
        this.fragment = fragment;
        if (broadcast == null) {
            registerBroadcast();
        }
        return this;
    }

    /**
     * url is the request target, map holds POST parameters (empty selects GET), and code is passed
     * back to the HttpManagerIn callback to identify the response.
     */
    public void getView(final String url, final Map<String, Object> map, final int code) {
        LinearLayout linear = new LinearLayout(mActivity);
        linear.setOrientation(LinearLayout.VERTICAL);
        // Row id 1313 is matched in onClick to open the picker, and text id 100002049 is looked up
        // below to show the chosen name.
        RelativeLayout open_stone = getChoiceGroup(mActivity, 1313, 100002049, ViewUtils.getDrawView(mActivity, 100564654, 18, 18, R.mipmap.icon_all_more), "节点审批人", "请选择");
        open_stone.setBackgroundColor(0);
        open_stone.setPadding(0, ViewUtils.dip2px(mActivity, 15), 0, ViewUtils.dip2px(mActivity, 15));
        linear.addView(open_stone);
        click = ViewUtils.getTextView(mActivity, 131312, mActivity.getResources().getColor(R.color.purpose_important_color_212121), 12, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, "人员选择后不显示？点我刷新");
        click.setHintTextColor(mActivity.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        click.setPadding(0, Utils.dp2px(mActivity, 3), 0, Utils.dp2px(mActivity, 8));
        // The refresh link stays hidden until the approver row is tapped.
        click.setVisibility(View.GONE);
        linear.addView(click);
        click.setOnClickListener(this);
        // Replaces the listener getChoiceGroup tried to set on the activity, so row taps always
        // reach this manager's onClick.
        open_stone.setOnClickListener(this);
        textView = open_stone.findViewById(100002049);
        // With no name held in memory, the persisted selection is wiped so a later refresh cannot
        // pick up a stale choice from an earlier dialog.
        if (TextUtils.isEmpty(rangePersonName)) {
            SharePreferencesUtils.setBasePreferencesStr(mActivity, "rangePerson", "");
            SharePreferencesUtils.setBasePreferencesStr(mActivity, "rangePersonName", "");
        }
        textView.setText(rangePersonName);
        linear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final AlertDialog alertDg = new AlertDialog(mActivity).builder();
        alertDg.setTitle("选择节点审批人").setView(linear).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rangePerson.length() == 0) {
                    ToastUtils.showShortCenterToast(mActivity, "请选择节点审批人");
                    return;
                }
                if (mDialog != null) {
                    mDialog.show();
                }
                // A non-empty map means a JSON POST; the approver ids go either inside the
                // With_array object or as a top-level parameter.
                if (map.size() > 0) {
                    if (map.containsKey("With_array")) {
                        // With_array must hold a JSONObject here, or the cast fails. It is
                        // replaced by its string form with rangePerson added: {"a":1} becomes the
                        // string {"a":1,"rangePerson":"7"} when rangePerson is "7".
                        JSONObject obj = (JSONObject) map.get("With_array");
                        map.remove("With_array");
                        obj.put("rangePerson", rangePerson);
                        map.put("With_array", obj.toString());
                    } else {
                        map.put("rangePerson", rangePerson);
                    }
                    // Type 35 routes the response to the fragment, which must implement
                    // HttpManagerIn; every other type casts the activity instead.
                    if (type == 35) {
                        HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON(url, code, map, (HttpManagerIn) fragment);
                    } else {
                        HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON(url, code, map, (HttpManagerIn) mActivity);
                    }
                } else {
                    // GET appends "&rangePerson=" directly, so url must already carry a query
                    // string: "list?id=3" becomes "list?id=3&rangePerson=7". Types 4 and 31 route
                    // the response to the fragment.
                    if (type == 4) {
                        HttpClientManager.getInstance().volleyRequest_GET(url + "&rangePerson=" + rangePerson, code, (HttpManagerIn) fragment);
                    } else if (type == 31) {
                        HttpClientManager.getInstance().volleyRequest_GET(url + "&rangePerson=" + rangePerson, code, (HttpManagerIn) fragment);
                    } else {
                        HttpClientManager.getInstance().volleyRequest_GET(url + "&rangePerson=" + rangePerson, code, (HttpManagerIn) mActivity);
                    }
                }
                // The choice is cleared in memory, on screen and in preferences after sending, so
                // the next dialog starts empty.
                try {
                    rangePerson = "";
                    rangePersonName = "";
                    textView.setText("");
                    SharePreferencesUtils.setBasePreferencesStr(mActivity, "rangePerson", "");
                    SharePreferencesUtils.setBasePreferencesStr(mActivity, "rangePersonName", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alertDg.dismiss();
            }
        }, 1).setNegativeButton("取消", new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
            }
        });
        alertDg.show();
    }

    @Override
    public void onClick(View v) {
        // Ids match those assigned in getView: 1313 is the approver row, 131312 the refresh link.
        switch (v.getId()) {
            case 1313://选择审批人
                // The link appears once the picker has been opened, offering a manual reload if
                // the broadcast does not update the row.
                click.setVisibility(View.VISIBLE);
                Bundle mBundle = new Bundle();
                mBundle.putInt("num", 29);
                mBundle.putInt("id", projectId);
                // The picker receives the ids stored by the last init call; its result returns via
                // the "SelectNodeReviewer" broadcast or the preference keys read below.
                mActivity.startActivity(new Intent(mActivity, XZPersonnelActivity.class)
                        .putExtra("data", mBundle).putExtra("myWorkFlowId", myWorkFlowId)
                        .putExtra("nodeId", nodeId).putExtra("projectId", projectId)
                        .putExtra("type", type).putExtra("flowId", flowId));
                break;
            case 131312://刷新
                try {
                    // Reads back what the picker stored in preferences, covering the case where
                    // the broadcast did not update the row.
                    rangePerson = SharePreferencesUtils.getBasePreferencesStr(mActivity, "rangePerson");
                    rangePersonName = SharePreferencesUtils.getBasePreferencesStr(mActivity, "rangePersonName");
                    textView.setText(SharePreferencesUtils.getBasePreferencesStr(mActivity, "rangePersonName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds a padded row with a grey title on the left, a value text view beside it, and an
     * optional 18dp icon pinned to the right.
     */
    private RelativeLayout getChoiceGroup(Activity mContext, int id, int textId, View draw,
                                          String string, String string1) {
        RelativeLayout rela = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.transparent));
        rela.setId(id);
        //标题名称
        RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        title_params.addRule(RelativeLayout.CENTER_VERTICAL);
        rela.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, string), title_params);
        //文本
        RelativeLayout.LayoutParams texts_params = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), ViewGroup.LayoutParams.WRAP_CONTENT);
        texts_params.addRule(RelativeLayout.RIGHT_OF, 100000003);
        texts_params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView texts = getTextView(mContext, textId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, string1);
        texts.setHintTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        rela.addView(texts, texts_params);
        //绘制
        RelativeLayout.LayoutParams drawParam = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        drawParam.addRule(RelativeLayout.CENTER_VERTICAL);
        drawParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null) {
            rela.addView(draw, drawParam);
        }
        rela.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
        try {
            // Only works when the activity implements OnClickListener; otherwise the
            // ClassCastException is printed and the row keeps no listener from here.
            rela.setOnClickListener((View.OnClickListener) mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rela;
    }

    /**
     * msg is set as hint, not text, so it shows as greyed placeholder until real text is set.
     */
    public static TextView getTextView(final Activity mContext, int id, int color, int textSize, int width, int height, String msg) {
        TextView textView = new TextView(mContext);
        textView.setId(id);
        final ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(Utils.dip2px(mContext, width), Utils.dip2px(mContext, height));
        textView.setLayoutParams(param);
        textView.setTextColor(color);
        textView.setTextSize(textSize);
        textView.setHint(msg);
        textView.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        return textView;
    }

    /**
     * Inner class, so it writes straight into the shared selection fields and the row text view
     * from the latest getView.
     */
    class MyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SelectNodeReviewer")) {
                // Overwrites the in-memory choice with the picker's ids and name, which the
                // confirm button then sends.
                rangePerson = intent.getStringExtra("rangePersonId");
                rangePersonName = intent.getStringExtra("name");
                textView.setText(intent.getStringExtra("name"));

            }
        }
    }

}
