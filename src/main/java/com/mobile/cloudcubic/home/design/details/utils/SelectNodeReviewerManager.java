/*
 * Shows a dialog for picking a workflow node's approver and submits the choice with a network
 * request. Callers first call one of the SelectNodeReviewerInit overloads on the shared instance
 * to store the screen, loading dialog and project/flow/node ids, and then call getView. The
 * selection reaches the fields rangePerson and rangePersonName in one of two ways: through the
 * "SelectNodeReviewer" broadcast, or through the shared-preference values read by the refresh
 * link. The confirm button sends the request with the selection appended, and then confirm or
 * cancel clears it. stopCancel unregisters the receiver and lets go of a finishing screen.
 */
package com.mobile.cloudcubic.home.design.details.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
 * One instance serves every screen, so all fields hold whatever the most recent init and getView
 * calls set.
 */
public class SelectNodeReviewerManager implements View.OnClickListener {
    /**
     * Created lazily by getInstance, and never cleared by this class.
     */
    private static SelectNodeReviewerManager mInstance;
    private Activity mActivity;
    private LoadingDialog mDialog;
    private int projectId;
    private int nodeId;
    private int myWorkFlowId;
    private int flowId;
    private  int type;
    /**
     * Refresh link in the current dialog. It stays hidden until the picker row is tapped.
     */
    private TextView click;
    private MyBroadcast broadcast; //广播
    private Fragment fragment;
    /**
     * Selected approver id sent as the rangePerson query value. An empty value means nothing has
     * been picked, and confirm then refuses to send.
     */
    private String rangePerson="";
    private String rangePersonName="";
    /**
     * Value label inside the current dialog's picker row. The receiver, the refresh link and the
     * buttons all write to it.
     */
    private TextView textView;
    public void stopCancel(Activity mActivity) {
        try {
            if (broadcast != null&&mActivity!=null) {
                // Unregistered on the application context because registerBroadcast registers it
                // there. Nulling the field lets the next init register a fresh receiver.
                MyApp.getContextObject().unregisterReceiver(broadcast);
                broadcast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drop references to a screen that is going away so the singleton does not keep it.
        if (mActivity != null && mActivity == this.mActivity && (mActivity.isFinishing() || mActivity.isDestroyed())) {
            this.mActivity = null;
            this.mDialog = null;
            this.fragment = null;
            this.textView = null;
            this.click = null;
        }
    }
    /**
     * Double-checked creation under the class lock, so concurrent first calls create only one
     * instance.
     */
    public static SelectNodeReviewerManager getInstance() {
        if (mInstance == null) {
            synchronized (SelectNodeReviewerManager.class) {
                if (mInstance == null) {
                    mInstance = new SelectNodeReviewerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Starts a flow that has no workflow or node yet, so it resets myWorkFlowId and nodeId to 0.
     * The fragment field keeps any earlier value.
     */
    public SelectNodeReviewerManager SelectNodeReviewerInit(Activity mContext, LoadingDialog mDialog, int projectId,int flowId,int type){

        myWorkFlowId=0;
        nodeId=0;
        mActivity = mContext;
        this.mDialog = mDialog;
        this.projectId = projectId;
        this.flowId = flowId;
        this.type = type;
        // Registers only when no receiver exists, so repeated init calls never add a second
        // receiver. The first one stays until stopCancel removes it.
        if (this.broadcast == null) {
            IntentFilter filter = new IntentFilter("SelectNodeReviewer");   //加入action为“SelectNodeReviewer”的过滤器，和广播中intent的action对应
            this.broadcast = new MyBroadcast();     //创建广播监听的对象
            registerBroadcast(filter);
        }
        return this;
    }
    /**
     * Sets the workflow id but resets nodeId to 0 for an existing workflow with no chosen node.
     */
    public SelectNodeReviewerManager SelectNodeReviewerInit(Activity mContext, LoadingDialog mDialog, int projectId,int flowId,int myWorkFlowId,int type){
        nodeId=0;
        mActivity = mContext;
        this.mDialog = mDialog;
        this.projectId = projectId;
        this.flowId = flowId;
        this.myWorkFlowId = myWorkFlowId;
        this.type = type;

        if (this.broadcast == null) {
            IntentFilter filter = new IntentFilter("SelectNodeReviewer");   //加入action为“SelectNodeReviewer”的过滤器，和广播中intent的action对应
            this.broadcast = new MyBroadcast();     //创建广播监听的对象
            registerBroadcast(filter);
        }
        return this;
    }
    /**
     * Sets every id, including nodeId, and passes them on to the personnel picker.
     */
    public SelectNodeReviewerManager SelectNodeReviewerInit(Activity mContext, LoadingDialog mDialog, int projectId,int flowId,int myWorkFlowId,int nodeId,int type){

        mActivity = mContext;
        this.mDialog = mDialog;
        this.projectId = projectId;
        this.flowId = flowId;
        this.myWorkFlowId = myWorkFlowId;
        this.nodeId = nodeId;
        this.type = type;
        if (this.broadcast == null) {
            IntentFilter filter = new IntentFilter("SelectNodeReviewer");   //加入action为“SelectNodeReviewer”的过滤器，和广播中intent的action对应
            this.broadcast = new MyBroadcast();     //创建广播监听的对象
            registerBroadcast(filter);
        }
        return this;
    }
    /**
     * The only overload that assigns fragment, which confirm uses as the callback when type is 4
     * or 31. The other overloads leave the previous value in place.
     */
    public SelectNodeReviewerManager SelectNodeReviewerInit(Activity mContext, LoadingDialog mDialog, int projectId,int flowId,int myWorkFlowId,int type,Fragment fragment){
        nodeId=0;
        mActivity = mContext;
        this.mDialog = mDialog;
        this.projectId = projectId;
        this.flowId = flowId;
        this.myWorkFlowId = myWorkFlowId;
        this.type = type;
        this.fragment = fragment;

        if (this.broadcast == null) {
            IntentFilter filter = new IntentFilter("SelectNodeReviewer");   //加入action为“SelectNodeReviewer”的过滤器，和广播中intent的action对应
            this.broadcast = new MyBroadcast();     //创建广播监听的对象
            registerBroadcast(filter);
        }
        return this;
    }
    /**
     * Registered on the application context with RECEIVER_NOT_EXPORTED, so only broadcasts sent
     * from inside the app are delivered. stopCancel must unregister it on the same context.
     */
    private void registerBroadcast(IntentFilter filter) {
        ContextCompat.registerReceiver(MyApp.getContextObject(), broadcast, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    /**
     * Builds and shows a non-cancelable dialog. On confirm it sends url with "&rangePerson=<id>"
     * appended and reports to code, so url must already contain a query string. For example,
     * "x?a=1" with rangePerson "12" becomes "x?a=1&rangePerson=12".
     */
    public void getView(final String url,final Map<String, ?> map,final int code){
        LinearLayout mainViews = new LinearLayout(mActivity);
        mainViews.setOrientation(LinearLayout.VERTICAL);

        Activity mac = mActivity;
        // The row id 1313 and the label id 100002049 are the ids that onClick switches on.
        RelativeLayout choiceGroup = getChoiceGroup(mac, 1313, 100002049, ViewUtils.getDrawView(mac, 100564654, 18, 18, R.mipmap.icon_all_more), "节点审批人", "请选择");
        choiceGroup.setBackgroundColor(Color.TRANSPARENT);
        choiceGroup.setPadding(0, ViewUtils.dip2px(mActivity, 15), 0, ViewUtils.dip2px(mActivity, 15));
        mainViews.addView(choiceGroup);

        // Id 131312 is matched in onClick. The link lets the user reload a selection from shared
        // preferences if the broadcast did not update the label.
        click=ViewUtils.getTextView(mActivity, 131312, mActivity.getResources().getColor(R.color.purpose_important_color_212121), 12, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, "人员选择后不显示？点我刷新");
        click.setHintTextColor(mActivity.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        click.setPadding(0, Utils.dp2px(mActivity, 3), 0, Utils.dp2px(mActivity, 8));
        click.setVisibility(View.GONE);
        mainViews.addView(click);

        // Both listeners are set after getChoiceGroup returns, so this instance replaces the
        // activity listener that getChoiceGroup tried to attach.
        click.setOnClickListener(this);
        choiceGroup.setOnClickListener(this);
        textView = choiceGroup.findViewById(100002049);

        // With no selection in memory, the stored values are wiped so the refresh link cannot
        // bring back a stale choice.
        if(TextUtils.isEmpty(rangePersonName)){
            SharePreferencesUtils.setBasePreferencesStr(mActivity,"rangePerson","");
            SharePreferencesUtils.setBasePreferencesStr(mActivity,"rangePersonName","");
        }
        textView.setText(rangePersonName);

        mainViews.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final AlertDialog dialog = new AlertDialog(mActivity).builder();
        dialog.setTitle("选择节点审批人").setView(mainViews).setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is required. An empty id only shows a toast and keeps the
                        // dialog open.
                        if(rangePerson.length()==0){
                            ToastUtils.showShortCenterToast(mActivity, "请选择节点审批人");
                        }else {
                            if (mDialog != null)
                                mDialog.show();
                            // A non-empty map sends a POST with the map as form data and the
                            // activity as callback. An empty map sends a GET.
                            if (map.size() > 0) {
                                HttpClientManager.getInstance().volleyStringRequest_POST(url+"&rangePerson="+rangePerson, code, map, (HttpManagerIn) mActivity);
                            } else {
                                // Types 4 and 31 deliver the GET result to the fragment. Every
                                // other type delivers it to the activity, so that target must
                                // implement HttpManagerIn.
                                if (type == 4) {
                                    HttpClientManager.getInstance().volleyRequest_GET(url+"&rangePerson="+rangePerson, code, (HttpManagerIn) fragment);
                                } else if (type == 31) {
                                    HttpClientManager.getInstance().volleyRequest_GET(url+"&rangePerson="+rangePerson, code, (HttpManagerIn) fragment);
                                } else {
                                    HttpClientManager.getInstance().volleyRequest_GET(url+"&rangePerson="+rangePerson, code, (HttpManagerIn) mActivity);
                                }
                            }
                            // Clears the selection after sending, so the next dialog starts empty
                            // and the refresh link finds nothing stored.
                            try {
                                rangePerson="";
                                rangePersonName="";
                                textView.setText("");
                                SharePreferencesUtils.setBasePreferencesStr(mActivity,"rangePerson","");
                                SharePreferencesUtils.setBasePreferencesStr(mActivity,"rangePersonName","");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    }
                }, 1).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the same state as a successful confirm, in memory and in shared
                // preferences.
                try {
                    rangePerson="";
                    rangePersonName="";
                    textView.setText("");
                    SharePreferencesUtils.setBasePreferencesStr(mActivity,"rangePerson","");
                    SharePreferencesUtils.setBasePreferencesStr(mActivity,"rangePersonName","");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
    @Override
    public void onClick(View v) {
        // Tapping the picker row opens the personnel screen. Tapping the refresh link copies the
        // stored selection into the fields and the label.
        switch (v.getId()) {
            case 1313:
            case 100002049:
                // The refresh link is shown only once the user has gone to pick someone.
                click.setVisibility(View.VISIBLE);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("num", 29);
                bundle1.putInt("id", projectId);
                // The bundle carries num 29 and the project id. The workflow, node, flow and type
                // ids and the stored rangePersonnodeId go as separate extras.
                mActivity.startActivity(new Intent(mActivity, XZPersonnelActivity.class).putExtra("data", bundle1).putExtra("myWorkFlowId",myWorkFlowId)
                        .putExtra("nodeId",nodeId).putExtra("rangePersonnodeId", SharePreferencesUtils.getBasePreferencesInteger(mActivity,"rangePersonnodeId")).putExtra("projectId",projectId).putExtra("type",type).putExtra("flowId",flowId));
                break;
            case 131312:
                try {
                    // Reads both keys so that confirm sends the same id the label shows.
                    rangePerson = SharePreferencesUtils.getBasePreferencesStr(mActivity,"rangePerson");
                    rangePersonName = SharePreferencesUtils.getBasePreferencesStr(mActivity,"rangePersonName");
                    textView.setText(SharePreferencesUtils.getBasePreferencesStr(mActivity,"rangePersonName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }
    /**
     * 内部类，广播接收器，接受广播，并更新UI
     *
     */
    class MyBroadcast extends BroadcastReceiver {

        /**
         * Writes the picked id and name into the shared fields and into the label of the dialog
         * built by the latest getView.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SelectNodeReviewer")) {
                //收到消息

                    rangePerson = intent.getStringExtra("rangePersonId");
                    rangePersonName = intent.getStringExtra("name");
                    textView.setText(intent.getStringExtra("name"));
            }
        }
    }

    /**
     * Builds a row with three children: a title taking 25% of the UI size, a value label to its
     * right taking 55%, and an optional icon aligned to the parent's right edge. All are
     * vertically centred, with 12dp padding.
     */
    private RelativeLayout getChoiceGroup(Activity mActivity, int relaId, int viewId, View view, String title, String hint) {
        RelativeLayout viewgroup = ViewUtils.getRelaLayout(mActivity, mActivity.getResources().getColor(R.color.transparent));
        viewgroup.setId(relaId);
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(Utils.getUISize(mActivity,0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        param1.addRule(RelativeLayout.CENTER_VERTICAL);
        viewgroup.addView(ViewUtils.getHintTextView(mActivity, 100000003, mActivity.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, title), param1);
        RelativeLayout.LayoutParams parem = new RelativeLayout.LayoutParams(Utils.getUISize(mActivity,0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title's id 100000003 anchors the value label to its right.
        parem.addRule(RelativeLayout.RIGHT_OF, 100000003);
        parem.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = new TextView(mActivity);
        textView.setId(viewId);
        textView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(mActivity,ViewGroup.LayoutParams.WRAP_CONTENT), Utils.dip2px(mActivity,ViewGroup.LayoutParams.WRAP_CONTENT)));
        textView.setTextColor(mActivity.getResources().getColor(R.color.purpose_important_color_212121));
        textView.setTextSize(15);
        textView.setHint(hint);
        textView.setHintTextColor(mActivity.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        viewgroup.addView(textView, parem);
        RelativeLayout.LayoutParams parem1 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mActivity, 18), ViewUtils.dip2px(mActivity, 18));
        parem1.addRule(RelativeLayout.CENTER_VERTICAL);
        parem1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (view != null)
            viewgroup.addView(view, parem1);
        viewgroup.setPadding(ViewUtils.dip2px(mActivity, 12), ViewUtils.dip2px(mActivity, 12), ViewUtils.dip2px(mActivity, 12), ViewUtils.dip2px(mActivity, 12));
        try {
            // The cast fails when the activity does not implement View.OnClickListener. The
            // exception is caught and printed, and the row is returned without a listener.
            viewgroup.setOnClickListener((View.OnClickListener) mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewgroup;
    }
}
