/*
 * Shows the detail screen for one construction-schedule plan or node. It covers the status chip,
 * delay dialog, completion-rate ring, parent-node tree, child-node list, attachment strip and a
 * tab pager of fragments. Loading is a chain: onCreate asks for the full node name (6194), its
 * success calls getData (732), and the detail reply fills the header, builds the tabs once and
 * calls childData, which fetches the parent tree (355) and extra detail (358) and broadcasts
 * refresh intents to the tab fragments. Every reply comes back through onSuccess or onFailure and
 * is routed by request code. Most actions post a request whose success runs getData again. A
 * dynamically registered receiver lets the fragments drive app-bar scrolling, tab badges, reloads
 * and the reply popup.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentObjectActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.free.information.news.activity.AnnounceDetailActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.activity.PeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.custom_report.CustomReport;
import com.mobile.cloudcubic.home.custom_report.ReportWebViewActivity;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.purchase.AuxiliaryGenerateMaterialsActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.AcceptanceDispatchDetailsActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.ApplyAcceptanceActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.AcceptanceFollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAcceptanceListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedFollowUpActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SinglePlanNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.home.project.dynamic.delay.ExtensionRequestActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.AddFollowNewsActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.SignManhourListActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.AddProjectNodeEditActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.AddedProjectNodeActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.SinglePlanFindNewsDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.fragment.EnclosureFragment;
import com.mobile.cloudcubic.home.project.dynamic.node.fragment.PurchaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.node.news.fragment.SignManhourDetailsFragment;
import com.mobile.cloudcubic.home.project.dynamic.node.news.fragment.SinglePlanDetailsFollowUpFragment;
import com.mobile.cloudcubic.home.project.dynamic.node.news.fragment.SinglePlanDetailsMoreFragment;
import com.mobile.cloudcubic.home.project.dynamic.node.news.fragment.SinglePlanWorkerMainFragment;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;
import com.mobile.cloudcubic.widget.view.EnhanceTabLayout;
import com.mobile.cloudcubic.widget.view.InputView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MyExpandListView;
import com.mobile.cloudcubic.widget.view.ProgressNodeAnnulusView;
import com.mobile.cloudcubic.widget.view.SwitchViewPager;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for clicks, tabs, grid items, the InputView send callback and
 * the completion-rate seek bars. Most int and String fields are server flags copied in setContent
 * and read later by the click handlers, so they hold their zero or null defaults until the first
 * detail reply (732) arrives.
 */
public class SinglePlanOrNodeProgressDetailsActivity extends BaseFragmentObjectActivity implements OnClickListener, OnTabSelectedListener, OnItemClickListener, InputView.OnInputSendListenner, SeekBar.OnSeekBarChangeListener {
    /**
     * Tab labels, including their surrounding spaces. initFragment matches these exact strings,
     * and the receiver and onTabSelected look labels up by the pager's current index, so entry i
     * must stay paired with page i.
     */
    private List<EnhanceTab> mTopList = new ArrayList<>();
    /**
     * Filled only while empty in the 732 branch of onSuccess, so tabs and fragments are built once
     * per activity however many times the details reload.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private EnhanceTabLayout mEnhanceTabLayout;
    private SwitchViewPager mPager;
    /**
     * delayNumber, startTime, createTime and beginTime live inside the delay dialog. They are
     * assigned by builder() and stay null until it has run.
     */
    private TextView device_info, parentName2, parentName3, nodeName, annex_size_tx, beginTime, startTime, createTime, delayNumber, mFollowUpTx, mReportTx;
    private GridView mGridView;
    private LinearLayout detailsLinear, mMoreLinear, mTurnEffectiveLinear;
    /**
     * Reassigned every time setComplementPercent inflates its dialog view. onProgressChanged and
     * the confirm click read them, so they refer to the most recently opened dialog.
     */
    private EditText numberEdit, numberWeightEdit;
    private ListViewScroll mFrameWorkView;
    /**
     * dialog is reused for the completion-rate editor. nodeStatusDialog is the full-width bottom
     * sheet for changing start/finish status. mDealy is the delay dialog, created by builder().
     */
    private Dialog dialog, nodeStatusDialog, mDealy;
    private ArrayList<PicsItems> imageRows = new ArrayList<>();
    private ProgressNodeAnnulusView annulusView;
    /**
     * isSelectView holds the status-dialog choice: 0 not started, 1 in progress, 2 completed.
     * frameParentStatus and frameChildStatus are 1 while the parent tree or child list is
     * expanded. isNodeStart is 1 only while the node has not started and is forwarded to the
     * follow-up screens.
     */
    private int cspId, applyInfo, AcceptanceBtn, erpCspID, templateTypeIdTwo, projectId, isCollect, userType, isOnlyNbSee, isSelectView, isConfirm, scancodeIntent, isNodeStart, newsInfo, templateTypeId, isAddworker, delayId, replayUserId, frameParentStatus, frameChildStatus, renWuId, isShowStr, parentmarkId, isCreate, isOpenWeight;
    /**
     * erpId is read from the intent only when no cspId was passed, and is used as the request id
     * in that case. mReportUid stays null until initCustomReportDatas finds the matching report.
     */
    private String projectName = "", erpId, bigCategory, shareTitle, shareContent, shareIco, bigcategoryIds, wiKiLink, isConstructioningStr, mCompanyCode, cspName, mReportUid;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout mAppBarLayout;
    private List<AllTitleBar> typeRows = new ArrayList<>();
    /**
     * Numeric part of the server's completion-rate text. The completion-rate check treats it as
     * the lower bound when weighting is off.
     */
    private double currCompPercent = 0;
    private String currComWeight = "";
    /**
     * Participants shown in the header. The participants click posts this list as a sticky
     * EventBus event before opening PeopleActivity.
     */
    private ArrayList<CopyPeople> readList = new ArrayList<>();
    private MyExpandListView mExpandView;
    /**
     * The same list instance is handed to mAdapter. setContent clears and refills it in place, so
     * notifyDataSetChanged is enough for the expandable list to see new child nodes.
     */
    private List<ProgressNodeBean> lists = new ArrayList<>();
    private ProgressExpandAdapter mAdapter;
    private SinglePlanOrNodeDetails mNodeBroad;
    /**
     * Bound to the looper of the thread that builds the activity. It runs the delayed keyboard
     * call for the reply popup and is cleared in onDestroy.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Routes onActivityResult: true sends results to the follow-up reply helper, false sends them
     * to the InputView of the reply popup.
     */
    private boolean isFollow;
    private SinglePlanOrNodeDetailsFollowUpUtils customerDetailsFollowUpUtils;
    private InputView inputView;
    private PopupWindow popupWindow;
    private boolean sumbittype = true;
    private String content;
    private List<String> person;
    /**
     * Used only by the popup dismiss listener, so onDestroy can cancel a pending keyboard-hide
     * task.
     */
    private Handler handler1 = new Handler(Looper.myLooper());
    /**
     * Set only when the worker sign-in tab exists. onActivityResult forwards request 732 results
     * to it.
     */
    private SignManhourDetailsFragment signManhourDetailsFragment;
    /**
     * When the reply popup closes, this waits 100 ms on handler1, then clears the input's focus
     * and hides the soft keyboard.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            //点击外部时隐藏软键盘
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputView.getEditText().clearFocus();
                    // peekDecorView returns null if the window has no decor view yet. The keyboard
                    // is then left alone, because there is no window token to pass.
                    View localView = getWindow().peekDecorView();
                    if (null != localView) {
                        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        m.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                    }
                }
            }, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the application-wide activity list kept by SysApplication.
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        // erpId is read only when no usable cspId came in. getData and the generate-task item then
        // send erpId instead of cspId.
        if (cspId == 0) {
            erpId = getIntent().getStringExtra("erpId");
        }
        scancodeIntent = getIntent().getIntExtra("scancodeIntent", 0);
        mNodeBroad = new SinglePlanOrNodeDetails();
        // One receiver handles six actions: app-bar scrolling, follow and worker tab badges, full
        // reload, opening the reply dialog and opening the reply popup. It is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("scrollY");
        intentFilter.addAction("FollowCount");
        intentFilter.addAction("WorkerCount");
        intentFilter.addAction("SinglePlanOrNodeDetailsActivity");
        intentFilter.addAction("NodeFollowDetailsMoreFind");
        intentFilter.addAction("FollowDetailsMoreReply");
        registerReceiver(mNodeBroad, intentFilter);

        // An intent title overrides the default title only when it is non-empty. Otherwise the
        // title from setTitleString stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }

        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The status dialog is stretched to the full screen width and pinned to the bottom with
        // zero offsets, so it opens as a bottom sheet.
        nodeStatusDialog = new Dialog(this, R.style.InputDialogStyle);//创建Dialog并设置样式主题
        Window win = nodeStatusDialog.getWindow();
        //去掉dialog默认的padding
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.y = 0;
        win.setAttributes(lp);

        // initView must run before _mSwitchBottomButton, because mReportTx is only assigned there.
        // The report button starts hidden and setContent shows it again when the node has a
        // standard follow-up template.
        initView();
        builderInput();
        _mSwitchBottomButton();

        // Only the node-name request is sent here. getData runs from its success branch, so if
        // this request fails nothing else loads and onFailure only reports the error.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/ConstructionScheduleDetail/getfullnodename", 6194, mapParameter(put("cspId", cspId), put("projectid", projectId)), this);
    }

    /**
     * Asks for the node detail (reply 732). With cspId 0 the id comes from erpId. After the first
     * reply, setContent overwrites cspId with the server id, so later reloads send that id.
     */
    private void getData() {
        setLoadingDiaLog(true);
        if (cspId == 0) {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ConstructionScheduleDetail/detail", 732, mapParameter(put("id", erpId)), this);
        } else {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ConstructionScheduleDetail/detail", 732, mapParameter(put("id", cspId)), this);
        }

    }

    /**
     * Runs after every detail reply. It fetches the parent-node tree (355), pokes the purchase,
     * worker, sign-in and node-file receivers to refresh, and requests the first page of extra
     * detail (358) with Config.pageSize rows.
     */
    private void childData() {
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/ConstructionScheduleDetail/getallnode", 355, mapParameter(put("cspId", cspId), put("projectid", projectId)), this);
        sendBroadcast(new Intent("project_purchase_info"));
        sendBroadcast(new Intent("project_worker_info"));
        sendBroadcast(new Intent("project_sign_file_info"));
        sendBroadcast(new Intent("project_node_file_info"));
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ConstructionScheduleDetail/detailmore", 1, Config.pageSize, 358, mapParameter(put("id", cspId)), this);
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
        // A pull reloads the node detail and also broadcasts to the follow-up list with isDown 1.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                sendBroadcast(new Intent("project_node_follow").putExtra("isDown", 1));
            }
        });

        // 设置刷新圈圈距离顶部的距离
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        //设置主题颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.wuse38, R.color.colorAccent, R.color.colorCo,
                R.color.colorRed);

        mAppBarLayout = findViewById(R.id.app_bar_layout);
        // Pull-to-refresh works only while the app bar is fully expanded, that is at offset 0 or
        // above. Once it collapses even slightly the swipe layout is disabled, so an upward drag
        // collapses the header instead of starting a refresh.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        mEnhanceTabLayout = findViewById(R.id.enhance_tab_layout);
        mEnhanceTabLayout.addOnTabSelectedListener(this);
        mPager = findViewById(R.id.approval_tab_viewpage);
        // Pager and tab layout are linked both ways: swiping the pager moves the tab indicator,
        // and setupWithViewPager lets tab taps change pages.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
        mEnhanceTabLayout.setupWithViewPager(mPager, 16);

        device_info = findViewById(R.id.order_info);
        device_info.setOnClickListener(this);
        nodeName = findViewById(R.id.order_name);
        detailsLinear = findViewById(R.id.details_linear);
        annulusView = findViewById(R.id.completion_rate_annulusView);
        mFrameWorkView = findViewById(R.id.framework_view);
        mExpandView = findViewById(R.id.expand_listview);
        // The adapter shares the lists field. Detail reloads refill that list and call
        // notifyDataSetChanged.
        mAdapter = new ProgressExpandAdapter(this, mExpandView, lists, projectId);
        mExpandView.setAdapter(mAdapter);
        mExpandView.setFocusable(false);
        annex_size_tx = findViewById(R.id.annex_size_tx);
        mGridView = findViewById(R.id.annex_grid);
        parentName2 = findViewById(R.id.parent_name2);
        parentName3 = findViewById(R.id.parent_name3);
        parentName3.setOnClickListener(this);
        findViewById(R.id.completion_rate_linear).setOnClickListener(this);
        findViewById(R.id.find_extension).setOnClickListener(this);
        findViewById(R.id.find_acceptance_tx).setOnClickListener(this);
        findViewById(R.id.find_news).setOnClickListener(this);
        findViewById(R.id.find_materials_tx).setOnClickListener(this);
        findViewById(R.id.find_framework).setOnClickListener(this);
        findViewById(R.id.find_framework_child).setOnClickListener(this);
        mMoreLinear = findViewById(R.id.more_linear);
        mTurnEffectiveLinear = findViewById(R.id.turn_effective_linear);
        mReportTx = findViewById(R.id.report_tx);
        mFollowUpTx = findViewById(R.id.follow_up_tx);
        mMoreLinear.setOnClickListener(this);
        mTurnEffectiveLinear.setOnClickListener(this);
        mReportTx.setOnClickListener(this);
        mFollowUpTx.setOnClickListener(this);
    }

    /**
     * Builds one fragment per tab label, in label order, using the cspId, projectId, bigCategory
     * and mCompanyCode already set by setContent. Each label added in onSuccess needs a matching
     * branch here, or that tab would have no page. The result argument is not read.
     */
    private void initFragment(String result) {
        for (int j = 0; j < mTopList.size(); j++) {
            if (mTopList.get(j).name.equals(" 动态 ")) {
                mFragmentList.add(SinglePlanDetailsFollowUpFragment.newInstance(cspId, projectId));
            } else if (mTopList.get(j).name.equals(" 申购 ")) {
                mFragmentList.add(PurchaseFragment.newInstance(cspId, projectId, bigCategory, mCompanyCode));
            } else if (mTopList.get(j).name.equals(" 工人 ")) {
                mFragmentList.add(SinglePlanWorkerMainFragment.newInstance(cspId, projectId));
            } else if (mTopList.get(j).name.equals(" 工人签到 ")) {
                // The sign-in fragment is kept in a field so onActivityResult can hand it results
                // for request 732.
                signManhourDetailsFragment = SignManhourDetailsFragment.newInstance(cspId);
                mFragmentList.add(signManhourDetailsFragment);
            } else if (mTopList.get(j).name.equals(" 附件 ")) {
                mFragmentList.add(EnclosureFragment.newInstance(cspId));
            } else if (mTopList.get(j).name.equals(" 更多 ")) {
                mFragmentList.add(SinglePlanDetailsMoreFragment.newInstance(cspId, projectId));
            }
        }
        AppFragmentAdapter mFragmentAdapter = new AppFragmentAdapter(
                getSupportFragmentManager(), mFragmentList);
        // Starts on the first tab (the follow-up page, which keeps the bottom buttons visible).
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // The offscreen limit equals the tab count, so every page is created up front and kept
        // alive instead of being destroyed when it scrolls off screen.
        mPager.setOffscreenPageLimit(mTopList.size());
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Reply to the picture upload. The raw upload result becomes the photoList of the
        // follow-up post, together with the text and mentions saved by inputSendListenner.
        if (requestCode == 20840) {
            uploadData(result, content, person);
        } else if (requestCode == 732) {
            mSwipeRefreshLayout.setRefreshing(false);
            setContent(result);
            setFileContent(result);
            if (mFragmentList.size() == 0) {
                mTopList.add(new EnhanceTab(" 动态 "));
                // Tab sets: with a bigCategory, userType 3 gets 动态/申购/附件/更多 (4 tabs) and other
                // users get 动态/申购/工人/工人签到/附件/更多 (6). Without one, userType 3 gets 动态/附件/更多 (3) and
                // others 动态/工人/工人签到/附件/更多 (5).
                if (!TextUtils.isEmpty(bigCategory)) {
                    if (userType == 3) {
                        mTopList.add(new EnhanceTab(" 申购 "));
                        mTopList.add(new EnhanceTab(" 附件 "));

                    } else {
                        mTopList.add(new EnhanceTab(" 申购 "));
                        mTopList.add(new EnhanceTab(" 工人 "));
                        mTopList.add(new EnhanceTab(" 工人签到 "));
                        mTopList.add(new EnhanceTab(" 附件 "));
                    }
                } else {
                    if (userType == 3) {
                        mTopList.add(new EnhanceTab(" 附件 "));

                    } else {
                        mTopList.add(new EnhanceTab(" 工人 "));
                        mTopList.add(new EnhanceTab(" 工人签到 "));
                        mTopList.add(new EnhanceTab(" 附件 "));
                    }
                }
                mTopList.add(new EnhanceTab(" 更多 "));
                mEnhanceTabLayout.addTab(mTopList);
                initFragment(result);
                //查询自定义报表
                if ((userType == 0 || userType == 1) && templateTypeIdTwo > 0) {
                    _Volley().volleyStringRequest_GET("https://" + SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode") + ".vendor.example/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=reportList&uid=" + SharePreferencesUtils.getBasePreferencesInteger(this, "innerUserId") + "&ucompany=" + com.mobile.cloudcubic.utils.PermissionUtils.getSignPermission(this, "permission_params_main_branchOfficeInfo") + "&isEx=" + (userType == 1 ? 1 : 0), 9785, this);
                }
            }
            childData();
        } else if (requestCode == 358) {
            // Forwards the raw extra-detail JSON to whichever receiver listens for
            // project_node_more_info. Nothing is parsed here.
            sendBroadcast(new Intent("project_node_more_info").putExtra("result", result));
        } else if (requestCode == 359) {
            sendBroadcast(new Intent("project_customer_finance_info").putExtra("result", result));
        } else if (requestCode == 357) {
            // An attachment-only reply reuses setFileContent, which rebuilds the strip from the
            // attmentList in the data object.
            setFileContent(result);
        } else if (requestCode == 355) {
            initDatas(result);
        } else if (requestCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 5717) {
            // The upload gate is reopened whatever the post's outcome. On success the details
            // reload, the input's picture area is cleared, the follow-up list reloads and the
            // popup closes.
            sumbittype = true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getData();
                inputView.hideGraphic();
                sendBroadcast(new Intent("project_node_follow").putExtra("isDown", 1));
                popupWindow.dismiss();
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 9785) {
            initCustomReportDatas(result);
        } else if (requestCode == 6501) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                shareTitle = data.getString("shareTitle");
                shareContent = data.getString("shareContent");
                shareIco = data.getString("shareImage");
                setLoadingContent("分享启动中");
                setLoadingDiaLog(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = Utils.getbitmap(Utils.getImageFileUrl(shareIco + ""));
                            Message msg = new Message();
                            msg.obj = bitmap;
                            msg.what = 4626;
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 4626;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 5682) {
            nodeStatusDialog.dismiss();
            ToastUtils.showShortToast(this, JSON.parseObject(result).getString("msg"));
            getData();
            BRConstants.sendBroadcastActivity(SinglePlanOrNodeProgressDetailsActivity.this, new String[]{"refreshProgressPlan", "refreshProjectDynamic", "refreshDynamic"}, true);
        } else if (requestCode == 294) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));

            }

        } else if (requestCode == 5683) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                getData();
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));

            }
        } else if (requestCode == 19) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                getData();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));

            }
        } else if (requestCode == 6194) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_nodename", JSON.parseObject(jsonObject.getString("data")).getString("nodeName"));
                getData();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Every request code gets the same handling: hide loading, report the error, stop the
        // swipe spinner. A failed upload or reply post also lets the next send upload again.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        mSwipeRefreshLayout.setRefreshing(false);
        if (requestCode == 20840 || requestCode == 5717) {
            sumbittype = true;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_node_new_single_plan_details_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (isCreate == 1) {
            Intent intent = new Intent(this, AddedProjectNodeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", cspName);
            intent.putExtra("isAddWorker", isAddworker);
            intent.putExtra("csId", cspId);
            startActivity(intent);
        } else {
            //分享
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getshareinfo&type=nodedetail&projectid=" + projectId + "&cspId=" + cspId, 6501, this);
        }
    }

    @Override
    protected void onIntentClick1(View v) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getshareinfo&type=nodedetail&projectid=" + projectId + "&cspId=" + cspId, 6501, this);
    }

    /**
     * Copies the detail JSON into fields and views. A non-200 status shows the message through
     * DialogBox.alertFins and leaves every field as it was.
     */
    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject data = jsonObject.getJSONObject("data");
            // cspId and projectId are replaced by the server's values. initFragment runs after
            // this on the first reply, so the tab fragments are created with these ids.
            cspId = data.getIntValue("id");
            projectId = data.getIntValue("projectId");
            projectName = data.getString("projectName");
            cspName = data.getString("name");
            isAddworker = data.getIntValue("isAddworker");
            // Failure to record the project name for the camera is logged and ignored, so the rest
            // of the detail still renders.
            try {
                Config.setCameraProjectAddress(this, projectName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            delayId = data.getIntValue("delayId");
            // When a delay exists the delay dialog is rebuilt first, because its four TextViews
            // only exist after builder() runs. Example: days 5 gives the badge "延期5天" and the
            // heading "节点延期(共5天)".
            if (delayId > 0) {
                findViewById(R.id.find_extension).setVisibility(View.VISIBLE);
                builder();
                ((TextView) findViewById(R.id.extension_tx)).setText("延期" + data.getIntValue("days") + "天");
                delayNumber.setText("节点延期(共" + data.getIntValue("days") + "天)");
                startTime.setText(data.getString("delayBeginTime"));
                createTime.setText("计划：" + data.getString("plansToStart") + " 至 " + data.getString("plannedCompletion"));
                beginTime.setText("计划：" + data.getString("afterDelayRangeStr"));
            } else {
                findViewById(R.id.find_extension).setVisibility(View.GONE);
            }
            isShowStr = data.getIntValue("isShowStr");
            mCompanyCode = data.getString("companyCode");
            isCollect = data.getIntValue("isCollect");
            renWuId = data.getIntValue("renWuId");
            userType = data.getIntValue("userType");
            bigCategory = data.getString("bigCategory");
            isConfirm = data.getIntValue("isConfirm");
            bigcategoryIds = data.getString("bigcategoryIds");
            applyInfo = data.getIntValue("applyInfo");
            AcceptanceBtn = data.getIntValue("AcceptanceBtn");
            isOnlyNbSee = data.getIntValue("isOnlyNbSee");
            templateTypeIdTwo = data.getIntValue("templateTypeIdTwo");
            templateTypeId = data.getIntValue("templateTypeId");
            erpCspID = data.getIntValue("erpCspID");
            // The parent-tree toggle and tree are shown only when isShowStr is positive. The
            // find_framework click does nothing while the toggle is hidden.
            if (isShowStr > 0) {
                findViewById(R.id.find_framework).setVisibility(View.VISIBLE);
                mFrameWorkView.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.find_framework).setVisibility(View.GONE);
                mFrameWorkView.setVisibility(View.GONE);
            }
            // isHiden 0 shows the acceptance entry. Its label is apply (AcceptanceBtn 1) or view,
            // and the click handler uses the same AcceptanceBtn split.
            if (data.getIntValue("isHiden") == 0) {
                //整体验收
                if (AcceptanceBtn == 1) {
                    //申请验收
                    ((TextView) findViewById(R.id.acceptance_tx)).setText("申请验收");
                } else {
                    ((TextView) findViewById(R.id.acceptance_tx)).setText("查看验收");
                }
                findViewById(R.id.find_acceptance_tx).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.acceptance_hint_tx)).setText("部分通过");


            } else {
                findViewById(R.id.find_acceptance_tx).setVisibility(View.GONE);
            }


            if (data.getIntValue("isshowgoodslist") == 1) {
                findViewById(R.id.find_materials_tx).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.find_materials_tx).setVisibility(View.GONE);
            }

            newsInfo = data.getIntValue("newsInfo");
            wiKiLink = data.getString("wiKiLink");
            // The knowledge entry is hidden only when there is neither a knowledge id nor a wiki
            // link. On click the link wins over the id.
            if (newsInfo == 0 && TextUtils.isEmpty(wiKiLink)) {
                findViewById(R.id.find_news).setVisibility(View.GONE);
            } else {
                findViewById(R.id.find_news).setVisibility(View.VISIBLE);
            }
            // The report button is shown for nodes with a standard follow-up template unless
            // disableNormalMark is 1. Otherwise it keeps its previous visibility, which starts
            // hidden.
            if (templateTypeIdTwo > 0) {
                mReportTx.setVisibility(View.VISIBLE);
                mFollowUpTx.setText("标准跟进");
            } else {
                mFollowUpTx.setText("跟进");
            }
            if (data.getIntValue("disableNormalMark") == 1) {
                mReportTx.setVisibility(View.GONE);
            }
            // userType 3 always gets a single share button and plain follow-up, even when
            // templateTypeIdTwo would make the label "标准跟进". Only other users read isCreate from
            // the reply.
            if (userType == 3) {
                mFollowUpTx.setText("跟进");
                setOperationImage(R.mipmap.icon_all_share);
                setOperationImage1(0);
            } else {
                isCreate = data.getIntValue("isCreate");
                if (isCreate == 1) {
                    setOperationImage(R.mipmap.icon_all_add);
                    setOperationImage1(R.mipmap.icon_all_share);
                } else {
                    setOperationImage(R.mipmap.icon_all_share);
                    setOperationImage1(0);
                }
            }
            //如果是海尔开启模式
            if (ProjectDisUtils.getHaierCondition() == 1) {
                mTurnEffectiveLinear.setVisibility(View.GONE);
                mFollowUpTx.setVisibility(View.VISIBLE);
            }

            // Opened from a scan with scancodeIntent 1 and a worker flag of "1", the sign-in list
            // opens on top. The check runs on every detail reply, not only the first.
            if (scancodeIntent == 1 && data.getString("isWorker").equals("1")) {
                Intent intent = new Intent(this, SignManhourListActivity.class);
                intent.putExtra("cspId", cspId);
                intent.putExtra("isWorker", data.getString("isWorker"));
                intent.putExtra("scancodeIntent", scancodeIntent);
                startActivity(intent);
            }

            isConstructioningStr = data.getString("isConstructioningStr");
            // The chip background is reset to the shape drawable before the cast to
            // GradientDrawable. Any exception in the colouring block, including a failed cast, is
            // logged and the chip keeps whatever colour it had.
            device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            try {
                GradientDrawable myGrad = (GradientDrawable) device_info.getBackground();
                myGrad.setColor(Color.TRANSPARENT);
                String colorStr = "";
                // Three states: "已完工" gives grey and a disabled-looking "已完工" button; "施工中" gives
                // blue and a "完工" button; any other text counts as not started, with red, "开工" and
                // isNodeStart 1.
                if (isConstructioningStr.equals("已完工")) {
                    isNodeStart = 0;
                    colorStr = "9E9E9E";
                    ((TextView) findViewById(R.id.turn_effective_tx)).setText("已完工");
                } else if (isConstructioningStr.equals("施工中")) {
                    isNodeStart = 0;
                    colorStr = "1F79FF";
                    ((TextView) findViewById(R.id.turn_effective_tx)).setText("完工");
                } else {
                    isNodeStart = 1;
                    colorStr = "FF3D3E";
                    ((TextView) findViewById(R.id.turn_effective_tx)).setText("开工");
                }

                myGrad.setStroke(1, Color.parseColor("#" + colorStr));
                device_info.setTextColor(Color.parseColor("#" + colorStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
            device_info.setText(" " + data.getString("isConstructioningStr") + " ");
            nodeName.setText(data.getString("name"));
            detailsLinear.removeAllViews();
            // The details block is rebuilt from scratch on each reply. The plan row drops the date
            // range when plansToStart is empty but still shows the day count, for example "  共10天"
            // when planDays is 10.
            String plansToStart = data.getString("plansToStart"), plannedCompletion = data.getString("plannedCompletion"),
                    actualStart = data.getString("actualStart"), practicalCompletion = data.getString("practicalCompletion");
            cspMark = data.getString("cspMark");
            detailsLinear.addView(getDetailsGroup(this, "计划：", ((TextUtils.isEmpty(plansToStart)) ? "" : plansToStart + " 至 " + plannedCompletion) + "  共" + data.getString("planDays") + "天"));
            detailsLinear.addView(getLinesView(this, 8));
            detailsLinear.addView(getDetailsGroup(this, "实际：", (actualStart + " 至 " + practicalCompletion)));
            detailsLinear.addView(getLinesView(this, 8));
            detailsLinear.addView(getDetailsGroup(this, "描述：", ((!TextUtils.isEmpty(cspMark)) ? cspMark : "暂无内容")));

            //完成率
            String completionRate = data.getString("realCompletionRate");
            // Only text containing "%" updates currCompPercent. For example "45.50%" gives 45.5
            // and a ring fraction of 0.455. An unparsable number resets it to 0, and text without
            // "%" keeps the previous value.
            if (!TextUtils.isEmpty(completionRate)) {
                if (completionRate.contains("%")) {
                    try {
                        currCompPercent = Double.parseDouble(completionRate.substring(0, completionRate.indexOf("%")));
                    } catch (Exception e) {
                        currCompPercent = 0;
                    }
                }
            }
            currComWeight = data.getString("weight");
            isOpenWeight = data.getIntValue("isOpenWeight");
            // The label drops only a literal ".00", so "80.00%" shows as "80%" while "45.50%"
            // stays as it is.
            annulusView.setPercentage(currCompPercent / 100);
            ((TextView) findViewById(R.id.completion_rate_tx)).setText(completionRate.replace(".00", ""));

            parentName2.setText(data.getString("personliable"));
            readList.clear();
            // Participant summary: none gives "未指定", one shows the name, two show "A、B", and three
            // or more show the first two followed by "...". The full list stays in readList.
            JSONArray workerUsersRows = data.getJSONArray("workerUsersRows");
            for (int i = 0; i < workerUsersRows.size(); i++) {
                JSONObject jsonObject1 = workerUsersRows.getJSONObject(i);
                CopyPeople copyPeople = new CopyPeople();
                copyPeople.name = jsonObject1.getString("workUsersName");
                copyPeople.headUrl = jsonObject1.getString("joinUsersAvatar");
                readList.add(copyPeople);
            }
            if (readList.size() == 0) {
                parentName3.setText("未指定");
            } else if (readList.size() == 1) {
                parentName3.setText(readList.get(0).name);
            } else if (readList.size() == 2) {
                parentName3.setText(readList.get(0).name + "、" + readList.get(1).name);
            } else {
                parentName3.setText(readList.get(0).name + "、" + readList.get(1).name + "...");
            }
            // Standard follow-up types. The follow-up click opens one directly when there is
            // exactly one, or offers a picker otherwise.
            JSONArray row = JSON.parseArray(data.getString("typeRows"));
            typeRows.clear();
            if (row != null) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject object = JSON.parseObject(row.get(i).toString());
                    if (object != null) {
                        AllTitleBar allTitleBar = new AllTitleBar();
                        allTitleBar.id = object.getIntValue("id");
                        allTitleBar.name = object.getString("name");
                        typeRows.add(allTitleBar);
                    }
                }
            }
            // Child nodes are rebuilt into lists with their own nested children. A missing
            // chilNoeRow leaves an empty child list rather than null.
            lists.clear();
            JSONArray newRows = JSON.parseArray(data.getString("newRows"));
            if (newRows != null) {
                for (int i = 0; i < newRows.size(); i++) {
                    JSONObject object = newRows.getJSONObject(i);
                    ProgressNodeBean bean = new ProgressNodeBean();
                    bean.id = object.getIntValue("id");
                    bean.status = object.getIntValue("status");
                    bean.name = object.getString("name");
                    bean.exception = object.getString("exception");
                    bean.exceptionColor = object.getString("exceptionColor");
                    bean.chilCount = object.getIntValue("chilNodeCount");
                    bean.chilRows = new ArrayList<>();
                    JSONArray chilNoeRow = object.getJSONArray("chilNoeRow");
                    if (chilNoeRow != null) {
                        for (int k = 0; k < chilNoeRow.size(); k++) {
                            ChildNode childNode = new ChildNode();
                            JSONObject jsonObject1 = chilNoeRow.getJSONObject(k);
                            childNode.id = jsonObject1.getIntValue("id");
                            childNode.name = jsonObject1.getString("name");
                            childNode.exception = jsonObject1.getString("exception");
                            childNode.exceptionColor = jsonObject1.getString("exceptionColor");
                            childNode.status = jsonObject1.getIntValue("status");
                            childNode.chilCount = jsonObject1.getIntValue("chilNodeCount");
                            bean.chilRows.add(childNode);
                        }
                    }
                    lists.add(bean);
                }
            }
            mAdapter.notifyDataSetChanged();
            // After each reload the child list starts expanded when there is at least one child
            // and collapsed otherwise, with the count in the toggle label.
            if (lists.size() > 0) {
                frameChildStatus = 1;
                findViewById(R.id.child_view).setBackgroundResource(R.mipmap.icon_screen_extend_gray_up);
                ((TextView) findViewById(R.id.child_tx)).setText("关闭子节点" + "  (" + lists.size() + ")");
                mExpandView.setVisibility(View.VISIBLE);
            } else {
                frameChildStatus = 0;
                findViewById(R.id.child_view).setBackgroundResource(R.mipmap.icon_screen_extend_gray_down);
                ((TextView) findViewById(R.id.child_tx)).setText("查看子节点" + "  (" + lists.size() + ")");
                mExpandView.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    /**
     * Hides the report button until setContent decides whether this node may show it.
     */
    private void _mSwitchBottomButton() {
        mReportTx.setVisibility(View.GONE);
    }

    /**
     * Flattens the pictures and documents of every attmentList group into imageRows, pictures
     * first within each group. An entry counts as panorama (isPanorama 1) when its isVR text is
     * non-empty. The list is cleared first, so an empty reply hides the strip.
     */
    private void setFileContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject data = jsonObject.getJSONObject("data");
            imageRows.clear();
            JSONArray rows = data.getJSONArray("attmentList");
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());//转换json数据
                    if (obj != null) {
                        JSONArray picArr = obj.getJSONArray("picList");
                        if (picArr != null) {
                            for (int j = 0; j < picArr.size(); j++) {
                                JSONObject object = JSON.parseObject(picArr.get(j).toString());
                                if (object != null) {
                                    PicsItems picItems = new PicsItems();
                                    picItems.setImg_url(Utils.getImageFileUrl(object.getString("url").trim()));
                                    picItems.isPanorama = TextUtils.isEmpty(object.getString("isVR")) ? 0 : 1;
                                    picItems.panoramaStr = object.getString("isVR");
                                    picItems.shareTitle = object.getString("title");
                                    imageRows.add(picItems);
                                }
                            }
                        }
                        JSONArray docArr = obj.getJSONArray("docList");
                        if (docArr != null) {
                            for (int j = 0; j < docArr.size(); j++) {
                                JSONObject object1 = JSON.parseObject(docArr.get(j).toString());
                                if (object1 != null) {
                                    PicsItems picItems = new PicsItems();
                                    picItems.setImg_url(Utils.getImageFileUrl(object1.getString("url").trim()));
                                    picItems.isPanorama = TextUtils.isEmpty(object1.getString("isVR")) ? 0 : 1;
                                    picItems.panoramaStr = object1.getString("isVR");
                                    picItems.shareTitle = object1.getString("title");
                                    imageRows.add(picItems);
                                }
                            }
                        }
                    }
                }
            }

            if (imageRows != null && imageRows.size() > 0) {
                findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
                // The background overlay and its container are shown only with three or more
                // attachments.
                if (imageRows.size() >= 3) {
                    findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.annex_rela).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                    findViewById(R.id.annex_rela).setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams params = mGridView.getLayoutParams();
                // Width multiplier in screen widths: 1 for up to 3 items, 2 for 4–6, 3 for 7–9, and
                // one more per further three.
                int newWidth = 1;
                //所有控件的宽度+左右间隙
                if (imageRows.size() > 3) {
                    if (imageRows.size() <= 6) {
                        newWidth = 2;
                    } else if (imageRows.size() <= 9) {
                        newWidth = 3;
                    } else {
                        newWidth = (imageRows.size() + 2) / 3;
                    }
                }
                // For counts that are not multiples of three, the multiplier result is discarded:
                // the width becomes a third of the screen per item minus 25 dp per item. Example:
                // 4 items gives W/3*4 − 4·25dp, while 6 items keeps 2·W − 6·25dp.
                int width = DynamicView.dynamicWidth(this) * newWidth - imageRows.size() * Utils.dp2px(this, 25);
                if (imageRows.size() % 3 != 0) {
                    width = DynamicView.dynamicWidth(this) / 3 * imageRows.size() - imageRows.size() * Utils.dp2px(this, 25);
                }
                //宽度
                params.width = width;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                //背景图片高度
                int height = Utils.dp2px(this, 60);
                //图片宽度
                double rate_width = Utils.getUISize(this, 0.255);
                DynamicView.dynamicSizeRela(height, (int) rate_width, findViewById(R.id.annex_bg_view));

                mGridView.setLayoutParams(params);
                // One column per attachment lays the grid out as a single horizontal row as wide
                // as the computed width.
                mGridView.setNumColumns(imageRows.size());
                mGridView.setHorizontalSpacing(10); // 横向间隔
                ImgGridAdapter gridAdapter = new ImgGridAdapter(this, imageRows);
                mGridView.setAdapter(gridAdapter);
                mGridView.setOnItemClickListener(this);
                annex_size_tx.setText("共 " + imageRows.size() + " 张");
            } else {
                findViewById(R.id.annex_linear).setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * Turns the node-path rows into FrameWork entries (id, parent id, name) for the tree adapter.
     * Each reply resets the parent toggle to collapsed. A tree-building exception is logged,
     * leaving the old adapter in place.
     */
    private void initDatas(String str) {
        JSONObject jsonObject = Utils.jsonIsTrue(str);
        if (jsonObject.getIntValue("status") == 200) {
            List<FrameWork> lis = new ArrayList<>();
            JSONObject row = JSON.parseObject(jsonObject.getString("data"));//转换json数据
            JSONArray rows = JSON.parseArray(row.getString("rows"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());//转换json数据
                    if (obj != null) {
                        FrameWork f = new FrameWork();
                        f.setId(obj.getIntValue("id"));
                        f.setpId(obj.getIntValue("pid"));
                        MemberInfo m = new MemberInfo();
                        m.name = obj.getString("name");
                        f.setInfo(m);
                        lis.add(f);
                    }
                }
            }
            try {
                frameParentStatus = 0;
                findViewById(R.id.parent_view).setBackgroundResource(R.mipmap.icon_screen_extend_gray_down);
                ((TextView) findViewById(R.id.parent_tx)).setText("查看父节点");
                mFrameWorkView.setVisibility(View.GONE);
                SinglePlanNodeSimpleTreeAdapter adapter = new SinglePlanNodeSimpleTreeAdapter<FrameWork>(mFrameWorkView, this, lis, 10);
                adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        // Tapping a node with a non-zero parent id opens a new copy of this screen
                        // for that node. Tapping a node whose pid is 0 does nothing.
                        if (node.getpId() != 0) {
                            Intent intent = new Intent();
                            intent.setClass(SinglePlanOrNodeProgressDetailsActivity.this, SinglePlanOrNodeProgressDetailsActivity.class);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("cspId", node.getId());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });

                mFrameWorkView.setAdapter(adapter);//添加适配器
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            //提示错误
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    /**
     * Looks for the first report named "标准跟进统计" and keeps its id. With no match, or a non-200
     * status, mReportUid keeps its previous value, null at first, and the More sheet leaves out
     * the report item.
     */
    private void initCustomReportDatas(String str) {
        JSONObject jsonObject = Utils.jsonIsTrue(str);
        if (jsonObject.getIntValue("status") == 200) {
            JSONArray array = JSON.parseArray(jsonObject.getString("data"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = JSON.parseObject(array.get(i).toString());
                    if (object != null) {
                        CustomReport report = new CustomReport();
                        report.id = object.getString("id");
                        report.name = object.getString("name");
                        if (report.name.equals("标准跟进统计")) {
                            mReportUid = report.id;
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Status chip: with app pack type 13 nothing happens. Otherwise a fresh status view is
            // inflated into the bottom dialog each time, with the current state preselected. The
            // three rows only move the selection; the confirm button routes back to this onClick.
            case R.id.order_info:
                if (ProjectDisUtils.getAppPackType() == 13) {
                    //判断当前版本
                } else {
                    nodeStatusDialog.show();
                    final View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_edit_progress_status_window, null);
                    View lLayout_complement = view.findViewById(R.id.complement_status),
                            lLayout_construction = view.findViewById(R.id.construction_status),
                            lLayout_unstart = view.findViewById(R.id.unstart_status);
                    TextView complement_tx = (TextView) view.findViewById(R.id.complement_tx);
                    if (isConstructioningStr.equals("未开工")) {
                        isSelectView = 0;
                        view.findViewById(R.id.view1).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                    } else if (isConstructioningStr.equals("已完工")) {
                        isSelectView = 2;
                        view.findViewById(R.id.view3).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                    } else {
                        isSelectView = 1;
                        view.findViewById(R.id.view2).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                    }
                    // For this one company code the completed option is relabelled "已完工并验收通过".
                    if (!TextUtils.isEmpty(mCompanyCode) && mCompanyCode.equals("NBZS")) {
                        complement_tx.setText("已完工并验收通过");
                    }
                    lLayout_complement.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isSelectView = 2;
                            view.findViewById(R.id.view1).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                            view.findViewById(R.id.view2).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                            view.findViewById(R.id.view3).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                        }
                    });
                    lLayout_construction.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isSelectView = 1;
                            view.findViewById(R.id.view1).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                            view.findViewById(R.id.view2).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                            view.findViewById(R.id.view3).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                        }
                    });
                    lLayout_unstart.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isSelectView = 0;
                            view.findViewById(R.id.view1).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                            view.findViewById(R.id.view2).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                            view.findViewById(R.id.view3).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                        }
                    });
                    view.findViewById(R.id.config_tx).setOnClickListener(this);
                    nodeStatusDialog.setContentView(view);
                    nodeStatusDialog.setCancelable(true);
                    nodeStatusDialog.setCanceledOnTouchOutside(true);
                }

                break;
            case R.id.config_tx:
                // Allowed moves: any state to itself just closes the dialog; not started to in
                // progress asks and sends type 0; in progress to completed asks and sends type 1.
                // Moving back to not started, completed to in progress, or not started straight to
                // completed is refused with a message.
                if (isSelectView == 0) {
                    if (isConstructioningStr.equals("未开工")) {
                        nodeStatusDialog.dismiss();
                    } else {
                        DialogBox.alert(this, "该工程已经开工，不能再更改为未开工");
                    }

                } else if (isSelectView == 1) {
                    if (isConstructioningStr.equals("施工中")) {
                        nodeStatusDialog.dismiss();
                    } else if (isConstructioningStr.equals("已完工")) {
                        ToastUtils.showShortCenterToast(this, "当前节点已完工，不可以修改为施工中状态");
                    } else {
                        new AlertDialog(this).builder().setMsg("您确定要开工吗？").setCancelable(false)
                                .setPositiveButton("确定", new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish&id=" + cspId + "&type=0", 5682, SinglePlanOrNodeProgressDetailsActivity.this);
                                    }
                                }).setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();

                    }
                } else {
                    if (isConstructioningStr.equals("已完工")) {
                        ToastUtils.showShortCenterToast(this, "当前节点已完工");
                    } else if (isConstructioningStr.equals("未开工")) {
                        ToastUtils.showShortCenterToast(this, "当前节点未开工，不可以修改为已完工状态");
                    } else {
                        new AlertDialog(this).builder().setMsg("您确定要完工吗？").setCancelable(false)
                                .setPositiveButton("确定", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish&id=" + cspId + "&type=1", 5682, SinglePlanOrNodeProgressDetailsActivity.this);
                                    }
                                }).setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                }
                break;
            case R.id.completion_rate_linear:
                setComplementPercent();
                break;
            case R.id.find_extension:
                // The delay entry is only visible after setContent has built the dialog. If
                // builder had not run yet, this click builds it without showing it.
                if (mDealy != null) {
                    mDealy.show();
                } else {
                    builder();
                }
                break;
            case R.id.determine_btn:
                if (mDealy != null) {
                    mDealy.dismiss();
                }
                break;
            case R.id.find_acceptance_tx:

                // With AcceptanceBtn 1: applyInfo 0 opens the apply screen, otherwise the dispatch
                // details for that applyInfo id. With any other value, a standard template opens
                // the standard acceptance list, and no template opens the follow-up acceptance
                // details.
                if (AcceptanceBtn == 1) {
                    if (applyInfo == 0) {
                        //申请验收
                        startActivity(new Intent(this, ApplyAcceptanceActivity.class).putExtra("cspId", cspId));
                    } else {
                        //查看验收
                        startActivity(new Intent(this, AcceptanceDispatchDetailsActivity.class).putExtra("projectId", applyInfo));
                    }
                } else {
                    //查看验收
                    if (templateTypeId > 0) {
                        Intent intent = new Intent(this, StandardAcceptanceListActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("cspId", cspId);
                        intent.putExtra("typeId", templateTypeId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, AcceptanceFollowUpDeatilsActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("id", cspId);
                        intent.putExtra("type", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.find_news:
                if (!TextUtils.isEmpty(wiKiLink)) {
                    Intent intent = new Intent(this, SinglePlanFindNewsDetailsActivity.class);
                    intent.putExtra("url", wiKiLink);
                    startActivity(intent);
                } else {
                    if (newsInfo > 0) {
                        Intent intent = new Intent(this, AnnounceDetailActivity.class);
                        intent.putExtra("id", newsInfo);
                        intent.putExtra("title", "知识");
                        intent.putExtra("typeId", 1);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.find_materials_tx:
                Intent intent = new Intent(this, AuxiliaryGenerateMaterialsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", cspId);
                intent.putExtra("bigcategoryIds", bigcategoryIds);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.find_framework:
                // Toggles the parent tree only while its toggle is visible, so a hidden toggle
                // keeps the tree hidden.
                if (frameParentStatus == 1) {
                    if (findViewById(R.id.find_framework).getVisibility() == View.VISIBLE) {
                        frameParentStatus = 0;
                        findViewById(R.id.parent_view).setBackgroundResource(R.mipmap.icon_screen_extend_gray_down);
                        ((TextView) findViewById(R.id.parent_tx)).setText("查看父节点");
                        mFrameWorkView.setVisibility(View.GONE);
                    }
                } else {
                    if (findViewById(R.id.find_framework).getVisibility() == View.VISIBLE) {
                        frameParentStatus = 1;
                        findViewById(R.id.parent_view).setBackgroundResource(R.mipmap.icon_screen_extend_gray_up);
                        ((TextView) findViewById(R.id.parent_tx)).setText("关闭父节点");
                        mFrameWorkView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.find_framework_child:
                if (frameChildStatus == 1) {
                    frameChildStatus = 0;
                    findViewById(R.id.child_view).setBackgroundResource(R.mipmap.icon_screen_extend_gray_down);
                    ((TextView) findViewById(R.id.child_tx)).setText("查看子节点" + "  (" + lists.size() + ")");
                    mExpandView.setVisibility(View.GONE);
                } else {
                    frameChildStatus = 1;
                    findViewById(R.id.child_view).setBackgroundResource(R.mipmap.icon_screen_extend_gray_up);
                    ((TextView) findViewById(R.id.child_tx)).setText("关闭子节点" + "  (" + lists.size() + ")");
                    mExpandView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.parent_name3:
                EventBus.getDefault().postSticky(readList);
                Intent intent1 = new Intent(this, PeopleActivity.class);
                intent1.putExtra("className", "参与人员");
                startActivity(intent1);
                break;
            // Validates the typed rate before posting. 0 is always refused. With weighting off,
            // the new rate must be strictly greater: current 45.5 refuses 45 and accepts 46.
            // Weight is sent only when isOpenWeight is 1, and the reply comes back as 19.
            case R.id.query_complement_percent:
                int complementPercent = Utils.setInteger(numberEdit.getText().toString());
                if (complementPercent == 0) {
                    //完成率不能为0
                    ToastUtils.showShortToast(this, "完工率不能为0");
                    return;
                }
                if (isOpenWeight == 0) {
                    if (complementPercent <= currCompPercent) {
                        ToastUtils.showShortToast(this, "提交的完工率必须大于当前完工率");
                        return;
                    }

                }
                Map map = new HashMap();
                map.put("completionRate", complementPercent + "");
                if (isOpenWeight == 1) {
                    map.put("weight", numberWeightEdit.getText().toString() + "");
                }
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=addcompletionrate&cspId=" + cspId, 19, map, this);
                break;
            case R.id.more_linear:
                //更多
                ActionSheetDialog mDialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
                mDialog.addSheetItem("回到项目动态", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(SinglePlanOrNodeProgressDetailsActivity.this, ProjectSummaryNewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("projectId", projectId);
                        startActivity(intent);
                    }
                });
                mDialog.addSheetItem("添加整改", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent mIntent = new Intent(SinglePlanOrNodeProgressDetailsActivity.this, AddNoticeOfRectificationActivity.class);
                        mIntent.putExtra("projectId", projectId);
                        mIntent.putExtra("cspId", cspId);
                        mIntent.putExtra("cspName", cspName);
                        mIntent.putExtra("remark", cspMark);
                        ArrayList<String> images = new ArrayList<>();
                        for (int i = 0; i < imageRows.size(); i++) {
                            images.add(imageRows.get(i).getImg_url());
                        }
                        mIntent.putExtra("imagePath", images);
                        startActivity(mIntent);
                    }
                });

                // The report item needs the same userType and template conditions as the
                // report-list request, plus the report id found in the 9785 reply.
                if ((userType == 0 || userType == 1) && templateTypeIdTwo > 0 && !TextUtils.isEmpty(mReportUid)) {
                    mDialog.addSheetItem("标准跟进统计", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            startActivity(new Intent(SinglePlanOrNodeProgressDetailsActivity.this, ReportWebViewActivity.class).putExtra("title", "标准跟进统计").putExtra("path", "https://" + SharePreferencesUtils.getBasePreferencesStr(SinglePlanOrNodeProgressDetailsActivity.this, "permission_params_companycode") + ".vendor.example/login/appreport/customreport.aspx?id=" + mReportUid + "&ucompany=" + com.mobile.cloudcubic.utils.PermissionUtils.getSignPermission(SinglePlanOrNodeProgressDetailsActivity.this, "permission_params_main_branchOfficeInfo") + "&uid=" + SharePreferencesUtils.getBasePreferencesInteger(SinglePlanOrNodeProgressDetailsActivity.this, "innerUserId") + "&scheduleProjectId=" + erpCspID + "&isEx=" + (userType == 1 ? 1 : 0)));
                        }
                    });
                }

                mDialog.addSheetItem("完工率", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        setComplementPercent();
                    }
                });
                mDialog.addSheetItem("扫一扫", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(SinglePlanOrNodeProgressDetailsActivity.this, CaptuActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("num", 11);
                        intent.putExtra("data", bundle);
                        intent.putExtra("cspId", cspId);
                        startActivity(intent);
                    }
                });
                mDialog.addSheetItem("连续扫", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(SinglePlanOrNodeProgressDetailsActivity.this, CaptuActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("num", 12);
                        intent.putExtra("data", bundle);
                        intent.putExtra("cspId", cspId);
                        startActivity(intent);
                    }
                });
                // Generate-task is offered only while the node has no task id. It sends erpId when
                // cspId is 0, the same fallback getData uses.
                if (renWuId == 0) {
                    mDialog.addSheetItem("生成任务", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setLoadingDiaLog(true);
                            if (cspId == 0) {
                                _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=addtask&cspid=" + erpId, 294, SinglePlanOrNodeProgressDetailsActivity.this);
                            } else {
                                _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=addtask&cspid=" + cspId, 294, SinglePlanOrNodeProgressDetailsActivity.this);
                            }
                        }
                    });
                }

                if (userType != 3) {
                    //节点延期
                    mDialog.addSheetItem("节点延期", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            startActivity(new Intent(SinglePlanOrNodeProgressDetailsActivity.this, ExtensionRequestActivity.class).putExtra("cspId", cspId).putExtra("projectId", projectId).putExtra("isNode", 1));
                        }
                    });
                }
                if (userType != 3) {
                    // The label depends on isCollect when the sheet is built; each click re-reads
                    // isCollect to choose add or cancel. Both use reply 5683, which reloads the
                    // details and so refreshes isCollect.
                    if (isCollect == 1) {
                        mDialog.addSheetItem("取消收藏", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (isCollect == 1) {
                                    setLoadingDiaLog(true);
                                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=cancelcollect&id=" + cspId + "&module=1&projectid=" + projectId, 5683, SinglePlanOrNodeProgressDetailsActivity.this);
                                } else {
                                    setLoadingDiaLog(true);
                                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=addcollect&id=" + cspId + "&module=1&projectid=" + projectId, 5683, SinglePlanOrNodeProgressDetailsActivity.this);
                                }
                            }
                        });
                    } else {
                        mDialog.addSheetItem("收藏", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (isCollect == 1) {
                                    setLoadingDiaLog(true);
                                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=cancelcollect&id=" + cspId + "&module=1&projectid=" + projectId, 5683, SinglePlanOrNodeProgressDetailsActivity.this);
                                } else {
                                    setLoadingDiaLog(true);
                                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=addcollect&id=" + cspId + "&module=1&projectid=" + projectId, 5683, SinglePlanOrNodeProgressDetailsActivity.this);
                                }
                            }
                        });
                    }
                    mDialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(SinglePlanOrNodeProgressDetailsActivity.this, AddProjectNodeEditActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("nodeId", cspId);
                            startActivity(intent);
                        }
                    });
                    mDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // If the node still has children (lists non-empty), the warning text
                            // changes and deleteAllNode 1 is sent so the children are deleted with
                            // it.
                            int deleteAllNode = 0;
                            String str = "删除后，该进度及节点设置将被清除，确定要删除该进度？";
                            if (lists.size() > 0) {
                                deleteAllNode = 1;
                                str = "当前节进度存在未删除的子节点，如果删除的话会将子节点一并删除，确定要删除该进度？";
                            }
                            final int finalDeleteAllNode = deleteAllNode;
                            new AlertDialog(SinglePlanOrNodeProgressDetailsActivity.this).builder().setTitle(getResources()
                                    .getString(R.string.activity_name)).setMsg(str)
                                    .setCancelable(false).setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    Map map = new HashMap<String, String>();
                                    map.put("nodeidstr", cspId + "");
                                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=deletenode&projectid=" + projectId + "&deleteAllNode=" + finalDeleteAllNode, 20872, map, SinglePlanOrNodeProgressDetailsActivity.this);
                                }
                            }).setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    });
                }
                mDialog.show();
                break;
            case R.id.turn_effective_linear:
                // Start/finish shortcut. userType 3 is refused. A completed node shows a message,
                // an in-progress node asks to finish (type 1), and any other state asks to start
                // (type 0). The reply is handled like the status dialog's (5682).
                if (userType == 3) {
                    ToastUtils.showShortCenterToast(this, "暂无权限操作");
                    return;
                }
                if (isConstructioningStr.equals("已完工")) {
                    ToastUtils.showShortCenterToast(this, "当前节点已完工");
                } else if (isConstructioningStr.equals("施工中")) {
                    new AlertDialog(this).builder().setMsg("您确定要完工吗？").setCancelable(false)
                            .setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish&id=" + cspId + "&type=1", 5682, SinglePlanOrNodeProgressDetailsActivity.this);
                                }
                            }).setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();

                } else {
                    new AlertDialog(this).builder().setMsg("您确定要开工吗？").setCancelable(false)
                            .setPositiveButton("确定", new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish&id=" + cspId + "&type=0", 5682, SinglePlanOrNodeProgressDetailsActivity.this);
                                }
                            }).setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();

                }


                break;
            case R.id.report_tx:
                // The report button opens the same follow-up screen as the plain follow-up path,
                // with the confirm, visibility and start flags.
                Intent reportIntent = new Intent(SinglePlanOrNodeProgressDetailsActivity.this, AddedFollowUpActivity.class);
                reportIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                reportIntent.putExtra("type", 0);
                reportIntent.putExtra("projectId", projectId);
                reportIntent.putExtra("isConfirm", isConfirm);
                reportIntent.putExtra("isOnlyNbSee", isOnlyNbSee);
                reportIntent.putExtra("isNodeStart", isNodeStart);
                reportIntent.putExtra("id", cspId);
                startActivity(reportIntent);
                break;
            case R.id.follow_up_tx:
                // With a standard template, exactly one type opens the standard follow-up screen
                // for that type; any other count, including zero, shows a picker listing every
                // type. Without a template the plain follow-up screen opens.
                if (templateTypeIdTwo > 0) {
                    try {
                        if (typeRows.size() == 1) {
                            Intent intent11 = new Intent(this, AddFollowNewsActivity.class);
                            intent11.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent11.putExtra("projectId", projectId);
                            intent11.putExtra("cspid", cspId);
                            intent11.putExtra("isConfirm", isConfirm);
                            intent11.putExtra("isOnlyNbSee", isOnlyNbSee);
                            intent11.putExtra("isNodeStart", isNodeStart);
                            intent11.putExtra("typeid", typeRows.get(0).id);
                            startActivity(intent11);
                        } else {
                            ActionSheetDialog mDialog1 = new ActionSheetDialog(this).builder().setTitle("请选择标准跟进").setCancelable(true).setCanceledOnTouchOutside(true);
                            for (int i = 0; i < typeRows.size(); i++) {
                                final int position = i;
                                mDialog1.addSheetItem(typeRows.get(i).name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent1 = new Intent(SinglePlanOrNodeProgressDetailsActivity.this, AddFollowNewsActivity.class);
                                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent1.putExtra("projectId", projectId);
                                        intent1.putExtra("cspid", cspId);
                                        intent1.putExtra("isConfirm", isConfirm);
                                        intent1.putExtra("isOnlyNbSee", isOnlyNbSee);
                                        intent1.putExtra("isNodeStart", isNodeStart);
                                        intent1.putExtra("typeid", typeRows.get(position).id);
                                        startActivity(intent1);
                                    }
                                });
                            }
                            mDialog1.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Intent intent11 = new Intent(this, AddedFollowUpActivity.class);
                    intent11.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent11.putExtra("type", 0);
                    intent11.putExtra("projectId", projectId);
                    intent11.putExtra("isConfirm", isConfirm);
                    intent11.putExtra("isOnlyNbSee", isOnlyNbSee);
                    intent11.putExtra("isNodeStart", isNodeStart);
                    intent11.putExtra("id", cspId);
                    startActivity(intent11);
                }
                break;
            default:
                break;
        }
    }

    /**
     * desc：设置完成率
     *
     * @return void
     * @method 名字：setComplementPercent
     * @传入参数：
     */
    private void setComplementPercent() {
        // Shows the shared dialog, then swaps in a freshly inflated view and sets its width to 80%
        // of the screen. Because the view is new each time, numberEdit and numberWeightEdit are
        // reassigned here.
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_edit_complement_percent_view, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog.getWindow().setAttributes(lp);
        SeekBar progressSeekbar = view.findViewById(R.id.progress_seekbar),
                weightSeekBar = view.findViewById(R.id.progress_weight_seekbar);
        progressSeekbar.setOnSeekBarChangeListener(this);
        weightSeekBar.setOnSeekBarChangeListener(this);
        numberEdit = view.findViewById(R.id.number_complement_percent);
        numberWeightEdit = view.findViewById(R.id.number_weight_percent);
        Button queryComplementPercent = view.findViewById(R.id.query_complement_percent);
        LinearLayout isWeightLinear = view.findViewById(R.id.isweight_linear);
        TextView updateWeightTx = view.findViewById(R.id.update_weight_tx);
        // The rate is truncated for display and for the seek bar: 45.5 shows as 45. A weight that
        // does not parse as an integer leaves the weight seek bar at its default.
        numberEdit.setText("" + (int) currCompPercent);
        progressSeekbar.setProgress((int) currCompPercent);
        numberWeightEdit.setText(currComWeight);
        try {
            weightSeekBar.setProgress(Integer.valueOf(currComWeight));
        } catch (Exception e) {
        }
        // isOpenWeight 0 hides the whole weight row. 1 shows the weight as read-only text without
        // its seek bar. Any other value leaves both visible.
        if (isOpenWeight == 0) {
            isWeightLinear.setVisibility(View.GONE);
        } else if (isOpenWeight == 1) {
            updateWeightTx.setText("权重（不可编辑）");
            weightSeekBar.setVisibility(View.GONE);
        }
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditTexts take input focus, and the
        // soft input mode asks for the keyboard to be visible when the dialog opens.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        queryComplementPercent.setOnClickListener(this);
    }

    /**
     * desc：builder
     *
     * @return void
     * @method 名字：builder
     * @传入参数：
     */
    private void builder() {
        // Creates a new delay dialog on every call and rebinds the four delay TextViews to it. The
        // panel is 85% of the width from DynamicView.dynamicWidth, and the confirm button closes
        // it through onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_activity_signleplanornode_dialog, null);
        LinearLayout lLayout_diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        delayNumber = (TextView) view.findViewById(R.id.delay_number_tx);
        startTime = (TextView) view.findViewById(R.id.start_time_tx);
        createTime = (TextView) view.findViewById(R.id.create_time_tx);
        beginTime = (TextView) view.findViewById(R.id.begin_time_tx);
        mDealy = new Dialog(this, R.style.AlertDialogStyle);
        mDealy.setContentView(view);
        lLayout_diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        view.findViewById(R.id.determine_btn).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Dragging either seek bar writes its value into the matching text field. Only the rate
        // bar has the id checked here, so every other bar is treated as the weight bar.
        if (seekBar.getId() == R.id.progress_seekbar) {
            numberEdit.setText("" + progress);
        } else {
            numberWeightEdit.setText("" + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /*************************************************
     * 点击Tab时的回调
     ****************************************************/
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The bottom action bar shows only on the first tab. Horizontal swiping is turned off
        // while the current page is the workers tab (a label containing "工人" but not "签到").
        if (tab.getPosition() == 0) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }
        if (mTopList.get(mPager.getCurrentItem()).name.contains("工人") && !mTopList.get(mPager.getCurrentItem()).name.contains("签到")) {
            mPager.setCanScrollble(false);
        } else {
            mPager.setCanScrollble(true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected String setTitleString() {
        return "单项计划详情";
    }

    /**
     * Listens for the actions registered in onCreate. Every branch uses fields of the activity, so
     * it relies on initView, builderInput and, for tab badges, the first detail reply having run.
     */
    class SinglePlanOrNodeDetails extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("scrollY")) {
                int value = intent.getIntExtra("value", 0);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                if (behavior != null) {
                    // A value of -1 snaps the app bar back to fully expanded. Any other value is
                    // fed to the behavior as a vertical nested pre-scroll from the pager, so a
                    // fragment's scroll collapses or expands the header.
                    if (value == -1) {
                        scrollToTop(true, 0);
                    } else {
                        behavior.onNestedPreScroll((CoordinatorLayout) findViewById(R.id.coordinator_layout), mAppBarLayout, mPager, 0, value, new int[]{0, 0}, 0);
                    }
                }
            } else if (intent.getAction().equals("FollowCount")) {
                try {
                    // The follow-up badge is updated only while the first page is showing. For
                    // example totalCount 12 gives "(12)", and 0 clears it. An exception, such as
                    // the tab list still being empty, is logged.
                    if (mPager.getCurrentItem() == 0) {
                        EnhanceTab mTabTwo = mTopList.get(0);
                        if (intent.getIntExtra("totalCount", 0) > 0) {
                            mTabTwo.hint_Count_Str = "(" + intent.getIntExtra("totalCount", 0) + ")";
                        } else {
                            mTabTwo.hint_Count_Str = "";
                        }
                        mTopList.set(0, mTabTwo);
                        mEnhanceTabLayout.updateSelectorTab(mTopList, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("WorkerCount")) {
                try {

                    // The worker count is applied only while the current page is the workers tab,
                    // not the sign-in tab, and it goes onto that tab's badge.
                    if (mTopList.get(mPager.getCurrentItem()).name.contains("工人") && !mTopList.get(mPager.getCurrentItem()).name.contains("签到")) {
                        EnhanceTab mTabTwo = mTopList.get(mPager.getCurrentItem());
                        if (intent.getIntExtra("totalCount", 0) > 0) {
                            mTabTwo.hint_Count_Str = "(" + intent.getIntExtra("totalCount", 0) + ")";
                        } else {
                            mTabTwo.hint_Count_Str = "";
                        }
                        mTopList.set(mPager.getCurrentItem(), mTabTwo);
                        mEnhanceTabLayout.updateSelectorTab(mTopList, mPager.getCurrentItem());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("SinglePlanOrNodeDetailsActivity")) {
                getData();
            } else if (intent.getAction().equals("NodeFollowDetailsMoreFind")) {
                //查看回复
                isFollow = true;
                replayUserId = intent.getIntExtra("id", 0);
                if (customerDetailsFollowUpUtils == null) {
                    customerDetailsFollowUpUtils = new SinglePlanOrNodeDetailsFollowUpUtils(SinglePlanOrNodeProgressDetailsActivity.this).builder();
                }
                customerDetailsFollowUpUtils.getShareDialog(intent.getStringExtra("userName"), cspId, projectId, replayUserId).show();
            } else if (intent.getAction().equals("FollowDetailsMoreReply")) {
                //回复
                isFollow = false;
                parentmarkId = intent.getIntExtra("parentmarkId", 0);
                replayUserId = intent.getIntExtra("replayUserId", 0);
                int isSecondLevel = intent.getIntExtra("isSecondLevel", 0);
                if (isSecondLevel == 1) {
                    inputView.getEditText().setHint("请输入跟进内容");
                } else if (isSecondLevel == 2) {
                    inputView.getEditText().setHint("回复" + intent.getStringExtra("userName") + ":");
                }
                inputView.setShowAddFriend(true, projectId);
                popupWindow.showAtLocation(mSwipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Utils.showKeyboard(SinglePlanOrNodeProgressDetailsActivity.this, inputView.getEditText());
                    }
                }, 150);
            }
        }
    }

    /**
     * Builds the reply popup once. Its InputView reports sends to inputSendListenner, and its
     * dismiss listener hides the keyboard.
     */
    void builderInput() {
        popupWindow = new PopupWindow(SinglePlanOrNodeProgressDetailsActivity.this, null, R.style.menuWindowStyle);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        View view1 = LayoutInflater.from(SinglePlanOrNodeProgressDetailsActivity.this).inflate(R.layout.home_project_dynamic_dynamic_details_dialog, null);
        inputView = (InputView) view1.findViewById(R.id.input_view);
        inputView.setShowAddFriend(false, projectId);
        //设置回调
        inputView.setSendListenner(this);
        popupWindow.setContentView(view1);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(mDismissListener);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (customerDetailsFollowUpUtils != null) {
            customerDetailsFollowUpUtils.dispatchTouchEvent(ev);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        } else {
            inputView.TouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 293 from request 1536 sets the node's category, and from 1537 its acceptance
        // template. Both reply as 5683 and reload the details on success.
        if (requestCode == 1536 && resultCode == 293) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=editProjectCategory&categoryid=" + data.getIntExtra("id", 0) + "&cspid=" + cspId, 5683, this);
        } else if (requestCode == 1537 && resultCode == 293) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=editAcceptanceTemplate&templatetypeid=" + data.getIntExtra("id", 0) + "&cspid=" + cspId, 5683, this);
        } else if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                signManhourDetailsFragment.onResult(requestCode, resultCode, data);
            }
        } else if (isFollow) {
            if (customerDetailsFollowUpUtils != null) {
                customerDetailsFollowUpUtils.setOnActivityResult(requestCode, resultCode, data);
            }
        } else {
            inputView.onActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super here; whether it is consumed is decided entirely by
        // InputView.keyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return inputView.keyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void inputSendListenner(String content, List<String> person, ArrayList<String> images) {
        // Text and mentioned ids are kept in fields so the upload reply (20840) can post them once
        // the pictures are stored.
        this.person = person;
        this.content = content;
        // sumbittype gates the upload. The first send with pictures uploads them (20840) and sets
        // it to false. It goes back to true when a reply post succeeds, is rejected or fails, or
        // when the upload fails; while it is false, a send posts without uploading.
        if (sumbittype && images.size() > 0) {
            //图片上传
            sumbittype = false;
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(images, 20840, this);
        } else {
            uploadData("", content, person);
        }
    }

    /**
     * Posts one follow-up mark or reply (reply 5717). str is the upload result, or an empty string
     * when there were no pictures to upload. parentmarkId and replayUserId come from the last
     * reply broadcast and stay 0 until one arrives.
     */
    private void uploadData(String str, String content, List<String> person) {
        setLoadingContent("数据提交中");
        setLoadingDiaLog(true);
        //提交评论信息
        Calendar mCalendar = Calendar.getInstance();//获取当前日期
        // The date uses Calendar's zero-based month plus one, without zero padding, so the third
        // month and seventh day end in "-3-7".
        String currentTime = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1) + "-" + mCalendar.get(Calendar.DAY_OF_MONTH);
        String id = "";
        // Joins the mentioned ids with commas and no trailing separator: ["5","9"] gives "5,9",
        // and an empty list gives "".
        for (int i = 0; i < person.size(); i++) {
            if (i < person.size() - 1) {
                id += person.get(i) + ",";
            } else {
                id += person.get(i);
            }
        }
        Log.i("TAG", "上传的Id:" + id);
        Map map = new HashMap();
        map.put("mark", content);
        map.put("markDate", currentTime + "");
        map.put("photoList", str + "");
        map.put("replayUserId", replayUserId + "");
        map.put("personstr", id);

        String addMarkUrl = "/mobileHandle/myproject/newconstructionschedule.ashx?action=addmark&projectId=" + projectId + "&id=" + cspId + "&parentmarkId=" + parentmarkId;
        if (addMarkUrl.length() != 0) {
            _Volley().volleyStringRequest_POST(addMarkUrl, 5717, map, this);
        } else {
            ToastUtils.showShortToast(this, "暂无该评论");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate, drops pending keyboard tasks from both handlers,
        // and clears the node name stored by the 6194 reply.
        super.onDestroy();
        unregisterReceiver(mNodeBroad);
        handler.removeCallbacksAndMessages(null);
        handler1.removeCallbacksAndMessages(null);
        SharePreferencesUtils.setBasePreferencesStr(SinglePlanOrNodeProgressDetailsActivity.this, "permission_params_nodename", "");
    }

    /**
     * Works only when the app bar's behavior is an AppBarLayout.Behavior. isLeft true sets the
     * offset to -value (0 means fully expanded). false collapses the bar by its whole height.
     */
    private void scrollToTop(boolean isLeft, int value) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            if (isLeft) {
                appBarBehavior.setTopAndBottomOffset(-value);
            } else {
                appBarBehavior.setTopAndBottomOffset(-mAppBarLayout.getHeight());
            }
        }
    }

    /**
     * desc：动态获取详情组件
     *
     * @param mContext
     * @return android.widget.RelativeLayout
     * @method 名字：getDetailsGroup
     * @传入参数：mContext
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String name, String info) {
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams duLiParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView duLiTx = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, name);
        relaLayout.addView(duLiTx, duLiParams);
        RelativeLayout.LayoutParams duLiTxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        duLiTxParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        duLiTxParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, info);
        textView.setText(info);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        relaLayout.addView(textView, duLiTxParams);
        relaLayout.setOnClickListener((View.OnClickListener) mContext);
        return relaLayout;
    }

    /**
     * desc：分割线
     *
     * @param mContext
     * @param leftMargin
     * @return android.view.View
     * @method 名字：getLinesView
     * @传入参数：mContext, leftMargin
     */
    private View getLinesView(Activity mContext, int leftMargin) {
        View view = new View(mContext);
        ViewGroup.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, leftMargin));
        view.setLayoutParams(lineParams);
        return view;
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * Created with no explicit looper, so it uses the looper of the thread that builds the
     * activity. It receives message 4626 from the share-icon thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4626) {
                try {
                    setLoadingContent("数据加载中");
                    setLoadingDiaLog(false);
                    // The bitmap share dialog is tried first. If it throws, the dialog is shown
                    // again with the app launcher icon. Afterwards the downloaded bitmap is
                    // recycled, and any error in this block is only logged.
                    try {
                        new ShareUtils(SinglePlanOrNodeProgressDetailsActivity.this).builder().getShareDialog(shareTitle + "", shareContent + "", "http://m.vendor.example/aspx/acceptAndFlowUpShare/html/nodeDetail.html?i=" + cspId, shareIco, (Bitmap) msg.obj, 150).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        new ShareUtils(SinglePlanOrNodeProgressDetailsActivity.this).builder().getShareDialog(shareTitle + "", shareContent + "", "http://m.vendor.example/aspx/acceptAndFlowUpShare/html/nodeDetail.html?i=" + cspId, R.mipmap.ic_launcher_cloudcubic).show();
                    }
                    ((Bitmap) msg.obj).recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Node description, set by setContent. It fills the details block and is passed as the remark
     * when adding a rectification notice.
     */
    private String cspMark;

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Only request code 100 is handled: it asks the user to tap again to place the call.
            switch (requestCode) {
                case 100:
                    ToastUtils.showShortCenterToast(SinglePlanOrNodeProgressDetailsActivity.this, "权限获取成功，请重新点击拨号");
                    break;
            }
        }
    };

}
