/*
 * Hosts a project's summary screen: a collapsing header with project facts above a tab strip and a
 * ViewPager, one page fragment per tab. onCreate requests the project's tab configuration (request
 * code 357); setContent fills the header, builds the picker list (mScreenList) and the shown tabs
 * (toplist), then initFragment builds one fragment per toplist entry so tab index and page index
 * line up. The tab panel lets the user add, remove and reorder tabs in edit mode and saves the
 * order with request 20872, which triggers a reload. A toolbar popup menu, a QR code dialog with
 * save-to-gallery, and a "scrollY" broadcast that drives the app bar complete the screen. All
 * network replies come back through onSuccess and onFailure, keyed by request code.
 */
package com.mobile.cloudcubic.home.project.dynamic_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentObjectActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.GalleryActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news_two.FindCodeVideoWebViewActivity;
import com.mobile.cloudcubic.home.project.dynamic.fragment.GroupConversationFragment;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.home.project.change.HaierProjectChangeFragment;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDetailsNewActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SummaryScreenAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SummaryScreenChoseItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.fragment.AcceptanceFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ChangeNewFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ConsumptionListFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DelayNewFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DesignSchemeFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DiscloseDetailsFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DistributeLeafletsFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DynamicFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.EvaluateFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.FileFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.HaierProgressFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.HaierVideoFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.InsuranceFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.MaterialSubscribeFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.MaterialsFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.NailSupplyFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.OrderFormFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.OwnerSelectionNewFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.PickingFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ProgressFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.QuoteBookFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.RectificationNewFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.RepairFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.SaleListFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ScoreFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.SignHarvestFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.SiteInspectionFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.VideoFileFragment;
import com.mobile.cloudcubic.home.project.dynamic.projectprogress.ProjectProgressActivity;
import com.mobile.cloudcubic.home.report_form.business.adapter.PopupUtils;
import com.mobile.cloudcubic.mine.ownercomplaint.fragment.ServiceComplaintHomeFragment;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.EnhanceTabLayout;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工地>项目(动态)
 */
public class ProjectSummaryNewActivity extends BaseFragmentObjectActivity implements View.OnClickListener,
        TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener, SummaryScreenChoseItemAdapter.ItemClickListener {

    /**
     * Tab strip kept in step with mPager: tabs are always cleared and re-added from toplist before
     * initFragment rebuilds the pages.
     */
    EnhanceTabLayout mEnhanceTabLayout;
    ViewPager mPager;
    private AppBarLayout mAppBarLayout;
    /**
     * Tabs currently shown, in display order. Pager positions are used as indexes into this list
     * (onTabSelected, isShowMenu, onIntentClick1), so it must match the fragment list built by
     * initFragment. Entries carry a state flag: 0 normal, 1 while in edit mode, 2 when appended
     * from the picker outside edit mode.
     */
    List<EnhanceTab> toplist = new ArrayList<EnhanceTab>();//筛选做任务选中的
    List<Fragment> mFragmentList = new ArrayList<>();
    AppFragmentAdapter mFragmentAdapter;
    int projectId;
    private TextView projectNameTv;
    private TextView projectStateTv;
    private TextView childCompanyTv;
    private TextView planDateTv;
    private View label_back_view, lable_view;
    private View mViewList;
    SummaryBroad broad;
    String projectName;
    private LinearLayout work_lable_linear;
    private boolean isExtend;
    private String projectIdStr;
    private PopupWindow window;
    private boolean isCreateGroup = false;
    private int isBuildProjectQrCode;   //0未生成二维码，1已经生成二维码
    private int isStatisticsShow;
    private SummaryScreenAdapter mAdapter;
    private SummaryScreenChoseItemAdapter mChoseAdapter;
    /**
     * Every tab the server allows, filled from "showRows" in setContent and shown in the picker
     * grid; an entry's state becomes 1 once it has been added to toplist in edit mode, and goes
     * back to 0 when removed.
     */
    private List<EnhanceTab> mScreenList = new ArrayList<EnhanceTab>();
    /**
     * Name of the tab to open first when no fileId shortcut applies; onCreate falls back to "动态"
     * when the extra is missing or empty.
     */
    private String pd_Jump = "动态";
    /**
     * "fileId" extra: values 1 to 9 each name a tab that setContent opens first, adding it to
     * toplist if needed; any other value uses pd_Jump instead.
     */
    private int isFileIntent;
    /**
     * 0 = normal mode, 1 = edit mode of the tab panel, where taps add or remove tabs instead of
     * jumping to them.
     */
    private int isEditScreen;
    /**
     * These four labels are both shown and compared against toplist names everywhere, so when
     * onCreate swaps them for pack type 13 all checks follow the new labels.
     */
    private String jdName = "进度";
    private String jkName = "监控";
    private String yqName = "延期";
    private String pfName = "评分";
    /**
     * Bound to the looper of the thread that builds the activity, so the delayed pager-height
     * updates in onInitAppBar run on the UI thread.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * Reads the intent extras, sets up the status bar and views, registers the scroll receiver,
     * then asks for the tab configuration; the view data is filled in only later, when setContent
     * handles request 357.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        isFileIntent = getIntent().getIntExtra("fileId", 0);
        pd_Jump = getIntent().getStringExtra("pd_Jump");
        // Stored in static fields of Utils, so later code reading them sees the values of the most
        // recently opened instance.
        Utils.usermobile = getIntent().getStringExtra("requestMobile");
        Utils.versionname = getIntent().getStringExtra("versionname");
        broad = new SummaryBroad();
        // Registered here and unregistered in onDestroy; it receives the "scrollY" broadcasts that
        // this activity and its pages send.
        IntentFilter filter = new IntentFilter("scrollY");
        registerReceiver(broad, filter);
        // Records where the finger last touched the toolbar action button; isShowMenu passes x and
        // y to PopupUtils to place the popup. Returning false lets the touch continue so the click
        // still fires.
        getAllOperationButton().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = (int) event.getRawX();
                y = (int) event.getRawY() + 30;
                return false;
            }
        });
        // Pack type 13 renames four tabs; this must happen before initView and setContent, which
        // build and match tabs by these labels.
        if (ProjectDisUtils.getAppPackType() == 13) {
            jdName = "可视";
            jkName = "直播";
            yqName = "拖期";
            pfName = "评价";
        }
        if (TextUtils.isEmpty(pd_Jump)) {
            pd_Jump = "动态";
        }
        // A caller may pass projectId as a string instead of an int; the string is then sent in
        // the first request, and setContent later replaces projectId with the number from the
        // reply.
        if (projectId == 0) {
            projectIdStr = getIntent().getStringExtra("projectId");
        }
        // Turns off the translucent status bar and paints it blue with dark icons; the layout
        // still extends under the status bar because of LAYOUT_FULLSCREEN. onInitAppBar switches
        // the colour again when the header collapses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  // 取消透明状态栏
            // 设置状态栏中字体的颜色为深色,不加这行代码语句状态栏字体颜色为默认的白色
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.purpose_important_blue_color_1f79ff));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        initView();
        if (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 1) {
            getIntent().getIntExtra("from", 3);
            if (getIntent().getIntExtra("from", 0) == 0) {
                SharePreferencesUtils.getBasePreferencesInteger(this, "TestingCl");
            }
        }
        // The loading dialog stays up until onSuccess or onFailure clears it. isRrefresh=0 marks
        // the first load; after a save, onSuccess asks again with isRrefresh=1.
        setLoadingDiaLog(true);
        if (projectId == 0) {
            _Volley().ok_http_netCodeRequest_GET_JSON("/api/Y_project/GetGongdiProjectTab?isRrefresh=0&isAndroid=1&projectId=" + projectIdStr,
                    357, this);
        } else {
            _Volley().ok_http_netCodeRequest_GET_JSON("/api/Y_project/GetGongdiProjectTab?isRrefresh=0&isAndroid=1&projectId=" + projectId,
                    357, this);
        }
    }

    /**
     * Wires the header views, the two grids of the tab panel (chosen tabs and the picker) and the
     * tab strip to the pager. The adapters hold toplist and mScreenList themselves, so later
     * changes only need notifyDataSetChanged, not new adapters.
     */
    private void initView() {
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        onInitAppBar();
        projectNameTv = findViewById(R.id.project_name_tx);
        projectStateTv = findViewById(R.id.project_state_tx);
        childCompanyTv = findViewById(R.id.child_company_tx);
        planDateTv = findViewById(R.id.plan_date_tx);
        label_back_view = findViewById(R.id.label_back_view);
        lable_view = findViewById(R.id.lable_view);
        lable_view.setOnClickListener(this);
        findViewById(R.id.close_view).setOnClickListener(this);//编辑
        mViewList = findViewById(R.id.list_view);//关闭布局点击事件
        mViewList.setOnClickListener(this);
        work_lable_linear = findViewById(R.id.work_lable_linear);
        // Four-column grid of chosen tabs; drag support comes from RecyclerViewRelease's item
        // touch helper.
        RecyclerViewRelease chose_grid_view = findViewById(R.id.chose_grid_view);
        chose_grid_view.setNestedScrollingEnabled(false);
        chose_grid_view.setGridLayoutManager(this, 4);
        chose_grid_view.setItemTouchHelper();
        chose_grid_view.setDeleteRecyclerListener(new RecyclerViewRelease.DeleteRecyclerListener() {
            @Override
            public void onSwap(int viewHolderPosition, int targetPosition) {
                // Dragging a chosen tab switches into edit mode the same way the "编辑" button does:
                // the button reads "完成" and every chosen tab is marked state 1 so the adapter
                // draws it as editable.
                if (isEditScreen == 0) {
                    isEditScreen = 1;
                    TextView close_view = findViewById(R.id.close_view);
                    close_view.setText("完成");
                    for (int i = 0; i < toplist.size(); i++) {
                        EnhanceTab enhanceTab = toplist.get(i);
                        enhanceTab.state = 1;
                        toplist.set(i, enhanceTab);
                    }
                    mChoseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDelete(RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public void onSmoothScrollBy(float smoothDx, float smoothDy) {

            }
        }, 0);
        // Shares toplist with the activity, so adding or removing tabs here changes the live list;
        // clicks come back through onItemClick(int).
        mChoseAdapter = new SummaryScreenChoseItemAdapter(this, toplist);
        mChoseAdapter.setOnItemClickListener(this);
        chose_grid_view.setAdapter(mChoseAdapter);
        // Picker grid over mScreenList; clicks arrive in onItemClick(AdapterView, ...).
        GridViewScroll screen_grid_view = findViewById(R.id.screen_grid_view);
        screen_grid_view.setOnItemClickListener(this);
        mAdapter = new SummaryScreenAdapter(this, mScreenList);
        screen_grid_view.setAdapter(mAdapter);
        mEnhanceTabLayout = findViewById(R.id.enhance_tab_layout);
        mEnhanceTabLayout.addOnTabSelectedListener(this);//设置类型
        mPager = findViewById(R.id.approval_tab_viewpage);
        // The page change listener moves the tab strip on swipes; the tab selected listener added
        // above handles toolbar icons and help keys.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
        mEnhanceTabLayout.setupWithViewPager(mPager, 16);
        // Sets the pager's first height from the app bar's bottom minus its scroll range;
        // onStateValueChanged adjusts it as the header moves.
        DynamicView._DynamicViewHeight(mPager, mAppBarLayout.getBottom() - mAppBarLayout.getTotalScrollRange());
    }

    /**
     * Rebuilds the page fragments from toplist, matching each tab by its label. Old fragments are
     * removed with commitNow so they leave the FragmentManager at once, before the list is cleared
     * and refilled; the adapter is created only once and always reads the same mFragmentList. The
     * pager is reset to page 0, so callers that want another page set it after this call.
     */
    private void initFragment() {
        if (mFragmentList.size() > 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (androidx.fragment.app.Fragment fragment : mFragmentList) {//移除fragment
                ft.remove(fragment);
            }
            ft.commitNow();
            mFragmentList.clear();
            if (mFragmentAdapter != null) {
                mFragmentAdapter.notifyDataSetChanged();
            }
        }
        // Labels are compared against the renamed fields jdName, yqName, pfName and jkName where
        // they exist, so the same loop serves both label sets. A label that matches no branch adds
        // no fragment.
        for (int i = 0; i < toplist.size(); i++) {
            if (toplist.get(i).name.equals("动态")) {
                DynamicFragment DynamicFragment = new DynamicFragment();
                Bundle mBundle = new Bundle();
                mBundle.putInt("projectId", projectId);
                DynamicFragment.setArguments(mBundle);
                mFragmentList.add(DynamicFragment);
            } else if (toplist.get(i).name.equals(jdName)) {
                // Pack type 13 uses its own fragment classes for the progress, change and monitor
                // tabs; the other tabs use the same classes for every pack type.
                if (ProjectDisUtils.getAppPackType() == 13) {
                    HaierProgressFragment progressFragment = new HaierProgressFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("projectId", projectId);
                    progressFragment.setArguments(mBundle);
                    mFragmentList.add(progressFragment);
                } else {
                    ProgressFragment progressFragment = new ProgressFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("projectId", projectId);
                    progressFragment.setArguments(mBundle);
                    mFragmentList.add(progressFragment);
                }
            } else if (toplist.get(i).name.equals(yqName)) {
                DelayNewFragment delayNewFragment = DelayNewFragment.newInstance(projectId);
                mFragmentList.add(delayNewFragment);
            } else if (toplist.get(i).name.equals("变更")) {
                if (ProjectDisUtils.getAppPackType() == 13) {
                    HaierProjectChangeFragment changeNewFragment = HaierProjectChangeFragment.newInstance(projectId);
                    mFragmentList.add(changeNewFragment);
                } else {
                    ChangeNewFragment changeNewFragment = ChangeNewFragment.newInstance(projectId);
                    mFragmentList.add(changeNewFragment);
                }
            } else if (toplist.get(i).name.equals("验收")) {
                AcceptanceFragment acceptanceFragment = AcceptanceFragment.newInstance(projectId);
                mFragmentList.add(acceptanceFragment);
            } else if (toplist.get(i).name.equals("评价")) {
                EvaluateFragment evaluateFragment = EvaluateFragment.newInstance(projectId);
                mFragmentList.add(evaluateFragment);
            } else if (toplist.get(i).name.equals("整改")) {
                RectificationNewFragment rectificationFragment = RectificationNewFragment.newInstance(projectId);
                mFragmentList.add(rectificationFragment);
            } else if (toplist.get(i).name.equals(pfName)) {
                ScoreFragment rectificationFragment = ScoreFragment.newInstance(projectId);
                mFragmentList.add(rectificationFragment);
            } else if (toplist.get(i).name.equals("赏罚")) {
                SiteInspectionFragment siteInspectionFragment = SiteInspectionFragment.newInstance(projectId);
                mFragmentList.add(siteInspectionFragment);
            } else if (toplist.get(i).name.equals("派单")) {
                DistributeLeafletsFragment distributeLeafletsFragment = DistributeLeafletsFragment.newInstance(projectId);
                mFragmentList.add(distributeLeafletsFragment);
            } else if (toplist.get(i).name.equals("维修")) {
                RepairFragment repairFragment = RepairFragment.newInstance(projectId);
                mFragmentList.add(repairFragment);
            } else if (toplist.get(i).name.equals("方案")) {
                DesignSchemeFragment quoteBookFragment = DesignSchemeFragment.newInstance(projectId);
                mFragmentList.add(quoteBookFragment);
            } else if (toplist.get(i).name.equals("预算")) {
                QuoteBookFragment quoteBookFragment = QuoteBookFragment.newInstance(projectId);
                mFragmentList.add(quoteBookFragment);
            } else if (toplist.get(i).name.equals("文件")) {
                FileFragment fileFragment = FileFragment.newInstance(projectId);
                mFragmentList.add(fileFragment);
            } else if (toplist.get(i).name.equals("销售")) {
                SaleListFragment saleListFragment = SaleListFragment.newInstance(projectId);
                mFragmentList.add(saleListFragment);
            } else if (toplist.get(i).name.equals("领料")) {
                PickingFragment pickingFragment = PickingFragment.newInstance(projectId);
                mFragmentList.add(pickingFragment);
            } else if (toplist.get(i).name.equals("申购")) {
                // The second argument 0 is passed to MaterialSubscribeFragment.newInstance
                // unchanged.
                MaterialSubscribeFragment materialSubscribeFragment = MaterialSubscribeFragment.newInstance(projectId, 0);
                mFragmentList.add(materialSubscribeFragment);
            } else if (toplist.get(i).name.equals("消耗")) {
                // Uses the project name from the header text, which setContent has already set
                // before it calls initFragment.
                ConsumptionListFragment consumptionListFragment = ConsumptionListFragment.newInstance(projectId, projectNameTv.getText().toString());
                mFragmentList.add(consumptionListFragment);
            } else if (toplist.get(i).name.equals("材料")) {
                MaterialsFragment materialsFragment = MaterialsFragment.newInstance(projectId);
                mFragmentList.add(materialsFragment);
            } else if (toplist.get(i).name.equals("订单")) {
                OrderFormFragment orderFormFragment = OrderFormFragment.newInstance(projectId);
                mFragmentList.add(orderFormFragment);
            } else if (toplist.get(i).name.equals("甲供")) {
                NailSupplyFragment nailSupplyFragment = NailSupplyFragment.newInstance(projectId);
                mFragmentList.add(nailSupplyFragment);
            } else if (toplist.get(i).name.equals("选材")) {
                OwnerSelectionNewFragment ownerSelectionFragment = OwnerSelectionNewFragment.newInstance(projectId, projectName);
                mFragmentList.add(ownerSelectionFragment);
            } else if (toplist.get(i).name.equals("签收")) {
                SignHarvestFragment signHarvestFragment = SignHarvestFragment.newInstance(projectId);
                mFragmentList.add(signHarvestFragment);
            } else if (toplist.get(i).name.equals(jkName)) {
                if (ProjectDisUtils.getAppPackType() == 13) {
                    HaierVideoFragment videoFileFragment = HaierVideoFragment.newInstance(projectId);
                    mFragmentList.add(videoFileFragment);
                } else {
                    VideoFileFragment videoFileFragment = VideoFileFragment.newInstance(projectId);
                    mFragmentList.add(videoFileFragment);
                }
            } else if (toplist.get(i).name.equals("反馈")) {
                // Here newInstance is called on an instance and its result replaces that instance;
                // the first object is only used to reach the method.
                ServiceComplaintHomeFragment serviceComplaintHomeFragment = new ServiceComplaintHomeFragment();
                serviceComplaintHomeFragment = serviceComplaintHomeFragment.newInstance(99, 0, projectId, projectName);
                mFragmentList.add(serviceComplaintHomeFragment);
            } else if (toplist.get(i).name.equals("保险")) {
                InsuranceFragment insuranceFragment = new InsuranceFragment();
                insuranceFragment = insuranceFragment.newInstance(projectId, projectName);
                mFragmentList.add(insuranceFragment);
            } else if (toplist.get(i).name.equals("交底")) {
                DiscloseDetailsFragment discloseDetailsFragment = new DiscloseDetailsFragment();
                discloseDetailsFragment = discloseDetailsFragment.newInstance(projectId, projectName);
                mFragmentList.add(discloseDetailsFragment);
            } else if (toplist.get(i).name.equals("群组")) {
                GroupConversationFragment groupConversationFragment = new GroupConversationFragment();
                Bundle bb = new Bundle();
                bb.putInt("projectId", projectId);
                bb.putString("projectName", projectName + "");
                groupConversationFragment.setArguments(bb);
                mFragmentList.add(groupConversationFragment);
            }
        }
        // AppFragmentAdapter is built once with mFragmentList and then reused; the list it holds
        // is cleared and refilled above, not replaced.
        if (mFragmentAdapter == null) {
            mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        }
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // Keeps every page alive, so switching tabs does not recreate fragments or their loaded
        // data.
        mPager.setOffscreenPageLimit(toplist.size());
    }

    /**
     * Handles a tap on the picker grid. In edit mode it appends the tab to toplist (at most 9, no
     * duplicate names) and greys it out in the picker, without touching the pager until the order
     * is saved. In normal mode it appends the tab with state 2, rebuilds tabs and pages at once,
     * jumps to the new last page and closes the panel.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EnhanceTab screen = mScreenList.get(position);
        if (isEditScreen == 1) {//拖动排序模式
            // With 8 tabs one more may be added; with 9 the toast is shown and nothing changes.
            if (toplist.size() < 9) {//不可以超过9个标签
                boolean isGo = true;
                for (int i = 0; i < toplist.size(); i++) {
                    // Tabs are matched by label; a tab already chosen is ignored silently.
                    if (screen.name.equals(toplist.get(i).name)) {
                        isGo = false;
                        break;
                    }
                }
                if (!isGo) {
                    return;
                }
                toplist.add(screen);//添加
                mChoseAdapter.notifyDataSetChanged();
                screen.state = 1;
                mScreenList.set(position, screen);//设置不可添加
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShortCenterToast(this, "最多添加9个标签");
            }
        } else {//跳转模式
            boolean isGo = true;
            for (int i = 0; i < toplist.size(); i++) {
                if (screen.name.equals(toplist.get(i).name)) {
                    isGo = false;
                    break;
                }
            }
            if (!isGo) {
                return;
            }
            screen.state = 2;
            toplist.add(screen);//添加
            mEnhanceTabLayout.removeTab();
            mEnhanceTabLayout.addTab(toplist);
            initFragment();
            // initFragment resets to page 0, so the jump to the new last tab must come after it;
            // with 5 tabs before the tap, page 5 is shown.
            mPager.setCurrentItem(toplist.size() - 1);
            lable_view.setBackgroundResource(R.mipmap.icon_rectification_open);
            mViewList.setVisibility(View.GONE);
            work_lable_linear.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a tap on a chosen tab. In edit mode it removes the tab, except "动态", and makes its
     * picker entry addable again; in normal mode it closes the panel and shows that page.
     */
    @Override
    public void onItemClick(int position) {
        if (isEditScreen == 1) {//拖动排序模式
            if (toplist.get(position).name.equals("动态")) {
                return;
            }
            // Finds the picker entry by label and sets it back to state 0; only the first match
            // changes.
            for (int i = 0; i < mScreenList.size(); i++) {
                if (mScreenList.get(i).name.equals(toplist.get(position).name)) {
                    EnhanceTab screen = mScreenList.get(i);
                    screen.state = 0;
                    mScreenList.set(i, screen);//设置可以添加
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
            toplist.remove(position);
            mChoseAdapter.notifyDataSetChanged();
            // Tabs and pages are rebuilt at once, as when a tab is added outside edit mode, so a
            // pager position stays a toplist index until the saved tabs are reloaded.
            mEnhanceTabLayout.removeTab();
            mEnhanceTabLayout.addTab(toplist);
            initFragment();
        } else {//跳转模式
            lable_view.setBackgroundResource(R.mipmap.icon_rectification_open);
            mViewList.setVisibility(View.GONE);
            work_lable_linear.setVisibility(View.GONE);
            // The grid position equals the pager position because both come from toplist in the
            // same order.
            mPager.setCurrentItem(position);
        }
    }

    /**
     * Routes network replies by request code: 357 tab configuration, 20872 tab order save, 732 QR
     * code fetch, 5717 QR code creation, 338 group chat creation. Each reply is read as JSON, and
     * a status of 200 means success; otherwise the server message is shown.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 357) {
            setContent(result);
        } else if (code == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                // After a successful save the tabs are fetched again with isRrefresh=1, so the
                // saved order comes back through setContent and rebuilds tabs and pages.
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Y_project/GetGongdiProjectTab?isRrefresh=1&isAndroid=1&projectId=" + projectId,
                        357, this);
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                mPromptBuilder(object.getJSONObject("data").getString("content"));
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else if (code == 5717) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                if (window != null) {
                    window.dismiss();
                }
                // Once the code exists the popup menu offers "查看二维码" (tag 7) instead of "生成微信二维码"
                // (tag 8).
                isBuildProjectQrCode = 1;
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else if (code == 338) {
            isCreateGroup = false;
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Intent intent = new Intent();
                // The project id goes out as a string; the receiver of "RongCloud.GroupIm" is
                // outside this class.
                intent.putExtra("projectId", projectId + "");
                intent.putExtra("projectName", projectName);
                intent.setAction("RongCloud.GroupIm");
                sendBroadcast(intent);
            } else {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        }
    }

    /**
     * Any failed request also clears the group-chat guard, because the guard is not tied to one
     * request code.
     */
    @Override
    public void onFailure(Object error, int code) {
        isCreateGroup = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Called by the base activity to supply the layout; every findViewById in initView depends on
     * this layout.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_new_project_summary_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "项目";
    }

    /**
     * Main toolbar action: creates a new 142 dp wide popup each time and fills it through
     * isShowMenu.
     */
    @Override
    protected void onIntentClick(View view) {
        window = new PopupWindow(this, null, R.style.menuWindowStyle);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setWidth(Utils.dp2px(this, 142));
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        isShowWindow = true;
        isShowMenu();
    }

    /**
     * Second toolbar action, whose meaning depends on the current tab: the progress and monitor
     * tabs get a filter broadcast, while "申购" and "订单" open ProjectSearchActivity with request
     * codes 4962 and 4978, which onActivityResult matches to route the keyword back.
     */
    @Override
    protected void onIntentClick1(View view) {
        if (toplist.get(mPager.getCurrentItem()).name.equals(jdName)) {
            BRConstants.sendBroadcastActivity(this, new String[]{"screenNode"});
        } else if (toplist.get(mPager.getCurrentItem()).name.equals(jkName)) {
            BRConstants.sendBroadcastActivity(this, new String[]{"screenVideo"});
        } else if (toplist.get(mPager.getCurrentItem()).name.equals("申购")) {
            startActivityForResult(new Intent(this, ProjectSearchActivity.class)
                    .putExtra("type", 20), 4962);
            overridePendingTransition(0, 0);
        } else if (toplist.get(mPager.getCurrentItem()).name.equals("订单")) {
            startActivityForResult(new Intent(this, ProjectSearchActivity.class)
                    .putExtra("type", 21), 4978);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Set to true before each isShowMenu call and to false when the back key closes the popup.
     */
    boolean isShowWindow = false;
    /**
     * Raw screen coordinates of the last touch on the toolbar action button; y is shifted down by
     * 30 pixels.
     */
    private int x, y;

    /**
     * Handles the tab panel controls and the popup menu rows. Menu rows use id 10266 for the row
     * and 10000005 for its label, and both carry the same integer tag, so either view reaches the
     * same action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lable_view:
            case R.id.label_back_view:
                if (mViewList.getVisibility() == View.VISIBLE) {
                    lable_view.setBackgroundResource(R.mipmap.icon_rectification_open);
                    mViewList.setVisibility(View.GONE);
                    work_lable_linear.setVisibility(View.GONE);
                } else {
                    lable_view.setBackgroundResource(R.mipmap.icon_rectification_put_away);
                    mViewList.setVisibility(View.VISIBLE);
                    work_lable_linear.setVisibility(View.VISIBLE);
                }
                // Sends a "scrollY" broadcast whenever the panel is toggled; SummaryBroad in this
                // activity receives it.
                BRConstants.sendBroadcastActivity(this, new String[]{"scrollY"}, 1000);
                break;
            case R.id.list_view:
                lable_view.setBackgroundResource(R.mipmap.icon_rectification_open);
                mViewList.setVisibility(View.GONE);
                work_lable_linear.setVisibility(View.GONE);
                break;
            // First press enters edit mode. Second press posts the current order and returns to
            // normal mode; the tabs and pages themselves are rebuilt only when the save reply
            // triggers a reload.
            case R.id.close_view:   //编辑
                if (isEditScreen == 0) {
                    isEditScreen = 1;
                    TextView close_view = findViewById(R.id.close_view);
                    close_view.setText("完成");
                    for (int i = 0; i < toplist.size(); i++) {
                        EnhanceTab enhanceTab = toplist.get(i);
                        enhanceTab.state = 1;
                        toplist.set(i, enhanceTab);
                    }
                    mChoseAdapter.notifyDataSetChanged();
                } else {
                    setLoadingDiaLog(true);
                    JSONObject object = new JSONObject();
                    object.put("projectId", projectId);
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < toplist.size(); i++) {
                        JSONObject object1 = new JSONObject();
                        // Each row sends the tab's code with its index as sort; for toplist [动态,
                        // 进度, 文件] the sorts are 0, 1, 2 in that order.
                        object1.put("name", toplist.get(i).code);
                        object1.put("sort", i);
                        array.add(object1);
                    }
                    object.put("setRows", array);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("With_array", object.toString());
                    // The JSON text goes in the "With_array" form field; the reply comes back as
                    // code 20872.
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/Y_project/SaveGongdiProjectTab",
                            20872, params, this);
                    // Edit mode ends as soon as the request is sent, not when it succeeds.
                    isEditScreen = 0;
                    TextView close_view = findViewById(R.id.close_view);
                    close_view.setText("编辑");
                    for (int i = 0; i < toplist.size(); i++) {
                        EnhanceTab enhanceTab = toplist.get(i);
                        enhanceTab.state = 0;
                        toplist.set(i, enhanceTab);
                    }
                    mChoseAdapter.notifyDataSetChanged();
                }
                break;
            case 10266:
            case 10000005:
                // The tag set in getDetailsGroup picks the action: 0 switch view, 1 group chat, 2
                // share, 3 details, 4 progress statistics, 5 Gantt chart, 6 monitor album, 7 show
                // QR code, 8 create QR code.
                int myclient_activity_share_view1 = (int) v.getTag();
                if (myclient_activity_share_view1 == 0) {//切换视图
                    // Switching view is skipped for the "com.mobile.haier" package.
                    if (!ProjectDisUtils.getPackName().equals("com.mobile.haier")) {
                        Intent intent = new Intent(this, ProjectDetailsActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("pd_details", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else if (myclient_activity_share_view1 == 1) {//发起群聊
                    // Only one group-chat request at a time: the flag stays true until onSuccess
                    // code 338 or onFailure clears it.
                    if (!isCreateGroup) {
                        isCreateGroup = true;
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=creategroup&&projectid=" + projectId,
                                338, this);
                    }
                } else if (myclient_activity_share_view1 == 2) {//分享至
                    // Page 0 shares the dynamic feed; otherwise the current tab's label picks the
                    // share broadcast, and other tabs send nothing.
                    if (mPager.getCurrentItem() == 0) {
                        BRConstants.sendBroadcastActivity(this, new String[]{"shareDynamic"});
                    } else if (toplist.get(mPager.getCurrentItem()).name.equals(jdName)) {
                        BRConstants.sendBroadcastActivity(this, new String[]{"shareNode"});
                    } else if (toplist.get(mPager.getCurrentItem()).name.equals("验收")) {
                        BRConstants.sendBroadcastActivity(this, new String[]{"shareAcceptance"});
                    }
                } else if (myclient_activity_share_view1 == 3) {//项目详情
                    Intent intent = new Intent(this, ProjectDetailsNewActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("pd_details", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (myclient_activity_share_view1 == 4) {//进度统计
                    startActivity(new Intent(this, ProjectProgressActivity.class).putExtra("projectId", projectId + ""));
                } else if (myclient_activity_share_view1 == 5) {//甘特图
                    startActivity(new Intent(this, FindCodeVideoWebViewActivity.class)
                            .putExtra("path", Utils.getHost() + "/aspx/ganttHtml.html?projectid=" + projectId)
                            .putExtra("isSuffix", 1));
                } else if (myclient_activity_share_view1 == 6) {//监控相册
                    startActivity(new Intent(this, GalleryActivity.class)
                            .putExtra("id", projectId)
                            .putExtra("start_time", "")
                            .putExtra("end_time", ""));
                } else if (myclient_activity_share_view1 == 7) {//查看二维码
                    // Fetches the existing code; the reply (732) opens the QR dialog.
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/CommanManage/GetProjectQRCode",
                            732, mapParameter(put("projectId", projectId)), ProjectSummaryNewActivity.this);
                } else if (myclient_activity_share_view1 == 8) {//生成二维码
                    // Asks the server to create the code; the reply (5717) closes the popup and
                    // switches the menu entry.
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/CommanManage/BuildProjectQRCode",
                            5717, mapParameter(put("projectId", projectId)), ProjectSummaryNewActivity.this);
                }
                break;
        }
    }

    /**
     * Updates the second toolbar icon for the current page and, only while the header is collapsed
     * (isExtend), chooses the help key for the selected tab. Dark icons go with the white
     * collapsed bar and light ones with the blue expanded header; other tabs clear the icon with
     * 0.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (toplist.size() > 0 && (toplist.get(mPager.getCurrentItem()).name.equals(jdName)
                || toplist.get(mPager.getCurrentItem()).name.equals(jkName))) {
            if (isExtend) {
                setOperationImage1(R.mipmap.icon_project_details_node_screen_black);
            } else {
                setOperationImage1(R.mipmap.icon_project_details_node_screen);
            }
        } else if (toplist.size() > 0 && (toplist.get(mPager.getCurrentItem()).name.equals("申购")
                || toplist.get(mPager.getCurrentItem()).name.equals("订单"))) {//申购，订单
            if (isExtend) {
                setOperationImage1(R.mipmap.icon_all_search_sel);
            } else {
                setOperationImage1(R.mipmap.icon_all_search_sel_white);
            }
        } else {
            setOperationImage1(0);
        }
        // While expanded the help key is cleared and the method ends; onInitAppBar hides the help
        // view in that state anyway.
        if (!isExtend) {
            setHelpView("base", "");
            return;
        }
        // Uses the tab's own position here, while the icon choice above reads the pager's current
        // item; they agree when a tab click moves the pager first.
        if (toplist.get(tab.getPosition()).name.equals("动态")) {
            setHelpView("base", "XMDT");
        } else if (toplist.get(tab.getPosition()).name.equals(jdName)) {
            setHelpView("base", "XMJD");
        } else if (toplist.get(tab.getPosition()).name.equals(yqName)) {
            setHelpView("base", "XMYQ");
        } else if (toplist.get(tab.getPosition()).name.equals("变更")) {
            setHelpView("base", "XMBG");
        } else if (toplist.get(tab.getPosition()).name.equals("验收")) {
            setHelpView("base", "XMYS");
        } else if (toplist.get(tab.getPosition()).name.equals("整改")) {
            setHelpView("base", "");
        } else if (toplist.get(tab.getPosition()).name.equals(pfName)) {
            setHelpView("base", "XMPF");
        } else if (toplist.get(tab.getPosition()).name.equals("赏罚")) {
            setHelpView("base", "XMXJ");
        } else if (toplist.get(tab.getPosition()).name.equals("方案")) {
            setHelpView("base", "");
        } else if (toplist.get(tab.getPosition()).name.equals("预算")) {
            setHelpView("base", "");
        } else if (toplist.get(tab.getPosition()).name.equals("文件")) {
            setHelpView("base", "XMWJ");
        } else if (toplist.get(tab.getPosition()).name.equals("申购")) {
            setHelpView("base", "XMSG");
        } else if (toplist.get(tab.getPosition()).name.equals("订单")) {
            setHelpView("base", "XMDD");
        } else if (toplist.get(tab.getPosition()).name.equals("销售")) {
            setHelpView("base", "");
        } else if (toplist.get(tab.getPosition()).name.equals("领料")) {
            setHelpView("base", "");
        } else if (toplist.get(tab.getPosition()).name.equals("甲供")) {
            setHelpView("base", "");
        } else if (toplist.get(tab.getPosition()).name.equals("选材")) {
            setHelpView("base", "");
        } else if (toplist.get(tab.getPosition()).name.equals("签收")) {
            setHelpView("base", "XMQS");
        } else if (toplist.get(tab.getPosition()).name.equals("群组")) {
            // The group tab sends a "scrollY" broadcast instead of setting a help key.
            BRConstants.sendBroadcastActivity(this, new String[]{"scrollY"}, 1000);
        } else {
            setHelpView("base", "");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Handles the tab configuration reply: fills the header, stores company and project names in
     * preferences, rebuilds mScreenList from "showRows" and toplist from "setRows", picks the
     * first page, then rebuilds tabs and fragments. On a non-200 status an alert with the server
     * message is shown instead.
     */
    private void setContent(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            JSONObject object1 = object.getJSONObject("data");
            // projectId is replaced with the server's number, so later requests use the numeric id
            // even when the screen was opened with a string id.
            projectId = object1.getIntValue("projectId");
            SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_companyname", object1.getString("choseChilCompanyName"));
            SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_ex_companyname", object1.getString("companyName"));
            isBuildProjectQrCode = object1.getIntValue("isBuildProjectQrCode");
            isStatisticsShow = object1.getIntValue("isStatisticsShow");
            projectName = object1.getString("projectName");
            projectNameTv.setText(projectName);
            try {
                SharePreferencesUtils.setBasePreferencesStr(this, "mProjectName", projectName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            projectStateTv.setText(object1.getString("ProjectStatusStr"));
            childCompanyTv.setText(object1.getString("branchOfficeName"));
            // Each empty date becomes "----"; with both dates empty and PlayDay 90 the text is
            // "---- 至 ----  共90天".
            planDateTv.setText((TextUtils.isEmpty(object1.getString("BeginTimeStr")) ? "----" : object1.getString("BeginTimeStr"))
                    + " 至 " + (TextUtils.isEmpty(object1.getString("EndTimeStr")) ? "----" : object1.getString("EndTimeStr"))
                    + "  共" + object1.getString("PlayDay") + "天");
            TextView project_open_day_count_tx = findViewById(R.id.project_open_day_count_tx);
            project_open_day_count_tx.setText(object1.getString("kgDays"));
            TextView project_change_count_tx = findViewById(R.id.project_change_count_tx);
            project_change_count_tx.setText(object1.getString("changeCount"));
            TextView project_completed_count_tx = findViewById(R.id.project_completed_count_tx);
            project_completed_count_tx.setText(object1.getString("wgCount"));
            TextView project_acceptance_count_tx = findViewById(R.id.project_acceptance_count_tx);
            project_acceptance_count_tx.setText(object1.getString("yhCount"));
            // The old tabs and both lists are cleared first, so a reload after a save starts from
            // the server's lists only.
            mEnhanceTabLayout.removeTab();
            toplist.clear();
            mScreenList.clear();
            object1.getIntValue("isShowProjectDynamic");
            if (object1.getIntValue("isShowConstructionschedule") == 0) {
                mScreenList.add(new EnhanceTab(jdName));
            }
            if (object1.getIntValue("isShowDelay") == 0) {
                mScreenList.add(new EnhanceTab(yqName));
            }
            if (object1.getIntValue("isShowProjectChange") == 0) {
                mScreenList.add(new EnhanceTab("变更"));
            }
            if (object1.getIntValue("isShowAccept") == 0) {
                mScreenList.add(new EnhanceTab("验收"));
            }
            if (object1.getIntValue("isShowEvaluation") == 0) {
                mScreenList.add(new EnhanceTab("评价"));
            }
            if (object1.getIntValue("isShowProjectRemould") == 0) {
                mScreenList.add(new EnhanceTab("整改"));
            }
            if (object1.getIntValue("isShowScore") == 0) {
                mScreenList.add(new EnhanceTab(pfName));
            }
            if (object1.getIntValue("isShowXJ") == 0) {
                mScreenList.add(new EnhanceTab("赏罚"));
            }
            if (object1.getIntValue("isShowDesign") == 0) {
                mScreenList.add(new EnhanceTab("方案"));
            }
            if (object1.getIntValue("isShowYS") == 0) {
                mScreenList.add(new EnhanceTab("预算"));
            }
            if (object1.getIntValue("isShowFile") == 0) {
                mScreenList.add(new EnhanceTab("文件"));
            }
            if (object1.getIntValue("isShowClientChonseGoods") == 0) {//选材
                mScreenList.add(new EnhanceTab("选材"));
            }
            if (object1.getIntValue("isShowCLSG") == 0) {//申购
                mScreenList.add(new EnhanceTab("申购"));
            }
            if (object1.getIntValue("isShowXH") == 0) {//消耗
                mScreenList.add(new EnhanceTab("消耗"));
            }
            if (object1.getIntValue("isShowGoodsList") == 0) {//材料
                mScreenList.add(new EnhanceTab("材料"));
            }
            if (object1.getIntValue("isShowGoodsOrder") == 0) {//订单
                mScreenList.add(new EnhanceTab("订单"));
            }
            if (object1.getIntValue("isShowSaleOrder") == 0) {//销售
                mScreenList.add(new EnhanceTab("销售"));
            }
            if (object1.getIntValue("isShowSaleBill") == 0) {
                //领料
                mScreenList.add(new EnhanceTab("领料"));
            }
            if (object1.getIntValue("isShowJG") == 0) {//甲供
                mScreenList.add(new EnhanceTab("甲供"));
            }
            if (object1.getIntValue("isShowCLPS") == 0) {//签收
                mScreenList.add(new EnhanceTab("签收"));
            }
            if (object1.getIntValue("isShowMonitor") == 0) {
                try {
                    if (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getPackName().equals("com.mobile.haier")
                            && getIntent().getIntExtra("from", 0) == 1) {
                        mScreenList.add(0, new EnhanceTab(jkName));//监控
                    } else {
                        mScreenList.add(new EnhanceTab(jkName));//监控
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (object1.getIntValue("isShowPD") == 0) {
                mScreenList.add(new EnhanceTab("派单"));
            }
            if (object1.getIntValue("isShowRepair") == 0) {
                mScreenList.add(new EnhanceTab("维修"));
            }
            if (object1.getIntValue("isShowComplaint") == 0) {
                mScreenList.add(new EnhanceTab("反馈"));
            }
            if (object1.getIntValue("isShowInsurance") == 0) {
                mScreenList.add(new EnhanceTab("保险"));
            }
            if (object1.getIntValue("isProjectDisclose") == 0) {
                mScreenList.add(new EnhanceTab("交底"));
            }
            if (object1.getIntValue("isShowGroup") == 0) {
                mScreenList.add(new EnhanceTab("群组"));
            }
            mScreenList.clear();
            // The picker is filled from "showRows"; each entry keeps the state the server sends
            // and is mapped to a label by setTabName.
            JSONArray array = JSON.parseArray(object1.getString("showRows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object2 = array.getJSONObject(i);
                    setTabName(object2.getString("name"), mScreenList, object2.getIntValue("state"));
                }
            }
            // The shown tabs come from "setRows" in server order, each forced to state 0 so no tab
            // starts in edit style.
            JSONArray array1 = JSON.parseArray(object1.getString("setRows"));
            if (array1 != null) {
                for (int i = 0; i < array1.size(); i++) {
                    JSONObject object2 = array1.getJSONObject(i);
                    setTabName(object2.getString("name"), toplist, 0);
                }
            }
            // Defaults to the first page. Each fileId case looks up its tab's index; if position
            // is still 0 and the matching visibility flag is 0, the tab is appended and selected.
            // For toplist [动态, 进度] and fileId 1 with isShowFile 0, "文件" is appended and position
            // becomes 2.
            int position = 0;
            label_back_view.setVisibility(View.VISIBLE);
            lable_view.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            mChoseAdapter.notifyDataSetChanged();
            if (isFileIntent == 1) {
                for (int i = 0; i < toplist.size(); i++) {
                    if (toplist.get(i).name.equals("文件")) {
                        position = i;
                        break;
                    }
                }
                if (position == 0 && object1.getIntValue("isShowFile") == 0) {
                    toplist.add(new EnhanceTab("文件"));
                    position = toplist.size() - 1;
                }
            } else if (isFileIntent == 2) {//选材
                for (int i = 0; i < toplist.size(); i++) {
                    if (toplist.get(i).name.equals("选材")) {
                        position = i;
                        break;
                    }
                }
                if (position == 0 && object1.getIntValue("isShowClientChonseGoods") == 0) {
                    toplist.add(new EnhanceTab("选材"));
                    position = toplist.size() - 1;
                }
            } else if (isFileIntent == 3) {//变更
                for (int i = 0; i < toplist.size(); i++) {
                    if (toplist.get(i).name.equals("变更")) {
                        position = i;
                        break;
                    }
                }
                if (position == 0 && object1.getIntValue("isShowProjectChange") == 0) {
                    toplist.add(new EnhanceTab("变更"));
                    position = toplist.size() - 1;
                }
            } else if (isFileIntent == 4) {//赏罚
                for (int i = 0; i < toplist.size(); i++) {
                    if (toplist.get(i).name.equals("赏罚")) {
                        position = i;
                        break;
                    }
                }
                if (position == 0 && object1.getIntValue("isShowXJ") == 0) {
                    toplist.add(new EnhanceTab("赏罚"));
                    position = toplist.size() - 1;
                }
            } else if (isFileIntent == 5) {//签收
                for (int i = 0; i < toplist.size(); i++) {
                    if (toplist.get(i).name.equals("签收")) {
                        position = i;
                        break;
                    }
                }
                if (position == 0 && object1.getIntValue("isShowCLPS") == 0) {
                    toplist.add(new EnhanceTab("签收"));
                    position = toplist.size() - 1;
                }
            } else if (isFileIntent == 6) {//验收
                for (int i = 0; i < toplist.size(); i++) {
                    if (toplist.get(i).name.equals("验收")) {
                        position = i;
                        break;
                    }
                }
                if (position == 0 && object1.getIntValue("isShowAccept") == 0) {
                    toplist.add(new EnhanceTab("验收"));
                    position = toplist.size() - 1;
                }
            } else if (isFileIntent == 7) {//方案
                for (int i = 0; i < toplist.size(); i++) {
                    if (toplist.get(i).name.equals("方案")) {
                        position = i;
                        break;
                    }
                }
                if (position == 0 && object1.getIntValue("isShowDesign") == 0) {
                    toplist.add(new EnhanceTab("方案"));
                    position = toplist.size() - 1;
                }
            } else if (isFileIntent == 8) {//监控
                for (int i = 0; i < toplist.size(); i++) {
                    if (toplist.get(i).name.equals(jkName)) {
                        position = i;
                        break;
                    }
                }
                if (position == 0 && object1.getIntValue("isShowMonitor") == 0) {
                    toplist.add(new EnhanceTab(jkName));
                    position = toplist.size() - 1;
                }
            } else if (isFileIntent == 9) {//进度
                for (int i = 0; i < toplist.size(); i++) {
                    if (toplist.get(i).name.equals(jdName)) {
                        position = i;
                        break;
                    }
                }
                if (position == 0 && object1.getIntValue("isShowConstructionschedule") == 0) {
                    toplist.add(new EnhanceTab(jdName));
                    position = toplist.size() - 1;
                }
            } else {
                // For any other fileId the tab whose label equals pd_Jump is selected; if none
                // matches, position stays 0.
                try {
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).name.equals(pd_Jump)) {
                            position = i;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Tabs must exist before initFragment, and the page is set last because initFragment
            // resets the pager to page 0.
            mEnhanceTabLayout.addTab(toplist);
            initFragment();
            mPager.setCurrentItem(position);
            findViewById(R.id.help_view).setVisibility(View.GONE);
        } else {
            DialogBox.alertFins(this, object.getString("msg"));
        }
    }

    /**
     * Maps a server key such as "isShowFile" to its label, keeping the key as the tab's code and
     * the given state, and adds the tab to tabList. Unknown keys add nothing. The monitor tab goes
     * to the front only for pack type 13 in the "com.mobile.haier" package when the "from" extra
     * is 1.
     */
    private void setTabName(String name, List<EnhanceTab> tabList, int state) {
        if (name.equals("isShowProjectDynamic")) {
            tabList.add(new EnhanceTab("动态", name, state));
        }
        if (name.equals("isShowConstructionschedule")) {
            tabList.add(new EnhanceTab(jdName, name, state));
        }
        if (name.equals("isShowDelay")) {
            tabList.add(new EnhanceTab(yqName, name, state));
        }
        if (name.equals("isShowProjectChange")) {
            tabList.add(new EnhanceTab("变更", name, state));
        }
        if (name.equals("isShowAccept")) {
            tabList.add(new EnhanceTab("验收", name, state));
        }
        if (name.equals("isShowEvaluation")) {
            tabList.add(new EnhanceTab("评价", name, state));
        }
        if (name.equals("isShowProjectRemould")) {
            tabList.add(new EnhanceTab("整改", name, state));
        }
        if (name.equals("isShowScore")) {
            tabList.add(new EnhanceTab(pfName, name, state));
        }
        if (name.equals("isShowXJ")) {
            tabList.add(new EnhanceTab("赏罚", name, state));
        }
        if (name.equals("isShowDesign")) {
            tabList.add(new EnhanceTab("方案", name, state));
        }
        if (name.equals("isShowYS")) {
            tabList.add(new EnhanceTab("预算", name, state));
        }
        if (name.equals("isShowFile")) {
            tabList.add(new EnhanceTab("文件", name, state));
        }
        if (name.equals("isShowClientChonseGoods")) {//选材
            tabList.add(new EnhanceTab("选材", name, state));
        }
        if (name.equals("isShowCLSG")) {//申购
            tabList.add(new EnhanceTab("申购", name, state));
        }
        if (name.equals("isShowXH")) {//消耗
            tabList.add(new EnhanceTab("消耗", name, state));
        }
        if (name.equals("isShowGoodsList")) {//材料
            tabList.add(new EnhanceTab("材料", name, state));
        }
        if (name.equals("isShowGoodsOrder")) {//订单
            tabList.add(new EnhanceTab("订单", name, state));
        }
        if (name.equals("isShowSaleOrder")) {//销售
            tabList.add(new EnhanceTab("销售", name, state));
        }
        if (name.equals("isShowSaleBill")) {//领料
            tabList.add(new EnhanceTab("领料", name, state));
        }
        if (name.equals("isShowJG")) {//甲供
            tabList.add(new EnhanceTab("甲供", name, state));
        }

        if (name.equals("isShowCLPS")) {//签收
            tabList.add(new EnhanceTab("签收", name, state));
        }
        if (name.equals("isShowMonitor")) {
            try {
                if (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getPackName()
                        .equals("com.mobile.haier") && getIntent().getIntExtra("from", 0) == 1) {
                    tabList.add(0, new EnhanceTab(jkName, name, state));//监控
                } else {
                    tabList.add(new EnhanceTab(jkName, name, state));//监控
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (name.equals("isShowPD")) {
            tabList.add(new EnhanceTab("派单", name, state));
        }
        if (name.equals("isShowRepair")) {
            tabList.add(new EnhanceTab("维修", name, state));
        }
        if (name.equals("isShowComplaint")) {
            tabList.add(new EnhanceTab("反馈", name, state));
        }
        if (name.equals("isShowInsurance")) {
            tabList.add(new EnhanceTab("保险", name, state));
        }
        if (name.equals("isProjectDisclose")) {
            tabList.add(new EnhanceTab("交底", name, state));
        }
        if (name.equals("isShowGroup")) {
            tabList.add(new EnhanceTab("群组", name, state));
        }
    }

    /**
     * Switches the toolbar between two looks as the header moves: collapsed or passing (TRANSFER)
     * gives a white bar with the project name, help icon and dark icons; otherwise it is
     * transparent with title "项目" and light icons. isExtend records which look is active for
     * onTabSelected.
     */
    private void onInitAppBar() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(0.6) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // The listener is built with 0.6; its states come from AppBarStateChangeListener.
                if (state == State.TRANSFER || state == State.COLLAPSED) {
                    if (TextUtils.isEmpty(projectName)) {
                        projectName = "项目";
                    }
                    int size1;
                    // Width of the title area in dp: 19 per character, capped at 130, plus 27. A
                    // 5-character name gives 95 + 27 = 122, a 10-character name 130 + 27 = 157,
                    // and a 2-character name is set to 70.
                    int size = projectName.length() * 19;
                    if (size > 130) {
                        size = 130;
                    }
                    size1 = size + 27;
                    if (projectName.length() == 2) {
                        size1 = 70;
                    }
                    DynamicView.dynamicSizeRela(Utils.dip2px(ProjectSummaryNewActivity.this, size1), -2, findViewById(R.id.titlehelp_linear));
                    findViewById(R.id.help_view).setBackgroundResource(R.mipmap.icon_all_analysis_description_nor);
                    findViewById(R.id.help_view).setVisibility(View.VISIBLE);
                    setBackImage(R.mipmap.icon_all_back);
                    if (toplist.size() > 0 && (toplist.get(mPager.getCurrentItem()).name.equals(jdName)
                            || toplist.get(mPager.getCurrentItem()).name.equals(jkName))) {
                        setOperationImage1(R.mipmap.icon_project_details_node_screen_black);
                    } else if (toplist.size() > 0 && (toplist.get(mPager.getCurrentItem()).name.equals("申购")
                            || toplist.get(mPager.getCurrentItem()).name.equals("订单"))) {//申购，订单
                        setOperationImage1(R.mipmap.icon_all_search_sel);
                    }
                    setOperationImage(R.mipmap.icon_all_xm);
                    setTitleContent(projectName);

                    getTitleTv().setTextColor(ContextCompat.getColor(ProjectSummaryNewActivity.this, R.color.purpose_important_color_212121));
                    findViewById(R.id.all_operationtitle_linear).setBackgroundColor(ContextCompat.getColor(ProjectSummaryNewActivity.this,
                            R.color.background_white));
                    findViewById(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(ProjectSummaryNewActivity.this,
                            R.color.background_white));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(ContextCompat.getColor(ProjectSummaryNewActivity.this, R.color.background_white));
                        setImmersiveStatusBar(true);
                    }
                    isExtend = true;
                } else {
                    // The expanded look always uses a 70 dp title area, since the title then reads
                    // "项目".
                    int size = 70;
                    DynamicView.dynamicSizeRela(Utils.dip2px(ProjectSummaryNewActivity.this, size), -2, findViewById(R.id.titlehelp_linear));
                    findViewById(R.id.help_view).setVisibility(View.GONE);
                    setBackImage(R.mipmap.back);
                    if (toplist.size() > 0 && (toplist.get(mPager.getCurrentItem()).name.equals(jdName)
                            || toplist.get(mPager.getCurrentItem()).name.equals(jkName))) {
                        setOperationImage1(R.mipmap.icon_project_details_node_screen);
                    } else if (toplist.size() > 0 && (toplist.get(mPager.getCurrentItem()).name.equals("申购")
                            || toplist.get(mPager.getCurrentItem()).name.equals("订单"))) {//申购，订单
                        setOperationImage1(R.mipmap.icon_all_search_sel_white);
                    }
                    setOperationImage(R.mipmap.icon_all_right_more);
                    setTitleContent("项目");
                    getTitleTv().setTextColor(ContextCompat.getColor(ProjectSummaryNewActivity.this, R.color.white));
                    findViewById(R.id.all_operationtitle_linear).setBackgroundColor(ContextCompat.getColor(ProjectSummaryNewActivity.this,
                            R.color.transparent));
                    findViewById(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(ProjectSummaryNewActivity.this,
                            R.color.transparent));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(ContextCompat.getColor(ProjectSummaryNewActivity.this,
                                R.color.purpose_important_blue_color_1f79ff));
                        setImmersiveStatusBar(false);
                    }
                    isExtend = false;
                }
            }

            // Resizes the pager as the header scrolls, passing total scroll range minus the
            // current offset. With range 400 and offset -150 the value is 250.
            @Override
            public void onStateValueChanged(AppBarLayout appBarLayout, int mTotalScrollRange) {
                // When fully expanded the update waits 50 ms and reads the scroll range again at
                // that time.
                if (Math.abs(mTotalScrollRange) == 0) {//完全展开时延迟调整ViewPager高度
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DynamicView._DynamicViewHeight(mPager, mAppBarLayout.getTotalScrollRange());
                        }
                    }, 50);
                } else {
                    DynamicView._DynamicViewHeight(mPager, (appBarLayout.getTotalScrollRange() - Math.abs(mTotalScrollRange)));
                }
                Log.i("onStateValueChanged", "appBarLayout.getTotalScrollRange():"
                        + appBarLayout.getTotalScrollRange() + "Math.abs(i):" + Math.abs(mTotalScrollRange)
                        + "-------" + (appBarLayout.getTotalScrollRange() - Math.abs(mTotalScrollRange)));
            }
        });
    }

    /**
     * Receives "scrollY" broadcasts. A value of -1 expands the header at once through scrollToTop;
     * any other value is fed to the app bar behavior as a vertical pre-scroll from the pager, so
     * positive values collapse and negative ones expand. A missing value counts as 0.
     */
    class SummaryBroad extends BroadcastReceiver {//接收滚动广播，联动AppBarLayout
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("scrollY")) {
                int i = intent.getIntExtra("value", 0);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                //获取AppBarLayout的Behavior
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                // Without a behavior the broadcast is ignored.
                if (behavior != null) {
                    //通过behavior的onNestedPreScroll方法将dy回传
                    if (i == -1) {
                        scrollToTop(true, 0);
                    } else {
                        behavior.onNestedPreScroll((CoordinatorLayout) findViewById(R.id.coordinator_layout), mAppBarLayout,
                                mPager, 0, i, new int[]{0, 0}, 0);
                    }
                }
            }
        }
    }

    /**
     * Sets the app bar offset directly: with isScroll the offset is -viewHeight (0 means fully
     * expanded), otherwise minus the full height. The only call in this class passes (true, 0).
     * Other behavior types are left alone.
     */
    private void scrollToTop(boolean isScroll, int viewHeight) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (isScroll) {
                appBarLayoutBehavior.setTopAndBottomOffset(-viewHeight);
            } else {
                appBarLayoutBehavior.setTopAndBottomOffset(-mAppBarLayout.getHeight());
            }
        }
    }

    /**
     * Fills the popup with rows for the current page and shows it near the last touch. Every page
     * gets details, switch view and group chat; the progress tab adds statistics and Gantt; page
     * 0, progress and acceptance add share; the monitor tab adds the album; one QR row follows
     * isBuildProjectQrCode. Each row's tag is the action number onClick reads.
     */
    private void isShowMenu() {
        if (toplist.size() == 0) {
            ToastUtils.showShortCenterToast(this, "数据有误，请联系客服");
            return;
        }
        // Only reached while isShowWindow is false.
        if (!isShowWindow) {
            window.dismiss();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.all_bubble_popup_list_view, null);
        LinearLayout layout_linear = view.findViewById(R.id.layout_linear);
        layout_linear.addView(getDetailsGroup(this, R.mipmap.icon_project_details_dynamic, "  项目详情", 10266, 3));
        layout_linear.addView(getLinesView(this, 8));
        layout_linear.addView(getDetailsGroup(this, R.mipmap.icon_project_details_switch, "  切换视图", 10266, 0));

        layout_linear.addView(getLinesView(this, 8));
        layout_linear.addView(getDetailsGroup(this, R.mipmap.icon_project_details_group, "  发起群聊", 10266, 1));
        // toplist must not be empty here: the size check above returns first, because the current
        // pager item indexes into toplist.
        if (toplist.get(mPager.getCurrentItem()).name.equals(jdName)) {
            layout_linear.addView(getLinesView(this, 8));
            layout_linear.addView(getDetailsGroup(this, R.mipmap.icon_project_details_progress, "  进度统计", 10266, 4));
            layout_linear.addView(getLinesView(this, 8));
            layout_linear.addView(getDetailsGroup(this, R.mipmap.icon_project_details_gantt_chart, "  甘特图", 10266, 5));
        }
        if (mPager.getCurrentItem() == 0 || toplist.get(mPager.getCurrentItem()).name.equals(jdName) || toplist.get(mPager.getCurrentItem()).name.equals("验收")) {
            layout_linear.addView(getLinesView(this, 8));
            layout_linear.addView(getDetailsGroup(this, R.mipmap.icon_project_details_share, "  分享至", 10266, 2));
        }
        if (toplist.get(mPager.getCurrentItem()).name.equals(jkName)) {
            layout_linear.addView(getLinesView(this, 8));
            layout_linear.addView(getDetailsGroup(this, R.mipmap.icon_project_details_video_photo, "  监控相册", 10266, 6));
        }
        if (isBuildProjectQrCode == 1) {//已经生成二维码
            layout_linear.addView(getLinesView(this, 8));
            layout_linear.addView(getDetailsGroup(this, R.mipmap.icon_project_details_find_code, "  查看二维码", 10266, 7));
        } else {
            layout_linear.addView(getLinesView(this, 8));
            layout_linear.addView(getDetailsGroup(this, R.mipmap.icon_project_details_create_code, "  生成微信\n  二维码", 10266, 8));
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        window.setContentView(view);
        // PopupUtils computes the top-left position from the anchor, the content view and the
        // touch point saved in onTouch.
        int[] location = PopupUtils.calculatePopWindowPos(getAllOperationView(), view, x, y);
        view.getLocationOnScreen(new int[2]);
        window.showAtLocation(getAllOperationView(), Gravity.TOP | Gravity.START, location[0], location[1]);
    }


    /**
     * 弹出二维码窗口
     *
     * @param code 二维码图片地址
     */
    private void mPromptBuilder(final String code) {
        // Builds and shows a dialog with the QR image loaded from code. The square image area is
        // half the UI size, the card 0.88 by 1.25 of screen width, and a long press saves the
        // image on a background thread. A failed inflate returns before any dialog exists.
        View view;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_project_wechat_qr_code_activity, null);
            if (view == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.lLayout_prompt_diabg);
        ImageView imageView = (ImageView) view.findViewById(R.id.code_img);
        LinearLayout code_linear = (LinearLayout) view.findViewById(R.id.code_linear);
        // Returning false lets other long-click handling continue; saving goes on in GetPictThread
        // and ends in mHandler.
        code_linear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setLoadingDiaLog(true);
                setLoadingContent("保存二维码中");
                new GetPictThread(code).start();
                return false;
            }
        });
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.5), Utils.getUISize(this, 0.5), code_linear);
        ImagerLoaderUtil.getInstance(this).displayMyImage(code, imageView);
        View dismiss = view.findViewById(R.id.myclient_prompt_dimss_view);
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);// 设置提示框可以被返回键取消
        dialog.setCanceledOnTouchOutside(true); //设置提示框可以被其他地方取消
        layout.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), (int) (DynamicView.dynamicWidth(this) * 1.25)));
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 获取图片生成线程
     */
    private final class GetPictThread extends Thread {
        private String content;

        /**
         * Holds the image address from the QR reply.
         */
        public GetPictThread(String content) {
            this.content = content;
        }

        @Override
        public void run() {
            try {
                if (this.content.replace("http://", "").indexOf("/") > 0) {
                    mHandler.sendMessage(Message.obtain(mHandler, 291, Utils.getbitmap(this.content.replace("_thum", ""))));
                } else {
                    setLoadingDiaLog(false);
                    DialogBox.alert(ProjectSummaryNewActivity.this, "保存失败！");
                }
            } catch (Exception e1) {
                setLoadingDiaLog(false);
                Log.e("PhotoViewActivity", e1.toString());
            }
        }
    }

    /**
     * Runs saveImageToGallery on the handler's thread, since the bitmap arrives from
     * GetPictThread. Any exception while saving shows a failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 291: //保存二维码
                        saveImageToGallery(ProjectSummaryNewActivity.this, (Bitmap) msg.obj);
                        setLoadingDiaLog(false);
                        break;
                }
            } catch (Exception e) {
                ToastUtils.showShortToast(ProjectSummaryNewActivity.this, "图片保存失败!");
            }

        }
    };

    /**
     * 保存图片到相册
     */
    private void saveImageToGallery(Context context, Bitmap bmp) {
        // A failed download gives a null bitmap; the user gets a toast and no file is written.
        if (bmp == null) {
            ToastUtils.showShortToast(context, "二维码保存失败");
            return;
        }
        // 首先保存图片
        File appDir = new File(Utils.getSDRootPath(this), "DCIM");
        // mkdir creates only the last folder, so this needs the SD root from Utils to exist
        // already.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Naming files by current milliseconds gives each save a new file name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100; any file or write error shows a toast and returns before the
            // scan.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(context, "二维码保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(context, "二维码保存失败");
            return;
        }
        // 其次把文件插入到系统图库
        MediaScannerConnection.scanFile(context,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        // The scan runs with the file path only, so the bitmap can be recycled right after; it is
        // not used again.
        if (null != bmp && !bmp.isRecycled()) {
            bmp.recycle();
        }
        ToastUtils.showShortToast(context, "二维码保存成功");
    }

    /**
     * Back key closes things one layer at a time: first the popup, then the tab panel, and only
     * then the activity. Returning false for the back key keeps the base handling from running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (window != null && window.isShowing()) {
                window.dismiss();
                isShowWindow = false;
            } else {
                if (work_lable_linear.getVisibility() == View.VISIBLE) {
                    lable_view.setBackgroundResource(R.mipmap.icon_rectification_open);
                    mViewList.setVisibility(View.GONE);
                    work_lable_linear.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one popup row: a 25 x 25 icon with id 100055005 and a white 14 sp label to its right
     * with id 10000005. The row gets clickId, and both the row and the label carry tag and use
     * mContext as listener, so mContext must implement View.OnClickListener or the cast throws.
     */
    private RelativeLayout getDetailsGroup(Activity mContext, int imgId, String name, int clickId, int tag) {
        RelativeLayout.LayoutParams params;
        RelativeLayout detailsGroupImgLaout = ViewUtils.getRelaLayout(mContext, -1, -2, mContext.getResources().getColor(R.color.transparent));
        detailsGroupImgLaout.addView(ViewUtils.getDrawView(mContext, 100055005, 25, 25, imgId));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, 100055005);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textHint = ViewUtils.getTextHint(mContext, 10000005, mContext.getResources().getColor(R.color.white), 14, -2, -2, name);
        textHint.setText(name);
        textHint.setEllipsize(TextUtils.TruncateAt.END);
        textHint.setTag(tag);
        textHint.setOnClickListener((View.OnClickListener) mContext);
        detailsGroupImgLaout.setId(clickId);
        detailsGroupImgLaout.addView(textHint, params);
        detailsGroupImgLaout.setTag(tag);
        detailsGroupImgLaout.setOnClickListener((View.OnClickListener) mContext);
        return detailsGroupImgLaout;
    }

    /**
     * Blank spacer of the given height in dp, put between menu rows.
     */
    private View getLinesView(Activity mContext, int size) {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, size)));
        return view;
    }

    /**
     * Passes results from the filter and search screens on to the pages. Branches are tested in
     * order: resultCode 339 first, then 338 from request 4962 or 4978, then 354, 355, and finally
     * any other 338 as a general search. The "&keyword=" prefix is removed, so "&keyword=tile"
     * becomes "tile".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 339) {//筛选回调
            sendBroadcast(new Intent("screen").putExtra("taskId", data.getIntExtra("taskId", 0))
                    .putExtra("clientGradeId", data.getIntExtra("clientGradeId", 0)));
        } else if (requestCode == 4962 && resultCode == 338) {//申购
            // The subscription and order keywords go through EventBus as prefixed strings; the
            // other results go out as broadcasts.
            EventBus.getDefault().post("SubscribeKeyword=" + data.getStringExtra("searchStr").replace("&keyword=", ""));
        } else if (requestCode == 4978 && resultCode == 338) {//订单
            EventBus.getDefault().post("OrderKeyword=" + data.getStringExtra("searchStr").replace("&keyword=", ""));
        } else if (resultCode == 354) {
            sendBroadcast(new Intent("RectificationSearch").putExtra("keyword", data.getStringExtra("searchStr").replace("&keyword=", "")));
        } else if (resultCode == 355) {//整改筛选
            sendBroadcast(new Intent("RectificationScreen").putExtra("taskId", data.getIntExtra("taskId", 0))
                    .putExtra("clientGradeId", data.getIntExtra("clientGradeId", 0)).putExtra("fliterdate", data.getIntExtra("fliterdate", -1))
                    .putExtra("starttime", data.getStringExtra("starttime")).putExtra("endtime", data.getStringExtra("endtime")));
        } else if (resultCode == 338) {//搜索回调
            sendBroadcast(new Intent("search").putExtra("keyword", data.getStringExtra("searchStr").replace("&keyword=", "")));
        }
    }

    /**
     * Pairs with the registerReceiver call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broad);
    }
}
