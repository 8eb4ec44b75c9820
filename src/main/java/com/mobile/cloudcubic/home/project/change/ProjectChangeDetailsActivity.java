/*
 * Shows one work order's change details: the follow-up records and up to four action buttons that
 * depend on flags in the server response. getData sends detail request 357 for the current page,
 * onSuccess routes each reply by request code, and getDateList fills the list shared with the
 * adapter and stores the ids and flags that onClick reads later. New follow-ups and replies are
 * typed in a popup InputView; inputSendListenner uploads pictures first (20840), then uploadData
 * posts the text (20872), and success reloads page 1. replyid and isFollow are shared state set by
 * the click handlers, and they decide what a post replies to and where activity results go.
 */
package com.mobile.cloudcubic.home.project.change;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.mine.workorder.news.AddEvaluateActivity;
import com.mobile.cloudcubic.mine.workorder.news.AddReminderOrStatementActivity;
import com.mobile.cloudcubic.mine.workorder.news.DevelopmentProgressDetailsFindActivity;
import com.mobile.cloudcubic.mine.workorder.news.NewConstructionProgressNodeActivity;
import com.mobile.cloudcubic.mine.workorder.news.WorkOrderDetailsFindActivity;
import com.mobile.cloudcubic.mine.workorder.news.adapter.FollowUpFeedbackRecordRecyclerAdapter;
import com.mobile.cloudcubic.mine.workorder.news.adapter.WorkOrderMoreFollowUpUtils;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.InputView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for pull-to-refresh, clicks, list scrolling, follow-row taps
 * and input sends, so each of those callbacks is implemented below and works on the same fields.
 */
public class ProjectChangeDetailsActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2,View.OnClickListener, AbsListView.OnScrollListener, FollowUpFeedbackRecordRecyclerAdapter.FollowListens, InputView.OnInputSendListenner {

    private PullToRefreshScrollView mScrollView;
    private RecyclerView mListView;
    private FollowUpFeedbackRecordRecyclerAdapter adapter;
    /**
     * One-based page of follow records sent with each detail request. Pull-down, the refresh
     * broadcast and a successful submit reset it to 1, pull-up increments it, and a failed later
     * page steps it back.
     */
    private int pageIndex = 1;
    private int mStatus;//状态
    private int projectId;//项目ID
    private int cspId;//节点或阶段ID
    private int schedulebtnType;//进度表按钮
    /**
     * Each *btnShow value shows its button only when it equals 1. getDateList reads the client set
     * (feedback, reminder, evaluate) when isClient is 1, and the staff set (marked, technology,
     * assign) otherwise.
     */
    private int feedbackbtnShow;//反馈按钮
    private int reminderbtnShow;//催单按钮
    private int evaluatebtnShow;//评价按钮
    private int markedbtnShow;//跟进按钮
    private int assignbtnShow;//分派按钮
    private int technologybtnShow;//创建任务按钮
    private int overbtnShow;//结单按钮
    /**
     * The same list instance is handed to the adapter in initView, so getDateList changes it in
     * place and then calls notifyDataSetChanged instead of creating a new list.
     */
    private ArrayList<FollowBenas> datas = new ArrayList<>();
    private ImageView nocontent_img;

    private PopupWindow popupWindow;
    /**
     * 0 means the next post is a new top-level follow-up. Otherwise it holds the id of the follow
     * record being replied to, and uploadData sends it as replyid.
     */
    private int replyid;//回复的跟进id
    private WorkOrderMoreFollowUpUtils workOrderMoreFollowUpUtils;
    /**
     * Set to true only by onClickMoreFollow and back to false by the reply and follow-up clicks.
     * While true, onActivityResult hands results to workOrderMoreFollowUpUtils instead of the
     * input view.
     */
    private boolean isFollow;//是否追踪

    private int id;//项目工单ID定位
    /**
     * 1 selects the client buttons and the feedback hint text. Any other value selects the staff
     * buttons and the follow-up hint.
     */
    private int isClient;
    /**
     * When it is 1 from the intent, the first successful detail load opens the input popup at
     * once.
     */
    private int isFeedBack;//是否反馈过来
    private BroadCast mBroadReceiver;
    private TextView mFeedbackTx;
    //------------------------
    private LinearLayout mDeleteLinear;
    private LinearLayout mEditLinear;
    private LinearLayout mExamineLinear;
    private LinearLayout mMoreLinear;
    private TextView mDeleteTx;
    private TextView mEditTx;
    private TextView mExamineTx;
    private TextView mMoreTx;
    private View mDeleteLine;//删除(跟进或反馈)
    private View mEditView;//编辑(创建任务或催单)
    private View mExamineView;//审查(结单)
    private View mMoreView;//更多(分派或评价)
    //---------------------
    private String content;
    /**
     * True when no picture upload is running. It is cleared before an upload starts and set again
     * when request 20840 succeeds or fails.
     */
    private boolean sumbittype=true;
    private InputView inputView;//评论
    /**
     * Built during field initialisation, so it posts to the looper of the thread that creates the
     * activity; the keyboard show and hide runnables run there.
     */
    private Handler handler = new Handler(Looper.myLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: builderInput must create inputView and the popup before any detail
        // response can open them, and the receiver is registered here and unregistered in
        // onDestroy.
        SysApplication.getInstance().addActivity(this);

        id = getIntent().getIntExtra("id", 0);
        isFeedBack = getIntent().getIntExtra("isFeedBack", 0);

        initView();
        builderInput();
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("work_order_details");
        registerReceiver(mBroadReceiver, filter);

        setLoadingDiaLog(true);
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_change_projectchange_details_activity);
    }

    /*
    初始化
     */
    private void initView() {
        mFeedbackTx = (TextView) findViewById(R.id.feedback_tx);
        mListView = (RecyclerView) findViewById(R.id.recycler_refresh);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);

        // canScrollVertically returns false, so the RecyclerView does not scroll on its own and
        // all rows scroll with the surrounding PullToRefreshScrollView.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(mLinearLayoutManager);

        adapter = new FollowUpFeedbackRecordRecyclerAdapter(ProjectChangeDetailsActivity.this, datas);
        mListView.setAdapter(adapter);
        mListView.setFocusable(false);
        adapter.setFollowListens(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull-down (page 1) and pull-up (next page), which call the two
        // OnRefreshListener2 methods below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        mDeleteLine = findViewById(R.id.measure_delete_view);
        mEditView = findViewById(R.id.measure_edit_view);
        mExamineView = findViewById(R.id.measure_examine_view);
        mMoreView = findViewById(R.id.measure_more_view);
        mDeleteLinear = (LinearLayout) findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.measure_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.measure_examine_linear);
        mMoreLinear = (LinearLayout) findViewById(R.id.measure_more_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mMoreLinear.setOnClickListener(this);
        mDeleteTx = (TextView) findViewById(R.id.measure_delete_tx);
        mEditTx = (TextView) findViewById(R.id.measure_edit_tx);
        mExamineTx = (TextView) findViewById(R.id.measure_examine_tx);
        mMoreTx = (TextView) findViewById(R.id.measure_more_tx);
    }

    /*
    网络请求详情
     */
    private void getData() {
        setLoadingDiaLog(true);
        // The page number and Config.pageSize go to the request helper, and the reply comes back
        // to onSuccess or onFailure with code 357.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/workorder/workorderhandler.ashx?action=detail&version=1&workorderid=" + id, pageIndex, Config.pageSize, 357, ProjectChangeDetailsActivity.this);
    }

    /*
    下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        getData();
    }

    /*
    上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageIndex is advanced before the request. onFailure steps it back if that page fails, so
        // the next pull-up asks for the same page again.
        pageIndex++;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 16 matches the person selector started from the staff assign button. Only
        // resultCode 256 carries the chosen person in the "addId" extra.
        if(requestCode==16&&resultCode==256) {
            final String exId = data.getStringExtra("addId");
            new AlertDialog(ProjectChangeDetailsActivity.this).builder()
                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("您确定要分派该人员？").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            // The assign request reuses code 20872, so its success takes the same
                            // path as a follow-up submit: a toast and a reload of page 1.
                            _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=assign&workorderidstr=" + id + "&userid=" + exId, 20872, ProjectChangeDetailsActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }else if(isFollow) {
            // isFollow was set by onClickMoreFollow, so the result belongs to the helper's dialog.
            // If the helper was never built, the result is dropped.
            if(workOrderMoreFollowUpUtils!=null){
                workOrderMoreFollowUpUtils.setOnActivityResult(requestCode,resultCode,data);
            }
        }else {
            Runtime.getRuntime().gc();
            // Any other result, for example from a picture picker opened inside the input view, is
            // handed to inputView.
            inputView.onActivityForResult(requestCode,resultCode,data);
        }
    }

    /*
        网络请求成功
    */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The refresh spinner is stopped for every reply code, so a finished pull never leaves the
        // scroll view stuck in the refreshing state.
        mScrollView.onRefreshComplete();
        if (requestCode == 357) {//详情
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // getDateList checks the status again and parses the full response, including the
                // button flags that the feedback branch below relies on.
                getDateList(result);

                // isFeedBack is read once from the intent and cleared once the input has opened,
                // so later reloads do not open it again.
                if(isFeedBack==1){//直接跟进操作
                    // A direct follow-up from the intent is always a new top-level entry, so any
                    // reply target is cleared.
                    replyid=0;
                    isFeedBack=0;
                    inputView.setShowAddFriend(false, projectId);
                    if(isClient==1) {
                        inputView.getEditText().setHint("请输入反馈内容");
                    }else {
                        inputView.getEditText().setHint("请输入跟进内容");
                    }
                    // The popup is anchored at the bottom of the scroll view. The keyboard is
                    // requested 150 ms later in a posted runnable instead of in this call.
                    popupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showKeyboard(ProjectChangeDetailsActivity.this,inputView.getEditText());
                        }
                    },150);
                }
            } else {
                DialogBox.alertFins(ProjectChangeDetailsActivity.this, obj.getString("msg"));
            }
        }else if(requestCode == 732) {//完工
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // On success a "design_contract" broadcast goes out before this screen closes, so
                // any screen listening for it can refresh.
                BRConstants.sendBroadcastActivity(this, new String[]{ "design_contract"},true);
                ToastUtils.showShortCenterToast(ProjectChangeDetailsActivity.this, obj.getString("msg"));
                ProjectChangeDetailsActivity.this.finish();
            } else {
                DialogBox.alert(ProjectChangeDetailsActivity.this, obj.getString("msg"));
            }
        }else if(requestCode==20840){//上传图片
            sumbittype=true;
            // result is the upload response itself, passed unchanged as the path value of the
            // follow-up post. The text comes from the content field saved by inputSendListenner.
            uploadData(result,content);
        } else if (requestCode == 20872) {//跟进提交
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(ProjectChangeDetailsActivity.this, obj.getString("msg"));
                // Resetting to page 1 makes getDateList clear the list, so the new entry appears
                // without duplicating the rows already loaded.
                pageIndex = 1;
                getData();
            } else {
                DialogBox.alert(ProjectChangeDetailsActivity.this, obj.getString("msg"));
            }
        }
    }

    /*
    网络请求失败
    */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed first-page detail load closes the screen, since there is nothing to show
        // without it. A failed later page steps pageIndex back, and a failed picture upload lets
        // the next send upload again. Other failures just report the error.
        if (requestCode == 357) {//详情
            if (pageIndex > 1) {
                pageIndex--;
            } else {
                ProjectChangeDetailsActivity.this.finish();
            }
        } else if (requestCode == 20840) {//上传图片
            sumbittype=true;
        }
        // Config reports the error for every failed request code, after the per-code state above
        // has been restored.
        Config.setRequestFailure(ProjectChangeDetailsActivity.this, error);
    }

    @Override
    protected void onBackClick(View view) {
        ProjectChangeDetailsActivity.this.finish();
    }

    /*
    数据获取
     */
    private void getDateList(String result) {
        JSONObject _json = Utils.jsonIsTrue(result);
        // onSuccess has already checked this status for request 357, so this branch only runs if
        // getDateList is called from somewhere else.
        if (_json.getIntValue("status") != 200) {
            DialogBox.alertFins(ProjectChangeDetailsActivity.this, _json.getString("msg"));
            return;
        }
        // The response is parsed a second time to read "data" as its own object. A missing "data"
        // returns early and leaves the list and buttons as they were.
        JSONObject json = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (json == null) {
            return;
        }
        // The header shows the server's total feedbackCount, not the number of rows loaded so far.
        // For example, it reads 12 even when only the first page of records is listed.
        mFeedbackTx.setText("跟进(" + json.getIntValue("feedbackCount") + ")");

        // Only page 1 replaces the list. Later pages append, so page 2 adds its rows below page
        // 1's.
        if (pageIndex == 1) {
            datas.clear();
        }

        JSONArray _jsonFeedbackRows = JSON.parseArray(json.getString("feedbackRows"));
        if (_jsonFeedbackRows != null) {
            for (int j = 0; j < _jsonFeedbackRows.size(); j++) {
                JSONObject _jsonFeedback = _jsonFeedbackRows.getJSONObject(j);
                FollowBenas followBena = new FollowBenas();
                followBena.id = _jsonFeedback.getIntValue("id");
                // cspId and projectId are read straight from this response, since the fields are
                // only assigned further down.
                followBena.cspId= json.getIntValue("cspId");
                followBena.projectId = json.getIntValue("projectId");
                followBena.replyCount = _jsonFeedback.getIntValue("replyCount");
                // The adapter's confirm fields are filled from the record's reminderStr, color and
                // bgcolor keys.
                followBena.confirmStr = _jsonFeedback.getString("reminderStr");
                followBena.confirmStrcolor = _jsonFeedback.getString("color");
                followBena.confirmStrbgcolor = _jsonFeedback.getString("bgcolor");
                followBena.headUrl = _jsonFeedback.getString("avatars");
                followBena.name = _jsonFeedback.getString("userName");
                followBena.time = _jsonFeedback.getString("time");
                followBena.date = _jsonFeedback.getString("createTime");
                followBena.content = _jsonFeedback.getString("remark");
                followBena.pics = new ArrayList<PicsItems>();
                JSONArray _jsonTrackingLogImageRows = JSON.parseArray(_jsonFeedback.getString("trackingLogImageRows"));
                if (_jsonTrackingLogImageRows != null) {
                    for (int n = 0; n < _jsonTrackingLogImageRows.size(); n++) {
                        JSONObject _jsonTrackingLogImage = _jsonTrackingLogImageRows.getJSONObject(n);
                        PicsItems picsItems = new PicsItems();
                        // A picture counts as a panorama when its isVR string is non-empty. The
                        // same string is kept as panoramaStr.
                        picsItems.isPanorama = !TextUtils.isEmpty(_jsonTrackingLogImage.getString("isVR")) ? 1 : 0;
                        picsItems.panoramaStr = _jsonTrackingLogImage.getString("isVR");
                        picsItems.shareTitle = _jsonTrackingLogImage.getString("title");
                        // The stored path is turned into a full image URL by Utils.getImageFileUrl
                        // before the adapter sees it.
                        picsItems.setImg_url(Utils.getImageFileUrl(_jsonTrackingLogImage.getString("path")));
                        picsItems.setTitle(_jsonTrackingLogImage.getString("title"));
                        followBena.pics.add(picsItems);
                    }
                }
                datas.add(followBena);
            }
        }
        adapter.notifyDataSetChanged();

        // The empty image replaces the list only when no rows are loaded at all. An empty later
        // page does not trigger it, because the earlier rows are still in datas.
        if (datas.size() == 0) {
            mListView.setVisibility(View.GONE);
            nocontent_img.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }

        // These fields are overwritten on every successful load of any page, so the button flags
        // always follow the latest response.
        mStatus = json.getIntValue("status");
        projectId = json.getIntValue("projectId");
        cspId = json.getIntValue("cspId");
        isClient = json.getIntValue("isClient");

        schedulebtnType=json.getIntValue("schedulebtnType");

        feedbackbtnShow = json.getIntValue("feedbackbtnShow");
        reminderbtnShow = json.getIntValue("reminderbtnShow");
        evaluatebtnShow = json.getIntValue("evaluatebtnShow");
        markedbtnShow = json.getIntValue("markedbtnShow");
        assignbtnShow = json.getIntValue("assignbtnShow");
        technologybtnShow = json.getIntValue("technologybtnShow");
        overbtnShow = json.getIntValue("overbtnShow");
        // The three left-hand slots are reused: the same view, icon and text fields get client or
        // staff content, and onClick branches on isClient in the same way to pick the action.
        if(isClient==1){
            if(feedbackbtnShow==1){
                mDeleteLine.setBackgroundResource(R.mipmap.icon_workorder_feedback_follow_up);
                mDeleteTx.setText("反馈");
                mDeleteLinear.setVisibility(View.VISIBLE);
            }else{
                mDeleteLinear.setVisibility(View.GONE);
            }

            if(reminderbtnShow==1){
                mEditView.setBackgroundResource(R.mipmap.icon_workorder_reminder);
                mEditTx.setText("催单");
                mEditLinear.setVisibility(View.VISIBLE);
            }else{
                mEditLinear.setVisibility(View.GONE);
            }

            if(evaluatebtnShow==1){
                mMoreView.setBackgroundResource(R.mipmap.icon_workorder_evaluate);
                mMoreTx.setText("评价");
                mMoreLinear.setVisibility(View.VISIBLE);
            }else{
                mMoreLinear.setVisibility(View.GONE);
            }
        }else {
            if(markedbtnShow==1){
                mDeleteLine.setBackgroundResource(R.mipmap.icon_workorder_feedback_follow_up);
                mDeleteTx.setText("跟进");
                mDeleteLinear.setVisibility(View.VISIBLE);
            }else{
                mDeleteLinear.setVisibility(View.GONE);
            }

            if(technologybtnShow==1){
                mEditView.setBackgroundResource(R.mipmap.icon_workorder_turn_to_development);
                mEditTx.setText("创建任务");
                mEditLinear.setVisibility(View.VISIBLE);
            }else{
                mEditLinear.setVisibility(View.GONE);
            }

            if(assignbtnShow==1){
                mMoreView.setBackgroundResource(R.mipmap.icon_workorder_assignment);
                mMoreTx.setText("分派");
                mMoreLinear.setVisibility(View.VISIBLE);
            }else{
                mMoreLinear.setVisibility(View.GONE);
            }
        }

        // The close-order button depends only on overbtnShow, for both client and staff users.
        if(overbtnShow==1){
            mExamineView.setBackgroundResource(R.mipmap.icon_workorder_statement);
            mExamineTx.setText("结单");
            mExamineLinear.setVisibility(View.VISIBLE);
        }else{
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /*
    点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_details://工单详情
                startActivity(new Intent(ProjectChangeDetailsActivity.this,WorkOrderDetailsFindActivity.class).putExtra("id",id));
                break;
            case R.id.find_development_linear://跳转进度详情
                // A schedulebtnType of 1 opens the plan or node progress screen, 2 opens the
                // development progress screen, and any other value does nothing.
                if(schedulebtnType==1){
                    Intent intent = new Intent(this, SinglePlanOrNodeProgressDetailsActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("cspId", cspId);
                    startActivity(intent);
                }else if(schedulebtnType==2){
                    startActivity(new Intent(this, DevelopmentProgressDetailsFindActivity.class).putExtra("projectId",projectId).putExtra("cspId",cspId));
                }
                break;
            case R.id.measure_delete_linear://删除(跟进或反馈)
                // Clearing isFollow sends later activity results, such as picked pictures, to the
                // input view, and replyid 0 makes the post a new follow-up.
                isFollow=false;
                replyid=0;
                // projectId is passed again on every open, because it was still 0 when
                // builderInput first configured the input view.
                inputView.setShowAddFriend(false, projectId);
                inputView.setShowAddMore(true);
                if(isClient==1) {
                    inputView.getEditText().setHint("请输入反馈内容");
                }else {
                    inputView.getEditText().setHint("请输入跟进内容");
                }
                popupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showKeyboard(ProjectChangeDetailsActivity.this,inputView.getEditText());
                    }
                },150);
                break;
            case R.id.measure_edit_linear://编辑(创建任务或催单)
                if(isClient==1){
                    // Clients get the reminder form (typeId 1). The close-order button opens the
                    // same form with typeId 2.
                    startActivity(new Intent(this, AddReminderOrStatementActivity.class).putExtra("id",id).putExtra("typeId",1));
                }else {
                    startActivity(new Intent(this, NewConstructionProgressNodeActivity.class).putExtra("id",id).putExtra("projectId",projectId).putExtra("cspId",cspId));
                }
                break;
            case R.id.measure_examine_linear://审查(结单)
                startActivity(new Intent(this, AddReminderOrStatementActivity.class).putExtra("id",id).putExtra("typeId",2));
                break;
            case R.id.measure_more_linear://更多(分派或评价)
                if(isClient==1){
                    startActivity(new Intent(this, AddEvaluateActivity.class).putExtra("id",id));
                }else {
                    // The result comes back to onActivityResult with request code 16, which asks
                    // for confirmation and then sends the assign request.
                    startActivityForResult(new Intent(this, PersonSelectorActivity.class)
                            .putExtra("type", 2)
                            .putExtra("noCheckTab", 1)
                            .putExtra("isCopy", 2)
                            .putExtra("isSecondLevel", 2)
                            .putExtra("fromType", 2)
                            .putExtra("url", "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&fromType=2")
                            .putExtra("title", "在职员工"), 16);
                }
                break;
        }
    }

    /*
    我的反馈更多按钮
     */
    @Override
    public void onClickMoreFollow(int position) {
        isFollow=true;
        // The helper is built once, on the first tap, and reused. dispatchTouchEvent and
        // onActivityResult only use it after it exists.
        if(workOrderMoreFollowUpUtils==null){
            workOrderMoreFollowUpUtils = new WorkOrderMoreFollowUpUtils(ProjectChangeDetailsActivity.this).builder();
        }
        // The dialog gets the record's author name, this work order's id and the record's own id.
        workOrderMoreFollowUpUtils.getShareDialog(datas.get(position).name,id, datas.get(position).id).show();
    }

    /*
    我的反馈回复点击
     */
    @Override
    public void onClickFollow(int position) {
        isFollow=false;
        // Storing the tapped record's id makes the next uploadData post a reply to that record
        // instead of a new follow-up.
        replyid=datas.get(position).id;
        inputView.setShowAddFriend(false, projectId);
        inputView.setShowAddMore(true);
        inputView.getEditText().setHint("回复"+datas.get(position).name+":");
        popupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(ProjectChangeDetailsActivity.this,inputView.getEditText());
            }
        },150);
    }

    /**
     * 自己输入框初始化
     */
    void builderInput() {
        // The popup holds the shared InputView used for feedback, follow-ups and replies. It is
        // focusable so its edit text can take keyboard input.
        popupWindow = new PopupWindow(ProjectChangeDetailsActivity.this, null, R.style.menuWindowStyle);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(ProjectChangeDetailsActivity.this).inflate(R.layout.home_project_dynamic_dynamic_details_dialog, null);
        inputView = (InputView) view.findViewById(R.id.input_view);
        inputView.setShowAddFriend(false, projectId);
        inputView.setSendListenner(this);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // When the popup closes for any reason, the dismiss listener hides the keyboard.
        popupWindow.setOnDismissListener(mDismissListener);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // The 100 ms delay runs the focus clear and keyboard hide after the dismiss has
            // finished. The window token comes from the activity's decor view, because the popup's
            // view is no longer shown.
            handler.postDelayed(new Runnable() {
                public void run() {
                    // hide input method
                    inputView.getEditText().clearFocus();
                    View currentFocus = getWindow().peekDecorView(); // 一个得到当前界面的视图
                    if (currentFocus != null) {
                        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
            }, 100);
        }
    };

    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is offered to the follow-up helper first, even while the popup is open.
        if(workOrderMoreFollowUpUtils!=null){
            workOrderMoreFollowUpUtils.dispatchTouchEvent(event);
        }
        // While the input popup is showing, the activity returns false without dispatching, so
        // touches do not reach the screen underneath.
        if (popupWindow != null && popupWindow.isShowing())
            return false;
        inputView.TouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /*
    系统键按下
    */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handled only by inputView.keyDown, and its return value decides
            // whether the event is consumed. The activity's own onKeyDown is not reached for back.
            return inputView.keyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void inputSendListenner(String content, List<String> ids, ArrayList<String> photoList) {
        // The text is kept in a field because, when pictures are attached, the post is only sent
        // after the asynchronous upload returns in onSuccess.
        this.content=content;

        // Pictures are uploaded only when no upload is already running. While sumbittype is false,
        // a second send skips the upload and posts the text with an empty path.
        if (sumbittype&&photoList.size() > 0) {
            sumbittype=false;
            setLoadingContent("上传图片中");//更改进度框内容
            setLoadingDiaLog(true);
            _Volley().volleyUpload(photoList, 20840, this);
        }else {
            uploadData("",content);
        }
    }

    private void uploadData(String photoList,String content) {
        setLoadingContent("数据提交中");//更改进度框内容
        setLoadingDiaLog(true);

        Calendar mCalendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. No zero padding is added, so single-digit
        // months and days stay one digit.
        String markDate = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1) + "-" + mCalendar.get(Calendar.DAY_OF_MONTH);
        Map<String, String> map = new HashMap<>();
        map.put("remarks",content);
        map.put("markDate", markDate + "");
        // This is an empty string when there were no pictures, or the raw upload response when
        // there were.
        map.put("path", photoList + "");
        // A replyid of 0 posts a new follow-up. A record id posts a reply to that record.
        map.put("replyid", replyid + "");
        _Volley().volleyStringRequest_POST("/mobileHandle/workorder/workorderhandler.ashx?action=reminder&workorderid=" + id, 20872, map, this);
    }

    // 静，滚动，甩
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses only during a fling and resumes when the list is idle or being
        // dragged.
        if (scrollState == SCROLL_STATE_FLING) {
            ImagerLoaderUtil.getInstance(ProjectChangeDetailsActivity.this).pauseProcessingQueue();
            System.gc();
        } else {
            ImagerLoaderUtil.getInstance(ProjectChangeDetailsActivity.this).resumeProcessingQueue();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected String setTitleString() {
        return "变更详情";
    }

    /**
     * Builds one row: a grey label on the left with view id 100000003, and a value text placed to
     * its right, vertically centred and cut with an ellipsis after linemax lines.
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String strinfo, String strhint, int linemax) {
        RelativeLayout group = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        group.setBackgroundResource(R.drawable.all_bg_tran);

        RelativeLayout.LayoutParams layoutOneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        group.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, strinfo), layoutOneParams);

        RelativeLayout.LayoutParams layoutTwoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutTwoParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        layoutTwoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView tx = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, strhint);
        tx.setText(strhint);
        tx.setMaxLines(linemax);
        tx.setEllipsize(TextUtils.TruncateAt.END);
        group.addView(tx, layoutTwoParams);

        // The row's click listener is mContext cast to View.OnClickListener, so the activity
        // passed in must implement that interface or this cast throws.
        group.setOnClickListener((View.OnClickListener) mContext);
        return group;
    }

    private View getLinesView(Activity mContext, int height) {
        View view = new View(mContext);
        // height is given in dp and converted to pixels for the current screen density.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height)));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(mBroadReceiver);
    }

    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action, and the check guards the string
            // comparison against other actions reaching this receiver.
            if (intent.getAction().equals("work_order_details")) {
                // Only broadcasts carrying isRefresh=true trigger a reload, and that reload starts
                // again from page 1.
                if (intent.getBooleanExtra("isRefresh", false)) {
                    pageIndex = 1;
                    getData();
                }
            }
        }
    }
}
