/*
 * Shows one customer record: it loads the detail from the server, fills the header views, picks
 * which bottom action buttons to show, and hosts five tab fragments in a ViewPager. Every network
 * reply comes back through onSuccess or onFailure and is routed by its integer request code, so
 * most user actions are chains of requests. For example, the detail load (732 or 355) always
 * triggers the label request (75107), and a conversion runs 5682, then 5475 or 1586, then 357.
 * Fields filled from the last detail reply (projectId, customerType, workflow ids, permission
 * flags) are read later by click handlers, so those handlers depend on a detail reply having been
 * parsed. A broadcast receiver is registered in onCreate and unregistered in onDestroy; it syncs
 * call-log entries, drives the collapsing app bar, reloads or switches the project, and opens the
 * reply input popup.
 */
package com.mobile.cloudcubic.home.customer.addcustom.news;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.customer_haier.user.self_organizing.EditSelfOrganizingActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.news.AddDeviceActivity;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedEditActivity;
import com.mobile.cloudcubic.home.customer.addcustom.DesignatedPartnerActivity;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.ChoiceOtherProjectUtils;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.CustomerDetailsFollowUpUtils;
import com.mobile.cloudcubic.home.customer.addcustom.news.fragment.CustomerDetailsCustomInfoFragment;
import com.mobile.cloudcubic.home.customer.addcustom.news.fragment.CustomerDetailsDistributionFragment;
import com.mobile.cloudcubic.home.customer.addcustom.news.fragment.CustomerDetailsFinanceInfoFragment;
import com.mobile.cloudcubic.home.customer.addcustom.news.fragment.CustomerDetailsFollowUpFragment;
import com.mobile.cloudcubic.home.customer.addcustom.news.fragment.CustomerDetailsMoreInfoFragment;
import com.mobile.cloudcubic.home.customer.report.NewReportActivity;
import com.mobile.cloudcubic.home.customer.report.NewReportEditActivity;
import com.mobile.cloudcubic.home.customer.report.ReportArrivalActivity;
import com.mobile.cloudcubic.home.customer.report.ReportHistoryActivity;
import com.mobile.cloudcubic.home.customer.report.ReportNumberOfStoresActivity;
import com.mobile.cloudcubic.home.customer.service.CallService;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.material.owner.StageSelectionOwnerActivity;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintCreateActivity;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;
import com.mobile.cloudcubic.widget.view.EnhanceTabLayout;
import com.mobile.cloudcubic.widget.view.FlowLayout;
import com.mobile.cloudcubic.widget.view.InputView;

import io.rong.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the click listener for its header and bottom views, for the process
 * dialog's confirm button and for the rows built by getChoiceGroup. It also receives item clicks
 * from the workflow list and the send callback of the reply InputView. Its tab callbacks are
 * empty.
 */
public class CustomerDefineDetailsNewActivity extends BaseFragmentActivity implements View.OnClickListener,
        TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener, InputView.OnInputSendListenner {
    /**
     * Pages the five fragments built in initFragment. The receiver also passes it as the
     * nested-scroll target when it forwards scroll offsets to the app bar behaviour.
     */
    private ViewPager mPager;

    private AppBarLayout mAppBarLayout;
    /**
     * Pull-to-refresh reloads the detail. It is switched on and off by the app bar offset listener
     * in initView, so a pull only refreshes when the header is fully expanded.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Customer-type choice dialog. setCustomerList calls builder(), which replaces this with a new
     * Dialog on every call.
     */
    private Dialog dialog;

    private FlowLayout flowLayout;
    /**
     * Tag entities for the flow layout. They are cleared and rebuilt from projectFlowRows on each
     * detail reply that contains that array.
     */
    private List<FlowLayoutEntity> flowLayoutEntitys = new ArrayList<>();

    /**
     * Tab labels, in display order. initFragment compares these exact strings, including the
     * padding spaces, to decide which fragment goes on each page, so renaming a label here without
     * changing it there drops that page.
     */
    private List<EnhanceTab> mTopList = new ArrayList<>();
    /**
     * Filled only once, by the first detail reply with status 200. onSuccess uses an empty list to
     * decide between building the fragments and broadcasting fresh data to fragments that already
     * exist.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * View id given to the time TextView inside the auto-report row built by getChoiceGroup. The
     * confirm handler in the 357 branch and the date picker in onClick both find that TextView
     * through this id.
     */
    int choiceTextId = 10651028;

    private LinearLayout mMoreLinear;
    private LinearLayout mMaterialSelectionLinear;
    private LinearLayout mTurnEffectiveLinear;
    private TextView mTurnTargetTx;
    private TextView mReportTx;
    private TextView mFollowUpTx;

    /**
     * Display labels read from the 75107 reply. They are joined into menu item texts and
     * confirmation messages throughout the click handlers.
     */
    private String qianzai;
    private String mubiao;
    private String youxiao;
    private String qidan;
    /**
     * Project id used in most request URLs. It starts from the intent extra, is replaced by
     * commonFiled.projectId on each successful detail reply, and is replaced again by the
     * refresh_choice broadcast before the new project loads.
     */
    private int id;
    /**
     * Passed unchanged from the intent into the detail request URL.
     */
    private int isMessage;
    private String custlistType;
    private String maxDate;
    private String minDate;
    private CustomerDefineDetails mCustomerBroad;
    /**
     * Starts as the parsed intent "number" and is then overwritten by commonFiled.projectType on
     * every detail reply. It drives header visibility, the bottom buttons in _mSwitchBottomButton,
     * the 357 result handling and the menu contents.
     */
    private int customerType;
    private int clerkId;
    private int serviceId;
    private String designername;
    private String qiandanClient;
    private String dingjinClient;
    private int projectType;
    /**
     * Records where the pending 1586 request came from. It is 0 when setProcessData sent it
     * directly, and the reply then submits the conversion at once; it is 1 when a row was picked
     * in the process dialog, and the reply only stores isRangePerson until the confirm button is
     * tapped.
     */
    private int israngeperson;
    /**
     * Raw string from the intent. It is sent as projectType in the detail URL and handed to the
     * edit, partner and report screens; customerType is parsed from it only once, in onCreate.
     */
    private String number;
    private int clientId;
    private String mCustomerMobile;
    private int IsShowCooperation;
    private String clerkName;
    private String serviceName;
    private GroupEditionAdapter customerAdapter;
    private List<GroupEdition> mCustomerDataList = new ArrayList<GroupEdition>();
    private Dialog mProcessDialog;
    /**
     * processOldId and isOldRangePerson come from the detail reply's workflow. processId is the
     * workflow currently chosen, and isRangePerson comes from the latest 1586 reply. Code that
     * decides whether a reviewer must be picked uses the old flag while processId still equals
     * processOldId, and the new flag otherwise.
     */
    private int processId, processOldId, isChonseFlow, myWorkFlowId, isRangePerson, isOldRangePerson;
    private List<GroupEdition> mEditionList = new ArrayList<>();
    private GroupEditionAdapter editionAdapter;
    /**
     * isEdit flag from the detail reply; a value of 1 adds the edit item to the title-bar action
     * sheet.
     */
    private int isEditStatus;
    private String projectErpId;
    private String userId;
    private String userName;
    private String projectName;
    private int isShowContract, isShowLetter, isShowComplaint;
    private int projectId;
    private String serverName;
    /**
     * Guards call-log posting so that only one add or update request runs at a time. It is set
     * just before posting and cleared by the 4691 reply, by a 291 or 4691 failure, or by handler
     * 1.5 s after a 291 reply.
     */
    private boolean mPostMobile;
    /**
     * Record id returned by the 291 add request. While it is above 0, later call-log posts update
     * that record (4691) instead of adding a new one.
     */
    private int phoneId;
    /**
     * From reportDetail.canClick; a value of 0 makes taps on the report situation row do nothing.
     */
    private int canClick;
    /**
     * reportDetail.reportId. It is above 0 when a report exists, and only then is the report
     * situation row shown; it is passed as "id" to the report edit screen.
     */
    private int treasureId;
    private int istuozhan;
    private int returnProjectType;
    /**
     * Target reply id from the last FollowDetails broadcast. When it is above 0, uploadData adds
     * replyId to the post URL.
     */
    private int replyid;
    /**
     * Set by the FollowDetailsMoreFind and FollowDetailsMoreReply broadcasts. onActivityResult
     * uses it to route results it does not handle itself, either to the follow-up helper or to the
     * input view.
     */
    private boolean isFollow;
    private String companyCode;
    private int level;
    private CustomerDetailsFollowUpUtils customerDetailsFollowUpUtils;
    private InputView inputView;
    private PopupWindow popupWindow;
    private String levelName;
    private int isFree;
    private int isReach;
    private RelativeLayout relativeLayout;
    private AlertDialog alertDialog;
    private String maxBaoBeiDate;

    /**
     * Each message clears mPostMobile. The 291 reply posts one with a 1.5 s delay, so a second
     * call-log broadcast arriving within that window is not posted again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            mPostMobile = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application's activity list before anything else runs.
        SysApplication.getInstance().addActivity(this);
        isMessage = getIntent().getIntExtra("isMessage", 0);
        id = getIntent().getIntExtra("id", 0);

        // The string projectId extra is read only when no numeric id was passed. getData then puts
        // it in the URL instead of id, and the first detail reply replaces id with the numeric
        // projectId.
        if (id == 0) projectErpId = getIntent().getStringExtra("projectId");
        isFree = getIntent().getIntExtra("isFree", 0);
        number = getIntent().getStringExtra("number");
        custlistType = getIntent().getStringExtra("custlistType");
        // Integer.valueOf throws NumberFormatException both for text such as "abc" and for a
        // missing (null) extra. Either case shows the toast and falls back to type 1; for example
        // "3" gives 3, while null gives 1.
        try {
            customerType = Integer.valueOf(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "客户类型有误，请联系客服");
            customerType = 1;
        }
        setOperationImage(R.mipmap.icon_all_xm);
        // The same receiver instance handles all seven actions below, so onDestroy must unregister
        // exactly this object.
        mCustomerBroad = new CustomerDefineDetails();
        IntentFilter filter = new IntentFilter("scrollY");
        filter.addAction("com.cloudcubic.mobile.call");
        filter.addAction("com.cloudcubic.mobile.refresh");
        filter.addAction("com.cloudcubic.mobile.refresh.OtherProject");
        filter.addAction("com.cloudcubic.mobile.refresh_choice");
        filter.addAction("FollowDetailsMoreFind");
        filter.addAction("FollowDetailsMoreReply");
        registerReceiver(mCustomerBroad, filter);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));
        // initView has to run before _mSwitchBottomButton because it assigns the button fields
        // that method hides and shows. builderInput creates the popup and input view that
        // dispatchTouchEvent, onKeyDown and the receiver use.
        initView();
        builderInput();
        _mSwitchBottomButton();
        // Starts CallService, using startForegroundService on Android O and later; any exception
        // from starting it is printed and ignored. onDestroy stops it.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, CallService.class));
            } else {
                startService(new Intent(this, CallService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first detail request goes out after the views exist, because its reply writes
        // straight into them.
        getData();
    }

    /**
     * Loads the detail with request code 732 and shows the loading dialog, which onSuccess or
     * onFailure closes. The project is identified by projectErpId while id is still 0 (opened by
     * string id), and by the numeric id otherwise.
     */
    private void getData() {
        setLoadingDiaLog(true);
        if (id == 0) {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=clientdetail&isMessage=" + isMessage + "&projectid=" + projectErpId + "&resingle=" + custlistType + "&projectType=" + number + "&systemfieldupdate=1", 732, this);
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=clientdetail&isMessage=" + isMessage + "&projectid=" + this.id + "&resingle=" + custlistType + "&projectType=" + number + "&systemfieldupdate=1", 732, this);
        }
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
        // A manual refresh reloads the detail and also tells the follow-up list, through the
        // project_customer_follow broadcast with isDown 1, to reload itself.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                sendBroadcast(new Intent("project_customer_follow").putExtra("isDown", 1));
            }
        });
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.wuse38, R.color.colorAccent, R.color.colorCo, R.color.colorRed);

        mAppBarLayout = findViewById(R.id.app_bar_layout);
        // The offset is 0 when the app bar is fully expanded and negative when it is collapsed.
        // Refresh is enabled only at 0, so a downward drag while collapsed expands the header
        // instead of starting a refresh.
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


        flowLayout = findViewById(R.id.flow_layout);
        findViewById(R.id.mobile_linear).setOnClickListener(this);
        findViewById(R.id.project_linear).setOnClickListener(this);
        // Visibility is set from the intent-derived type: type 5 shows both entries, types 3 and 7
        // show only the design entry, and other types hide the whole row. setContent can later
        // show the design entry when isShowDesignStage is 1, but nothing here hides it again after
        // a reload.
        findViewById(R.id.into_work_tx).setVisibility(View.GONE);
        if (customerType == 5) {
            findViewById(R.id.into_work_tx).setVisibility(View.VISIBLE);
            findViewById(R.id.into_design_tx).setVisibility(View.VISIBLE);
            findViewById(R.id.into_work_design_linear).setVisibility(View.VISIBLE);
        } else if (customerType == 3 || customerType == 7) {
            findViewById(R.id.into_work_tx).setVisibility(View.GONE);
            findViewById(R.id.into_design_tx).setVisibility(View.VISIBLE);
            findViewById(R.id.into_work_design_linear).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.into_work_design_linear).setVisibility(View.GONE);
        }
        findViewById(R.id.into_design_tx).setOnClickListener(this);
        findViewById(R.id.into_work_tx).setOnClickListener(this);
        findViewById(R.id.report_details).setOnClickListener(this);
        findViewById(R.id.report_count_tx).setOnClickListener(this);
        findViewById(R.id.number_of_visits_tx).setOnClickListener(this);
        findViewById(R.id.confirm_arrival_tx).setOnClickListener(this);
        findViewById(R.id.report_remark_linear).setOnClickListener(this);
        findViewById(R.id.report_situation_linear).setOnClickListener(this);

        // Tabs follow the pager through the page-change listener, and the pager follows the tabs
        // through setupWithViewPager. The labels are added after this wiring and must match the
        // strings checked in initFragment.
        EnhanceTabLayout enhanceTabLayout = findViewById(R.id.enhance_tab_layout);
        enhanceTabLayout.addOnTabSelectedListener(this);
        mPager = findViewById(R.id.approval_tab_viewpage);
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(enhanceTabLayout.getTabLayout()));
        enhanceTabLayout.setupWithViewPager(mPager, 16);
        mTopList.add(new EnhanceTab(" 客户跟进 "));
        mTopList.add(new EnhanceTab(" 财务信息 "));
        mTopList.add(new EnhanceTab(" 服务团队 "));
        mTopList.add(new EnhanceTab(" 更多信息 "));
        mTopList.add(new EnhanceTab("自定义信息"));
        enhanceTabLayout.addTab(mTopList);
        mMoreLinear = findViewById(R.id.more_linear);
        mMaterialSelectionLinear = findViewById(R.id.material_selection_linear);
        mTurnEffectiveLinear = findViewById(R.id.turn_effective_linear);
        mTurnTargetTx = findViewById(R.id.turn_target_tx);
        mReportTx = findViewById(R.id.report_tx);
        mFollowUpTx = findViewById(R.id.follow_up_tx);
        mMoreLinear.setOnClickListener(this);
        mMaterialSelectionLinear.setOnClickListener(this);
        mTurnEffectiveLinear.setOnClickListener(this);
        mTurnTargetTx.setOnClickListener(this);
        mReportTx.setOnClickListener(this);
        mFollowUpTx.setOnClickListener(this);
    }

    /**
     * Builds one fragment per tab label, in tab order, and attaches them to the pager. content is
     * the full raw detail JSON; each fragment except the follow-up one receives it along with
     * projectId.
     */
    private void initFragment(String content) {
        for (int i = 0; i < mTopList.size(); i++) {
            if (mTopList.get(i).name.equals(" 客户跟进 ")) {
                // The follow-up fragment receives only projectId. Its later refreshes come from
                // the project_customer_follow broadcasts, not from the detail JSON.
                mFragmentList.add(new CustomerDetailsFollowUpFragment().newInstance(projectId));
            } else if (mTopList.get(i).name.equals(" 财务信息 ")) {
                mFragmentList.add(CustomerDetailsFinanceInfoFragment.newInstance(projectId, content));
            } else if (mTopList.get(i).name.equals(" 服务团队 ")) {
                mFragmentList.add(CustomerDetailsDistributionFragment.newInstance(projectId, content));
            } else if (mTopList.get(i).name.equals(" 更多信息 ")) {
                mFragmentList.add(CustomerDetailsMoreInfoFragment.newInstance(projectId, content));
            } else if (mTopList.get(i).name.equals("自定义信息")) {
                mFragmentList.add(CustomerDetailsCustomInfoFragment.newInstance(projectId, content));
            }
        }

        AppFragmentAdapter mAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(0);
        // The offscreen limit equals the tab count (5), so every page stays created instead of
        // only the neighbours of the current page.
        mPager.setOffscreenPageLimit(mTopList.size());
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Both the normal load (732) and a project switch (355) refresh the header through
        // setContent. The first successful reply builds the fragments; later replies send the new
        // JSON to the existing fragments through four broadcasts, and a 355 reply also tells the
        // follow-up list to refresh for the new id.
        if (requestCode == 732 || requestCode == 355) {
            mSwipeRefreshLayout.setRefreshing(false);
            setContent(result);
            // If the first load fails with a non-200 status, mFragmentList stays empty, so the
            // next successful reload (pull, refresh broadcast or project switch) builds the
            // fragments then.
            if (mFragmentList.size() == 0) {
                if (jsonObject.getIntValue("status") == 200)
                    initFragment(result);
            } else {
                if (requestCode == 355)
                    sendBroadcast(new Intent("project_customer_follow_refresh").putExtra("isDown", id));
                sendBroadcast(new Intent("project_customer_finance_info").putExtra("result", result));
                sendBroadcast(new Intent("project_customer_distribution_info").putExtra("result", result));
                sendBroadcast(new Intent("project_customer_more_info").putExtra("result", result));
                sendBroadcast(new Intent("project_customer_custom_info").putExtra("result", result));

            }
            // The label request 75107 follows every detail reply, whatever its status, so the
            // labels used in menus are refreshed after each reload.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=clienttype", 75107, this);
        } else if (requestCode == 75107) {
            JSONObject object = jsonObject.getJSONObject("data");
            qianzai = object.getString("qianzaiClient");
            mubiao = object.getString("mubiaoClient");
            youxiao = object.getString("youxiaoClient");
            qidan = object.getString("qidanClient");
            qiandanClient = object.getString("qiandanClient");
            dingjinClient = object.getString("dingjinClient");
            // Type 1 writes a label into the turn-target button. Type 2 swaps the turn-effective
            // icon and text to a "more" look. All other types leave the bottom buttons unchanged
            // here.
            if (customerType != 1) {
                if (customerType == 2) {
                    findViewById(R.id.turn_effective_view).setBackgroundResource(R.mipmap.icon_customer_new_location_more);
                    ((TextView) findViewById(R.id.turn_effective_tx)).setText("更多");
                }
            } else
                ((TextView) findViewById(R.id.turn_target_tx)).setText("转" + mubiao);
        } else if (requestCode == 5682) {
            // Reply to the conversion pre-check sent after the turn dialog is confirmed;
            // setProcessData decides whether a workflow list is needed.
            if (jsonObject.getIntValue("status") == 200)
                setProcessData(result);
            else
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
        } else if (requestCode == 5475) {
            if (jsonObject.getIntValue("status") == 200)
                setProcessList(result);
            else
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
        } else if (requestCode == 5477) {
            if (jsonObject.getIntValue("status") == 200)
                setCustomerList(result);
            else
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
        } else if (requestCode == 291) {
            // Stores the new call record id so later calls update it, and releases the posting
            // guard only after 1.5 s through handler.
            phoneId = jsonObject.getIntValue("id");
            handler.sendMessageDelayed(new Message(), 1500);
        } else if (requestCode == 4691) {
            mPostMobile = false;
        } else if (requestCode == 20840) {
            // Picture upload finished. Uploading is allowed again, and the raw reply text is
            // passed on as the path value together with the text saved in inputSendListenner.
            sumbittype = true;
            uploadData(result, content);
        } else if (requestCode == 5717) {
            // Follow-up post reply. On success it reloads the detail, asks the follow-up list to
            // refresh and closes the reply popup; on failure the popup stays open and an alert
            // shows the message.
            if (jsonObject.getIntValue("status") == 200) {
                getData();
                sendBroadcast(new Intent("project_customer_follow").putExtra("isDown", 1));
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                popupWindow.dismiss();
            } else
                DialogBox.alert(this, jsonObject.getString("msg"));
        } else if (requestCode == 20872) {
            // Distribution and auto-report replies share this code. The detail is reloaded only on
            // success, and the server message is shown either way.
            if (jsonObject.getIntValue("status") == 200) {
                getData();
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else
                DialogBox.alert(this, jsonObject.getString("msg"));
        } else if (requestCode == 1586) {
            // Range-person check for the chosen workflow. rangePersonnodeId is stored in shared
            // preferences (onDestroy resets it to 0), and isRangePerson is kept for the later
            // choice between the old and new flag.
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                SharePreferencesUtils.setBasePreferencesInteger(CustomerDefineDetailsNewActivity.this, "rangePersonnodeId", jsonObject1.getIntValue("rangePersonnodeId"));
                isRangePerson = jsonObject1.getIntValue("isRangePerson");
                // Continues automatically only when the check came from setProcessData
                // (israngeperson 0). After a pick in the process dialog the reply just stores the
                // flag and waits for determine_btn.
                if (israngeperson == 0) {
                    if (isChonseFlow == 1) {
                        boolean values = false;
                        // Example: the detail reply gave workFlow 8 and the pre-check returned
                        // workFlowId 8, so processId equals processOldId and the detail's
                        // isRangePerson decides. If the pre-check had returned 9, the flag from
                        // this 1586 reply would decide instead.
                        if (processId == processOldId)
                            values = isOldRangePerson == 1;
                        else
                            values = isRangePerson == 1;
                        if (values) {
                            setLoadingContent("提交数据中");
                            // When a reviewer must be chosen, SelectNodeReviewerManager is given
                            // the submit URL and request code 357, so its submission ends in the
                            // same 357 branch as a direct request.
                            SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this,
                                    getLoadingDialog(), projectId, processId, myWorkFlowId, 26).getView("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiaov2" + "&flowId=" + processId + "&systemfieldupdate=1",
                                    new HashMap<String, String>(), 357);
                        } else {
                            setLoadingDiaLog(true);
                            setLoadingContent("提交数据中");
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiaov2" + "&flowId=" + processId + "&systemfieldupdate=1", 357, this);
                        }
                    } else {
                        // Workflow selection is not enabled (isChonseFlow is not 1), so the
                        // conversion is submitted without a flowId parameter.
                        setLoadingDiaLog(true);
                        setLoadingContent("提交数据中");
                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiaov2" + "&systemfieldupdate=1", 357, this);
                    }
                }
            } else
                DialogBox.alert(this, jsonObject.getString("msg"));
        } else if (requestCode == 357) {
            // A conversion or transfer finished. The two EventBus strings are posted before any
            // dialog, whatever the type, and the next steps depend on the customer type at this
            // moment.
            EventBus.getDefault().post("ClientArchives");
            EventBus.getDefault().post("AllCustomerList");
            // For type 2 the server flags decide the outcome: isApply 1, or isPrepare 0, ends with
            // a message dialog. Otherwise the user is offered an automatic report with a time row
            // prefilled with the current time.
            if (customerType == 2) {
                if (jsonObject.getIntValue("isApply") == 1) {
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                } else if (jsonObject.getIntValue("isPrepare") == 0) {
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                } else {
                    // The row gets id 3583402, so a tap on it reaches onClick, which opens the
                    // date-time picker. It is kept in relativeLayout so that both the picker and
                    // the confirm handler read the same TextView.
                    relativeLayout = getChoiceGroup(this, 3583402, choiceTextId,
                            ViewUtils.getDrawView(CustomerDefineDetailsNewActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                            "报备时间", "请选择时间");
                    relativeLayout.setBackgroundResource(0);
                    // Uses 24-hour HH, unlike the call-log formatter in the receiver, which uses
                    // 12-hour hh.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    TextView textView = relativeLayout.findViewById(choiceTextId);
                    try {
                        textView.setText(sdf.format(new Date()));
                    } catch (Exception e) {
                    }
                    new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name))
                            .setCancelable(false).setMsg(jsonObject.getString("msg") + "是否继续对该客户自动报备并前往确认到店？").setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView textView = relativeLayout.findViewById(choiceTextId);
                            setLoadingDiaLog(true);
                            setLoadingContent("正在报备中");
                            try {
                                // The remark text and the chosen time are URL-encoded as UTF-8
                                // because both contain non-ASCII characters or spaces. The 20872
                                // reply reloads the detail on success.
                                _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=add&projectid=" + projectId + "&remarks=" + URLEncoder.encode("转" + youxiao + "自动报备", "UTF-8") + "&treasureDate=" + URLEncoder.encode(textView.getText().toString(), "UTF-8"), 20872, CustomerDefineDetailsNewActivity.this);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            } else if (customerType == 4) {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                // Any other type gets two exits, and both close this screen: confirm just
                // finishes, while the negative button first opens the report screen with the
                // numeric id and user extras.
                new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name))
                        .setCancelable(false).setMsg(jsonObject.getString("msg")).setPositiveButton("确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).setNegativeButton("报备客户", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CustomerDefineDetailsNewActivity.this, NewReportActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("projectId", id);
                        intent.putExtra("data", bundle);
                        intent.putExtra("userId", userId);
                        intent.putExtra("userName", userName);
                        startActivity(intent);
                        finish();
                    }
                }).show();
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 291 || requestCode == 4691)
            mPostMobile = false;
        if (requestCode == 20840)
            sumbittype = true;
        Config.setRequestFailure(this, error);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_news_definedetails_new_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder()
                .setCancelable(false).setCanceledOnTouchOutside(true);
        if (IsShowCooperation == 1) {
            actionSheetDialog.addSheetItem("指定合作公司", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(CustomerDefineDetailsNewActivity.this, DesignatedPartnerActivity.class);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("number", number);
                            startActivity(intent);
                        }
                    });
        }
        if (isEditStatus == 1) {
            actionSheetDialog.addSheetItem("编辑客户资料", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            // App pack type 13 opens a different edit screen; both screens get the
                            // same projectId and number extras.
                            if (ProjectDisUtils.getAppPackType() == 13) {
                                Intent intent = new Intent(CustomerDefineDetailsNewActivity.this, EditSelfOrganizingActivity.class);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("number", number);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(CustomerDefineDetailsNewActivity.this, CustomerDefinedEditActivity.class);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("number", number);
                                startActivity(intent);
                            }
                        }
                    });
        }
        if (isShowComplaint == 0) {
            actionSheetDialog.addSheetItem("在线登记投诉", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(CustomerDefineDetailsNewActivity.this, ComplaintCreateActivity.class);
                            intent.putExtra("isService", 1);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("projectName", projectName);
                            startActivity(intent);
                        }
                    });
        }
        actionSheetDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Id assigned to the auto-report time row in getChoiceGroup. The picked value replaces
            // the prefilled current time shown in that row's TextView.
            case 3583402:
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String value) {
                        TextView textView = relativeLayout.findViewById(choiceTextId);
                        try {
                            textView.setText(value);
                        } catch (Exception e) {
                        }

                    }
                }).show();
                break;
            case R.id.into_work_tx:
                Intent intentWork = new Intent(this, ProjectSummaryNewActivity.class);
                // CLEAR_TOP clears any activities above an existing instance of the summary
                // screen, so it does not stack a second copy.
                intentWork.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentWork.putExtra("projectId", projectId);
                startActivity(intentWork);
                break;
            case R.id.into_design_tx:
                Intent intentDesign = new Intent(this, DesignSummaryActivity.class);
                intentDesign.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentDesign.putExtra("projectId", projectId);
                startActivity(intentDesign);
                break;
            // Items depend on istuozhan, customerType and returnProjectType. Type 2 with istuozhan
            // 1 gets one revert item. Type 3 gets either two revert items (istuozhan 1) or one
            // forward item (returnProjectType 1), plus the item using dingjinClient. The item
            // using qiandanClient is always added last, so the sheet is never empty.
            case R.id.more_linear:
                ActionSheetDialog more = new ActionSheetDialog(this).builder()
                        .setCancelable(false).setCanceledOnTouchOutside(true);
                if (istuozhan == 1 && customerType == 2) {
                    more.addSheetItem("转回" + qianzai, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            new com.mobile.cloudcubic.widget.dialog.AlertDialog(CustomerDefineDetailsNewActivity.this).builder().setTitle("转回提示").setMsg("确定要将该" + mubiao + "转回至" + qianzai + "吗？").setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    setLoadingContent("提交数据中");
                                    // Every revert sends action youxiaov2 with a target
                                    // projectType (1 here, 2 for the mubiao target) and the
                                    // current type as clientType. The 357 reply then shows the
                                    // result for that type.
                                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=youxiaov2&projectid=" + id + "&projectType=1&clientType=" + customerType + "&systemfieldupdate=1", 357, CustomerDefineDetailsNewActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    });
                } else if (customerType == 3) {
                    if (istuozhan == 1) {
                        more.addSheetItem("转回" + mubiao, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                new com.mobile.cloudcubic.widget.dialog.AlertDialog(CustomerDefineDetailsNewActivity.this).builder().setTitle("转回提示").setMsg("确定要将该" + youxiao + "客户转回至" + mubiao + "吗？").setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        setLoadingContent("提交数据中");
                                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=youxiaov2&projectid=" + id + "&projectType=2&clientType=" + customerType + "&systemfieldupdate=1", 357, CustomerDefineDetailsNewActivity.this);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();

                            }
                        });
                        more.addSheetItem("转回" + qianzai, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // This message takes its label from the shared preference key
                                // youxiaoClient rather than from the youxiao field used by the
                                // similar item in the turn-effective menu.
                                String c = SharePreferencesUtils.getBasePreferencesStr(CustomerDefineDetailsNewActivity.this, "youxiaoClient");
                                new com.mobile.cloudcubic.widget.dialog.AlertDialog(CustomerDefineDetailsNewActivity.this).builder().setTitle("转回提示").setMsg("确定要将该" + c + "客户转回至" + qianzai + "吗？").setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        setLoadingContent("提交数据中");
                                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=youxiaov2&projectid=" + id + "&projectType=1&clientType=" + customerType + "&systemfieldupdate=1", 357, CustomerDefineDetailsNewActivity.this);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();

                            }
                        });
                    } else if (returnProjectType == 1) {
                        more.addSheetItem("转" + mubiao, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                setLoadingDiaLog(true);
                                setLoadingContent("提交数据中");
                                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiaov2&projectType=2&clientType=3&systemfieldupdate=1", 357, CustomerDefineDetailsNewActivity.this);
                            }
                        });
                    }
                    more.addSheetItem("转" + dingjinClient, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // isShowLetter 1 blocks the action with a toast. Otherwise the design
                            // summary opens with isContractIntent 2; the contract item below uses
                            // isShowContract and isContractIntent 1 the same way.
                            if (isShowLetter == 1) {
                                ToastUtils.showShortCenterToast(CustomerDefineDetailsNewActivity.this, "暂无查看权限");
                            } else {
                                Config.setCameraProjectAddress(CustomerDefineDetailsNewActivity.this, projectName);
                                Intent intent = new Intent(CustomerDefineDetailsNewActivity.this, DesignSummaryActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("isContractIntent", 2);
                                startActivity(intent);
                            }
                        }
                    });
                }
                more.addSheetItem("转" + qiandanClient, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (isShowContract == 1) {
                            ToastUtils.showShortCenterToast(CustomerDefineDetailsNewActivity.this, "暂无查看权限");
                        } else {
                            Config.setCameraProjectAddress(CustomerDefineDetailsNewActivity.this, projectName);
                            Intent intent = new Intent(CustomerDefineDetailsNewActivity.this, DesignSummaryActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("isContractIntent", 1);
                            startActivity(intent);
                        }
                    }
                });
                more.show();
                break;
            case R.id.project_linear:
                new ChoiceOtherProjectUtils(this).builder().getShareDialog(projectId, number, clientId, customerType).show();
                break;
            // Opens the add-follow-up page. The date range and level from the last detail reply go
            // along with the id so that page can limit its inputs.
            case R.id.follow_up_tx:
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putString("companyCode", companyCode);
                bundle.putInt("id", id);
                //进入添加跟进页
                Intent intenth = new Intent(CustomerDefineDetailsNewActivity.this, AddNewLogActivity.class);
                intenth.putExtra("data", bundle);
                intenth.putExtra("minDate", minDate);
                intenth.putExtra("maxDate", maxDate);
                intenth.putExtra("level", level);
                intenth.putExtra("levelName", levelName);
                startActivity(intenth);
                break;
            // Nothing happens without a client mobile. On app pack types below 2, the
            // READ_CALL_LOG permission is requested first and the tap ends there, so the user must
            // tap again after granting it, as the toast in mPermissionGrant says.
            case R.id.mobile_linear:
                if (TextUtils.isEmpty(mCustomerMobile))
                    return;
                if (ProjectDisUtils.getAppPackType() < 2 && ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestCustomerMultiPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, mPermissionGrant);
                    return;
                }
                // If the displayed contact number contains "*", it is masked, and the dialer
                // overload that takes the shown text is used. Otherwise the overload with
                // projectId is used. In both cases the real number dialed is mCustomerMobile from
                // clientMobile.
                if (((TextView) findViewById(R.id.project_mobile_tx)).getText().toString().contains("*")) {
                    DialPhoneConstants.getInstance().setDial(((TextView) findViewById(R.id.project_mobile_tx)).getText().toString(), CustomerDefineDetailsNewActivity.this, mCustomerMobile);
                } else {
                    DialPhoneConstants.getInstance().setDial(CustomerDefineDetailsNewActivity.this, mCustomerMobile, CustomerDefineDetailsNewActivity.this, projectId);
                }
                break;
            case R.id.material_selection_linear:
                Intent turnEffectiveIntent = new Intent(this, StageSelectionOwnerActivity.class);
                turnEffectiveIntent.putExtra("projectId", projectId);
                turnEffectiveIntent.putExtra("customerType", customerType);
                turnEffectiveIntent.putExtra("projectName", projectName);
                startActivity(turnEffectiveIntent);
                break;
            // Items: type 2 with istuozhan 1 gets one revert item; type 3 with istuozhan 1 gets
            // two revert items; otherwise returnProjectType 1 adds a forward item with clientType
            // 2. The youxiao conversion item is always added, so the sheet always has at least one
            // entry.
            case R.id.turn_effective_linear:
                ActionSheetDialog turnEffective = new ActionSheetDialog(this).builder()
                        .setCancelable(false).setCanceledOnTouchOutside(true);
                if (istuozhan == 1 && customerType == 2) {
                    turnEffective.addSheetItem("转回" + qianzai, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            new com.mobile.cloudcubic.widget.dialog.AlertDialog(CustomerDefineDetailsNewActivity.this).builder().setTitle("转回提示").setMsg("确定要将该" + mubiao + "转回至" + qianzai + "吗？").setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    setLoadingContent("提交数据中");
                                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=youxiaov2&projectid=" + id + "&projectType=1&clientType=" + customerType + "&systemfieldupdate=1", 357, CustomerDefineDetailsNewActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    });
                } else if (istuozhan == 1 && customerType == 3) {
                    turnEffective.addSheetItem("转回" + mubiao, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            new com.mobile.cloudcubic.widget.dialog.AlertDialog(CustomerDefineDetailsNewActivity.this).builder().setTitle("转回提示").setMsg("确定要将该" + youxiao + "客户转回至" + mubiao + "吗？").setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    setLoadingContent("提交数据中");
                                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=youxiaov2&projectid=" + id + "&projectType=2&clientType=" + customerType + "&systemfieldupdate=1", 357, CustomerDefineDetailsNewActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();

                        }
                    });
                    turnEffective.addSheetItem("转回" + qianzai, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            new com.mobile.cloudcubic.widget.dialog.AlertDialog(CustomerDefineDetailsNewActivity.this).builder().setTitle("转回提示").setMsg("确定要将该" + youxiao + "客户转回至" + qianzai + "吗？").setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    setLoadingContent("提交数据中");
                                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=youxiaov2&projectid=" + id + "&projectType=1&clientType=" + customerType + "&systemfieldupdate=1", 357, CustomerDefineDetailsNewActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    });
                } else if (returnProjectType == 1) {
                    turnEffective.addSheetItem("转" + qianzai, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setLoadingDiaLog(true);
                            setLoadingContent("提交数据中");
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiaov2&projectType=1&clientType=2&systemfieldupdate=1", 357, CustomerDefineDetailsNewActivity.this);
                        }
                    });
                }
                turnEffective.addSheetItem("转" + youxiao, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The stronger warning replaces the normal question only when both
                        // designername and serverName are empty. If either one is set, the plain
                        // confirmation is shown.
                        final String string = "将客户进行转" + youxiao + "，您确认要进行此操作吗？";
                        String msg = "";
                        if (TextUtils.isEmpty(designername) && TextUtils.isEmpty(serverName)) {
                            msg = "您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？";
                        } else {
                            msg = string;
                        }
                        new com.mobile.cloudcubic.widget.dialog.AlertDialog(CustomerDefineDetailsNewActivity.this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg(msg).setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // Starts the workflow chain: the 5682 pre-check, then either the
                                // 5475 workflow list or the 1586 range-person check, and finally
                                // the 357 submission.
                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=14&projectid=" + projectId, 5682, CustomerDefineDetailsNewActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                });
                turnEffective.show();
                break;

            case R.id.turn_target_tx:
                // Type 1 converts directly to projectType 2 after confirmation. Every other type
                // first loads the conversion menu (5477), whose rows fill the customer-type dialog
                // built in setCustomerList.
                if (customerType == 1) {
                    new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg("将客户进行转" + mubiao + "，您确认要进行此操作吗？").setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            setLoadingContent("提交数据中");
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiaov2&projectType=2&systemfieldupdate=1", 357, CustomerDefineDetailsNewActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=convertmenu", 5477, this);
                }
                break;
            // Close button of the explain sheet; showExplainView registers this activity as its
            // listener.
            case R.id.tv_under:
                alertDialog.dismiss();
                break;
            case R.id.report_tx:
                // Type 5 reuses the report button to add a monitoring device for projectId. Other
                // types open the report screen with the numeric id and maxBaoBeiDate.
                if (customerType == 5) {
                    Intent intent = new Intent(this, AddDeviceActivity.class);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                } else {
                    Intent reportIntent = new Intent(this, NewReportActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("projectId", id);
                    reportIntent.putExtra("data", bundle3);
                    reportIntent.putExtra("userId", userId);
                    reportIntent.putExtra("userName", userName);
                    reportIntent.putExtra("maxBaoBeiDate", maxBaoBeiDate);
                    startActivity(reportIntent);
                }
                break;
            // Confirm button of the process dialog (mProcessBuilder registers this activity on
            // it). It uses the same old/new range-person rule as the 1586 branch, submits with the
            // selected flowId, and closes the dialog whichever path was taken.
            case R.id.determine_btn:
                boolean values = false;
                if (processId == processOldId)
                    values = isOldRangePerson == 1;
                else
                    values = isRangePerson == 1;
                if (values) {
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId,
                            myWorkFlowId, 26).getView("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiaov2" + "&flowId=" + processId + "&systemfieldupdate=1",
                            new HashMap<String, String>(), 357);
                } else {
                    setLoadingDiaLog(true);
                    setLoadingContent("提交数据中");
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiaov2" + "&flowId=" + processId + "&systemfieldupdate=1", 357, this);
                }
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
            case R.id.number_of_visits_tx:
                Intent intent1 = new Intent(CustomerDefineDetailsNewActivity.this, ReportNumberOfStoresActivity.class);
                intent1.putExtra("projectId", projectId);
                startActivity(intent1);
                break;
            case R.id.confirm_arrival_tx:
                Intent intent = new Intent(CustomerDefineDetailsNewActivity.this, ReportArrivalActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("custTypeInt", customerType);
                intent.putExtra("reportService", serverName);
                intent.putExtra("reportDesign", designername);
                intent.putExtra("treasureId", treasureId);
                intent.putExtra("isReach", isReach);
                startActivity(intent);
                break;
            case R.id.report_count_tx:
            // Both the report count text and the details row open the same history screen.
            case R.id.report_details:
                Intent intent2 = new Intent(CustomerDefineDetailsNewActivity.this, ReportHistoryActivity.class);
                intent2.putExtra("projectId", projectId);
                startActivity(intent2);
                break;
            case R.id.report_remark_linear:
                showExplainView("备注", ((TextView) findViewById(R.id.report_remark_tx)).getText().toString());
                break;
            case R.id.report_situation_linear:
                // Ignored while canClick is 0. The row is also hidden when no report exists
                // (treasureId not above 0).
                if (canClick == 0)
                    return;
                Intent editIntent = new Intent(this, NewReportEditActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("projectId", id);
                editIntent.putExtra("data", bundle1);
                editIntent.putExtra("userId", userId);
                editIntent.putExtra("userName", userName);
                editIntent.putExtra("id", treasureId);
                editIntent.putExtra("custlistType", custlistType);
                editIntent.putExtra("number", number);
                editIntent.putExtra("maxBaoBeiDate", maxBaoBeiDate);
                startActivity(editIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the detail reply into fields and header views; a non-200 status shows the server
     * message through alertFins instead. It runs on every 732 or 355 reply, so each reload resets
     * these fields to the server's values.
     */
    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject object = jsonObject.getJSONObject("data");
            maxBaoBeiDate = object.getString("maxBaoBeiDate");
            JSONObject commonFiled = object.getJSONObject("commonFiled");
            // id and projectId both take the numeric project id, so a screen opened by
            // projectErpId switches to the numeric id for all later requests.
            id = commonFiled.getIntValue("projectId");
            projectId = commonFiled.getIntValue("projectId");
            customerType = commonFiled.getIntValue("projectType");
            clerkId = object.getIntValue("clerkId");
            serviceId = object.getIntValue("serviceId");
            clerkName = object.getString("clerkName");
            serviceName = object.getString("serviceName");
            clientId = commonFiled.getIntValue("clientId");
            projectName = commonFiled.getString("fullProjectName");
            // processId and processOldId are both reset to the record's workflow, so a workflow
            // picked before the reload is dropped and the range-person check starts from the
            // record's own flag.
            processId = commonFiled.getIntValue("workFlow");
            processOldId = commonFiled.getIntValue("workFlow");
            myWorkFlowId = commonFiled.getIntValue("myWorkFlow");
            isOldRangePerson = commonFiled.getIntValue("isRangePerson");
            userId = commonFiled.getString("userId");
            userName = commonFiled.getString("userName");
            isShowContract = commonFiled.getIntValue("isShowContract");
            isShowLetter = commonFiled.getIntValue("isShowLetter");
            isEditStatus = commonFiled.getIntValue("isEdit");
            isShowComplaint = commonFiled.getIntValue("isShowComplaint");
            IsShowCooperation = commonFiled.getIntValue("IsShowCooperation");
            // This can only show the design entry; a later reply with isShowDesignStage 0 leaves
            // it as it was.
            if (commonFiled.getIntValue("isShowDesignStage") == 1) {
                findViewById(R.id.into_design_tx).setVisibility(View.VISIBLE);
                findViewById(R.id.into_work_design_linear).setVisibility(View.VISIBLE);
            }
            designername = commonFiled.getString("designername");
            serverName = commonFiled.getString("serverName");
            istuozhan = commonFiled.getIntValue("istuozhan");
            returnProjectType = commonFiled.getIntValue("returnProjectType");
            companyCode = commonFiled.getString("companyCode");
            level = commonFiled.getIntValue("level");
            minDate = commonFiled.getString("minDate");
            maxDate = commonFiled.getString("maxDate");
            levelName = commonFiled.getString("levelStr");
            JSONObject mainInfo = object.getJSONObject("mainInfo");
            ((TextView) findViewById(R.id.customer_name)).setText(mainInfo.getString("clientName"));
            JSONArray flowRows = mainInfo.getJSONArray("projectFlowRows");
            // When the reply has no projectFlowRows array, the old tags stay on screen; when it
            // has one, even an empty one, they are replaced.
            if (flowRows != null) {
                flowLayoutEntitys.clear();
                flowLayout.removeAllViews();
                for (int i = 0; i < flowRows.size(); i++) {
                    JSONObject object1 = flowRows.getJSONObject(i);
                    FlowLayoutEntity layoutEntity = new FlowLayoutEntity();
                    layoutEntity.lable = object1.getString("flowNameStr");
                    layoutEntity.backColor = object1.getString("color");
                    layoutEntity.textColor = object1.getString("fontColor");
                    flowLayoutEntitys.add(layoutEntity);
                }
                flowLayout.setLables(flowLayoutEntitys);
            }
            ((TextView) findViewById(R.id.project_mobile_tx)).setText(mainInfo.getString("contactMobile"));
            // The contact number shown here and the number dialed (clientMobile) come from
            // different keys. Only the shown one controls whether the phone row is visible.
            if (TextUtils.isEmpty(mainInfo.getString("contactMobile")))
                findViewById(R.id.project_mobile_view).setVisibility(View.GONE);
            else
                findViewById(R.id.project_mobile_view).setVisibility(View.VISIBLE);
            mCustomerMobile = mainInfo.getString("clientMobile");
            Config.setCameraProjectAddress(this, projectName);
            ((TextView) findViewById(R.id.client_code_tx)).setText(mainInfo.getString("clientCode"));
            ((TextView) findViewById(R.id.project_name_tx)).setText(mainInfo.getString("projectName"));
            ((TextView) findViewById(R.id.customer_source_tx)).setText(mainInfo.getString("source"));
            ((TextView) findViewById(R.id.customer_building_number_tx)).setText(mainInfo.getString("floorCode"));
            ((TextView) findViewById(R.id.customer_room_number_tx)).setText(mainInfo.getString("roomCode"));
            ((TextView) findViewById(R.id.customer_built_up_area_tx)).setText((TextUtils.isEmpty(mainInfo.getString("area")) ? "---" : mainInfo.getString("area")) + "m²");
            ((TextView) findViewById(R.id.customer_inside_area_tx)).setText((!TextUtils.isEmpty(mainInfo.getString("innerArea")) ? mainInfo.getString("innerArea") : "---") + "m²");
            // Written only when the client has more than one project; a count of 1 or less leaves
            // the view's previous text in place.
            if (mainInfo.getIntValue("clientProjectCount") > 1)
                ((TextView) findViewById(R.id.project_count_tx)).setText("(" + mainInfo.getIntValue("clientProjectCount") + "个项目)");
            JSONObject reportInfo = object.getJSONObject("reportInfo");
            ((TextView) findViewById(R.id.report_count_tx)).setText(reportInfo.getString("treasureCount") + "次");
            ((TextView) findViewById(R.id.number_of_visits_tx)).setText(reportInfo.getString("reachcount") + "次");
            ((TextView) findViewById(R.id.visits_time_tx)).setText(reportInfo.getString("reachDate"));
            JSONObject reportDetail = object.getJSONObject("reportDetail");
            canClick = reportDetail.getIntValue("canClick");
            treasureId = reportDetail.getIntValue("reportId");
            if (treasureId > 0) {
                findViewById(R.id.report_situation_linear).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.report_situation_linear).setVisibility(View.GONE);
            }
            isReach = reportDetail.getIntValue("isReach");
            // The confirm-arrival action appears only while isReach is 0, meaning no arrival is
            // recorded yet.
            if (isReach == 0) {
                findViewById(R.id.confirm_arrival_tx).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.confirm_arrival_tx).setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.estimate_time_tx)).setText(reportDetail.getString("treasureDate"));
            ((TextView) findViewById(R.id.store_arrival_mode_tx)).setText(reportDetail.getString("reachState"));
            ((TextView) findViewById(R.id.report_remark_tx)).setText(reportDetail.getString("remark"));
            // Called again here because the reply can change customerType and isFree, which decide
            // the bottom buttons.
            _mSwitchBottomButton();
        } else
            DialogBox.alertFins(this, jsonObject.getString("msg"));
    }

    /**
     * All five switchable buttons are hidden first and then shown again by type. Types 3 and 7
     * behave the same: report, more, and material unless isFree is set. For example, type 7 with
     * isFree 1 shows only report and more, type 6 shows none, and the follow-up button is never
     * changed here.
     */
    private void _mSwitchBottomButton() {
        mMoreLinear.setVisibility(View.GONE);
        mMaterialSelectionLinear.setVisibility(View.GONE);
        mTurnEffectiveLinear.setVisibility(View.GONE);
        mTurnTargetTx.setVisibility(View.GONE);
        mReportTx.setVisibility(View.GONE);
        switch (customerType) {
            case 1:
                mTurnTargetTx.setVisibility(View.VISIBLE);
                break;
            case 2:
                mReportTx.setText("报备");
                mReportTx.setVisibility(View.VISIBLE);
                mTurnEffectiveLinear.setVisibility(View.VISIBLE);
                break;
            case 3:
                mReportTx.setText("报备");
                mReportTx.setVisibility(View.VISIBLE);
                mMoreLinear.setVisibility(View.VISIBLE);
                if (isFree == 0)
                    mMaterialSelectionLinear.setVisibility(View.VISIBLE);
                else
                    mMaterialSelectionLinear.setVisibility(View.GONE);
                break;
            case 5:
                mReportTx.setText("添加项目监控");
                mReportTx.setVisibility(View.VISIBLE);
                mMaterialSelectionLinear.setVisibility(View.VISIBLE);
                break;
            case 7:
                mReportTx.setText("报备");
                mReportTx.setVisibility(View.VISIBLE);
                mMoreLinear.setVisibility(View.VISIBLE);
                if (isFree == 0)
                    mMaterialSelectionLinear.setVisibility(View.VISIBLE);
                else
                    mMaterialSelectionLinear.setVisibility(View.GONE);
                break;
            case 4:
                mTurnTargetTx.setText("转移客户");
                mTurnTargetTx.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    /**
     * Builds a fresh customer-type dialog around mCustomerDataList. The list height comes from
     * Utils.getUISize(this, 0.5), and the panel width is 85% of the dynamic screen width.
     */
    private void builder() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_activity_extension_dialog, null);
        LinearLayout diabg_layout = view.findViewById(R.id.lLayout_diabg);
        TextView title_tx = view.findViewById(R.id.check_title_tx);
        title_tx.setText("选择客户类型");
        ListView view_list = view.findViewById(R.id.company_list);
        Button btn_determine = view.findViewById(R.id.determine_btn);
        int height = Utils.getUISize(this, 0.5);
        view_list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        int screenWidth = DynamicView.dynamicWidth(this);
        diabg_layout.setLayoutParams(new FrameLayout.LayoutParams((int) (screenWidth * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        customerAdapter = new GroupEditionAdapter(this,
                R.layout.home_groupedition_dialog_item, mCustomerDataList);
        view_list.setAdapter(customerAdapter);

        // The confirmed choice acts on projectType, which setCustomerList preselects from the
        // first row and a row tap can change. Type 1 submits directly (357); types 2 and 3 open
        // follow-up screens and close the dialog; any other id does nothing after confirmation.
        btn_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new com.mobile.cloudcubic.widget.dialog.AlertDialog(CustomerDefineDetailsNewActivity.this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg("将客户进行转移，您确认要进行此操作吗？").setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (projectType == 1) {
                            setLoadingDiaLog(true);
                            setLoadingContent("数据提交中");
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiaov2" + "&projectType=" + projectType + "&systemfieldupdate=1", 357, CustomerDefineDetailsNewActivity.this);
                        } else if (projectType == 2) {
                            startActivity(new Intent(CustomerDefineDetailsNewActivity.this, NewReportTransferActivity.class)
                                    .putExtra("projectType", projectType)
                                    .putExtra("projectId", projectId)
                                    .putExtra("maxBaoBeiDate", maxBaoBeiDate)
                                    .putExtra("clerkId", clerkId)
                                    .putExtra("clerkName", clerkName)
                                    .putExtra("projectType", projectType));
                            dialog.dismiss();
                        } else if (projectType == 3) {
                            startActivity(new Intent(CustomerDefineDetailsNewActivity.this, NewReportToStoreActivity.class)
                                    .putExtra("projectName", projectName)
                                    .putExtra("clientName", ((TextView) findViewById(R.id.customer_name)).getText().toString())
                                    .putExtra("projectType", projectType)
                                    .putExtra("projectId", projectId)
                                    .putExtra("maxBaoBeiDate", maxBaoBeiDate)
                                    .putExtra("designername", designername)
                                    .putExtra("serverName", serverName)
                                    .putExtra("youxiao", youxiao)
                                    .putExtra("clerkId", clerkId)
                                    .putExtra("clerkName", clerkName)
                                    .putExtra("serviceId", serviceId)
                                    .putExtra("serviceName", serviceName)
                                    .putExtra("projectType", projectType));
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });

        // Single selection: every row is unchecked, then the tapped one is checked and its id
        // becomes projectType.
        view_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                projectType = mCustomerDataList.get(position).id;
                for (int i = 0; i < mCustomerDataList.size(); i++) {
                    GroupEdition edition = mCustomerDataList.get(i);
                    edition.ischeck = false;
                    mCustomerDataList.set(i, edition);
                }
                GroupEdition edition = mCustomerDataList.get(position);
                edition.ischeck = true;
                mCustomerDataList.set(position, edition);
                customerAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Fills the customer-type rows from data.rows and preselects the first one, setting
     * projectType to its ID. It then builds and shows the dialog. If the rows are missing, the
     * dialog opens empty and projectType keeps its previous value.
     */
    private void setCustomerList(String result) {
        mEditionList.clear();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        JSONObject object = JSON.parseObject(jsonObject.getString("data"));
        JSONArray menuObject = JSON.parseArray(object.getString("rows"));
        mCustomerDataList.clear();

        if (menuObject != null) {
            for (int i = 0; i < menuObject.size(); i++) {
                JSONObject itemdata = JSON.parseObject(menuObject.get(i).toString());
                GroupEdition group = new GroupEdition();
                if (i == 0) {
                    group.ischeck = true;
                    projectType = itemdata.getIntValue("ID");
                } else {
                    group.ischeck = false;
                }
                group.id = itemdata.getIntValue("ID");
                group.company = itemdata.getString("Name");
                mCustomerDataList.add(group);
            }

        }
        builder();
        customerAdapter.notifyDataSetChanged();
        dialog.show();
    }

    /**
     * Builds the workflow choice dialog. It cannot be cancelled by back or by an outside tap, so
     * it closes only through determine_btn in onClick. Row taps go to this activity's onItemClick.
     */
    private void mProcessBuilder() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        LinearLayout dialogLayout = view.findViewById(R.id.lLayout_diabg);
        ListView listView = view.findViewById(R.id.company_list);
        Button btn = view.findViewById(R.id.determine_btn);
        int height = Utils.getUISize(this, 0.5);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, mEditionList);
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        int screenWidth = DynamicView.dynamicWidth(this);
        dialogLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (screenWidth * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.setAdapter(editionAdapter);
        btn.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }


    /**
     * A workflow count of 0 with selection enabled stops with the server message. More than one
     * workflow fetches the list (5475) for the user to pick from. Any other case checks the range
     * person for workFlowId directly. Example: count 1, isEnable 1, workFlowId 5 sends 1586 for
     * flow 5, and its reply then submits with flowId 5.
     */
    private void setProcessData(String result) {
        JSONObject jobj1 = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        int workFlowCount = jobj1.getIntValue("workFlowCount");
        isChonseFlow = jobj1.getIntValue("isEnable");
        processId = jobj1.getIntValue("workFlowId");
        if (workFlowCount == 0 && isChonseFlow == 1) {
            DialogBox.alert(this, jobj1.getString("msgStr"));
            return;
        }
        if (workFlowCount > 1) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + id + "&type=14", 5475, this);
        } else {
            israngeperson = 0;
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId=" + projectId + "&flowId=" + processId + "&type=14", 1586, this);
        }
    }


    /**
     * Fills the workflow rows from data.row with nothing preselected. If the list is empty, a
     * toast is shown and no dialog opens.
     */
    private void setProcessList(String result) {
        mEditionList.clear();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        JSONObject object = JSON.parseObject(jsonObject.getString("data"));
        JSONArray jsonArray = JSON.parseArray(object.getString("row"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject itemdata = JSON.parseObject(jsonArray.get(i).toString());
                GroupEdition group = new GroupEdition();
                group.ischeck = false;
                group.id = itemdata.getIntValue("id");
                group.isRangePerson = itemdata.getIntValue("isRangePerson");
                group.company = itemdata.getString("name");
                mEditionList.add(group);
            }
        }
        if (mEditionList.size() == 0) {
            ToastUtils.showShortCenterToast(this, "暂无相关流程");
            return;
        }
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        processId = mEditionList.get(position).id;
        israngeperson = 1;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId=" + projectId + "&flowId=" + processId + "&type=14", 1586, this);
        for (int i = 0; i < mEditionList.size(); i++) {
            GroupEdition group = mEditionList.get(i);
            group.ischeck = false;
            mEditionList.set(i, group);
        }
        GroupEdition group = mEditionList.get(position);
        group.ischeck = true;
        mEditionList.set(position, group);
        editionAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the title and text in a full-width sheet at the bottom of the screen. The close view
     * is wired to this activity's onClick through the tv_under case.
     */
    private void showExplainView(String title, String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.home_customer_customer_explain, null);
        TextView title_tx = (TextView) view.findViewById(R.id.remark_tx);
        TextView content_tx = (TextView) view.findViewById(R.id.tv_explain_content);
        TextView tv_experience = (TextView) view.findViewById(R.id.tv_under);
        tv_experience.setOnClickListener(this);
        title_tx.setText(title);
        content_tx.setText(content);
        alertDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        alertDialog.setContentView(view);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    /**
     * Creates the reply popup once, in onCreate. projectId is still 0 then, so the
     * FollowDetailsMoreReply handler calls setShowAddFriend again with the loaded projectId before
     * showing the popup.
     */
    void builderInput() {
        // 创建弹出式输入框
        popupWindow = new PopupWindow(this, null, R.style.menuWindowStyle);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View layout = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_dynamic_details_dialog, null);
        inputView = layout.findViewById(R.id.input_view);
        inputView.setShowAddFriend(false, projectId);
        inputView.setSendListenner(this);
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(mDismissListener);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * After 100 ms it clears the edit text's focus and hides the soft keyboard using the decor
     * view's window token. handler1 is cleared in onDestroy, so a pending run is dropped when the
     * screen is destroyed.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputView.getEditText().clearFocus();
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }, 100);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (customerDetailsFollowUpUtils != null)
            customerDetailsFollowUpUtils.dispatchTouchEvent(ev);
        if (popupWindow != null && popupWindow.isShowing())
            return false;
        inputView.TouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x00010 && resultCode == 0x00100) {
            final String exId = data.getStringExtra("addId");
            new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("您确定要分配该人员？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoadingDiaLog(true);
                    // checkSend is mapped before use: 14 becomes 9, and resingle is 14 when
                    // checkSend is 12, otherwise it equals checkSend. Example: 14 gives 9, 12
                    // gives 14, and a missing extra sends -1.
                    int checkSend = data.getIntExtra("checkSend", -1);
                    if (checkSend == 0x0000e)
                        checkSend = 0x00009;
                    int resingle = 0x0;
                    if (checkSend == 0x0000c)
                        resingle = 0x0000e;
                    else
                        resingle = checkSend;
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=distribution&projectid=" + projectId + "&resingle=" + resingle + "&userId=" + exId, 20872, CustomerDefineDetailsNewActivity.this);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else if (requestCode == 0x00010 && resultCode == 0x00101) {
            int checkSend = data.getIntExtra("checkSend", -1);
            if (checkSend == 0x0000e)
                checkSend = 0x00009;
            int resingle = 0x0;
            if (checkSend == 0x0000c)
                resingle = 0x0000e;
            else
                resingle = checkSend;
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=distribution&projectid=" + projectId + "&resingle=" + resingle + "&isreset=1", 20872, this);
        } else {
            if (isFollow) {
                if (customerDetailsFollowUpUtils != null)
                    customerDetailsFollowUpUtils.setOnActivityResult(requestCode, resultCode, data);
            } else {
                inputView.onActivityForResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return inputView.keyDown(keyCode, event);
        else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Upload gate for inputSendListenner, restored by the 20840 reply and by its failure in
     * onFailure.
     */
    private boolean sumbittype = true;
    /**
     * Text of the last send, kept so the 20840 reply can post it together with the uploaded
     * picture paths.
     */
    private String content;

    @Override
    public void inputSendListenner(String content, List<String> topics, ArrayList<String> pictures) {
        this.content = content;
        // Pictures are uploaded only while sumbittype is true. It is cleared before the upload
        // starts, and set back when the upload reply or failure arrives; the reply then posts the
        // text with the uploaded pictures.
        if (sumbittype && pictures.size() > 0) {
            sumbittype = false;
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(pictures, 20840, this);
        } else {
            uploadData("", content);
        }
    }

    /**
     * Posts a follow-up or a reply. photoList is either the raw upload reply or "" when no
     * pictures were sent. replyid above 0 turns the post into a reply to that entry, and the 5717
     * reply refreshes the screen.
     */
    private void uploadData(String photoList, String content) {
        setLoadingContent("数据提交中");
        setLoadingDiaLog(true);

        Map<String, String> map = new HashMap<>();
        map.put("remarks", content);
        map.put("path", "" + photoList);
        if (this.replyid > 0)
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?projectid=" + id + "&replyId=" + this.replyid, 5717, map, this);
        else
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?projectid=" + id, 5717, map, this);
    }

    /**
     * Bound to the looper of the thread that creates the activity; used only for the delayed
     * keyboard hiding.
     */
    private Handler handler1 = new Handler(Looper.myLooper());

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharePreferencesUtils.setBasePreferencesInteger(CustomerDefineDetailsNewActivity.this, "rangePersonnodeId", 0);
        unregisterReceiver(mCustomerBroad);
        handler.removeCallbacksAndMessages(null);
        handler1.removeCallbacksAndMessages(null);
        stopService(new Intent(this, CallService.class));
    }

    /**
     * Moves the app bar through its behaviour. With anim true it sets the offset to -myorder, so
     * the receiver's call with 0 fully expands the bar. With anim false it sets the offset to
     * minus the bar height, which fully collapses it.
     */
    private void scrollToTop(boolean anim, int myorder) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (anim) {
                appBarLayoutBehavior.setTopAndBottomOffset(-myorder);
            } else {
                appBarLayoutBehavior.setTopAndBottomOffset(-mAppBarLayout.getHeight());
            }
        }
    }

    /**
     * Handles every action registered in onCreate. It works with the activity's current fields
     * (mCustomerMobile, projectId, id), so it assumes a detail reply has already filled them.
     */
    class CustomerDefineDetails extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // After a call broadcast it waits 1.5 s and then reads the call log for the client's
            // number. The log is sorted by the platform's default order, newest first, and only
            // the first row is used; it stops silently if READ_CALL_LOG is not granted.
            if (intent.getAction().equals("com.cloudcubic.mobile.call")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ContentResolver cr = getContentResolver();
                if (cr == null) {
                    return;
                }
                Cursor cursor = null;
                try {
                    if (ActivityCompat.checkSelfPermission(CustomerDefineDetailsNewActivity.this,
                            Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME
                            , CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION}, CallLog.Calls.NUMBER + "=?", new String[]{mCustomerMobile}, CallLog.Calls.DEFAULT_SORT_ORDER);
                    if (cursor.moveToFirst()) {
                        String number = cursor.getString(0);
                        String cachedName = cursor.getString(1);
                        int type = cursor.getInt(2);
                        String typeName = "未知";
                        if (type == CallLog.Calls.INCOMING_TYPE)
                            typeName = "来电";
                        else if (type == CallLog.Calls.OUTGOING_TYPE)
                            typeName = "拨出";
                        else if (type == CallLog.Calls.MISSED_TYPE)
                            typeName = "未接";
                        long duration = cursor.getLong(4);
                        // Formats the call date with 12-hour hh, together with the number, name,
                        // type and duration, into a text line.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        String callDate = format.format(new Date(Long.parseLong(cursor.getString(3))));
                        String dateStr = "";
                        dateStr = dateStr + number + ",";
                        dateStr = dateStr + cachedName + ",";
                        dateStr = dateStr + typeName + ",";
                        dateStr = dateStr + duration + ",";
                        dateStr = dateStr + callDate + "\n";
                        // Incoming calls are not posted. Missed calls send status "1", outgoing
                        // calls "2", and any other type "0", along with the type text and both
                        // phone numbers.
                        if (type != CallLog.Calls.INCOMING_TYPE) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("status", type == CallLog.Calls.MISSED_TYPE ? "1" : type == CallLog.Calls.OUTGOING_TYPE ? "2" : "0" + "");
                            map.put("content", typeName);
                            map.put("clientMobile", mCustomerMobile);
                            map.put("flowUpMobile", Utils.getUsername(CustomerDefineDetailsNewActivity.this));
                            // Posts only when no call-log request is running. The first post adds
                            // a record (291) with the duration in seconds; after phoneId is known,
                            // later posts update that record (4691).
                            if (!mPostMobile) {
                                mPostMobile = true;
                                if (phoneId > 0) {
                                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updaterecordstate&id="
                                            + phoneId + "&second=" + duration, 4691, map, CustomerDefineDetailsNewActivity.this);
                                } else {
                                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=add&projectId="
                                            + projectId + "&second=" + duration, 291, map, CustomerDefineDetailsNewActivity.this);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            } else if (intent.getAction().equals("scrollY")) {
                // A value of -1 fully expands the app bar. Any other value is passed to the
                // behaviour as a vertical pre-scroll of that many pixels with the pager as target;
                // for example, 30 collapses the header by up to 30 px, and -30 expands it.
                int value = intent.getIntExtra("value", 0);
                AppBarLayout appBarLayout = mAppBarLayout;
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior b = params.getBehavior();
                CoordinatorLayout c = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
                if (b != null) {
                    if (value == -1) {
                        scrollToTop(true, 0);
                    } else {
                        b.onNestedPreScroll(c, appBarLayout, mPager, 0, value, new int[]{0, 0}, 0);
                    }
                }
            } else if (intent.getAction().equals("com.cloudcubic.mobile.refresh.OtherProject")) {
                new ChoiceOtherProjectUtils(CustomerDefineDetailsNewActivity.this).builder().getShareDialog(projectId, number, clientId, customerType).show();
            } else if (intent.getAction().equals("com.cloudcubic.mobile.refresh")) {
                getData();
            } else if (intent.getAction().equals("com.cloudcubic.mobile.refresh_choice")) {
                // id is replaced before the isCurrentProject check, so even when the request is
                // skipped the screen's id already holds the broadcast value. The 355 request omits
                // isMessage and projectType and always sends resingle 0.
                id = intent.getIntExtra("id", 0);
                if (intent.getIntExtra("isCurrentProject", 0) == 1) return;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=clientdetail&projectid=" + id + "&resingle=" + 0 + "&systemfieldupdate=1", 355, CustomerDefineDetailsNewActivity.this);
            } else if (intent.getAction().equals("FollowDetailsMoreFind")) {
                // Results from screens opened by the follow-up helper are routed back to it
                // through isFollow. The helper is created once and reused for later broadcasts.
                isFollow = true;
                replyid = intent.getIntExtra("id", 0);
                if (customerDetailsFollowUpUtils == null)
                    customerDetailsFollowUpUtils = new CustomerDetailsFollowUpUtils(CustomerDefineDetailsNewActivity.this).builder();
                customerDetailsFollowUpUtils.getShareDialog(intent.getStringExtra("userName"), projectId, replyid).show();
            } else if (intent.getAction().equals("FollowDetailsMoreReply")) {
                // Opens the reply popup at the bottom with the target user's name in the hint. The
                // keyboard is shown 150 ms later, after the popup has been laid out.
                isFollow = false;
                replyid = intent.getIntExtra("id", 0);
                inputView.setShowAddFriend(false, projectId);
                inputView.getEditText().setHint("回复" + intent.getStringExtra("userName") + ":");
                popupWindow.showAtLocation(mSwipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showKeyboard(CustomerDefineDetailsNewActivity.this, inputView.getEditText());
                    }
                }, 150);
            }
        }
    }

    /**
     * Page switching is handled by setupWithViewPager and the page-change listener, so these tab
     * callbacks do nothing.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected String setTitleString() {
        return "客户详情";
    }

    /**
     * Only request code 100 gets the toast asking the user to tap dial again; the original tap is
     * not repeated automatically.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            if (requestCode == 100)
                ToastUtils.showShortCenterToast(CustomerDefineDetailsNewActivity.this, "权限获取成功，请重新点击拨号");
        }
    };

    /**
     * Sends permission results to PermissionUtils, which calls mPermissionGrant when permission is
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * Builds a label, value and icon row. The label uses fixed id 100000003 so the value TextView
     * (id TextId) can sit to its right. The label takes 25% and the value 55% of getUISize, and
     * the optional icon is 18 dp at the right edge. mContext must implement View.OnClickListener,
     * because the row's click goes to it under relaId.
     */
    private RelativeLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View draw, String title, String hint) {
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        mRelativeLayout.setId(relaId);
        RelativeLayout.LayoutParams paramsRela1 = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.25),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsRela1.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003,
                mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, title), paramsRela1);

        RelativeLayout.LayoutParams paramsSpinner = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.55),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSpinner.addRule(RelativeLayout.RIGHT_OF, 100000003);
        paramsSpinner.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, hint), paramsSpinner);

        RelativeLayout.LayoutParams img = new RelativeLayout.LayoutParams(
                ViewUtils.dip2px(mContext, 18),
                ViewUtils.dip2px(mContext, 18));
        img.addRule(RelativeLayout.CENTER_VERTICAL);
        img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null)
            mRelativeLayout.addView(draw, img);

        mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 3), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 3), ViewUtils.dip2px(mContext, 15));
        mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return mRelativeLayout;

    }
}
