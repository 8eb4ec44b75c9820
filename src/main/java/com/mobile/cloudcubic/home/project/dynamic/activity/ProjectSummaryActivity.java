/*
 * Shows one project's summary screen: a header with the project and owner, and a row of swipeable
 * tabs whose set and order come from the server. onCreate reads the intent extras and initView
 * sends the tab-list request; its response in onSuccess fills toplist, then initFragement and
 * initTabLineWidth build one page and one tab label per entry. Because of this, an index into
 * toplist, mFragmentList, the tab strip and the overflow grid all refer to the same tab.
 * onPageSelected records currentIndex and reshapes the bottom action bar, and onClick reads
 * toplist at currentIndex to decide what each bottom button opens. Static view fields let the
 * static setVisibility slide the header while the owning instance is alive.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentObjectActivity;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.FieldPunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.equipment.purchase.NewDevicePurchaseActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostCreateActivity;
import com.mobile.cloudcubic.home.material.laborcost.bean.ScreenBean;
import com.mobile.cloudcubic.home.material.purchase.NewPurchasePagerActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.NewServicePurchaseActivity;
import com.mobile.cloudcubic.home.project.change.AddReduceChangeProjectActivity;
import com.mobile.cloudcubic.home.project.change.HaierProjectChangeFragment;
import com.mobile.cloudcubic.home.project.change.ProjectChangeOldFragment;
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;
import com.mobile.cloudcubic.home.project.dynamic.fragment.AcceptanceFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ConsumptionListFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DelayFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DesignSchemeFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DistributeLeafletsFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DynamicFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.EvaluateFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.FileFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.GroupConversationFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.HaierProgressFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.HaierVideoFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.MaterialSubscribeFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.MaterialsFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.NailSupplyFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.OrderFormFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.OwnerSelectionNewFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.PickingFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ProgressFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.QuoteBookFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.RectificationFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ScoreFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.SignHarvestFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.SiteInspectionFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.VideoFileFragment;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.home.project.inspection.AddDiscipLineRecordActivity;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.fragment.ServiceComplaintHomeFragment;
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
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.InputView;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目动态
 */
public class ProjectSummaryActivity extends BaseFragmentObjectActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private Context context = this;
    private View close_view, view2;
    /**
     * Position of the selected page. onPageSelected sets it, and onClick, the 20840 upload handler
     * and the 310 handler read toplist at this index to choose their action. It stays 0 until a
     * page selection is reported.
     */
    private int currentIndex;
    private ImageView mTabLineIv;
    private ViewPager mViewPage;
    /**
     * Tab labels in display order, filled once by the tab-list (357) response. Its index is the
     * shared key for pages, tab TextViews and overflow grid entries, so an entry must never be
     * added here without a matching page.
     */
    private List<String> toplist = new ArrayList<String>();
    private AllCustomerScreenAdapter mTypeAdapter;
    private TextView mResetTx, mSubmitTx, titleTv, signTv, signView, mProjectAdd, mProjectAdd1, mProjectAdd2, signDetailsTv;
    private View lable_view;
    private TextView projectNameTv, ownerNameTv, ownerPhoneTv;
    private android.app.AlertDialog alertDialog;
    private android.app.AlertDialog.Builder builder;
    /**
     * index is the number of tab widths that fit across screenWidth. It is 5.
     */
    private int index = 5;
    /**
     * Change types filled by ChangeTypeBind from the 355 response. Each entry becomes one item in
     * the action sheet that the first bottom button opens on the "变更" tab.
     */
    private List<ChangeType> changeTypes = new ArrayList<>();
    private LinearLayout mBottomLinear, projectaddLinear;
    /**
     * Screen width minus 37dp, set in initTabLineWidth. Dividing it by index gives both the tab
     * width and the indicator width, and onPageScrolled uses the same division, so the indicator
     * lines up with the tabs.
     */
    private int screenWidth;
    private View v;
    private LayoutInflater layoutInflater;
    /**
     * projectId starts as the int extra, 0 when it is absent. The tab-list response then
     * overwrites it with the server's value, so requests sent after that use the server id.
     */
    private int projectId, isFree;
    private ImageSelectView mSelectView;
    /**
     * projectIdStr is read only when the int extra is 0. In that case it replaces projectId in the
     * early request URLs.
     */
    private String projectIdStr, clientMobile;
    /**
     * Chooses the tab opened after loading. Values 1 to 8 each look up one fixed label, and any
     * other value falls back to the label in pd_Jump.
     */
    private int isFileIntent;
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    private View mViewList, mBottomView;
    private LinearLayout work_lable_linear;
    /**
     * Static so the static setVisibility can move it. onDestroy clears it only when this instance
     * is the one held in mContext.
     */
    private static LinearLayout dynamicProjectLinear;
    /**
     * Every tab TextView gets this one id, so onClick handles all tabs in one case and reads the
     * position from the view's tag.
     */
    final int tvId = 100000003;
    /**
     * Label of the tab to open when isFileIntent matches none of its fixed cases. onCreate resets
     * it to "动态" when the extra is missing or empty.
     */
    private String pd_Jump = "动态";
    /**
     * Entries of the overflow grid, one per tab with id equal to its position. Filled only when
     * there are more than six tabs; state 1 marks the selected entry.
     */
    private List<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * Purchase kinds from the 389 response, shown in the "申购" action sheet. The entry's id, from 1
     * to 4, picks the screen that opens.
     */
    private List<AllTitleBar> mPurchase = new ArrayList<>();
    private GridViewScroll screen_grid_view;
    private AllCustomerScreenTextAdapter mAdapter;
    /**
     * Bound to the looper of the thread that creates the activity. builder uses it to delay the
     * keyboard request.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Blocks repeated group-creation requests. It is set when details_rela is tapped and cleared
     * by the 338 response or by any failure callback.
     */
    private boolean isCreateGroup = false;
    private View detailsView;
    private int isStatisticsShow;   //isStatisticsShow=0 显示    isStatisticsShow=1 不显示
    private String projectName;
    /**
     * These four tab labels are replaced in onCreate when the pack type is 13. That happens before
     * any list is built. Every comparison for these tabs goes through the fields, never through
     * the default literals.
     */
    private String jdName = "进度";
    private String jkName = "监控";
    private String yqName = "延期";
    private String pfName = "评分";
    /**
     * Source entries for the filter dialog's checkboxes. Each checkbox's tag is an index into this
     * list, which onCheckedChanged uses to find the entry's id.
     */
    private List<SignInfo> stringList = new ArrayList<>();
    /**
     * Measured height of the header block, refreshed on every pre-draw. setVisibility uses it as
     * the slide distance.
     */
    private static int isHeight;
    /**
     * True while a header slide animation is running. setVisibility ignores calls during that
     * time, so two slides don't overlap.
     */
    private static boolean isVisi;
    private static LinearLayout dynamicProjectTitleContentLinear;
    /**
     * The instance that owns the static views. setVisibility uses it as the context for dp
     * conversion, and onDestroy checks against it before clearing the statics.
     */
    private static Context mContext;
    private LableFlowLayout flowLayout;
    /**
     * Ids of the checked filter checkboxes. The reset button and the EventBus list event clear it.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    private ListViewScroll mTypeChildList;
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Chosen filter states keyed by group name, passed to AllCustomerScreenAdapter. The submit
     * button reads five fixed keys from it.
     */
    private HashMap<String, String> stateselectId = new HashMap<>();
    private View projectSign;
    private AlertDialog alert;
    /**
     * Horizontal scroll position of the tab strip, recomputed on each page selection, together
     * with the strip width below.
     */
    private int offset = 0;
    private int scrollViewWidth = 0;
    private List<Fragment> mFragmentList;
    private AppFragmentAdapter mFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Both id extras are read with defaults, so a caller that omits them gets 0 here, and the
        // string variant is used later.
        projectId = getIntent().getIntExtra("projectId", 0);
        isFileIntent = getIntent().getIntExtra("fileId", 0);
        pd_Jump = getIntent().getStringExtra("pd_Jump");
        // These writes go into static Utils fields, so they apply to the whole process, and they
        // become null when the extras are missing.
        Utils.usermobile = getIntent().getStringExtra("requestMobile");
        Utils.versionname = getIntent().getStringExtra("versionname");
        // The labels must be swapped before initView, because initView starts the request whose
        // response builds toplist and the pages from these fields.
        if (ProjectDisUtils.getAppPackType() == 13) {
            jdName = "可视";
            jkName = "直播";
            yqName = "拖期";
            pfName = "评价";
        }
        if (TextUtils.isEmpty(pd_Jump)) {
            pd_Jump = "动态";
        }
        // Falls back to the string extra only when the int extra was missing or 0. The request
        // URLs then use projectIdStr.
        if (projectId == 0) {
            projectIdStr = getIntent().getStringExtra("projectId");
        }
        setOperationImage1(R.mipmap.icon_all_share);
        initView();
        // Registers for EventBus, which delivers events to onEventMainThread. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_summary_activity);
    }

    /**
     * Looks up the views and wires their listeners, sends the tab-list request whose reply drives
     * the rest of the setup, and prepares the image picker dialog used by the "方案" and "预算" tabs.
     */
    private void initView() {
        // Records this instance as the owner of the static views. setVisibility and onDestroy both
        // depend on this being set before the header can move.
        mContext = ProjectSummaryActivity.this;
        screen_grid_view = (GridViewScroll) findViewById(R.id.screen_grid_view);
        screen_grid_view.setOnItemClickListener(this);
        mAdapter = new AllCustomerScreenTextAdapter(this, mScreenList);
        screen_grid_view.setAdapter(mAdapter);

        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        work_lable_linear = findViewById(R.id.work_lable_linear);
        lable_view = findViewById(R.id.lable_view);
        close_view = findViewById(R.id.close_view);
        lable_view.setOnClickListener(this);
        close_view.setOnClickListener(this);

        horizonLinear = findViewById(R.id.home_toptab_linear);
        horizonScroll = findViewById(R.id.home_toptab_scroll);
        mTabLineIv = findViewById(R.id.approval_tabline);
        mViewPage = findViewById(R.id.approval_tab_viewpage);
        projectSign = findViewById(R.id.project_sign_details);
        detailsView = findViewById(R.id.details_rela);
        signView = (TextView) findViewById(R.id.project_sign);
        signDetailsTv = (TextView) findViewById(R.id.id_sign_text);
        mBottomLinear = findViewById(R.id.bottom_linear);
        projectaddLinear = findViewById(R.id.projectadd_linear);
        mProjectAdd = (TextView) findViewById(R.id.projectadd);
        mProjectAdd1 = (TextView) findViewById(R.id.projectadd1);
        mProjectAdd2 = (TextView) findViewById(R.id.projectadd2);
        view2 = findViewById(R.id.view2);
        mBottomView = findViewById(R.id.bottom_view);
        dynamicProjectLinear = findViewById(R.id.dynamic_project_linear);
        dynamicProjectTitleContentLinear = findViewById(R.id.dynamic_project_title_content_linear);
        ViewTreeObserver vto = dynamicProjectTitleContentLinear.getViewTreeObserver();
        // The listener is never removed and returns true so drawing continues. isHeight therefore
        // tracks the header's current measured height on every frame.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                isHeight = dynamicProjectTitleContentLinear.getMeasuredHeight();
                return true;
            }
        });
        projectNameTv = (TextView) findViewById(R.id.project_name);
        ownerNameTv = (TextView) findViewById(R.id.owner_name);
        ownerPhoneTv = (TextView) findViewById(R.id.owner_telphone);
        // Shows the top-right details icon unless the package name equals the one compared here.
        // onIntentClick applies the same test before opening the details screen.
        if (!ProjectDisUtils.getPackName().equals("com.mobile.haier")) {
            setOperationImage(R.mipmap.pd_home_icon);
        }

        // Picks the tab-list endpoint. With pack type 13 and condition 1, "from" defaults to 3 in
        // the URL but to 0 in the test. So with no "from" extra and TestingCl set to 1, the URL
        // without "from" is used. Pack types other than 13 use the projectdetail endpoint.
        String http = "/haier/work_site.ashx?action=tablist";
        if (ProjectDisUtils.getAppPackType() == 13) {
            if (ProjectDisUtils.getHaierCondition() == 1) {
                http = "/haier/work_site.ashx?action=tablist&from=" + getIntent().getIntExtra("from", 3);
                if (getIntent().getIntExtra("from", 0) == 0 && SharePreferencesUtils.getBasePreferencesInteger(this, "TestingCl") == 1) {
                    http = "/haier/work_site.ashx?action=tablist";
                }
            }
        } else {
            http = "/newmobilehandle/projectdynamic.ashx?action=projectdetail";
        }
        // The loading dialog stays up until onSuccess or onFailure. Tag 357 sends the response to
        // the tab-building branch, and a failure of this request finishes the activity.
        setLoadingDiaLog(true);
        if (projectId == 0)
            _Volley().volleyRequest_GET(http + "&projectId=" + projectIdStr, 357, this);
        else
            _Volley().volleyRequest_GET(http + "&projectId=" + projectId, 357, this);
        projectSign.setOnClickListener(this);
        detailsView.setOnClickListener(this);
        ownerPhoneTv.setOnClickListener(this);
        signView.setOnClickListener(this);
        mProjectAdd.setOnClickListener(this);
        mProjectAdd1.setOnClickListener(this);
        mProjectAdd2.setOnClickListener(this);

        // The picker holds up to 9 images. Its results are uploaded when the dialog's confirm
        // button is pressed.
        mSelectView = new ImageSelectView(this);
        mSelectView.clearStyle(R.color.white);
        mSelectView.clearMargin();
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        // Opens the image selector with the current selection as its start. The chosen paths come
        // back in onActivityResult under request code 732 and replace the picker's results.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ProjectSummaryActivity.this, WaterMarkImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        // Upload dialog shown from projectadd1 on the "方案" and "预算" tabs. Cancel empties the
        // selection. Confirm changes the loading text only when images exist but sends the 20840
        // upload either way, and the 20840 handler returns early when the selection is empty.
        alert = new AlertDialog(this);
        alert.builder()
                .setProgress(mSelectView)
                .setCancelable(false)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectView.getResults().size() > 0) {
                            mSelectView.setResults(new ArrayList<String>());
                        }
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectView.getResults().size() > 0) {
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, ProjectSummaryActivity.this);
                    }
                });
    }

    /**
     * Shows a bottom popup holding an InputView and assigns that view to the inputView field. The
     * keyboard is then requested for its EditText from a runnable posted 150 ms later on the
     * handler.
     */
    void builder() {
        PopupWindow mPopupWindow;
        mPopupWindow = new PopupWindow(context, null, R.style.menuWindowStyle);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        View mPopView = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_dynamic_details_dialog, null);
        inputView = (InputView) mPopView.findViewById(R.id.input_view);
        mPopupWindow.setContentView(mPopView);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(mViewPage, Gravity.BOTTOM, 0, 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(ProjectSummaryActivity.this, inputView.getEditText());
            }
        }, 150);
    }

    /**
     * Set by builder from the popup layout, and null until builder has run. The delayed keyboard
     * runnable reads it.
     */
    InputView inputView;

    /**
     * Handles taps in the overflow grid. It closes the panel, clears every entry's state, and then
     * either stops, if the tapped entry was already selected, or switches to that page and marks
     * it. Example: with entry 2 selected, tapping 2 leaves no entry marked and the page unchanged,
     * while tapping 5 moves to page 5 and marks entry 5.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        mViewList.setVisibility(View.GONE);
        work_lable_linear.setVisibility(View.GONE);
        ChangeScreen ps = mScreenList.get(position);
        int state = ps.state;
        // Saving the tapped entry's old state before this reset is what lets a second tap on a
        // selected entry clear the selection without switching pages.
        for (int i = 0; i < mScreenList.size(); i++) {
            ChangeScreen pst = mScreenList.get(i);
            pst.state = 0;
        }
        if (state == 1) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Grid positions equal page positions because mScreenList was built from toplist in the
        // same order.
        mViewPage.setCurrentItem(position);
        ps.state = 1;
        mScreenList.set(position, ps);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one page for each of the first number labels in toplist, matched by label, then
     * attaches them to the ViewPager. Every label onSuccess can add has a branch here, so the page
     * list stays aligned with toplist.
     */
    private void initFragement(int number) {
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            // The branches are tested in order and the first match wins. With pack type 13, pfName
            // is "评价", so both the evaluation and score flags produce "评价" tabs, and both reach
            // the "评价" branch and get an EvaluateFragment.
            if (toplist.get(i).equals("动态")) {
                DynamicFragment dynamicFragment = new DynamicFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", projectId);
                dynamicFragment.setArguments(bundle);
                mFragmentList.add(dynamicFragment);
            } else if (toplist.get(i).equals(jdName)) {
                // Pack type 13 uses the alternate progress fragment and other types use
                // ProgressFragment. Both receive projectId through a Bundle argument.
                if (ProjectDisUtils.getAppPackType() == 13) {
                    HaierProgressFragment haierProgressFragment = new HaierProgressFragment();
                    Bundle progressBundle = new Bundle();
                    progressBundle.putInt("projectId", projectId);
                    haierProgressFragment.setArguments(progressBundle);
                    mFragmentList.add(haierProgressFragment);
                } else {
                    ProgressFragment progressFragment = new ProgressFragment();
                    Bundle progressBundle = new Bundle();
                    progressBundle.putInt("projectId", projectId);
                    progressFragment.setArguments(progressBundle);
                    mFragmentList.add(progressFragment);
                }
            } else if (toplist.get(i).equals(yqName)) {
                DelayFragment delayFragment=DelayFragment.newInstance(projectId);
                mFragmentList.add(delayFragment);
            } else if (toplist.get(i).equals("变更")) {
                if (ProjectDisUtils.getAppPackType() == 13) {
                    HaierProjectChangeFragment haierProjectChangeFragment = HaierProjectChangeFragment.newInstance(projectId);
                    mFragmentList.add(haierProjectChangeFragment);
                } else {
                    ProjectChangeOldFragment projectChangeOldFragment = ProjectChangeOldFragment.newInstance(projectId);
                    mFragmentList.add(projectChangeOldFragment);
                }
            } else if (toplist.get(i).equals("验收")) {
                AcceptanceFragment acceptanceFragment=AcceptanceFragment.newInstance(projectId);
                mFragmentList.add(acceptanceFragment);
            } else if (toplist.get(i).equals("评价")) {
                /*评价*/
                EvaluateFragment evaluateFragment = EvaluateFragment.newInstance(projectId);
                mFragmentList.add(evaluateFragment);
            } else if (toplist.get(i).equals("整改")) {
                RectificationFragment rectificationFragment = RectificationFragment.newInstance(projectId);
                mFragmentList.add(rectificationFragment);
            } else if (toplist.get(i).equals(pfName)) {
                /*评分*/
                ScoreFragment scoreFragment = ScoreFragment.newInstance(projectId);
                mFragmentList.add(scoreFragment);
            } else if (toplist.get(i).equals("赏罚")) {
                /*赏罚*/
                SiteInspectionFragment siteInspectionFragment = SiteInspectionFragment.newInstance(projectId);
                mFragmentList.add(siteInspectionFragment);
            } else if (toplist.get(i).equals("派单")) {
                DistributeLeafletsFragment distributeLeafletsFragment = DistributeLeafletsFragment.newInstance(projectId);
                mFragmentList.add(distributeLeafletsFragment);
            } else if (toplist.get(i).equals("方案")) {
                DesignSchemeFragment designSchemeFragment = DesignSchemeFragment.newInstance(projectId);
                mFragmentList.add(designSchemeFragment);
            } else if (toplist.get(i).equals("预算")) {
                QuoteBookFragment quoteBookFragment = QuoteBookFragment.newInstance(projectId);
                mFragmentList.add(quoteBookFragment);
            } else if (toplist.get(i).equals("文件")) {
                FileFragment fileFragment = FileFragment.newInstance(projectId);
                mFragmentList.add(fileFragment);
            } else if (toplist.get(i).equals("领料")) {
                PickingFragment pickingFragment = PickingFragment.newInstance(projectId);
                mFragmentList.add(pickingFragment);
            } else if (toplist.get(i).equals("申购")) {
                /*项目申购*/
                MaterialSubscribeFragment materialSubscribeFragment = MaterialSubscribeFragment.newInstance(projectId, 0);
                mFragmentList.add(materialSubscribeFragment);
            } else if (toplist.get(i).equals("消耗")) {
                /*项目消耗*/
                ConsumptionListFragment consumptionListFragment = ConsumptionListFragment.newInstance(projectId, projectNameTv.getText().toString());
                mFragmentList.add(consumptionListFragment);
            } else if (toplist.get(i).equals("材料")) {
                MaterialsFragment materialsFragment = MaterialsFragment.newInstance(projectId);
                mFragmentList.add(materialsFragment);
            } else if (toplist.get(i).equals("订单")) {
                OrderFormFragment orderFormFragment = OrderFormFragment.newInstance(projectId);
                mFragmentList.add(orderFormFragment);
            } else if (toplist.get(i).equals("甲供")) {
                NailSupplyFragment nailSupplyFragment = NailSupplyFragment.newInstance(projectId);
                mFragmentList.add(nailSupplyFragment);
            } else if (toplist.get(i).equals("选材")) {
                // projectName comes from the tab-list response and is set before this method runs,
                // so these pages get the loaded name.
                OwnerSelectionNewFragment ownerSelectionNewFragment = OwnerSelectionNewFragment.newInstance(projectId, projectName);
                mFragmentList.add(ownerSelectionNewFragment);
            } else if (toplist.get(i).equals("签收")) {
                SignHarvestFragment signHarvestFragment = SignHarvestFragment.newInstance(projectId);
                mFragmentList.add(signHarvestFragment);
            } else if (toplist.get(i).equals(jkName)) {
                if (ProjectDisUtils.getAppPackType() == 13) {
                    HaierVideoFragment haierVideoFragment = HaierVideoFragment.newInstance(projectId);
                    mFragmentList.add(haierVideoFragment);
                } else {
                    VideoFileFragment videoFileFragment = VideoFileFragment.newInstance(projectId);
                    mFragmentList.add(videoFileFragment);
                }
            } else if (toplist.get(i).equals("反馈")) {
                ServiceComplaintHomeFragment fragment = new ServiceComplaintHomeFragment();
                // newInstance is called on an instance, and its return value replaces the object
                // built on the line above.
                fragment = fragment.newInstance(99, 0, projectId, projectName);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("群组")) {
                GroupConversationFragment groupConversationFragment = new GroupConversationFragment();
                Bundle bb = new Bundle();
                bb.putInt("projectId", projectId);
                // Concatenating with an empty string turns a null projectName into the text "null"
                // instead of passing null.
                bb.putString("projectName", projectName + "");
                groupConversationFragment.setArguments(bb);
                mFragmentList.add(groupConversationFragment);
            }
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPage.setAdapter(mFragmentAdapter);
        // The page-change listener is attached only after this call, so landing on page 0 here
        // does not run onPageSelected. The initial bottom-bar layout therefore comes from
        // onSuccess.
        mViewPage.setCurrentItem(0);
        // The offscreen limit equals the tab count, so every page stays alive once created and
        // switching tabs never recreates a fragment.
        mViewPage.setOffscreenPageLimit(number);
        mViewPage.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the page list and drops the reference. The adapter still holds the list object it
        // was given.
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        EventBus.getDefault().unregister(this);
        // Logs out of the IM SDK when this screen is destroyed.
        V2TIMManager.getInstance().logout(null);
        // The statics are cleared only when this instance owns them. If another instance has since
        // taken mContext, its views are left alone.
        if (mContext == this) {
            mContext = null;
            dynamicProjectLinear = null;
            dynamicProjectTitleContentLinear = null;
            isVisi = false;
        }
        System.gc();
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Opens the project details screen with FLAG_ACTIVITY_CLEAR_TOP. It does nothing for the same
     * package name that hides the icon in initView.
     */
    @Override
    protected void onIntentClick(View v) {
        if (!ProjectDisUtils.getPackName().equals("com.mobile.haier")) {
            Intent intent = new Intent(this, ProjectDetailsActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("pd_details", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Share button handler. Page 0 always sends "shareDynamic" whatever its label, and the
     * progress and "验收" tabs send their own broadcast names. onPageSelected shows the share icon
     * on exactly these pages.
     */
    @Override
    protected void onIntentClick1(View v) {
        if (mViewPage.getCurrentItem() == 0) {
            BRConstants.sendBroadcastActivity(this, new String[]{"shareDynamic"});
        } else if (toplist.get(mViewPage.getCurrentItem()).equals(jdName)) {
            BRConstants.sendBroadcastActivity(this, new String[]{"shareNode"});
        } else if (toplist.get(mViewPage.getCurrentItem()).equals("验收")) {
            BRConstants.sendBroadcastActivity(this, new String[]{"shareAcceptance"});
        }
    }

    /**
     * Central callback for every request. The tag identifies the request: 357 tab list, 355 change
     * types, 389 purchase kinds, 20840 image upload, 310 upload record, 338 group creation, plus
     * the 732, 20872 and 312 message replies.
     */
    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // The tab-list response starts the change-type request (355) at once, using the id from
        // the intent, before projectId is replaced by the server value below.
        if (tag == 357) {
            if (projectId == 0)
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changetypelist&projectId=" + projectIdStr, 355, this);
            else
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changetypelist&projectId=" + projectId, 355, this);

            try {
                int pid = android.os.Process.myPid();
                // If Utils.isUser fails, the activity finishes and the whole process exits, so
                // nothing below runs.
                if (!Utils.isUser(this)) {
                    finish();
                    System.exit(0);
                    return;
                }
                ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                String processName = "";
                // Scans the running processes for this pid to find this process's name. The name
                // stays empty if no entry matches.
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        processName = appProcess.processName;
                    }
                }
                // Reports the module name and pid to the server under tag 5513, then stores the
                // pid and process name through Utils.setChildProcess.
                Map<String, String> map = new HashMap<>();
                map.put("module", "ProjectSummary");
                map.put("process", pid + "");
                _Volley().volleyStringRequest_POST("/newmobilehandle/androidProcessTemp.ashx?action=add", 5513, map, this);
                // The purchase-kind request (389) is sent here, inside the try block, so an
                // exception earlier in the block skips it.
                Utils.setChildProcess(this, "int_params_process_dynamic_id", pid, "string_params_process_dynamic_name", processName);
                if (projectId == 0)
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getcreaterequestlist&projectId=" + projectIdStr, 389, this);
                else
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getcreaterequestlist&projectId=" + projectId, 389, this);

            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject mReceiveObj = Utils.jsonIsTrue(result);
            if (mReceiveObj.getIntValue("status") == 200) {
                JSONObject data = mReceiveObj.getJSONObject("data");
                // From here on, projectId holds the server's id, and every page and later request
                // is built with it, even when the screen was opened with projectIdStr.
                projectId = data.getIntValue("projectId");
                SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_companyname", data.getString("choseChilCompanyName"));
                SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_ex_companyname", data.getString("companyName"));

                projectName = data.getString("projectName");
                try {
                    SharePreferencesUtils.setBasePreferencesStr(this, "mProjectName", projectName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String clientName = data.getString("clientName");
                clientMobile = data.getString("clientMobile");
                isFree = data.getIntValue("isFree");
                // Each flag shows its tab when it equals 0. getIntValue returns 0 for a missing
                // key, so a flag the server leaves out still shows its tab.
                int isProjectDynamic = data.getIntValue("isShowProjectDynamic");
                int isShowConstructionschedule = data.getIntValue("isShowConstructionschedule");
                int isShowProjectRemould = data.getIntValue("isShowProjectRemould");
                int isShowDelay = data.getIntValue("isShowDelay");
                int isShowProjectChange = data.getIntValue("isShowProjectChange");
                int isShowAccept = data.getIntValue("isShowAccept");
                int isShowEvaluation = data.getIntValue("isShowEvaluation");
                int isShowScore = data.getIntValue("isShowScore");   // 项目评分
                int isShowXJ = data.getIntValue("isShowXJ");
                int isShowFile = data.getIntValue("isShowFile");
                int isShowDesign = data.getIntValue("isShowDesign");
                int isShowYS = data.getIntValue("isShowYS");
                int isShowCLPS = data.getIntValue("isShowCLPS");
                int isShowCLSG = data.getIntValue("isShowCLSG");
                int isShowXH = data.getIntValue("isShowXH");
                int isShowGoodsList = data.getIntValue("isShowGoodsList");
                int isShowSaleBill = data.getIntValue("isShowSaleBill");
                int isShowGoodsOrder = data.getIntValue("isShowGoodsOrder");
                int isShowJG = data.getIntValue("isShowJG");
                int isShowClientChonseGoods = data.getIntValue("isShowClientChonseGoods");
                int isShowMonitor = data.getIntValue("isShowMonitor");
                /*项目派单*/
                int isShowPD = data.getIntValue("isShowPD");
                int isShowComplaint = data.getIntValue("isShowComplaint");
                int isShowGroup = data.getIntValue("isShowGroup");
                isStatisticsShow = data.getIntValue("isStatisticsShow");
                projectNameTv.setText(projectName);
                ownerNameTv.setText("业主：" + clientName);
                ownerPhoneTv.setText(clientMobile);
                // Pack type 13 first hides the sign button and bottom bar and sets the bottom
                // margin to 0. The "动态" branch below restores them with a 51dp bottom margin when
                // that tab exists.
                if (ProjectDisUtils.getAppPackType() == 13) {
                    signView.setVisibility(View.GONE);
                    DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, 0, dynamicProjectLinear);
                    mBottomLinear.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.GONE);
                }
                if (isProjectDynamic == 0) {//项目动态
                    toplist.add("动态");
                    if (ProjectDisUtils.getAppPackType() == 13) {
                        signView.setVisibility(View.VISIBLE);
                        mBottomLinear.setVisibility(View.VISIBLE);
                        mBottomView.setVisibility(View.VISIBLE);
                        DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, Utils.dip2px(this, 51), dynamicProjectLinear);
                    }
                }

                // The order of these checks sets the tab order. Only the monitor tab can be placed
                // out of order.
                if (isShowConstructionschedule == 0) {//项目进度
                    toplist.add(jdName);
                }
                if (isShowDelay == 0) {//项目延期
                    toplist.add(yqName);
                }
                if (isShowProjectChange == 0) {//变更记录页面
                    toplist.add("变更");
                }
                if (isShowAccept == 0) {//验收记录页面
                    toplist.add("验收");
                }

                if (isShowEvaluation == 0) {//评价记录页面
                    toplist.add("评价");
                }
                if (isShowProjectRemould == 0) {//整改记录页面
                    toplist.add("整改");
                }

                if (isShowScore == 0) {//评分记录页面
                    toplist.add(pfName);
                }
                if (isShowXJ == 0) {//巡检单
                    toplist.add("赏罚");
                }
                if (isShowDesign == 0) {//方案
                    toplist.add("方案");
                }
                if (isShowYS == 0) {//预算
                    toplist.add("预算");
                }
                if (isShowFile == 0) {//项目文件
                    toplist.add("文件");
                }
                if (isShowClientChonseGoods == 0) {//客户选材
                    toplist.add("选材");
                }
                if (isShowCLSG == 0) {//项目申购
                    toplist.add("申购");
                }
                if (isShowXH == 0) {//项目消耗
                    toplist.add("消耗");
                }
                if (isShowGoodsList == 0) {//材料清单
                    toplist.add("材料");
                }
                if (isShowGoodsOrder == 0) {//订单清单
                    toplist.add("订单");
                }
                if (isShowSaleBill == 0) {//领料
                    toplist.add("领料");
                }
                if (isShowJG == 0) {//甲供
                    toplist.add("甲供");
                }
                if (isShowCLPS == 0) {//派发签收
                    toplist.add("签收");
                }

                if (isShowMonitor == 0) {//监控
                    try {
                        // Under this condition the monitor tab goes to the front, which shifts
                        // every other tab one place right. The page-0 share behaviour then applies
                        // to the monitor tab.
                        if (ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getPackName().equals("com.mobile.haier") && getIntent().getIntExtra("from", 0) == 1) {
                            toplist.add(0, jkName);
                        } else {
                            toplist.add(jkName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isShowPD == 0) {//项目派单
                    toplist.add("派单");
                }
                if (isShowComplaint == 0) {//反馈
                    toplist.add("反馈");
                }
                if (isShowGroup == 0) {//群组
                    toplist.add("群组");
                }
                // With more than six tabs, the strip gets 37dp of right padding for the menu
                // button, the overflow toggle appears, and the grid gets one entry per tab. For
                // example, seven tabs give grid entries with ids 0 to 6.
                if (toplist.size() > 6) {
                    DynamicView.dynamicPadding(0, 0, ViewUtils.dip2px(this, 37), 0, horizonLinear);//右侧留出菜单按钮距离
                    horizonLinear.setBackgroundColor(ContextCompat.getColor(this, R.color.mTabBg));
                    lable_view.setVisibility(View.VISIBLE);
                    for (int i = 0; i < toplist.size(); i++) {
                        ChangeScreen mScreen = new ChangeScreen();
                        mScreen.id = i;
                        mScreen.name = toplist.get(i);
                        mScreenList.add(mScreen);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Pages are built before the tab views. initTabLineWidth also sets screenWidth,
                // which onPageScrolled needs, so it must run before any scrolling.
                initFragement(toplist.size());
                initTabLineWidth(toplist.size());
                // Each case opens the first tab whose label matches, or page 0 when none does.
                // Example: isFileIntent 1 with tabs 动态, 进度, 文件 opens position 2.
                if (isFileIntent == 1) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("文件")) {
                            position = i;
                            break;
                        }
                    }
                    mViewPage.setCurrentItem(position);
                } else if (isFileIntent == 2) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("选材")) {
                            position = i;
                            break;
                        }
                    }
                    mViewPage.setCurrentItem(position);
                } else if (isFileIntent == 3) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("变更")) {
                            position = i;
                            break;
                        }
                    }
                    mViewPage.setCurrentItem(position);
                } else if (isFileIntent == 4) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("赏罚")) {
                            position = i;
                            break;
                        }
                    }
                    mViewPage.setCurrentItem(position);
                } else if (isFileIntent == 5) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("签收")) {
                            position = i;
                            break;
                        }
                    }
                    mViewPage.setCurrentItem(position);
                } else if (isFileIntent == 6) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("验收")) {
                            position = i;
                            break;
                        }
                    }
                    mViewPage.setCurrentItem(position);
                } else if (isFileIntent == 7) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("方案")) {
                            position = i;
                            break;
                        }
                    }
                    mViewPage.setCurrentItem(position);
                } else if (isFileIntent == 8) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals(jkName)) {
                            position = i;
                            break;
                        }
                    }
                    mViewPage.setCurrentItem(position);
                } else {
                    try {
                        int position = 0;
                        for (int i = 0; i < toplist.size(); i++) {
                            if (toplist.get(i).equals(pd_Jump)) {
                                position = i;
                                break;
                            }
                        }
                        // Only a target other than page 0 calls onPageSelected, because the pager
                        // is already on page 0 and the listener is attached.
                        mViewPage.setCurrentItem(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // On a non-200 tab-list reply, the server message is shown with
                // DialogBox.alertFins and no tabs are built.
                DialogBox.alertFins(this, mReceiveObj.getString("msg"));
            }
        } else if (tag == 732) {
            // Both status branches show the server message.
            JSONObject mReceiveObj = Utils.jsonIsTrue(result);
            if (mReceiveObj.getIntValue("status") == 200) {
                DialogBox.alert(this, mReceiveObj.getString("msg"));
            } else {
                DialogBox.alert(this, mReceiveObj.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject mReceiveObj = Utils.jsonIsTrue(result);
            // On success, broadcasts "ProgressFragmentReceiver" with isRefresh set to true, then
            // shows the message.
            if (mReceiveObj.getIntValue("status") == 200) {
                Intent intent = new Intent();
                intent.setAction("ProgressFragmentReceiver");
                intent.putExtra("isRefresh", true);
                sendBroadcast(intent);
                DialogBox.alert(this, mReceiveObj.getString("msg"));
            } else {
                DialogBox.alert(this, mReceiveObj.getString("msg"));
            }
        } else if (tag == 355) {
            ChangeTypeBind(result);
        } else if (tag == 20840) {
            // The reply is the uploaded path. The selection is cleared before the record request,
            // so confirming again does not re-send the same images.
            if (mSelectView.getResults().size() == 0) {
                return;
            }
            setLoadingDiaLog(true);
            mSelectView.setResults(new ArrayList<String>());
            Map<String, String> map = new HashMap<>();
            map.put("path", result);
            // Which endpoint records the path depends on the tab in view: "方案" posts to the
            // design-scheme handler and any other tab to the quote-book handler. Both answer under
            // tag 310.
            if (toplist.get(currentIndex).equals("方案"))
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/designschemeitem.ashx?action=add&pId=" + projectId, 310, map, this);
            else
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/proposedbookinfoitem.ashx?action=add&projectId=" + projectId, 310, map, this);
        } else if (tag == 310) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Sends the refresh broadcast that matches the tab that started the upload, using
                // the same currentIndex test as the 20840 branch.
                if (toplist.get(currentIndex).equals("方案"))
                    BRConstants.sendBroadcastActivity(this, new String[]{"project_DesignScheme"});
                else
                    BRConstants.sendBroadcastActivity(this, new String[]{"project_quoteBook"});
                ToastUtils.showShortToast(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (tag == 312) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (tag == 338) {
            // Clears the guard first, so another tap is allowed whatever the reply status.
            isCreateGroup = false;
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {

                Intent intent = new Intent();
                // The project id is sent as a string in the "RongCloud.GroupIm" broadcast.
                intent.putExtra("projectId", projectId + "");
                intent.putExtra("projectName", projectName);
                intent.setAction("RongCloud.GroupIm");
                sendBroadcast(intent);
            } else {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }
        } else if (tag == 389) {
            // Appends one entry per row to mPurchase without clearing it first, skipping rows that
            // parse to null. A null row array leaves the list unchanged.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject msgInfo = JSON.parseObject(json.getString("data"));
                JSONArray msgs = JSON.parseArray(msgInfo.getString("rows"));
                if (msgs != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        JSONObject object = JSON.parseObject(msgs.get(i).toString());
                        if (object != null) {
                            AllTitleBar title = new AllTitleBar();
                            title.id = object.getIntValue("id");
                            title.name = object.getString("name");
                            mPurchase.add(title);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the filter dialog once and caches it in alertDialog, then shows it at the bottom at
     * full width. Setting alertDialog to null, as reset and the EventBus handler do, makes the
     * next call rebuild it from mScreenTypeEntity and stringList.
     */
    private void showSignsDialog() {
        if (alertDialog == null) {
            layoutInflater = LayoutInflater.from(this);
            v = layoutInflater.inflate(R.layout.home_project_dynamic_select_sign_dialog, null);//项目动态 -签收 筛选view
            builder = new android.app.AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            flowLayout = (LableFlowLayout) v.findViewById(R.id.flow_sign);
            flowLayout.removeAllViews();
            mTypeChildList = (ListViewScroll) v.findViewById(R.id.typechild_list);
            mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, stateselectId);
            mTypeChildList.setAdapter(mTypeAdapter);
            mResetTx = (TextView) v.findViewById(R.id.reset_tx);
            mSubmitTx = (TextView) v.findViewById(R.id.submit_tx);
            titleTv = (TextView) v.findViewById(R.id.tv_title);
            signTv = (TextView) v.findViewById(R.id.tv_sign);
            signTv.setVisibility(View.INVISIBLE);
            titleTv.setText("选择状态");
            mResetTx.setOnClickListener(this);
            mSubmitTx.setOnClickListener(this);

            // One checkbox per stringList entry, tagged with its index, which onCheckedChanged
            // uses to look up the entry's id.
            for (int i = 0; i < stringList.size(); i++) {
                // 为 TagGroup设置对应的内容
                View view = layoutInflater.inflate(R.layout.home_project_dynamic_check_sign, null);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_sign);
                checkBox.setText(stringList.get(i).name);
                checkBox.setTag(i);
                checkBox.setOnCheckedChangeListener(this);
                flowLayout.addView(view);
            }
        }

        // The content view is set after show because the dialog installs its own layout when first
        // shown, and that would replace a view set earlier.
        alertDialog.show();
        alertDialog.setContentView(v);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Every failed request clears the group guard and the loading dialog. Only a failed tab-list
     * request closes the screen, since no tabs can be built without it.
     */
    @Override
    public void onFailure(Object obj, int tag) {
        isCreateGroup = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
        if (tag == 357) {
            finish();
            return;
        }
    }

    @Override
    protected String setTitleString() {
        return "项目";
    }

    /**
     * Replaces changeTypes with the row array inside the reply's data. A null or empty array
     * leaves the list empty, and a non-200 reply shows the message and keeps the old list.
     */
    public void ChangeTypeBind(String result) {
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            changeTypes.clear();
            JSONArray list = JSON.parseArray(JSON.parseObject(obj.getString("data")).getString("row"));
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    JSONObject job = JSON.parseObject(list.get(i).toString());
                    if (job != null) {
                        ChangeType entity = new ChangeType();
                        entity.id = job.getIntValue("id");
                        entity.name = job.getString("name");
                        changeTypes.add(entity);
                    }
                }
            }
        } else {
            DialogBox.alert(this, obj.getString("msg"));
        }
    }

    /**
     * Routes all taps. Tab taps carry their position in the tag. The bottom buttons choose their
     * action from the label at currentIndex, which onPageSelected also uses to show and relabel
     * them.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case tvId:
                try {
                    Integer position = (Integer) view.getTag();
                    mViewPage.setCurrentItem(position);
                } catch (Exception e) {
                    // tabs without an index tag are ignored
                }
                break;
            // The overflow toggle shows the grid panel and its backdrop. close_view and the
            // backdrop itself both hide them again.
            case R.id.lable_view:
                mViewList.setVisibility(View.VISIBLE);
                work_lable_linear.setVisibility(View.VISIBLE);
                break;
            case R.id.close_view:
                mViewList.setVisibility(View.GONE);
                work_lable_linear.setVisibility(View.GONE);
                break;
            case R.id.list_view:
                mViewList.setVisibility(View.GONE);
                work_lable_linear.setVisibility(View.GONE);
                break;
            case R.id.owner_telphone:
                DialPhoneConstants.getInstance().setDial(ProjectSummaryActivity.this, clientMobile);
                break;
            case R.id.project_sign:
                startActivity(new Intent(ProjectSummaryActivity.this, FieldPunchTheClockStatisticsActivity.class).putExtra("title", "外勤签到").putExtra("isProject", projectId).putExtra("projectName", projectName));
                break;
            case R.id.project_sign_details:
                Intent intent = new Intent(this, SignListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "签到列表");
                bundle.putInt("id", projectId);
                bundle.putInt("num", 1);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
            case R.id.details_rela:
                // Only one group-creation request can be pending at a time. The guard is cleared
                // by the 338 reply or by onFailure.
                if (!isCreateGroup) {
                    isCreateGroup = true;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=creategroup&&projectid=" + projectId, 338, this);
                }
                break;
            case R.id.projectadd:
                Intent intent1 = new Intent(this, BillOfMaterialActivity.class);
                Bundle bundle1 = new Bundle();
                String title = "项目材料";
                bundle1.putString("title", title);
                bundle1.putInt("id", projectId);
                bundle1.putInt("num", 3);
                intent1.putExtra("data", bundle1);
                // The material list opens with type 1 from "申购" and type 2 from "订单", and with no
                // type from "签收".
                if (toplist.get(currentIndex).equals("申购")) {
                    intent1.putExtra("type", 1);
                } else if (toplist.get(currentIndex).equals("订单")) {
                    intent1.putExtra("type", 2);
                }
                startActivity(intent1);
                break;
            case R.id.projectadd1:
                if (toplist.get(currentIndex).equals("赏罚")) {
                    // Adding to "赏罚" needs the inspection permission. num 1 is sent from this
                    // button, labelled 新增奖金 on this tab, and projectadd2 sends num 2.
                    if (!Utils.getPermission(this, "permission_params_inspection_role")) {
                        DialogBox.alert(this, "暂无权限，无法添加!");
                        return;
                    }
                    Intent intent2 = new Intent();
                    Bundle bundle2 = new Bundle();
                    intent2.setClass(this, AddDiscipLineRecordActivity.class);
                    bundle2.putInt("id", projectId);
                    bundle2.putInt("num", 1);
                    intent2.putExtra("data", bundle2);
                    startActivity(intent2);
                } else if (toplist.get(currentIndex).equals("变更")) {
                    final ActionSheetDialog dialog = new ActionSheetDialog(this);
                    dialog.builder();
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    // One sheet item per loaded change type. Each item captures its own
                    // ChangeType, so the tapped item's id and name are passed on.
                    for (int i = 0; i < changeTypes.size(); i++) {
                        final ChangeType bill = changeTypes.get(i);
                        dialog.addSheetItem(bill.name, ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(ProjectSummaryActivity.this, AddReduceChangeProjectActivity.class);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("typeId", bill.id);
                                intent.putExtra("title", bill.name);
                                startActivity(intent);
                            }
                        });
                    }
                    dialog.show();
                } else if (toplist.get(currentIndex).equals("整改")) {
                    Intent intent2 = new Intent(this, AddNoticeOfRectificationActivity.class);
                    intent2.putExtra("projectId", projectId);
                    startActivity(intent2);
                } else if (toplist.get(currentIndex).equals("方案")) {
                    alert.show();
                } else if (toplist.get(currentIndex).equals("预算")) {
                    alert.show();
                } else if (toplist.get(currentIndex).equals("申购")) {
                    final ActionSheetDialog dialog = new ActionSheetDialog(this);
                    dialog.builder();
                    dialog.setTitle("请选择创建申购");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    // Each item captures its index. Ids 1, 2, 4 and 3 open the four purchase
                    // screens, and any other id does nothing. Id 3 passes projectName as
                    // projectAddress.
                    for (int i = 0; i < mPurchase.size(); i++) {
                        final int finalI = i;
                        dialog.addSheetItem(mPurchase.get(i).name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (mPurchase.get(finalI).id == 1) {
                                    Intent intent = new Intent(ProjectSummaryActivity.this, NewPurchasePagerActivity.class);
                                    intent.putExtra("projectId", projectId);
                                    startActivity(intent);
                                } else if (mPurchase.get(finalI).id == 2) {
                                    Intent intent = new Intent(ProjectSummaryActivity.this, NewServicePurchaseActivity.class);
                                    intent.putExtra("projectId", projectId);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                } else if (mPurchase.get(finalI).id == 4) {
                                    Intent intent = new Intent(ProjectSummaryActivity.this, NewDevicePurchaseActivity.class);
                                    intent.putExtra("projectId", projectId);
                                    startActivity(intent);
                                } else if (mPurchase.get(finalI).id == 3) {
                                    Intent intent = new Intent(ProjectSummaryActivity.this, WorkerCostCreateActivity.class);
                                    intent.putExtra("projectId", projectId);
                                    intent.putExtra("projectAddress", projectName);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                    dialog.show();
                }
                break;
            case R.id.projectadd2:
                if (toplist.get(currentIndex).equals("申购")) {
                    // The filter groups are copied from MaterialSubscribeFragment.entitys only
                    // when no dialog is cached, so a reopened dialog keeps its earlier choices.
                    if ((alertDialog == null)) {
                        mScreenTypeEntity.clear();
                        for (int i = 0; i < MaterialSubscribeFragment.entitys.size(); i++) {
                            AllCustomerEntity entity = MaterialSubscribeFragment.entitys.get(i);
                            mScreenTypeEntity.add(entity);
                        }
                    }
                    showSignsDialog();
                } else {
                    if (!Utils.getPermission(this, "permission_params_inspection_role")) {
                        DialogBox.alert(this, "暂无权限，无法添加!");
                        return;
                    }
                    Intent intent2 = new Intent();
                    Bundle bundle2 = new Bundle();
                    intent2.setClass(this, AddDiscipLineRecordActivity.class);
                    bundle2.putInt("id", projectId);
                    bundle2.putInt("num", 2);
                    intent2.putExtra("data", bundle2);
                    startActivity(intent2);
                }
                break;
            case R.id.reset_tx:
                // Reset drops the cached dialog, clears both selection stores and zeroes every
                // filter entry's state, then rebuilds the dialog from the same mScreenTypeEntity.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                alertDialog = null;
                selectId.clear();
                stateselectId.clear();
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    AllCustomerEntity entity = mScreenTypeEntity.get(i);
                    List<ChangeScreen> list = entity.mScreenList;
                    for (int j = 0; j < list.size(); j++) {
                        ChangeScreen mChangeSreen = list.get(j);
                        mChangeSreen.state = 0;
                    }
                }
                showSignsDialog();
                break;
            case R.id.submit_tx:
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // Reads five fixed group keys and turns missing ones into empty strings. It then
                // posts them as a ScreenBean for EventBus subscribers; the cached dialog keeps its
                // choices.
                String sgstatus = stateselectId.get("劳务申购");
                String sgclstatus = stateselectId.get("材料申购");
                String grgfstatus = stateselectId.get("工人工费");
                String sbsgstatus = stateselectId.get("设备申购");
                String btype = stateselectId.get("单据类型");
                ScreenBean screenBean = new ScreenBean();
                screenBean.sgstatus = sgstatus == null ? "" : sgstatus;
                screenBean.sgclstatus = sgclstatus == null ? "" : sgclstatus;
                screenBean.grgfstatus = grgfstatus == null ? "" : grgfstatus;
                screenBean.sbsgstatus = sbsgstatus == null ? "" : sbsgstatus;
                screenBean.btype = btype == null ? "" : btype;
                EventBus.getDefault().post(screenBean);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread when an ArrayList is posted. It clears all filter
     * choices and drops the cached dialog.
     */
    public void onEventMainThread(ArrayList<AllCustomerEntity> mScreenTypeEntity) {
        // The parameter has the same name as the field, so the posted list is not read and the
        // field is left unchanged; only the choices are cleared.
        selectId.clear();
        stateselectId.clear();
        alertDialog = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator with the swipe. If position equals currentIndex, the user is
        // dragging toward the next tab; if it is one less, toward the previous one. Example: tab
        // width 200 and currentIndex 2 give 400 + 0.5·200 = 500 at offset 0.5 forward, and 400 −
        // 0.75·200 = 250 at offset 0.25 backward.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if ((currentIndex == i) && (position == i)) {
                // The base term uses integer division and the offset term uses double division, so
                // the margin can differ by a pixel from a multiple of the tab width.
                mLayoutParams.leftMargin = (int) ((currentIndex * (screenWidth / index)) + positionOffset * (screenWidth * 1.0 / index));
                break;
            }
            if ((currentIndex == i) && (position == (i - 1))) {
                mLayoutParams.leftMargin = (int) ((currentIndex * (screenWidth / index)) + -(1 - positionOffset) * (screenWidth * 1.0 / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(mLayoutParams);
    }

    @Override
    public void onPageSelected(final int position) {
        // The share icon appears only on page 0, the progress tab and "验收", matching the cases
        // onIntentClick1 handles.
        if (position == 0 || toplist.get(position).equals(jdName) || toplist.get(position).equals("验收")) {
            setOperationImage1(R.mipmap.icon_all_share);
        } else {
            setOperationImage1(0);
        }
        scrollViewWidth = horizonScroll.getWidth();
        offset = horizonScroll.getScrollX();
        TextView selectedTab = (TextView) horizonLinear.getChildAt(position);
        // offset is how far the tab strip is scrolled, read from the strip above. If the selected
        // tab's right edge is past the visible width,
        // the strip scrolls right by the overhang. Example: width 1000, offset 0, right edge 1160
        // gives a scroll of 160 and offset 160.
        if (scrollViewWidth + offset < selectedTab.getRight()) {
            horizonScroll.smoothScrollBy(selectedTab.getRight() - (scrollViewWidth + offset), 0);
            offset = offset + (selectedTab.getRight() - (scrollViewWidth + offset));
        }
        // The mirror case: if the strip is scrolled past the tab's left edge, it scrolls back by
        // the gap. Example: offset 400 and left edge 200 scroll by −200, leaving offset 200.
        if (offset > selectedTab.getLeft()) {
            horizonScroll.smoothScrollBy(selectedTab.getLeft() - offset, 0);
            offset = offset + (selectedTab.getLeft() - offset);
        }
        // All tabs go grey, then the selected one is coloured, and currentIndex is updated for
        // onClick and the upload handlers.
        resetTextView();
        TextView tv = (TextView) horizonLinear.getChildAt(position);
        tv.setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = position;
        if (toplist.get(position).equals("动态")) {
            signView.setVisibility(View.VISIBLE);
            projectSign.setVisibility(View.GONE);
        } else {
            signView.setVisibility(View.GONE);
            projectSign.setVisibility(View.GONE);
        }
        // These tabs hide the bottom bar and set the bottom margin to 0. Only "动态", "变更", "申购",
        // "签收" and "订单" keep the bar with a 51dp margin, and the checks below can still hide it
        // for some of those.
        if (toplist.get(position).equals(pfName) || (toplist.get(position).equals("文件")) || (toplist.get(position).equals("评价")) || (toplist.get(position).equals("验收")) || (toplist.get(position).equals("选材"))
                || (toplist.get(position).equals("领料")) || (toplist.get(position).equals("甲供")) || (toplist.get(position).equals("材料")) || (toplist.get(position).equals("反馈")) || (toplist.get(position).equals(jdName))
                || (toplist.get(position).equals(yqName)) || (toplist.get(position).equals("验收")) || (toplist.get(position).equals("方案")) || (toplist.get(position).equals("预算")) || toplist.get(position).equals("整改") || toplist.get(position).equals(jkName) || toplist.get(position).equals("赏罚")
                || toplist.get(position).equals("群组") || toplist.get(position).equals("派单") || toplist.get(position).equals("消耗")) {
            DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, 0, dynamicProjectLinear);
            mBottomLinear.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
        } else {
            DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, Utils.dip2px(this, 51), dynamicProjectLinear);
            mBottomView.setVisibility(View.VISIBLE);
            mBottomLinear.setVisibility(View.VISIBLE);
        }
        // The later blocks override the one above. A statistics flag of 1 hides the bar on "签收"
        // and "订单", and condition 1 hides it on "动态" and, further down, on "变更".
        if ((isStatisticsShow == 1) && (toplist.get(position).equals("签收") || toplist.get(position).equals("订单"))) {
            DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, 0, dynamicProjectLinear);
            mBottomLinear.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
        }
        if (ProjectDisUtils.getHaierCondition() == 1 && toplist.get(position).equals("动态")) {
            signView.setVisibility(View.GONE);
            DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, 0, dynamicProjectLinear);
            mBottomLinear.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
        }
        // The add buttons' container appears only on the five tabs with add actions. Each button's
        // text and visibility are then set per tab below.
        if ((toplist.get(position).equals("赏罚")) || (toplist.get(position).equals("变更")) || (toplist.get(position).equals("申购")) || (toplist.get(position).equals("签收")) || (toplist.get(position).equals("订单"))) {
            projectaddLinear.setVisibility(View.VISIBLE);
        } else {
            projectaddLinear.setVisibility(View.GONE);
        }
        // The material-list button is hidden by default and shown on "签收", "订单" and "申购" only when
        // isStatisticsShow is 0.
        mProjectAdd.setVisibility(View.GONE);
        if (toplist.get(position).equals("赏罚")) {
            mProjectAdd1.setText("新增奖金");
            mProjectAdd2.setText("新增罚款");
            mProjectAdd1.setVisibility(View.VISIBLE);
            mProjectAdd2.setVisibility(View.VISIBLE);
        } else if (toplist.get(position).equals("变更")) {
            mProjectAdd1.setText("新增变更项目");
            mProjectAdd1.setVisibility(View.VISIBLE);
            mProjectAdd2.setVisibility(View.GONE);
            if (ProjectDisUtils.getHaierCondition() == 1) {
                DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, 0, dynamicProjectLinear);
                mBottomLinear.setVisibility(View.GONE);
                mBottomView.setVisibility(View.GONE);
            }
        } else if (toplist.get(position).equals("整改")) {
            mProjectAdd1.setVisibility(View.GONE);
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(position).equals("方案")) {
            mProjectAdd1.setVisibility(View.GONE);
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(position).equals("预算")) {
            mProjectAdd1.setVisibility(View.GONE);
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(position).equals("签收")) {
            if (isStatisticsShow == 0)
                mProjectAdd.setVisibility(View.VISIBLE);
            mProjectAdd1.setVisibility(View.GONE);
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(position).equals("订单")) {
            if (isStatisticsShow == 0)
                mProjectAdd.setVisibility(View.VISIBLE);
            mProjectAdd1.setVisibility(View.GONE);
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(position).equals("申购")) {
            mProjectAdd1.setText("新增申购");
            mProjectAdd2.setText("筛选");
            if (isStatisticsShow == 0)
                mProjectAdd.setVisibility(View.VISIBLE);
            mProjectAdd1.setVisibility(View.VISIBLE);
            mProjectAdd2.setVisibility(View.VISIBLE);
        }
        // Sets the help entry for the tab. Tabs with no case here, such as "群组", keep the help
        // entry from the page shown before.
        if (toplist.get(position).equals("动态")) {
            setHelpView("base", "XMDT");
        } else if (toplist.get(position).equals(jdName)) {
            setHelpView("base", "XMJD");
        } else if (toplist.get(position).equals(yqName)) {
            setHelpView("base", "XMYQ");
        } else if (toplist.get(position).equals("变更")) {
            setHelpView("base", "XMBG");
        } else if (toplist.get(position).equals("验收")) {
            setHelpView("base", "XMYS");
        } else if (toplist.get(position).equals("整改")) {
            setHelpView("base", "");
        } else if (toplist.get(position).equals(pfName)) {
            setHelpView("base", "XMPF");
        } else if (toplist.get(position).equals("赏罚")) {
            setHelpView("base", "XMXJ");
        } else if (toplist.get(position).equals("方案")) {
            setHelpView("base", "");
        } else if (toplist.get(position).equals("预算")) {
            setHelpView("base", "");
        } else if (toplist.get(position).equals("文件")) {
            setHelpView("base", "XMWJ");
        } else if (toplist.get(position).equals("申购")) {
            setHelpView("base", "XMSG");
        } else if (toplist.get(position).equals("订单")) {
            setHelpView("base", "XMDD");
        } else if (toplist.get(position).equals("甲供")) {
            setHelpView("base", "");
        } else if (toplist.get(position).equals("选材")) {
            setHelpView("base", "");
        } else if (toplist.get(position).equals("签收")) {
            setHelpView("base", "XMQS");
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector's paths replace the picker's results. The upload dialog's confirm button
        // then sends them.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(paths);
        }
    }

    /**
     * Sizes the indicator and adds one tab TextView per label. Each tab is screenWidth / index
     * wide, so five fit and more make the strip scroll. Example: 1080px at density 3 loses about
     * 111px for the 37dp menu space, giving 969 / 5 = 193px per tab.
     */
    private void initTabLineWidth(int number) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenWidth = screenWidth - ViewUtils.dip2px(this, 37);
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        mParams.width = screenWidth / index;
        mTabLineIv.setLayoutParams(mParams);
        for (int i = 0; i < number; i++) {
            TextView mTextView = new TextView(this);
            // Every tab shares tvId and stores its position as the tag, which onClick uses to
            // switch pages.
            mTextView.setId(tvId);
            mTextView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            // Only the first tab starts in the selected colour, because the first page is shown
            // without onPageSelected running.
            if (i == 0) {
                mTextView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                mTextView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }
            mTextView.setText(toplist.get(i));
            mTextView.setTextSize(14f);
            mTextView.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40)));
            mTextView.setTag(i);
            mTextView.setOnClickListener(this);
            horizonLinear.addView(mTextView);
        }
    }

    /**
     * Sets every tab in the strip to the unselected colour, before onPageSelected colours the new
     * one.
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView tv = (TextView) horizonLinear.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    /**
     * Slides the header in for View.VISIBLE and out for any other value. It does nothing when the
     * owning views are gone, while a slide is running, or when the header is already in the
     * requested state.
     */
    public static void setVisibility(int gone) {
        if (dynamicProjectLinear == null || dynamicProjectTitleContentLinear == null || mContext == null)
            return;
        if (gone == View.VISIBLE) {
            if (isVisi)
                return;
            if (dynamicProjectTitleContentLinear.getVisibility() == View.VISIBLE) {
                return;
            }
            // The margins are set and the header is shown before the slide starts, so the content
            // moves down from −isHeight into its place.
            DynamicView.dynamicMarginRela(0, ViewUtils.dip2px(mContext, 50), 0, ViewUtils.dip2px(mContext, 51), dynamicProjectLinear);
            dynamicProjectTitleContentLinear.setVisibility(View.VISIBLE);
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, -isHeight, 0.0f);
            mHiddenAction.setDuration(300);
            mHiddenAction.scaleCurrentDuration(1);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillAfter(false);
            animationSet.addAnimation(mHiddenAction);
            dynamicProjectLinear.startAnimation(animationSet);

            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isVisi = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dynamicProjectLinear.clearAnimation();
                    isVisi = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            if (isVisi)
                return;
            if (dynamicProjectTitleContentLinear.getVisibility() == View.GONE) {
                return;
            }
            // Sliding out moves the content up by isHeight. The header is hidden and the top
            // margin is recomputed only when the animation ends, so the content doesn't jump
            // before the animation finishes.
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0.0f, -isHeight);
            mHiddenAction.setDuration(300);
            mHiddenAction.scaleCurrentDuration(1);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillAfter(false);
            animationSet.addAnimation(mHiddenAction);
            dynamicProjectLinear.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isVisi = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dynamicProjectTitleContentLinear.setVisibility(View.GONE);
                    dynamicProjectLinear.clearAnimation();
                    // After hiding, the top margin comes from Utils.getStatusBarHeight4_4 instead
                    // of the 50dp used while the header is visible.
                    DynamicView.dynamicMarginRela(0, ViewUtils.dip2px(mContext, Utils.getStatusBarHeight4_4(mContext)), 0, ViewUtils.dip2px(mContext, 51), dynamicProjectLinear);
                    isVisi = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Maps the checkbox tag back to its stringList entry. Checking adds the entry's id to selectId
     * and unchecking removes the first equal id, so a duplicate id stays once.
     */
    @Override
    public void onCheckedChanged(CompoundButton checkboxView, boolean b) {
        if (b) {
            selectId.add(stringList.get((int) checkboxView.getTag()).id);
        } else {
            selectId.remove(stringList.get((int) checkboxView.getTag()).id);
        }
    }
}
