/*
 * Shows one workflow approval record and lets the current user act on it or reply to it. onCreate
 * resolves the record id, builds the views and the reply popup, then _getData requests the detail;
 * every network response comes back to onSuccess and is routed by its request code. Code 357 feeds
 * setContent, which rebuilds the form rows, attachments, copy list and the FlowItem list shared
 * with the RecyclerView adapter, and records the flags that decide which buttons show. Agree,
 * reject, void and transfer run sendRejectAgree, then getSubmit, then sendSubmit, which uploads
 * the chosen images (20840) before submitProcess posts the action (20872). Replies run
 * inputSendListenner, an upload (5717), setLoadPath and a post (5840), then a reload; the field
 * position picks which flow item a submit reads.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalDetailsNewRecyclerOperationAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.coordination.process.utils.IntentBusiness;
import com.mobile.cloudcubic.home.coordination.process.utils.MoneyUtil;
import com.mobile.cloudcubic.home.coordination.process.utils.SelectProcessNodeUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
import com.mobile.cloudcubic.home.customer.bid.project.BidProjectDetailsActivity;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectPersonBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.InputView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批中心详情界面
 */
public class ApprovalDetailsNewActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener, AdapterView.OnItemClickListener, InputView.OnInputSendListenner,
        ApprovalDetailsNewRecyclerOperationAdapter.FollowListens, SelectProcessNodeUtils.OnSubmitOperation {

    /**
     * Title above the flow list; setContent sets it to the "current back-out" label when
     * backoutMyWorkFlow is above 0, otherwise to the plain process label.
     */
    private TextView approvalTx;//申请销假
    private int isNewRegionType;//是否是区域项目
    private int isPackageIn;//是否通过区域纳入过来的标准项目
    private int isBigcategory;//回款数据是否可以修改
    /**
     * Like the three flags above, read in setContent and only forwarded to
     * IntentBusiness._goIntent when the business banner is tapped.
     */
    private int ownerRegionMaterialId;

    /**
     * Shows flowList through the adapter; getRemark digs into its child views to read the remark
     * EditText of the item at position.
     */
    private RecyclerView mListView;
    private PullToRefreshScrollView mScrollView;
    private LinearLayout mApprovalCommentLinear;
    private LinearLayout undoLinear;
    private CircleImageView approvalCircle;
    private TextView approvalName;
    private TextView approvalContent;
    private LinearLayout mApprovalUrgeLinear;
    private TextView annex_size_tx, mApprovalSellingOffTx;
    private GridView mGridView;
    /**
     * The same list instance is handed to the adapter in initView, so setContent clears and
     * refills it in place and then notifies the adapter; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<FlowItem> flowList = new ArrayList<>();
    /**
     * Main attachments of the record, rebuilt on every load; onItemClick reads it to build the
     * preview list, so it must match what the grid adapter was given.
     */
    private ArrayList<PicsItems> imageRows = new ArrayList<>();
    /**
     * id is the record id used in every action URL. setContent overwrites id, status, formId and
     * flowId from the response, so after a load they hold the server's values rather than the
     * intent extras.
     */
    private int id, status, formId, flowId;
    private String guide;
    private LinearLayout detailsLinear, mBusinessDetailsLinear, mHorizontalView;
    /**
     * String form of the record id used by _getData and the urge screen; it comes from the
     * "requestId" extra only when the intent's id is 0, and is otherwise id + "".
     */
    private String requestId;
    private InputView inputView;
    /**
     * Flags copied from the detail response: isRangePersonAgreen and isRangePersonLXAgreen decide
     * whether an agree goes through the reviewer picker, backOutStatus and isEnbleApplyBackOut
     * gate the back-out request, and isTender, projectId and projectType choose the project
     * screen.
     */
    private int intentType, setUpType, isRangePersonAgreen, isRangePersonLXAgreen,
            backoutMyWorkFlow, workFlowNode, isEnbleApplyBackOut, backOutStatus, isTender, projectId, projectType;
    /**
     * userListType and auditUserId are forwarded to the urge screen; workFlowSetup, together with
     * isShowTransferBtn and setUpType, decides whether the more-menu offers a transfer;
     * isAudityByMeNextNode above 0 triggers the merge prompt on agree.
     */
    private int userListType, auditUserId, workFlowSetup, isAudityByMeNextNode;//下一节点是否仍由自己审批
    private String userName, projectName, content;
    private ApprovalDetailsNewRecyclerOperationAdapter adapter;
    private View mApprovalOperationView;
    private TextView mApprovalOperationTx, mBusinessTitleTx, mBusinessContentTx, mBusinessTypeTx, mBusinessMoneyTx;
    private Button mNextApprovalBtn;
    /**
     * Set when the revoke request is sent so a second confirm tap sends nothing more; cleared in
     * the 732 branch of onSuccess and in onFailure.
     */
    private boolean isUNDO;//true,不能进行别的操作
    /**
     * Set by the agree button handler before sendRejectAgree(0); submitProcess sends it as a query
     * parameter and uses it to choose between isRangePersonAgreen and isRangePersonLXAgreen.
     */
    private int isLXSP;//1:连续审批 0:非连续审批
    /**
     * Taken while parsing the flow items, from the isChonseNode value stored on the current node;
     * when it is 1 a reject becomes mSubmitCode 3, which first asks for the target node.
     */
    private int isReject;
    /**
     * Runs the delayed reloads (800 ms) after actions and replies; onDestroy removes its pending
     * callbacks so no reload runs after the screen is gone.
     */
    private Handler mHander = new Handler(Looper.myLooper());
    /**
     * Node picker for a reject to a chosen node; its confirm comes back through submit(), which
     * stores the node and calls sendSubmit.
     */
    private SelectProcessNodeUtils selectProcessNodeUtils;
    /**
     * transferId and transferType come from the person picker (request 389) and turn an agree into
     * a transfer in getSubmit; nodeApproverUserId comes from request 390 and is sent as
     * noteapproverusers.
     */
    private String workName, transferType = "", typeStr, stagename, transferId = "", nodeApproverUserId = "";
    /**
     * mSubmitCode is the action posted: 0 agree, 1 reject, 2 void, 3 reject to a chosen node, 4
     * agree and transfer. It is set in sendRejectAgree and getSubmit and read in submitProcess and
     * the 20872 branch; nodeId and isRangePerson come from the node picker.
     */
    private int isShowTransferBtn, isremind, mSubmitCode, nodeId, isRangePerson, typeModelId;
    /**
     * Only decides which confirmation getSubmit shows; the posted action is decided by
     * mSubmitCode.
     */
    private int settingType;//0同意 1驳回 2作废
    /**
     * typetrue guards sendSubmit and sumbittype guards reply sends against double taps; both are
     * set back to true at the top of onSuccess and in onFailure. typetrue starts false, so
     * sendSubmit does nothing until a response (normally the first detail load) has arrived.
     */
    private boolean typetrue, sumbittype = true;
    /**
     * Ids picked in the copy picker (request 1000), posted as noteusers with the next action.
     */
    private String noteusersId = "";//抄送人员
    /**
     * Index into flowList that submits, pickers and getRemark act on. setContent sets it to the
     * last item whose isCurrentNode is 1; onClickImage and onClickOperation overwrite it with the
     * tapped item. With no current item it keeps its old value, 0 on the first load.
     */
    private int position;//自定流程项用来获取对应
    /**
     * Schedules the short keyboard show and hide delays around the reply popup.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Built once in builderInput and holds inputView; while it is showing, dispatchTouchEvent
     * keeps touches from reaching the activity's views.
     */
    private PopupWindow popupWindow;


    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration with EventBus makes onEventMainThread receive posted strings; onDestroy
        // unregisters so no refresh reaches a destroyed screen.
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        isremind = getIntent().getIntExtra("isremind", 0);
        intentType = getIntent().getIntExtra("intentType", 0);
        id = getIntent().getIntExtra("id", 0);
        // getIntExtra returns 0 when "id" is absent, so a caller can pass only the string
        // "requestId"; the field id itself stays 0 until setContent reads it from the response.
        if (id == 0) {
            requestId = getIntent().getStringExtra("requestId");
        } else {
            requestId = id + "";
        }
        // initView must run before _getData because onSuccess and onFailure call mScrollView, and
        // builderInput must run before any touch because dispatchTouchEvent calls inputView.
        initView();
        builderInput();
        _getData();
    }

    /**
     * 获取内容
     */
    private void _getData() {
        // The loading dialog is closed in the 357 branch of onSuccess or in onFailure; the
        // response is routed by request code 357 to setContent.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetailv2&version=1&workId=" + requestId
                + "&auditversion=1", 357, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads the record; the refresh animation ends when onSuccess or onFailure calls
        // onRefreshComplete.
        _getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is paged in, so pull-up only ends the refresh animation at once.
        mScrollView.onRefreshComplete();
    }

    public void onEventMainThread(String Refresh) {
        // Only the string "ApprovalRefresh" reloads the record; any other posted string is
        // ignored.
        if (Refresh.equals("ApprovalRefresh")) {
            _getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored "image_key_value" preference when the screen closes.
        SharePreferencesUtils.setBasePreferencesStr(ApprovalDetailsNewActivity.this, "image_key_value", "");
        mHander.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pulling from either end; pull-down reloads and pull-up only completes.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        approvalCircle = findViewById(R.id.approval_circle);
        approvalName = findViewById(R.id.approval_name);
        approvalContent = findViewById(R.id.approval_content);
        annex_size_tx = findViewById(R.id.annex_size_tx);
        mGridView = findViewById(R.id.annex_grid);
        mHorizontalView = findViewById(R.id.tab_correlation_people);//有关人
        mListView = findViewById(R.id.recycler_refresh);
        // A layout manager that refuses vertical scrolling, so the outer PullToRefreshScrollView
        // scrolls the whole page including the flow list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(linearLayoutManager);
        adapter = new ApprovalDetailsNewRecyclerOperationAdapter(ApprovalDetailsNewActivity.this, flowList);
        // The adapter reports image taps, operation taps and follow taps back through the
        // FollowListens methods below.
        adapter.setFollowListens(ApprovalDetailsNewActivity.this);
        mListView.setAdapter(adapter);
        mApprovalUrgeLinear = findViewById(R.id.approval_urge_linear);
        undoLinear = findViewById(R.id.approval_undo_linear);
        mApprovalOperationView = findViewById(R.id.approval_operation_view);
        mApprovalOperationTx = findViewById(R.id.approval_operation_tx);
        detailsLinear = findViewById(R.id.details_linear);
        mApprovalUrgeLinear.setOnClickListener(this);
        undoLinear.setOnClickListener(this);
        mApprovalCommentLinear = findViewById(R.id.approval_comment_linear);
        mApprovalCommentLinear.setOnClickListener(this);

        mApprovalCommentLinear.setOnClickListener(this);
        mApprovalSellingOffTx = findViewById(R.id.approval_selling_off_tx);
        findViewById(R.id.approval_selling_off_linear).setOnClickListener(this);
        findViewById(R.id.more_linear).setOnClickListener(this);
        findViewById(R.id.confirm_followup_linear).setOnClickListener(this);
        findViewById(R.id.confirm_reject_tx).setOnClickListener(this);
        findViewById(R.id.confirm_examine_tx).setOnClickListener(this);
        mNextApprovalBtn = findViewById(R.id.next_approval_btn);
        mNextApprovalBtn.setOnClickListener(this);
        mBusinessDetailsLinear = findViewById(R.id.business_details_linear);
        mBusinessDetailsLinear.setOnClickListener(this);
        mBusinessTitleTx = findViewById(R.id.business_title_tx);
        mBusinessContentTx = findViewById(R.id.business_content_tx);
        mBusinessTypeTx = findViewById(R.id.business_type_tx);
        mBusinessMoneyTx = findViewById(R.id.business_money_tx);
        approvalTx = findViewById(R.id.approval_tx);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every response first ends the refresh animation and re-arms both submit guards, so a
        // failed status in any branch still allows another attempt.
        mScrollView.onRefreshComplete();
        sumbittype = true;
        typetrue = true;
        // Images of the pending action have been uploaded; the returned string becomes imagePath
        // in the action post built by submitProcess.
        if (code == 20840) {//审批指令
            submitProcess(result);
        } else if (code == 20872) {//审批操作
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // On success two refresh broadcasts are sent so other screens reload their
                // approval lists.
                BRConstants.sendBroadcastActivity(ApprovalDetailsNewActivity.this, new String[]{"com.mobile.cloudcubic.refresh.all",
                        "com.mobile.cloudcubic.refresh.pending"});
                // With isremind 1, id and requestId move to nextMyWorkFlow before the toast.
                // Example: nextMyWorkFlow 512 sets requestId to "512", and 800 ms later _getData
                // loads record 512; with 0 the message is shown through DialogBox.alertFins
                // instead.
                if (isremind == 1) {
                    if (jsonObject.getIntValue("nextMyWorkFlow") > 0) {//有下一条
                        id = jsonObject.getIntValue("nextMyWorkFlow");
                        requestId = id + "";
                    }
                    ToastUtils.showShortCenterToast(ApprovalDetailsNewActivity.this, jsonObject.getString("msg"));
                    if (jsonObject.getIntValue("nextMyWorkFlow") > 0) {//有下一条
                        mHander.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _getData();
                            }
                        }, 800);
                    } else {//没有了
                        DialogBox.alertFins(ApprovalDetailsNewActivity.this, jsonObject.getString("msg"));
                    }
                } else {
                    // Only mSubmitCode 0 (agree) and 4 (transfer) reach here. With a next record,
                    // the dialog lets the user jump to it (id replaced, then reload) or stay
                    // (reload the current record); without one the current record reloads to show
                    // its new status.
                    if (mSubmitCode != 1 && mSubmitCode != 3 && mSubmitCode != 2) {//同意、转交
                        if (jsonObject.getIntValue("nextMyWorkFlow") > 0) {//有下一条
                            new AlertDialog(ApprovalDetailsNewActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(jsonObject.getString("msg")).setCancelable(false).
                                    setNegativeButton("下一条审批", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            id = jsonObject.getIntValue("nextMyWorkFlow");
                                            requestId = id + "";
                                            _getData();
                                        }
                                    }).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    _getData();
                                }
                            }).show();
                        } else {//没有了
                            _getData();
                        }
                    } else {//驳回、作废没有下一条
                        DialogBox.alertFins(ApprovalDetailsNewActivity.this, jsonObject.getString("msg"));
                    }
                }
            } else {
                // A non-200 status only shows the message; the guards are already re-armed, so the
                // action can be tried again.
                DialogBox.alert(ApprovalDetailsNewActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {//撤销
            // Revoke response: isUNDO is cleared whatever the status, and on success an "issued"
            // refresh broadcast is sent before the message.
            isUNDO = false;
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(ApprovalDetailsNewActivity.this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
                DialogBox.alertFins(ApprovalDetailsNewActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(ApprovalDetailsNewActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            setLoadingDiaLog(false);
            // Detail load response; setContent rebuilds the whole page from it.
            setContent(result);
        } else if (code == 5717) {
            // Reply images have been uploaded; the returned path string goes to setLoadPath, which
            // posts the reply itself.
            setLoadPath(result);
        } else if (code == 5840) {//跟进回复
            // Reply post response: the input graphics are hidden and, on success, the record
            // reloads after 800 ms to show the new comment.
            inputView.hideGraphic();
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                mHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _getData();
                    }
                }, 800);
            } else {
                DialogBox.alert(ApprovalDetailsNewActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 25381) {
            /*获取销假流程*/
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                // Back-out form list response; the rows live under data.row.
                JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("row"));
                if (jsonArray != null) {
                    // An empty list shows an alert and stops; a missing list (null) does nothing.
                    if (jsonArray.size() == 0) {
                        DialogBox.alert(ApprovalDetailsNewActivity.this, "暂无销假流程");
                        return;
                    }
                    // One editor screen is started for each returned form, each marked with
                    // isSelling 1 and carrying the record's id, formId, flowId, title and
                    // requestId.
                    for (int j = 0; j < jsonArray.size(); j++) {
                        JSONObject jsonObject2 = JSON.parseObject(jsonArray.get(j).toString());
                        Intent intent = new Intent(this, ApprovalProcessEditorActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("fromId", formId);
                        intent.putExtra("flowId", flowId);
                        intent.putExtra("title", workName);
                        intent.putExtra("requestId", requestId);
                        intent.putExtra("processId", jsonObject2.getIntValue("id"));
                        intent.putExtra("name", jsonObject2.getString("formName"));
                        intent.putExtra("isSelling", 1);//标记销假
                        startActivity(intent);
                    }
                }
            } else {
                DialogBox.alert(ApprovalDetailsNewActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failed request re-arms the guards, clears the revoke flag, hides loading, reports
        // the failure through Config.setRequestFailure and then closes this screen, including when
        // an action post fails.
        sumbittype = true;
        typetrue = true;
        mScrollView.onRefreshComplete();
        isUNDO = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(ApprovalDetailsNewActivity.this, obj);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_details_new_activity);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id: the R.id cases are layout views, and the two numeric cases are
        // the ids that setContent gives the project row through getChoiceGroup.
        switch (v.getId()) {
            case R.id.business_details_linear://业务跳转
                try {
                    // An empty typeStr means a module jump: another instance of this screen opens
                    // for typeModelId, and only when it is above 0. Otherwise IntentBusiness
                    // routes using typeStr and the flags stored by setContent.
                    if (TextUtils.isEmpty(typeStr)) {//模块跳转
                        if (typeModelId > 0) {
                            Intent intent = new Intent(ApprovalDetailsNewActivity.this, ApprovalDetailsNewActivity.class);
                            intent.putExtra("id", typeModelId);
                            startActivity(intent);
                        }
                    } else {//业务跳转
                        try {
                            // The project address is stored before the jump; an exception is
                            // printed and ignored so the jump still happens.
                            Config.setCameraProjectAddress(ApprovalDetailsNewActivity.this, projectName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        IntentBusiness._goIntent(ApprovalDetailsNewActivity.this, typeStr, projectId, typeModelId, status, isNewRegionType, isPackageIn
                                , stagename, isBigcategory, ownerRegionMaterialId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // getChoiceGroup gives the project row id 10001038 and its content text id 100001038,
            // so a tap on either lands here.
            case 10001038://项目跳转
            case 100001038://项目跳转
                try {
                    Config.setCameraProjectAddress(ApprovalDetailsNewActivity.this, projectName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For a tender project the bid detail screen opens with projectId passed as
                // clientId.
                if (isTender == 1) {//标讯跳转
                    startActivity(new Intent(ApprovalDetailsNewActivity.this, BidProjectDetailsActivity.class)
                            .putExtra("clientId", projectId).putExtra("number", "3"));
                } else {//项目跳转
                    Intent intent = new Intent(ApprovalDetailsNewActivity.this, CustomerDefineDetailsNewActivity.class);
                    intent.putExtra("id", projectId);
                    intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(ApprovalDetailsNewActivity.this, "permission_params_companyisfree"));
                    // custType mapping: projectType 2 gives 1, projectType 4 gives 3, and
                    // projectType 6 first gets 1 here and is then set to 2 below, so 6 always ends
                    // with custType 2.
                    if (projectType == 2 || projectType == 6) {
                        intent.putExtra("custType", 1);
                    } else {
                        intent.putExtra("custType", 3);
                    }
                    if (("" + projectType).equals("6")) {//项目分组
                        intent.putExtra("custType", 2);
                    }
                    intent.putExtra("number", projectType + "");
                    intent.putExtra("custlistType", projectType);
                    startActivity(intent);
                }
                break;
            case R.id.approval_comment_linear://跟进
            case R.id.confirm_followup_linear://输入框显示
                // Applied again on each open because builderInput ran before the first load, when
                // projectId was still 0.
                inputView.setShowAddFriend(false, projectId);
                inputView.setShowAddMore(true);
                popupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
                // The keyboard is requested 150 ms after showAtLocation, for the EditText inside
                // the popup.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showKeyboard(ApprovalDetailsNewActivity.this, inputView.getEditText());
                    }
                }, 150);
                break;
            case R.id.approval_selling_off_linear://销假
                // Requests the back-out form list (response 25381) for the current formId and
                // flowId; when this test fails and isEnbleApplyBackOut is 0 an alert refuses
                // instead, and any other combination does nothing.
                if (isEnbleApplyBackOut == 1 && backOutStatus == -1 || backOutStatus == 0 || backOutStatus == 3) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=workflowinfolist&formId=" + formId + "&flowid=" + flowId,
                            25381, this);
                } else if (isEnbleApplyBackOut == 0) {
                    DialogBox.alert(ApprovalDetailsNewActivity.this, "婚假、产假、看护假不支持销假");
                }
                break;
            case R.id.approval_undo_linear://撤销 撤销从0发起，重新提交
                // Status 0 means resubmit: the editor opens with the record's id, formId, flowId
                // and workName; any other status asks for confirmation and then revokes.
                if (status == 0) {//重新提交，就是进入编辑
                    Intent intent = new Intent(this, ApprovalProcessEditorActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("fromId", formId);
                    intent.putExtra("flowId", flowId);
                    intent.putExtra("title", workName);
                    startActivity(intent);
                } else {//撤销
                    new AlertDialog(ApprovalDetailsNewActivity.this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要撤销该审批？")
                            .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isUNDO stops a second confirm from sending another revoke while the
                            // first (response 732) is pending.
                            if (!isUNDO) {
                                isUNDO = true;
                                _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=deletev1&workId=" + id,
                                        732, ApprovalDetailsNewActivity.this);
                            }
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
            case R.id.approval_urge_linear://提醒督办
                // The urge screen gets the values recorded at the last load.
                Intent intent = new Intent(ApprovalDetailsNewActivity.this, ApprovalUrgeNoticeActivity.class);
                intent.putExtra("requestId", requestId);
                intent.putExtra("userName", userName);
                intent.putExtra("auditUserId", auditUserId);
                intent.putExtra("userListType", userListType);
                startActivity(intent);
                break;
            case R.id.more_linear://更多按钮
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(ApprovalDetailsNewActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
                // The transfer item is offered only when isShowTransferBtn is 1, workFlowSetup is
                // 1 and setUpType is 0; void is always offered.
                if (isShowTransferBtn == 1 && workFlowSetup == 1 && setUpType == 0) {
                    actionSheetDialog.addSheetItem("转交", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {//自定义模块,选择转交人员
                            // The typed remark is saved into flowList[position] before leaving,
                            // because the 387 result in onActivityResult posts the transfer
                            // directly with that remark.
                            getRemark();
                            Intent intent = new Intent(ApprovalDetailsNewActivity.this, XZPersonnelActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("num", 22);//启用自定义
                            // The record id goes under the "formid" key of the picker bundle.
                            bundle.putInt("formid", id);//接口需要的id
                            intent.putExtra("data", bundle);
                            startActivityForResult(intent, 387);//转交
                        }
                    });
                }
                actionSheetDialog.addSheetItem("作废", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        sendRejectAgree(2);
                    }
                });
                actionSheetDialog.show();
                break;
            case R.id.confirm_reject_tx://审批驳回
                // Reject becomes mSubmitCode 1, or 3 when the current node allows choosing the
                // target node.
                sendRejectAgree(1);
                break;
            case R.id.confirm_examine_tx://同意审批
                try {
                    // When the next node is also this user's, the dialog asks whether to merge;
                    // each button sets isLXSP and calls sendRejectAgree(0) itself, and the return
                    // keeps the call below from running a second time.
                    if (isAudityByMeNextNode > 0) {//下一节点仍由自己审批时确认是否合并审批
                        new AlertDialog(ApprovalDetailsNewActivity.this).builder()
                                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                .setMsg("本流程下一个审批节点依旧由你审批，是否合并审批通过？")
                                .setCancelable(false)
                                .setPositiveButton("是", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isLXSP = 1;
                                        sendRejectAgree(0);
                                    }
                                })
                                .setNegativeButton("否", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isLXSP = 0;
                                        sendRejectAgree(0);
                                    }
                                }).show();
                        return;
                    } else {
                        isLXSP = 0;
                    }
                } catch (Exception e) {
                    // If anything throws, the agree goes ahead as a plain, non-merged approval
                    // (isLXSP 0).
                    e.printStackTrace();
                    isLXSP = 0;
                }
                sendRejectAgree(0);
                break;
        }
    }


    /**
     * 同意、驳回、作废操作获取流程数据
     *
     * @param position 0同意 1驳回 2作废
     */
    private void sendRejectAgree(int position) {
        // position here is the action code (0 agree, 1 reject, 2 void) and shadows the field of
        // the same name; the field is not changed.
        settingType = position;
        if (position == 0) {//同意审批
            mSubmitCode = 0;
            getSubmit();
        } else if (position == 1) {//驳回
            mSubmitCode = 1;
            // With isReject 1 the reject goes through the node picker before posting.
            if (isReject == 1) {//要求指定节点驳回
                mSubmitCode = 3;
            }
            getSubmit();
        } else if (position == 2) {//作废
            mSubmitCode = 2;
            getSubmit();
        }
    }

    /*设置界面*/
    private void setContent(String result) {
        // A non-200 status only shows the message and leaves the page as it was.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
            // These flags decide the more-menu, the submit path and the button visibility set at
            // the end of this method.
            isShowTransferBtn = jsonObject1.getIntValue("isShowTransferBtn");//1能转交，0不能
            guide = jsonObject1.getString("guide");
            userName = jsonObject1.getString("userName");
            auditUserId = jsonObject1.getIntValue("auditUserId");
            userListType = jsonObject1.getIntValue("userListType");
            isAudityByMeNextNode = jsonObject1.getIntValue("isAudityByMeNextNode");//下一节点领导是否由自己审批；
            workFlowSetup = jsonObject1.getIntValue("workFlowSetup");
            setUpType = jsonObject1.getIntValue("setUpType");
            int isMyRecord = jsonObject1.getIntValue("isMyRecord");//0,显示审批按钮，1,显示撤销按钮
            // requestId follows the id in the response, so a refresh after a jump to a next record
            // reloads that record.
            id = jsonObject1.getIntValue("id");
            requestId = id + "";
            status = jsonObject1.getIntValue("status");
            // Rows are rebuilt from scratch on each load so repeated refreshes do not duplicate
            // them; everything below is appended in display order.
            detailsLinear.removeAllViews();
            formId = jsonObject1.getIntValue("formId");
            flowId = jsonObject1.getIntValue("flowId");
            isRangePersonAgreen = jsonObject1.getIntValue("isRangePersonAgreen");//0,否， 1是  同意操作指定审批人员(修改或新增的审批节点)
            isRangePersonLXAgreen = jsonObject1.getIntValue("isRangePersonLXAgreen");//0,否 1,是 连续审批指定审批人员(不做修改或新增的审批节点)
            int isApplyBackOut = jsonObject1.getIntValue("isApplyBackOut");//是否可以申请销假：1是0否
            backoutMyWorkFlow = jsonObject1.getIntValue("backoutMyWorkFlow");//   申请销假流程id
            backOutStatus = jsonObject1.getIntValue("backOutStatus");//-2,流程撤销,-1未申请  0审批中 1同意 2 驳回 3作废
            workFlowNode = jsonObject1.getIntValue("workFlowNode");
            workName = jsonObject1.getString("workName");
            CircleImageView myImage = approvalCircle;
            ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(jsonObject1.getString("avatars"),
                    myImage, R.drawable.userhead_portrait);
            approvalName.setText(jsonObject1.getString("workName"));//类型_标题
            // Strips the "userName_" prefix for use as the editor title. Example: userName "A" and
            // workName "A_Trip" leave workName "Trip", while the header above keeps the full
            // "A_Trip".
            workName = workName.replace(jsonObject1.getString("userName") + "_", "");
            approvalContent.setText(jsonObject1.getString("statusStr"));
            try {
                // A missing or unparsable statusColor throws and is ignored, so the status text
                // keeps its previous color.
                approvalContent.setTextColor(Color.parseColor(jsonObject1.getString("statusColor")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A back-out process id above 0 switches the flow list heading to the back-out label.
            if (backoutMyWorkFlow > 0) {//不为0，有销假；显示申请销假流程标题
                approvalTx.setText("申请销假(当前)");
            } else {
                approvalTx.setText("审批流程");
            }
            // Each fixed row is followed by an 8 dp spacer from getLinesView.
            detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, "申请人：", jsonObject1.getString("userName")));//内容
            detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
            detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, "审批编号：", jsonObject1.getString("flowNo")));//内容
            detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
            detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, "申请日期：", jsonObject1.getString("createTime")));
            detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
            detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, "申请部门：", jsonObject1.getString("department")));
            detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
            isTender = jsonObject1.getIntValue("isTender");//1,标讯0,不是
            projectId = jsonObject1.getIntValue("projectId");
            projectName = jsonObject1.getString("projectAddress");
            projectType = jsonObject1.getIntValue("projectType");
            // The project row appears only when projectAddress is non-empty; the address is stored
            // and a clickable row is built whose ids onClick matches, with the arrow icon right
            // after the text (isRight 1).
            if (!TextUtils.isEmpty(jsonObject1.getString("projectAddress"))) {//所属项目
                Config.setCameraProjectAddress(ApprovalDetailsNewActivity.this, jsonObject1.getString("projectAddress"));
                RelativeLayout relativeLayout = getChoiceGroup(ApprovalDetailsNewActivity.this, 10001038, 100001038, ViewUtils.getDrawView(ApprovalDetailsNewActivity.this, 0, 18, 18, R.mipmap.icon_all_more), "所属项目：", jsonObject1.getString("projectAddress"), 1);
                relativeLayout.setOnClickListener(this);
                detailsLinear.addView(relativeLayout);
                detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
            }
            // The banner shows only when typeModelId is above 0, even when typeStr is set; any
            // exception while reading these fields is printed and leaves the banner as it was.
            try {//业务模块跳转
                isNewRegionType = jsonObject1.getIntValue("isNewRegionType");
                isPackageIn = jsonObject1.getIntValue("isPackageIn");
                isBigcategory = jsonObject1.getIntValue("isBigcategory");//回款数据是否可以修改
                ownerRegionMaterialId = jsonObject1.getIntValue("ownerRegionMaterialId");//产品
                stagename = jsonObject1.getString("stageName");//跟进的阶段
                typeStr = jsonObject1.getString("typeStr");//业务跳转
                typeModelId = jsonObject1.getIntValue("typeModelId");//如果无业务跳转则是模块跳转
                if (typeModelId > 0) {
                    mBusinessDetailsLinear.setVisibility(View.VISIBLE);
                } else {
                    mBusinessDetailsLinear.setVisibility(View.GONE);
                }
                mBusinessTitleTx.setText(jsonObject1.getString("typeTitle"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dynamic form rows, rendered by their type field; every top-level row gets a spacer
            // after it.
            JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("rows"));
            if (jsonArray != null) {
                for (int j = 0; j < jsonArray.size(); j++) {
                    JSONObject jsonObject2 = JSON.parseObject(jsonArray.get(j).toString());
                    // Type 9 is an amount: a non-empty value "120" is shown as "120(" +
                    // MoneyUtil.toChinese("120") + ")", and if the conversion throws the raw value
                    // is shown instead.
                    if (jsonObject2.getIntValue("type") == 9) {//金额自动转换中文大写
                        try {
                            if (TextUtils.isEmpty(jsonObject2.getString("value"))) {
                                detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject2.getString("name") + "：", jsonObject2.getString("value")));
                            } else {
                                detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject2.getString("name") + "：", jsonObject2.getString("value") + "(" + MoneyUtil.toChinese(jsonObject2.getString("value")) + ")"));
                            }
                        } catch (Exception e) {
                            detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject2.getString("name") + "：", jsonObject2.getString("value")));
                        }
                    } else if (jsonObject2.getIntValue("type") == 19) {//业务跳转
                        JSONArray jsonArray1 = JSON.parseArray(jsonObject2.getString("chilRows"));
                        if (jsonArray1 != null) {
                            for (int i = 0; i < jsonArray1.size(); i++) {
                                JSONObject jsonObject3 = jsonArray1.getJSONObject(i);
                                if (i == 0) {
                                    detailsLinear.addView(getDetailsGroupIntent(ApprovalDetailsNewActivity.this, jsonObject2.getString("name") + "：", jsonObject3.getString("chilName"),
                                            jsonObject3.getIntValue("chilId"), 0));
                                } else {
                                    detailsLinear.addView(getDetailsGroupIntent(ApprovalDetailsNewActivity.this, jsonObject2.getString("name") + "：", jsonObject3.getString("chilName"),
                                            jsonObject3.getIntValue("chilId"), 1));
                                }
                                detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
                            }
                        }
                    } else if (jsonObject2.getIntValue("type") == 17) {//固定图片组件
                        detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject2.getString("name") + "：", ""));
                        detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
                        if (!TextUtils.isEmpty(jsonObject2.getString("value"))) {
                            // Example: "a.jpg,b.jpg" splits into two URLs and a grid of two
                            // columns.
                            String[] str = jsonObject2.getString("value").split(",");
                            if (str.length > 0) {
                                ImageSelectView imageSelectView = new ImageSelectView(ApprovalDetailsNewActivity.this);
                                imageSelectView.setClientUrlStyle();
                                imageSelectView.clearMargin();
                                imageSelectView.clearWithinMargin();
                                // The column count equals the number of images, so they all sit in
                                // one row.
                                imageSelectView.setGridNum(str.length);
                                imageSelectView.clearStyle(R.color.transparent);

                                ArrayList<String> resultsArr = new ArrayList<>();
                                Collections.addAll(resultsArr, str);
                                imageSelectView.setResults(resultsArr);
                                detailsLinear.addView(imageSelectView);
                            }
                        }
                    } else if (jsonObject2.getIntValue("type") == 10) {//表格
                        detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject2.getString("name") + "：", jsonObject2.getString("value")));
                        JSONArray groupArray = JSON.parseArray(jsonObject2.getString("groupRow"));//表格数组
                        if (groupArray != null) {
                            for (int i = 0; i < groupArray.size(); i++) {
                                detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
                                // Each group is preceded by a spacer, and its rows use the same
                                // type rules as the top level apart from type 2.
                                JSONArray rows = JSON.parseArray(groupArray.get(i).toString());//表格内容
                                if (rows != null) {
                                    for (int z = 0; z < rows.size(); z++) {
                                        JSONObject jsonObject3 = JSON.parseObject(rows.get(z).toString());
                                        if (jsonObject3.getIntValue("type") == 9) {//金额自动转换中文大写
                                            try {
                                                if (TextUtils.isEmpty(jsonObject3.getString("value"))) {
                                                    detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject3.getString("name") + "：", jsonObject3.getString("value")));
                                                } else {
                                                    detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject3.getString("name") + "：", jsonObject3.getString("value") + "("
                                                            + MoneyUtil.toChinese(jsonObject3.getString("value")) + ")"));
                                                }
                                            } catch (Exception e) {
                                                detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject3.getString("name") + "：", jsonObject3.getString("value")));
                                            }
                                        } else if (jsonObject3.getIntValue("type") == 19) {//业务跳转
                                            JSONArray jsonArray1 = JSON.parseArray(jsonObject3.getString("chilRows"));
                                            if (jsonArray1 != null) {
                                                for (int j2 = 0; j2 < jsonArray1.size(); j2++) {
                                                    JSONObject jsonObject4 = jsonArray1.getJSONObject(j2);
                                                    if (j2 == 0) {
                                                        detailsLinear.addView(getDetailsGroupIntent(ApprovalDetailsNewActivity.this, jsonObject3.getString("name") + "：", jsonObject4.getString("chilName"),
                                                                jsonObject4.getIntValue("chilId"), 0));
                                                    } else {
                                                        detailsLinear.addView(getDetailsGroupIntent(ApprovalDetailsNewActivity.this, jsonObject3.getString("name") + "：", jsonObject4.getString("chilName"),
                                                                jsonObject4.getIntValue("chilId"), 1));
                                                    }
                                                    detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
                                                }
                                            }
                                        } else if (jsonObject3.getIntValue("type") == 17) {//固定图片组件
                                            detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject3.getString("name") + "：", ""));
                                            detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
                                            if (!TextUtils.isEmpty(jsonObject3.getString("value"))) {
                                                String[] str = jsonObject3.getString("value").split(",");
                                                if (str.length > 0) {
                                                    ImageSelectView imageSelectView = new ImageSelectView(ApprovalDetailsNewActivity.this);
                                                    imageSelectView.setClientUrlStyle();
                                                    imageSelectView.clearMargin();
                                                    imageSelectView.clearWithinMargin();
                                                    imageSelectView.setGridNum(str.length);
                                                    imageSelectView.clearStyle(R.color.transparent);

                                                    ArrayList<String> resultsArr = new ArrayList<>();
                                                    Collections.addAll(resultsArr, str);
                                                    imageSelectView.setResults(resultsArr);
                                                    detailsLinear.addView(imageSelectView);
                                                }
                                            }
                                        } else {
                                            detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject3.getString("name") + "：", jsonObject3.getString("value")));
                                        }
                                        detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
                                    }
                                }
                            }
                        }
                    } else if (jsonObject2.getIntValue("type") == 2) {//外勤组件
                        detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject2.getString("name") + "：", ""));
                        detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
                        detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, "", jsonObject2.getString("value")));
                    } else {
                        detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject2.getString("name") + "：", jsonObject2.getString("value")));
                    }
                    detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
                }
            }
            // Price items are appended as key and value rows after the form fields.
            JSONArray jsonArray3 = JSON.parseArray(jsonObject1.getString("PriceItemRows"));
            if (jsonArray3 != null) {
                for (int j = 0; j < jsonArray3.size(); j++) {
                    JSONObject jsonObject3 = JSON.parseObject(jsonArray3.get(j).toString());
                    detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, jsonObject3.getString("PriceKey") + "：", jsonObject3.getString("PriceValue")));
                    detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
                }
            }
            // The bill type row is shown only when the response flags it with 1.
            if (jsonObject1.getIntValue("isShowRequestOrderBillType") == 1) {
                detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, "单据类型：", jsonObject1.getString("requestOrderBillTypeStr")));
                detailsLinear.addView(getLinesView(ApprovalDetailsNewActivity.this, 8));
            }
            // The remark is the last row and has no spacer after it.
            detailsLinear.addView(getDetailsGroup(ApprovalDetailsNewActivity.this, "备注：", jsonObject1.getString("remark")));
            JSONArray flowArray = JSON.parseArray(jsonObject1.getString("flowItemRows"));//审批记录数组
            if (flowArray != null) {
                // The list is cleared only when flowItemRows is present; if it is missing the
                // previous items stay.
                flowList.clear();
                for (int i = 0; i < flowArray.size(); i++) {
                    JSONObject jsonObject2 = JSON.parseObject(flowArray.get(i).toString());
                    FlowItem flowItem = new FlowItem();
                    flowItem.guide = jsonObject2.getString("guide");
                    flowItem.NodeName = jsonObject2.getString("nodeName");
                    flowItem.isCurrentNode = jsonObject2.getIntValue("isCurrentNode");//1；是可编辑
                    // When more than one item is marked current, the last one wins.
                    if (flowItem.isCurrentNode == 1) {
                        position = i;//记录编辑的位置
                    }
                    flowItem.isAudit = jsonObject2.getIntValue("isAudit");//1:审批可编辑
                    // These top-level values are copied into every item so the adapter can read
                    // them per row.
                    flowItem.workFlowNode = jsonObject1.getIntValue("workFlowNode");//节点ID
                    flowItem.myworkflowid = id;
                    flowItem.workFlowSetup = jsonObject1.getIntValue("workFlowSetup");//是否自定义1；是
                    flowItem.setUpType = jsonObject1.getIntValue("setUpType");//0:可转交1不可转交
                    flowItem.isChonseNode = jsonObject1.getIntValue("isChonseNode");//isChonseNode=1 驳回可以指定节点，0是不可以
                    flowItem.auditUserId = jsonObject2.getIntValue("auditUserId");
                    flowItem.userListType = jsonObject2.getIntValue("userListType");
                    flowItem.approvalIdeaId = jsonObject2.getIntValue("approvalIdeaId");
                    flowItem.myWorkFlowInfoStatus = jsonObject2.getIntValue("myWorkFlowInfoStatus");
                    flowItem.headUrl = jsonObject2.getString("averter");
                    flowItem.userName = jsonObject2.getString("userName");
                    flowItem.signImg = jsonObject2.getString("writestr");
                    flowItem.ApprovalIdea = jsonObject2.getString("approvalIdea");
                    flowItem.addtime = jsonObject2.getString("auditTime");
                    flowItem.waitDateStr = jsonObject2.getString("waitDateStr");
                    flowItem.labels = new ArrayList<>();
                    // Every label is added to labels, while the confirmStr fields are overwritten
                    // on each pass and end with the last label's values.
                    JSONArray labelsArray = JSON.parseArray(jsonObject2.getString("statuLabel"));//标签
                    if (labelsArray != null) {
                        for (int x = 0; x < labelsArray.size(); x++) {
                            JSONObject labelObject = labelsArray.getJSONObject(x);
                            flowItem.confirmStr = labelObject.getString("name");//标签审批状态
                            flowItem.confirmStrcolor = labelObject.getString("color");
                            flowItem.confirmStrbgcolor = labelObject.getString("bgcolor");
                            FlowLayoutEntity flowLayout = new FlowLayoutEntity();
                            flowLayout.lable = labelObject.getString("name");
                            flowLayout.backColor = labelObject.getString("bgcolor");
                            flowLayout.textColor = labelObject.getString("color");
                            flowItem.labels.add(flowLayout);
                        }
                    }
                    // isReject is updated only from current items; since isChonseNode is read from
                    // the top-level object, every item carries the same value.
                    if (flowItem.isCurrentNode > 0) {//进行可驳回、通过判断
                        if (flowItem.isChonseNode == 1) {//可节点驳回
                            isReject = 1;
                        } else {//本流程不能节点驳回
                            isReject = 0;
                        }
                    }
                    flowItem.imageRowsPath = new ArrayList<>();
                    JSONArray imageArray = JSON.parseArray(jsonObject2.getString("attachRows"));//流程附件，图片
                    if (imageArray != null) {
                        for (int x = 0; x < imageArray.size(); x++) {
                            JSONObject imageObject = imageArray.getJSONObject(x);
                            PicsItems picsItems = new PicsItems();
                            // A non-empty isVR string marks a panorama image; an empty or missing
                            // one gives 0.
                            picsItems.isPanorama = TextUtils.isEmpty(imageObject.getString("isVR")) ? 0 : 1;//是否是全景
                            picsItems.panoramaStr = imageObject.getString("isVR");
                            picsItems.shareTitle = imageObject.getString("title");
                            picsItems.setImg_url(Utils.getImageFileUrl(imageObject.getString("path")));
                            picsItems.setTitle(imageObject.getString("title"));
                            flowItem.imageRowsPath.add(picsItems);
                        }
                    }
                    // The image count is reset here; the 357 result in onActivityResult fills
                    // imgSum and mResults for the chosen item.
                    flowItem.imgSum = 0;
                    flowItem.replysList = new ArrayList<>();
                    // Comments on the node become Replys with their own image lists; childReplies
                    // always starts empty.
                    JSONArray imageArray2 = jsonObject2.getJSONArray("commentRows");
                    if (imageArray2 != null) {
                        for (int x = 0; x < imageArray2.size(); x++) {
                            JSONObject imageObject = imageArray2.getJSONObject(x);
                            Replys replys = new Replys();
                            replys.id = imageObject.getIntValue("id");
                            replys.name = imageObject.getString("personName");
                            replys.time = imageObject.getString("createTime");
                            replys.content = imageObject.getString("remark");//内容

                            JSONArray pathRows = JSON.parseArray(imageObject.getString("pathRows"));
                            replys.imageRowsPath = new ArrayList<>();
                            if (pathRows != null) {
                                for (int z = 0; z < pathRows.size(); z++) {
                                    JSONObject jsonObject3 = JSON.parseObject(pathRows.get(z).toString());
                                    if (jsonObject3 != null) {
                                        PicsItems picsItems = new PicsItems();
                                        picsItems.isPanorama = TextUtils.isEmpty(jsonObject3.getString("isVR")) ? 0 : 1;//是否是全景
                                        picsItems.panoramaStr = jsonObject3.getString("isVR");
                                        picsItems.shareTitle = jsonObject3.getString("title");
                                        picsItems.setImg_url(Utils.getImageFileUrl(jsonObject3.getString("path")));
                                        picsItems.setTitle(jsonObject3.getString("title"));
                                        replys.imageRowsPath.add(picsItems);
                                    }
                                }
                            }
                            replys.childReplies = new ArrayList<>();
                            flowItem.replysList.add(replys);
                        }
                    }
                    flowList.add(flowItem);
                }
            }
            // Main attachments; each path is trimmed before becoming a full image URL.
            imageRows.clear();
            JSONArray imageRowsArray = JSON.parseArray(jsonObject1.getString("imageRows"));//主附件
            if (imageRowsArray != null) {
                for (int i = 0; i < imageRowsArray.size(); i++) {
                    JSONObject jsonObject2 = imageRowsArray.getJSONObject(i);
                    PicsItems picsItems = new PicsItems();
                    picsItems.setImg_url(Utils.getImageFileUrl(jsonObject2.getString("path").trim()));
                    imageRows.add(picsItems);
                }
            }
            if (imageRows != null && imageRows.size() > 0) {
                findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
                // With three or more images the background view and its container are shown as
                // well.
                if (imageRows.size() >= 3) {
                    findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.annex_rela).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                    findViewById(R.id.annex_rela).setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams(); //获取当前控件的布局对象
                // Page-width multiplier from the image count: 1 to 3 gives 1, 4 to 6 gives 2, and
                // so on up to 8 for more than 21. Example: 6 images give dWidth = 2 ×
                // dynamicWidth.
                int dWidth = DynamicView.dynamicWidth(this) * (imageRows.size() <= 3 ? 1 :
                        imageRows.size() <= 6 ? 2 :
                                imageRows.size() <= 9 ? 3 :
                                        imageRows.size() <= 12 ? 4 :
                                                imageRows.size() <= 15 ? 5 :
                                                        imageRows.size() <= 18 ? 6 :
                                                                imageRows.size() <= 21 ? 7 : 8);
                int width = 0;//总宽度

                // When the count is not a multiple of 3, the width is a third of the dynamic width
                // per image minus 25 dp each, using integer division. Example: 4 images give
                // dynamicWidth/3 × 4 − 4 × dp(25); 6 images give dWidth − 6 × dp(25).
                if (imageRows.size() % 3 != 0) {
                    width = DynamicView.dynamicWidth(this) / 3 * imageRows.size() - imageRows.size() * Utils.dp2px(ApprovalDetailsNewActivity.this, 25);//动态修改宽度
                } else {
                    width = dWidth - imageRows.size() * Utils.dp2px(ApprovalDetailsNewActivity.this, 25);//动态修改宽度
                }
                linearParams.width = width;
                linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                // The background view is sized to 60 dp by getUISize(this, 0.255).
                DynamicView.dynamicSizeRela(Utils.dp2px(ApprovalDetailsNewActivity.this, 60), Utils.getUISize(this, 0.255),
                        findViewById(R.id.annex_bg_view));
                mGridView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件mGridView
                // The column count equals the image count, so the grid is one horizontal row, 10
                // px apart.
                mGridView.setNumColumns(imageRows.size());
                mGridView.setHorizontalSpacing(10);
                mGridView.setAdapter(new ImgGridAdapter(this, imageRows));
                mGridView.setOnItemClickListener(this);
                annex_size_tx.setText("共 " + imageRows.size() + " 张");
            } else {
                findViewById(R.id.annex_linear).setVisibility(View.GONE);
            }
            // Copy recipients are cleared and rebuilt; the section is hidden when there are none.
            mHorizontalView.removeAllViews();
            List<ProjectPersonBean> imageRows2 = new ArrayList<>();
            JSONArray postArray = JSON.parseArray(jsonObject1.getString("copyArrayList"));
            if (postArray != null) {
                for (int i = 0; i < postArray.size(); i++) {
                    JSONObject postObject = postArray.getJSONObject(i);
                    if (postObject != null) {
                        ProjectPersonBean projectPersonBean = new ProjectPersonBean();
                        projectPersonBean.realName = postObject.getString("name");//抄送人姓名
                        projectPersonBean.avatar = postObject.getString("avatars");//抄送人头像
                        imageRows2.add(projectPersonBean);
                    }
                }
            }
            if (imageRows2.size() > 0) {
                setData(imageRows2);
                findViewById(R.id.copy_people_linear).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.copy_people_linear).setVisibility(View.GONE);
            }

            // The adapter is notified after flowList has been rebuilt in place.
            adapter.notifyDataSetChanged();

            // The urge button follows isShowRemind.
            if (jsonObject1.getIntValue("isShowRemind") == 1) {
                mApprovalUrgeLinear.setVisibility(View.VISIBLE);
            } else {
                mApprovalUrgeLinear.setVisibility(View.GONE);
            }
            // The comment button is hidden when status is 2.
            if (status != 2) {
                mApprovalCommentLinear.setVisibility(View.VISIBLE);
            } else {
                mApprovalCommentLinear.setVisibility(View.GONE);
            }
            // An empty back-out status text falls back to the default label.
            String backOuntStatuStr = jsonObject1.getString("backOuntStatuStr");
            isEnbleApplyBackOut = jsonObject1.getIntValue("isEnbleApplyBackOut");
            if (TextUtils.isEmpty(backOuntStatuStr)) {
                mApprovalSellingOffTx.setText("销假");
            } else {
                mApprovalSellingOffTx.setText(backOuntStatuStr);
            }
            // When isApplyBackOut is 1 only the back-out button is updated; the undo button is set
            // only in the else branch, so in that case it keeps its state from before.
            if (isApplyBackOut == 1) {//1可销假
                findViewById(R.id.approval_selling_off_linear).setVisibility(View.VISIBLE);
            } else {
                if (isApplyBackOut == 0 && backOutStatus == 1 || backOutStatus == 2) {
                    findViewById(R.id.approval_selling_off_linear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.approval_selling_off_linear).setVisibility(View.GONE);
                }
                // The undo button shows only for the user's own record: status 1 makes it a
                // revoke, status 0 a resubmit, and status 2 or isHandle 1 hides it again.
                if (isMyRecord == 1) {
                    undoLinear.setVisibility(View.VISIBLE);
                    if (status == 1) {//撤销
                        mApprovalOperationView.setBackgroundResource(R.mipmap.icon_approval_undo_new);
                        mApprovalOperationTx.setText("撤消");
                    }
                    if (status == 0) {//重新提交
                        mApprovalOperationView.setBackgroundResource(R.mipmap.icon_approval_again_submit_new);
                        mApprovalOperationTx.setText("重新提交");
                    }
                    if (status == 2 || jsonObject1.getIntValue("isHandle") == 1) {//已处理时隐藏撤销
                        undoLinear.setVisibility(View.GONE);
                    }
                } else {
                    undoLinear.setVisibility(View.GONE);
                }
            }

            // Only the current node's auditor sees the approve and reject bar; everyone else sees
            // the other bar.
            if (jsonObject1.getIntValue("isCurrentNodeAuditUser") > 0) {
                findViewById(R.id.yes_approval_linear).setVisibility(View.VISIBLE);
                findViewById(R.id.non_approval_linear).setVisibility(View.GONE);
            } else {
                findViewById(R.id.yes_approval_linear).setVisibility(View.GONE);
                findViewById(R.id.non_approval_linear).setVisibility(View.VISIBLE);
            }
        } else {
            DialogBox.alert(ApprovalDetailsNewActivity.this, jsonObject.getString("msg"));
        }
    }

    void builderInput() {
        // Built once, before the first load, so projectId is still 0 here; onClick applies
        // setShowAddFriend again with the loaded value.
        popupWindow = new PopupWindow(this, null, R.style.menuWindowStyle);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_dynamic_details_dialog, null);
        inputView = view.findViewById(R.id.input_view);
        inputView.setShowAddFriend(false, projectId);
        inputView.setSendListenner(this);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A focusable popup lets the EditText inside it take keyboard input.
        popupWindow.setFocusable(true);
        // On dismiss the keyboard is hidden through mDismissListener.
        popupWindow.setOnDismissListener(mDismissListener);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // After 100 ms focus is cleared and the keyboard hidden through the decor view's
            // window token; if the window has no decor view yet, peekDecorView returns null and
            // nothing is hidden.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputView.getEditText().clearFocus();
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }, 100);
        }
    };

    /**
     * While the reply popup is showing, returning false keeps touch events from the activity's own
     * views; otherwise inputView sees each event first and normal dispatch follows.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /*键盘中写多行时，点击换行（在未超处理范围之内），不消失*/
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        } else {
            inputView.TouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        }
    }


    @Override
    public void inputSendListenner(String remark, List<String> userIds, ArrayList<String> urlStr) {
        // The remark is kept for setLoadPath. The upload is sent even with no images so that
        // response 5717 arrives and the reply post follows; the "uploading" text is shown only
        // when images exist.
        content = remark;
        // sumbittype blocks a second send until a response re-arms it.
        if (sumbittype) {
            sumbittype = false;
            if (urlStr.size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(urlStr, 5717, this);
        }

    }

    /**
     * Posts the reply against the record's workFlowNode and id with dataid 0; the remark is the
     * text kept by inputSendListenner and path is the uploaded image string.
     */
    public void setLoadPath(String urlStr) {
        setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<String, String>();
        map.put("remark", content);//备注
        map.put("path", urlStr);//图片地址
        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=addreplyv1&dataid=0&nodeid=" + workFlowNode + "&myworkflowid=" +
                id, 5840, map, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the back-out editor: the id moves to nextMyWorkFlow when given, otherwise it
        // keeps its value, and the record reloads after 800 ms.
        if (requestCode == 361 && resultCode == 313) {//申请销假审批更新
            id = data.getIntExtra("nextMyWorkFlow", id);//下一条id
            requestId = id + "";
            mHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _getData();
                }
            }, 800);
        } else if (requestCode == 387 && resultCode == 256) {//转交
            Map<String, String> serMap = new HashMap<String, String>();
            serMap.put("remark", flowList.get(position).inputStr);
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=agreenandtransferflow&myworkflowid=" + id +
                            "&userid=" + data.getStringExtra("addId") + "&setupType=1&usertype=" + data.getStringExtra("type"),
                    20872, serMap, this);
        } else if (requestCode == 357) {//添加审批图片返回
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("selector_results");
                if (adapter != null) {
                    getRemark();
                    FlowItem item = flowList.get(position);
                    item.imgSum = results.size();
                    item.mResults = results;
                    flowList.set(position, item);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 5478 && resultCode == 4662) {//添加审批签名图片返回
            if (adapter != null) {
                FlowItem item = flowList.get(position);
                item.signImg = data.getStringExtra("signImgUrl");
                flowList.set(position, item);
                adapter.notifyItemChanged(position);
            }
        } else if (requestCode == 390 && resultCode == 256) {//指定审批人员
            nodeApproverUserId = data.getStringExtra("addId");
            if (adapter != null) {
                getRemark();
                FlowItem item = flowList.get(position);
                item.noteApproverStr = data.getStringExtra("addName");
                flowList.set(position, item);
                adapter.notifyItemChanged(position);
            }
        } else if (requestCode == 1000 && resultCode == 10001) {//抄送人员
            noteusersId = data.getStringExtra("addId");
            if (adapter != null) {
                FlowItem item = flowList.get(position);
                item.noteNoticeStr = data.getStringExtra("addName");
                flowList.set(position, item);
                adapter.notifyItemChanged(position);
            }
        } else if (requestCode == 389 && resultCode == 256) {//转交人员
            transferId = data.getStringExtra("addId");//转交人id
            transferType = data.getStringExtra("type");//转交人类型userlisttype
            if (adapter != null) {
                FlowItem item = flowList.get(position);
                item.transferStr = data.getStringExtra("addName");//配置人员
                flowList.set(position, item);
                adapter.notifyItemChanged(position);
            }
        } else if (requestCode == 4096 && resultCode == 1848) {
            nodeId = data.getIntExtra("nodeId", 0);//节点ID
            isRangePerson = data.getIntExtra("isRangePerson", 0);//是否选择审批人员 0：否 1：是
            sendSubmit();
        } else {
            // Every other result, such as the reply popup's own pickers, goes to inputView.
            inputView.onActivityForResult(requestCode, resultCode, data);
        }

    }


    /**
     * Records which flow item the image result (request 357) will go to, and saves its typed
     * remark first.
     */
    @Override
    public void onClickImage(int imgPosition) {
        position = imgPosition;//保存对应的流程位置
        getRemark();
    }

    /*
     * 各种操作点击
     * */
    @Override
    public void onClickOperation(int type, int position) {
        // Saves the tapped item's remark, then opens a picker: type 1 transfer (389), type 2 next
        // approvers (390), type 3 copy recipients (1000); other types only save the remark.
        this.position = position;
        getRemark();
        if (type == 1) {//转交
            Intent intent1 = new Intent(ApprovalDetailsNewActivity.this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 22);//启用自定义
            bundle.putInt("formid", id);//接口需要的id
            intent1.putExtra("data", bundle);
            startActivityForResult(intent1, 389);//转交
        } else if (type == 2) {//指定人员
            Intent intent1 = new Intent(ApprovalDetailsNewActivity.this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 22);//启用自定义
            bundle.putInt("formid", id);//接口需要的id
            intent1.putExtra("data", bundle);
            startActivityForResult(intent1, 390);//指定人员
        } else if (type == 3) {//抄送
            Intent intent1 = new Intent(ApprovalDetailsNewActivity.this, AddCopyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 1);
            intent1.putExtra("data", bundle);
            intent1.putExtra("istitle", 1);
            startActivityForResult(intent1, 1000);//抄送人员
        }
    }

    /*
     * 审批操作指定流程确认
     * */
    @Override
    public void submit(int nodeId2, int isRangePerson2, String noteApproverStr2) {
        // Callback from the node picker: stores the chosen node and whether approvers are to be
        // chosen, then starts the upload and post.
        nodeId = nodeId2;
        isRangePerson = isRangePerson2;
        sendSubmit();
    }

    /*
     * 获取备注数据显示
     * */
    private void getRemark() {
        // Reads the remark by walking a fixed view path: the RecyclerView child at position,
        // nested LinearLayouts, approval_operation_linear, then adddepobeizhu_ed. Any change to
        // the item layout, or no child at that index, throws, is printed, and leaves inputStr
        // unchanged.
        try {
            LinearLayout linearLayout0 = (LinearLayout) mListView.getChildAt(position);
            LinearLayout linearLayout1 = (LinearLayout) linearLayout0.getChildAt(0);
            LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(0);
            LinearLayout linearLayout3 = (LinearLayout) linearLayout2.getChildAt(1);
            LinearLayout linearLayout4 = (LinearLayout) linearLayout3.findViewById(R.id.approval_operation_linear);

            EditText editText = ((LinearLayout) linearLayout4.getChildAt(0)).findViewById(R.id.adddepobeizhu_ed);
            FlowItem item = flowList.get(position);
            item.inputStr = editText.getText().toString();
            flowList.set(position, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 获取数据和判断
     * */
    private void getSubmit() {
        // The remark is saved before any check so the dialogs and the post use what the user
        // typed.
        getRemark();
        if (settingType == 0) {//同意审批
            // With a transfer person chosen and no remark, the user confirms, because the remark
            // cannot be edited after the transfer; confirming sets mSubmitCode 4 and cancelling
            // sends nothing.
            if (!TextUtils.isEmpty(transferId) && TextUtils.isEmpty(flowList.get(position).inputStr)) {
                new AlertDialog(ApprovalDetailsNewActivity.this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您还没未输入审批意见，选择转交人后将不可编辑意见，是否继续？")
                        .setCancelable(false)
                        .setNegativeButton("取消", new View.OnClickListener() {//转交人不为空，却不输入，提交不可编辑
                            @Override
                            public void onClick(View v) {

                            }
                        }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSubmitCode = 4;
                        sendSubmit();
                    }
                }).show();
            } else {
                // A chosen transfer person turns the agree into a transfer even when a remark was
                // entered.
                if (!TextUtils.isEmpty(transferId)) {
                    mSubmitCode = 4;
                }
                sendSubmit();
            }
        } else if (settingType == 1) {//驳回
            new AlertDialog(ApprovalDetailsNewActivity.this).builder()
                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("请确认是否驳回？")
                    .setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A reject to a chosen node opens the node picker, whose submit()
                            // calls sendSubmit; a plain reject posts straight away.
                            if (mSubmitCode == 3) {
                                selectProcessNodeUtils = new SelectProcessNodeUtils(ApprovalDetailsNewActivity.this).builder().
                                        getShareDialog(id).setOperationListener(ApprovalDetailsNewActivity.this);
                                selectProcessNodeUtils.show();
                            } else {
                                sendSubmit();
                            }
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        } else if (settingType == 2) {//作废
            new AlertDialog(ApprovalDetailsNewActivity.this).builder()
                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("请确认是否作废？")
                    .setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendSubmit();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }

    /*
     * 传递数据审批
     * */
    private void sendSubmit() {
        // typetrue blocks repeat taps until a response re-arms it. The current item's images are
        // uploaded first, even when the list is empty, so response 20840 always leads to
        // submitProcess.
        if (typetrue) {
            typetrue = false;
            if (flowList.get(position).mResults.size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(flowList.get(position).mResults, 20840, this);
        }
    }

    /*
     * 审批指令
     * */
    private void submitProcess(String urlStr) {
        // Builds the common form: remark and signature from the current item, the copy and
        // approver ids, and the uploaded image path.
        if (flowList.get(position).mResults.size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("remark", flowList.get(position).inputStr);//备注
        map.put("noteusers", noteusersId);//抄送ID(id1,id2,id3...)
        map.put("noteapproverusers", nodeApproverUserId);//设置下一级审批人(id1,id2,id3...)
        map.put("writestr", flowList.get(position).signImg);//手写签名地址
        map.put("imagePath", urlStr);//图片地址
        // For an agree, isLXSP picks which flag applies; when that flag is 1 the loading dialog is
        // closed and SelectNodeReviewerManager takes over, posting to the given URL with this map
        // (-1 in the normal case, -2 in the merged case); otherwise the agree is posted directly.
        if (mSubmitCode == 0) {//同意
            if (isLXSP == 0) {//非连续审批指令入口
                if (isRangePersonAgreen == 1) {//同意操作指定审批人员
                    setLoadingDiaLog(false);
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(ApprovalDetailsNewActivity.this, getLoadingDialog(), projectId,
                            flowId, id, -1, 30).getView("/mobileHandle/workflow/workflowhandle.ashx?action=agreen&version=1&workId=" + id + "&isremind=" + isremind + "&isLXSP=" + isLXSP,
                            map, 20872);
                } else {//否
                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=agreen&version=1&workId=" + id + "&isremind=" + isremind + "&isLXSP="
                            + isLXSP, 20872, map, this);
                }
            } else {//连续审批指令入口
                if (isRangePersonLXAgreen == 1) {//（1）为是 弹出指定人员
                    setLoadingDiaLog(false);
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(ApprovalDetailsNewActivity.this, getLoadingDialog(), projectId,
                            flowId, id, -2, 30).getView("/mobileHandle/workflow/workflowhandle.ashx?action=agreen&version=1&workId=" + id + "&isremind=" + isremind + "&isLXSP=" + isLXSP,
                            map, 20872);
                } else {//（0）为否  不弹出
                    _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=agreen&version=1&workId=" + id + "&isremind=" + isremind + "&isLXSP="
                            + isLXSP, 20872, map, this);
                }
            }
        } else if (mSubmitCode == 1) {//驳回
            // Plain reject and void post the same form to their own actions; both answers arrive
            // as 20872.
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=disagreen&version=1&workId=" + id + "&isremind=" + isremind, 20872, map, this);
        } else if (mSubmitCode == 2) {//作废
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=cancel&workId=" + id + "&isremind=" + isremind, 20872, map, this);
        } else if (mSubmitCode == 3) {//指定节点驳回
            // Node id 0 is sent when no particular node was chosen.
            map.put("nodeid", nodeId + "");//节点ID 0 不是指定的驳回
            if (isRangePerson == 1) {//指定驳回人员
                setLoadingDiaLog(false);
                // With approvers to choose, node id 0 uses the overload without a node argument
                // and any other id is passed through; otherwise the reject posts directly.
                if (nodeId == 0) {
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(ApprovalDetailsNewActivity.this, getLoadingDialog(), projectId,
                            flowId, id, 29).getView("/mobileHandle/workflow/workflowhandle.ashx?action=disagreen&version=1&workId=" + id + "&isremind=" + isremind,
                            map, 20872);
                } else {
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(ApprovalDetailsNewActivity.this, getLoadingDialog(), projectId,
                            flowId, id, nodeId, 29).getView("/mobileHandle/workflow/workflowhandle.ashx?action=disagreen&version=1&workId=" + id + "&isremind=" + isremind,
                            map, 20872);
                }

            } else {//否  不弹出，直接驳回
                _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=disagreen&version=1&workId=" + id + "&isremind=" + isremind, 20872, map, this);
            }
        } else if (mSubmitCode == 4) {//转交
            // The transfer post carries only remark, signature and images, and is sent only when
            // both the transfer id and type are set.
            Map<String, String> serMap = new HashMap<String, String>();
            serMap.put("remark", flowList.get(position).inputStr);
            serMap.put("writestr", flowList.get(position).signImg);//个人签名
            serMap.put("imagePath", urlStr);//附加图片
            if (!TextUtils.isEmpty(transferId) && !TextUtils.isEmpty(transferType)) {
                _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=agreenandtransferflow&myworkflowid=" + id +
                                "&userid=" + transferId + "&isremind=" + isremind + "&usertype=" + transferType,
                        20872, serMap, this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The preview list is rebuilt from imageRows so the tapped grid position opens the
        // matching file; the id parameter shadows the field of the same name.
        List<FileProjectDynamic> list = new ArrayList<>();
        for (int i = 0; i < imageRows.size(); i++) {
            FileProjectDynamic dynamic = new FileProjectDynamic();
            dynamic.url = imageRows.get(i).getImg_url();
            list.add(dynamic);
        }
        FileLoaderUtil.getInstance(ApprovalDetailsNewActivity.this).mFindFile(list, position, "附件预览");
    }


    /*有关人展示设置*/
    private void setData(final List<ProjectPersonBean> imageList) {
        // One avatar and name view per copy recipient; the separator is hidden after the last one,
        // and taps do nothing.
        for (int i = 0; i < imageList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_project_rectification_new_details_people_view, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout click = view.findViewById(R.id.person_click);
            CircleImageView head = view.findViewById(R.id.person_head);
            TextView name = view.findViewById(R.id.person_name);
            View line = view.findViewById(R.id.line_view);
            if (imageList.size() - 1 == i) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            ImagerLoaderUtil.getInstance(ApprovalDetailsNewActivity.this).displayMyImage(imageList.get(i).avatar, head, R.drawable.userhead_portrait);//将头像显示出来
            name.setText(imageList.get(i).realName);
            click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            mHorizontalView.addView(view);
        }
    }

    /*获取RelativeLayout布局,TextView*/
    private RelativeLayout getDetailsGroup(Activity mContext, String name, String content) {
        // A label and value row; the title gets id 100000003 so the content can be placed to its
        // right, and a long value is cut at the end.
        RelativeLayout rela = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        rela.setBackgroundResource(R.drawable.all_bg_tran);
        /*标题*/
        RelativeLayout.LayoutParams paramsTx = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView title = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, name);
        rela.addView(title, paramsTx);
        /*内容*/
        RelativeLayout.LayoutParams paramsCon = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsCon.addRule(RelativeLayout.RIGHT_OF, 100000003);
        paramsCon.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView contentTx = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121),
                14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, content);
        contentTx.setText(content);
        contentTx.setEllipsize(TextUtils.TruncateAt.END);
        rela.addView(contentTx, paramsCon);
        // Row taps go to the activity's onClick, so mContext must implement View.OnClickListener;
        // every caller here passes this activity.
        rela.setOnClickListener((View.OnClickListener) mContext);
        return rela;
    }

    /*获取分割线*/
    private View getLinesView(Activity mContext, int height) {
        // A blank view used as a vertical gap; height is in dp and converted to pixels.
        View lines = new View(mContext);
        lines.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height)));
        return lines;
    }

    /*获取选择布局，isRight为1时图标紧随内容，0时图标靠右*/
    private RelativeLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View drawId, String title, String hint, int isRight) {
        // Clickable row whose container gets relaId and whose content text gets TextId, both
        // handled by the activity's onClick.
        RelativeLayout rela = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.transparent));
        rela.setId(relaId);
        /*标题*/
        RelativeLayout.LayoutParams paramsTx = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsTx.addRule(RelativeLayout.RIGHT_OF, 100000048);
        TextView nam = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, title);
        rela.addView(nam, paramsTx);
        /*内容*/
        RelativeLayout.LayoutParams paramsCon = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsCon.addRule(RelativeLayout.RIGHT_OF, 100000003);
        // With isRight 0 the text keeps a 30 dp right margin for the icon aligned to the parent's
        // right edge.
        if (isRight == 0) {//右边
            paramsCon.rightMargin = Utils.dp2px(mContext, 30);
        }
        TextView content = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.purpose_important_color_212121),
                14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint);
        content.setText(hint);
        content.setGravity(Gravity.RIGHT);
        content.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        content.setOnClickListener((View.OnClickListener) mContext);
        rela.addView(content, paramsCon);
        if (drawId != null) {
            rela.addView(drawId);
            RelativeLayout.LayoutParams drawParams = (RelativeLayout.LayoutParams) drawId.getLayoutParams();
            // With isRight 1 the icon sits 8 dp after the content text, centred vertically.
            if (isRight == 1) {
                drawParams.leftMargin = Utils.dp2px(mContext, 8);
                drawParams.addRule(RelativeLayout.RIGHT_OF, TextId);
                drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
            drawId.setLayoutParams(drawParams);
        }
        return rela;
    }

    /*获取RelativeLayout布局,TextView*/
    private RelativeLayout getDetailsGroupIntent(final Activity mContext, String name, String content, final int itemId, int isLastLine) {
        RelativeLayout rela = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        rela.setBackgroundResource(R.drawable.all_bg_tran);
        /*标题*/
        RelativeLayout.LayoutParams paramsTx = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView title = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, name);
        // With 1 the label is drawn transparent, so continuation rows keep the indent without
        // repeating the label.
        if (isLastLine == 1) {
            title.setTextColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
        rela.addView(title, paramsTx);
        /*内容*/
        RelativeLayout.LayoutParams paramsCon = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsCon.addRule(RelativeLayout.RIGHT_OF, 100000003);
        paramsCon.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView contentTx = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121),
                14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, content);
        contentTx.setText(content);
        contentTx.setEllipsize(TextUtils.TruncateAt.END);
        // Positive ids are drawn blue, and a tap opens another instance of this screen for that
        // record; with 0 or less the text is plain and a tap does nothing.
        if (itemId > 0) {//可跳转
            contentTx.setTextColor(ContextCompat.getColor(mContext, R.color.purpose_important_blue_color_1f79ff));
        }
        rela.addView(contentTx, paramsCon);
        contentTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemId > 0) {
                    Intent intent = new Intent(ApprovalDetailsNewActivity.this, ApprovalDetailsNewActivity.class);
                    intent.putExtra("id", itemId);
                    startActivity(intent);
                }
            }
        });
        return rela;
    }


    /**
     * Follow callbacks from the adapter have no effect here.
     */
    @Override
    public void onClickFollow(int position) {

    }

    @Override
    public void onClickMoreFollow(int position) {

    }
}
