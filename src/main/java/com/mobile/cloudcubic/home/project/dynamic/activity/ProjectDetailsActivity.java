/*
 * Shows one project's detail screen and its shortcut tiles, picking the layout from the
 * "pd_details" extra and reading "projectId" from the intent. Data arrives through Volley
 * requests, each tagged with a request code that onSuccess branches on. Code 355 builds the
 * project-progress tiles, 732 the design tiles, and 20872 the status-count tiles. Code 357 fills
 * the owner fields, contact cards, organisation tree, finance, file and settlement lists, and code
 * 17 confirms a coordinate update and then reloads 357. The tile lists are appended to by their
 * responses and read again by onItemClick, which launches other screens with projectId and an id
 * or name taken from the tapped tile.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.SudoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkReportHomeActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkTasksHomeActivity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.customer.news.adapter.FinancePlatformInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FileAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.PorjectProgressTitleItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SimpleTreeListViewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.PersonBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectPersonBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.TreeBean;
import com.mobile.cloudcubic.home.project.dynamic.projectprogress.ProjectProgressActivity;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.tree.Node;
import com.mobile.cloudcubic.utils.tree.TreeListViewAdapter;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.HorizontalListViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the listener for view clicks, organisation-tree node clicks, the view
 * switch and the item clicks of all four grids and both file lists, so each handler branches on
 * the view or parent id.
 */
public class ProjectDetailsActivity extends BaseActivity implements View.OnClickListener,
        TreeListViewAdapter.onTreeNodeClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private Context context = this;
    // 客户资料
    private SimpleTreeListViewAdapter<TreeBean> adapter;
    private PullToRefreshScrollView mScrollView;

    /**
     * Flattened organisation tree: each TreeBean carries its own id and its parent's id, with 0 as
     * the parent of top-level nodes. It is cleared and refilled on every 357 response and then
     * handed to the tree adapter.
     */
    private List<TreeBean> treeBeans;
    private TextView ownerName, ownerTelephone, projectName, projectAddress, addressLocation, locationCoord,//支付状态
            payStatus, clientResource, constructionCompany, projectPersonNum;

    /**
     * Set only from the 357 response and read when the owner's phone number is tapped, so it is
     * null until that response has arrived.
     */
    private String contactMobile;//联系人电话

    private LinearLayout mHorizontalView, listLl;
    private HorizontalListViewScroll mListView;

    private LocationManager locationManager;
    /**
     * Listener for the platform LocationManager path started in getLocationInfo; on the first fix
     * it unregisters itself, so each registration yields at most one coordinate update.
     */
    LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onLocationChanged(android.location.Location location) {
            // Without either location permission it returns before removing updates and before
            // using the fix, so the listener stays registered.
            if (locationManager != null) {
                if (ActivityCompat.checkSelfPermission(ProjectDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(ProjectDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Unregistering before updateWithNewLocation keeps later fixes from arriving while
                // the update request is in flight.
                locationManager.removeUpdates(mLocationListener);
            }
            updateWithNewLocation(location);
        }
    };
    /**
     * Last fix from either location path (AMap or LocationManager); they are sent to the server as
     * x = longitude and y = latitude.
     */
    private double latitude, longitude;//经纬度
    /**
     * Guard that allows one "updatexy" request per confirmation: it is reset to false when the
     * user confirms the dialog and set to true just before the request is sent.
     */
    private boolean isLostion;

    private TextView mProjectFileTx;
    /**
     * Tile captions used when building the progress and design grids; onCreate swaps all four for
     * alternate wording when the app pack type is 13, before any tile is built.
     */
    private String jdName = "进度";//进度，监控
    private String jkName = "监控";//进度，监控
    private String yqName = "延期";//进度，监控
    private String pfName = "评分";//进度，监控

    private GridViewScroll mProjectProgressGv, mDesignProgressGv, mRegularScheduleMeetingGv, mProjectStatisticsGv;

    /**
     * Tile data for the four grids. The progress, design and statistics lists start empty and are
     * appended to by the 355, 732 and 20872 responses; the meeting list is filled once in init.
     * onItemClick reads the same lists by position.
     */
    private ArrayList<HomeModular> ProjectProgressList = new ArrayList<>();
    private ArrayList<HomeModular> DesignProgressList = new ArrayList<>();
    private ArrayList<HomeModular> RegularScheduleMeeting = new ArrayList<>();
    private ArrayList<ChangeScreen> ProjectStatisticsList = new ArrayList<>();

    /**
     * AMap client for the one-shot location used to update the project's coordinates; it is
     * replaced on each confirmation and released in onDestroy.
     */
    private AMapLocationClient mLocationClient;

    private LinearLayout mRegularScheduleMeetingLinear;//日程例会
    private LinearLayout mDesignProgressLinear;//设计进度
    private LinearLayout mProjectStatisticsLinear;//项目统计
    private LinearLayout mProjectProgressLinear;//项目进度

    private LinearLayout mProjectFileLinear;//项目文件
    private ListViewScroll mProejctFilelv;

    /**
     * Files from the 357 response, shared by the file list adapter, the item-click preview and the
     * "more files" screen, which receives the whole list as a Serializable extra.
     */
    private List<ProjectFile> mFileList = new ArrayList<>();
    private FileAdapter mFileAdapter;

    private LinearLayout mFinanceLinear;//项目财务
    private TextView mProjectTotalMoneyTx, mProjectTotalPaidTx, mProjectTotalUnPaidTx;//合同金额，应收款，剩余金额
    private TextView contractDaysTx,csDayTx;//竣工天数，施工天数
    private ListViewScroll mFinanceList;
    private FinancePlatformInfoAdapter mAdapter;
    /**
     * One FinanceInfo per "financelist" entry, each holding the "name" values of that entry's
     * "mRows"; cleared and refilled on each 357 response.
     */
    private ArrayList<FinanceInfo> mFinance = new ArrayList<>();

    private TextView mProejctSettlementTx;//项目结算
    private ListViewScroll mProejctSettlementlv;
    /**
     * Holds at most one entry, the "paymentXmlPath" file, when the 357 response sets "isViewXml"
     * to 1.
     */
    private List<ProjectFile> mSettlementList = new ArrayList<>();
    private FileAdapter mSettlementAdapter;
    /**
     * 1 selects the project-progress layout; any other value selects the "my project" layout. A
     * value of 2, together with projectType 5, also changes which sections are forced visible in
     * init.
     */
    private int pd_details;//详情页界面
    private int projectType;//项目类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pack type 13 relabels the captions before init runs, because init and the later
        // responses read these fields when they build views and tiles.
        SysApplication.getInstance().addActivity(this);//添加到Activity栈中管理
        projectType = getIntent().getIntExtra("projectType",0);
        if (ProjectDisUtils.getAppPackType() == 13) {
            jdName = "可视";
            jkName = "直播";
            yqName = "拖期";
            pfName = "评价";
        }
        // init finds its views with findViewById, so the layout chosen in onCreateView must
        // already be set when this line runs.
        init();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Read here rather than in init because the layout choice depends on it; init later reads
        // the stored value again to choose which sections to show.
        pd_details = getIntent().getIntExtra("pd_details", 0);
        if (pd_details == 1) {
            //项目进度
            setContentView(R.layout.home_project_dynamic_project_details_activity);
        } else {
            //我的项目
            setContentView(R.layout.home_project_dynamic_project_details1_activity);
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "切换视图";
    }

    /**
     * Depth-first walk that appends each child and then, recursively, that child's own "chilRow"
     * children, so every subtree sits right after its parent in list. For example, top node A (id
     * 1) with children B and D, where B has child C, gives B id 2 with parent 1, C id 3 with
     * parent 2 and D id 4 with parent 1.
     */
    protected void getChidArr(int posr, JSONArray chilArr, List<TreeBean> list) {

        for (int i = 0; i < chilArr.size(); i++) {
            JSONObject jsonObject = chilArr.getJSONObject(i);
            String realName = jsonObject.getString("realName");
            String avatar = jsonObject.getString("avatar");
            String shenfen = jsonObject.getString("shenfen");
            int chilCount = jsonObject.getIntValue("chilCount");
            PersonBean personBean = new PersonBean();
            personBean.realName = realName;
            personBean.avatar = avatar;
            personBean.shenfen = shenfen;
            personBean.chilCount = chilCount;
            // Each node's id is its position in list plus one, so ids stay unique across the whole
            // tree and never equal 0, which is the parent id of the top level.
            int nodeID = list.size() + 1;
            int parentNodeId = posr;
            list.add(new TreeBean(nodeID, parentNodeId, personBean));
            // "chilRow" is stored as a string and parsed here; if it is missing or an empty array,
            // recursion stops at this node.
            JSONArray array = JSON.parseArray(jsonObject.getString("chilRow"));
            if (null == array || array.size() == 0) {
                continue;
            } else {
                getChidArr(nodeID, array, list);
            }
        }
    }

    private Switch mOpenSettingIntentSw;

    /**
     * Binds every view, fills the fixed meeting tiles, wires the listeners and then fires the
     * menu, status-count, design and detail requests. Their responses fill the grids and fields in
     * whatever order they return.
     */
    private void init() {
        mOpenSettingIntentSw = (Switch) findViewById(R.id.open_settingIntent_sw);
        // The stored preference value 1 means checked; any other value, including a missing one,
        // leaves the switch off.
        if (SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_projecthome") == 1) {
            mOpenSettingIntentSw.setChecked(true);
        } else {
            mOpenSettingIntentSw.setChecked(false);
        }
        // The listener is attached only after the initial setChecked, so restoring the saved state
        // does not write the preference back.
        mOpenSettingIntentSw.setOnCheckedChangeListener(this);
        if (ProjectDisUtils.getAppPackType() == 13) {
            ((TextView) findViewById(R.id.projectprogress_tx)).setText("项目可视");
            ((TextView) findViewById(R.id.designprogress_tx)).setText("设计可视");
            ((TextView) findViewById(R.id.owner_name_tx)).setText("用户姓名：");
            ((LinearLayout) findViewById(R.id.pay_status_linear)).setVisibility(View.GONE);//支付状态
        }
        mProjectFileLinear = (LinearLayout) findViewById(R.id.projectfile_linear);
        mProjectFileLinear.setOnClickListener(this);
        mProjectFileTx = (TextView) findViewById(R.id.find_more_tx);
        // Hidden until a 357 response lists more than eight files; the file header's click handler
        // tests this visibility before opening the full list.
        mProjectFileTx.setVisibility(View.GONE);

        contractDaysTx = (TextView) findViewById(R.id.contract_days_tx);
        csDayTx = (TextView) findViewById(R.id.cs_days_tx);

        mProejctFilelv = (ListViewScroll) findViewById(R.id.projectfile_list);
        // Both file lists share the one item-click handler and are told apart by view id; the
        // adapters are bound to the field lists themselves, which later responses clear and refill
        // in place.
        mFileAdapter = new FileAdapter(this, mFileList, R.layout.home_project_dynamic_file_item);
        mProejctFilelv.setAdapter(mFileAdapter);
        mProejctFilelv.setOnItemClickListener(this);

        mProejctSettlementTx = (TextView) findViewById(R.id.projectsettlement_tx);
        mProejctSettlementlv = (ListViewScroll) findViewById(R.id.projectsettlement_list);
        mSettlementAdapter = new FileAdapter(this, mSettlementList, R.layout.home_project_dynamic_file_item);
        mProejctSettlementlv.setAdapter(mSettlementAdapter);
        mProejctSettlementlv.setOnItemClickListener(this);

        mProjectProgressLinear = (LinearLayout) findViewById(R.id.projectprogress_linear);
        mDesignProgressLinear = (LinearLayout) findViewById(R.id.designprogress_linear);
        mRegularScheduleMeetingLinear = (LinearLayout) findViewById(R.id.regular_schedule_meeting_linear);
        mProjectStatisticsLinear = (LinearLayout) findViewById(R.id.projectstatistics_linear);

        mProjectProgressGv = (GridViewScroll) findViewById(R.id.projectprogress_grid);
        mDesignProgressGv = (GridViewScroll) findViewById(R.id.designprogress_grid);
        mRegularScheduleMeetingGv = (GridViewScroll) findViewById(R.id.regular_schedule_meeting_grid);
        mProjectStatisticsGv = (GridViewScroll) findViewById(R.id.projectstatistics_grid);

        mProjectProgressGv.setOnItemClickListener(this);
        mDesignProgressGv.setOnItemClickListener(this);
        mRegularScheduleMeetingGv.setOnItemClickListener(this);
        mProjectStatisticsGv.setOnItemClickListener(this);

        // The first argument becomes the tile's ids, which onItemClick uses to choose between the
        // task screen (4) and the report screen with a tab index of ids + 3.
        RegularScheduleMeeting.add(getEntity(1, -1, "-1", "pd_rcrlh_icon", "日例会"));
        RegularScheduleMeeting.add(getEntity(2, -1, "-1", "pd_rczlh_icon", "周例会"));
        RegularScheduleMeeting.add(getEntity(3, -1, "-1", "pd_rcylh_icon", "月例会"));
        RegularScheduleMeeting.add(getEntity(4, -1, "-1", "pd_rcrw_icon", "任务"));

        // Rounds the tile count up to a multiple of four for SudoAdapter's last argument: 4 tiles
        // stay 4, and 6 tiles would become 6 + (4 − 2) = 8. Taps on positions at or past the real
        // list size are ignored in onItemClick.
        int regularScheduleMeetingRows = (RegularScheduleMeeting.size() % 4 == 0 ? RegularScheduleMeeting.size() : RegularScheduleMeeting.size() + (4 - RegularScheduleMeeting.size() % 4));
        SudoAdapter mRegularScheduleMeetingdk = new SudoAdapter(this, R.layout.home_view_sudoku_item, RegularScheduleMeeting, regularScheduleMeetingRows);
        mRegularScheduleMeetingGv.setAdapter(mRegularScheduleMeetingdk);

        mProjectTotalMoneyTx = (TextView) findViewById(R.id.project_totalmoney_tx);
        mProjectTotalPaidTx = (TextView) findViewById(R.id.project_totalPaid_tx);
        mProjectTotalUnPaidTx = (TextView) findViewById(R.id.project_totalUnPaid_tx);

        mFinanceLinear = (LinearLayout) findViewById(R.id.finance_linear);
        // Starts hidden; the 357 response shows it unless there is exactly one finance entry or
        // the pack type is 13.
        mFinanceLinear.setVisibility(View.GONE);//暂时先隐藏

        mFinanceList = (ListViewScroll) findViewById(R.id.finance_list);
        mAdapter = new FinancePlatformInfoAdapter(this, mFinance);
        mFinanceList.setAdapter(mAdapter);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_project_details);
        mHorizontalView = (LinearLayout) findViewById(R.id.tab_correlation_people);
        mListView = (HorizontalListViewScroll) findViewById(R.id.listview_project_details);
        listLl = (LinearLayout) findViewById(R.id.list_ll);
        ownerName = (TextView) findViewById(R.id.owner_name);
        ownerTelephone = (TextView) findViewById(R.id.owner_telephone);
        projectName = (TextView) findViewById(R.id.project_name);
        projectAddress = (TextView) findViewById(R.id.project_address);
        addressLocation = (TextView) findViewById(R.id.address_location);
        addressLocation.setOnClickListener(this);
        locationCoord = (TextView) findViewById(R.id.location_coord);
        payStatus = (TextView) findViewById(R.id.pay_status);
        clientResource = (TextView) findViewById(R.id.client_resource);
        constructionCompany = (TextView) findViewById(R.id.construction_company);
        projectPersonNum = (TextView) findViewById(R.id.project_person_num);
        locationView = findViewById(R.id.location_view);
        ownerTelephone.setOnClickListener(this);
        // Must be read before the requests below, since every URL and POST parameter embeds it; a
        // missing extra gives 0.
        projectId = getIntent().getIntExtra("projectId", 0);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);//设置下拉刷新和上拉加载
        locationCoord.setOnClickListener(this);
        // Pulling down reloads only the 357 detail, so the tile grids built from 355, 732 and
        // 20872 are not rebuilt by a refresh.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectdetail.ashx?version=2&projectId=" + projectId,
                        357, ProjectDetailsActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing to load; it only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });
        // The tree adapter starts with an empty list and is given real data by setData in the 357
        // handler; the reflective exceptions its constructor can throw are only printed.
        treeBeans = new ArrayList<>();
        try {
            adapter = new SimpleTreeListViewAdapter<>(mListView, context,
                    treeBeans, 0);
            mListView.setAdapter(adapter);
            adapter.setOnTreeNodeClickListener(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Pack type 13 fetches its tile flags from a different endpoint, but the response is still
        // handled under request code 355 with the same "isShow…" fields.
        String url = "/newmobilehandle/projectdynamic.ashx?action=projectdetail";
        if (ProjectDisUtils.getAppPackType() == 13) {
            url = "/haier/work_site.ashx?action=tablist";
        }
        // Both branches send the same two requests; for pd_details 2 with projectType 5, this
        // branch also forces the progress and statistics sections visible and sends the
        // status-count request first.
        if (pd_details == 2 && projectType == 5){
            mProjectProgressLinear.setVisibility(View.VISIBLE);
            mProjectProgressGv.setVisibility(View.VISIBLE);
            mProjectStatisticsLinear.setVisibility(View.VISIBLE);
            mProjectStatisticsGv.setVisibility(View.VISIBLE);
            Map<String, String> params1 = new HashMap<>();
            params1.put("projectids", projectId + "");
            _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=getconstructionscduleprojectstatusmodulecount",
                    20872, params1, ProjectDetailsActivity.this);

            _Volley().volleyRequest_GET(url + "&projectId=" + projectId, 355, ProjectDetailsActivity.this);
        } else {
            _Volley().volleyRequest_GET(url + "&projectId=" + projectId, 355, ProjectDetailsActivity.this);
            Map<String, String> params1 = new HashMap<>();
            params1.put("projectids", projectId + "");
            _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=getconstructionscduleprojectstatusmodulecount",
                    20872, params1, ProjectDetailsActivity.this);
        }
        // The design tiles (732) are requested only with the inspection role; without it, the
        // design and meeting sections are hidden and no design request is sent.
        if (Utils.getPermission(this, "permission_params_inspection_role")) {
            mDesignProgressLinear.setVisibility(View.VISIBLE);
            mDesignProgressGv.setVisibility(View.VISIBLE);
            mRegularScheduleMeetingLinear.setVisibility(View.VISIBLE);
            mDesignProgressGv.setVisibility(View.VISIBLE);
            _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtabshow&projectid=" + projectId, 732, this);
        } else {
            mDesignProgressLinear.setVisibility(View.GONE);
            mDesignProgressGv.setVisibility(View.GONE);
            mRegularScheduleMeetingLinear.setVisibility(View.GONE);
            mDesignProgressGv.setVisibility(View.GONE);
        }
        System.gc();
        // The loading dialog is shown just before the 357 request and is dismissed in the final
        // branch of onSuccess or in onFailure; responses 355, 732 and 20872 leave it alone.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectdetail.ashx?version=2&projectId=" + projectId, 357, this);
    }

    private int projectId;
    private View locationView;

    /**
     * 设置联系人列表数据
     *
     * @param data
     */
    private void setData(final List<ProjectPersonBean> data) {
        // Inflates one fixed-width card per contact and adds it to the horizontal container; it
        // appends rather than replaces, so callers must clear the container first, as the 357
        // handler does.
        int cellWidth = (int) getResources().getDimension(R.dimen.project_correlation_person_width);
        for (int i = 0; i < data.size(); i++) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.home_project_dynamic_project_correlation_people_view, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.person_click);
            CircleImageView personHead = (CircleImageView) view.findViewById(R.id.person_head);
            TextView personName = (TextView) view.findViewById(R.id.person_name);
            TextView personPost = (TextView) view.findViewById(R.id.person_post);
            ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host
                    + data.get(i).avatar, personHead, R.drawable.userhead_portrait);
            personName.setText(data.get(i).realName);
            personPost.setText(data.get(i).shenfen);
            // The loop index is copied to a final local so each card's click handler opens the
            // sheet for its own contact.
            final int finalI = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheetDialog dialog = new ActionSheetDialog(ProjectDetailsActivity.this)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false);
                    dialog.addSheetItem("拨打电话", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    try {
                                        // For pack types below 2, dialling needs READ_CALL_LOG. If
                                        // it is missing, this tap only requests the permission and
                                        // does not dial, so the user has to tap again after
                                        // granting it.
                                        if (ProjectDisUtils.getAppPackType() < 2) {
                                            if (ActivityCompat.checkSelfPermission(ProjectDetailsActivity.this,
                                                    android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                                                // The null third argument leaves no callback for the
                                                // permission result, so nothing dials automatically
                                                // once the permission is granted.
                                                PermissionUtils.requestCustomerMultiPermissions(
                                                        ProjectDetailsActivity.this,
                                                        new String[]{Manifest.permission.READ_CALL_LOG},
                                                        null
                                                );
                                            } else {
                                                DialPhoneConstants.getInstance().setDial(ProjectDetailsActivity.this, data.get(finalI).mobile,
                                                        ProjectDetailsActivity.this, projectId);
                                            }
                                        } else {
                                            DialPhoneConstants.getInstance().setDial(ProjectDetailsActivity.this, data.get(finalI).mobile,
                                                    ProjectDetailsActivity.this, projectId);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    dialog.addSheetItem("发送短信", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    try {
                                        // A SENDTO intent with an "smsto:" URI opens an SMS
                                        // composer for the contact's number with an empty body; a
                                        // failure to start it is only printed.
                                        Intent intent = new Intent("android.intent.action.SENDTO");
                                        intent.setData(Uri.parse("smsto:" + data.get(finalI).mobile));
                                        intent.putExtra("sms_body", "");
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).show();
                }
            });
            // Each card goes into mHorizontalView in the order of the "projectPerson" array.
            mHorizontalView.addView(view);
        }
    }

    /**
     * 设置列表宽度
     *
     * @param depth 深度：等级
     */
    private void setListItemWidth(int depth) {
        // Widens the tree container to the screen width plus one indent for every level below the
        // first. For example, with a 1080 px screen, a 40 px indent and depth 3, the width is 1080
        // + 2 × 40 = 1160 px. The tree view is given the same width.
        int width;
        ViewGroup.LayoutParams params = listLl.getLayoutParams();
        int specIndent = (int) getResources().getDimension(R.dimen.spec_indent);
        width = params.width = getResources().getDisplayMetrics().widthPixels
                + (depth - 1) * specIndent;
        listLl.setLayoutParams(params);
        // Passing 0 for both measure specs measures the tree view with MeasureSpec.UNSPECIFIED
        // before its width is replaced.
        mListView.measure(0, 0);
        ViewGroup.LayoutParams listlistParams = mListView.getLayoutParams();
        listlistParams.width = width;
        mListView.setLayoutParams(listlistParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mback_btn://返回
                finish();
                break;
            case R.id.owner_telephone://联系人电话
                // Dials the number stored by the last 357 response.
                DialPhoneConstants.getInstance().setDial(ProjectDetailsActivity.this, contactMobile);
                break;
            case R.id.address_location://地址地位

                // The text is set only when the 357 response carries non-empty x and y, so the map
                // opens only for projects that have coordinates.
                if (!TextUtils.isEmpty(addressLocation.getText().toString())) {
                    Intent intent = new Intent(ProjectDetailsActivity.this, InstalledMapActivity.class);
                    intent.putExtra("intentType", 1);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                }
                break;
            case R.id.location_coord://手机MAP定位

                // On confirmation, a fresh one-shot AMap fix is taken and its coordinates are sent
                // as the new project location; cancelling does nothing.
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("该操作会将当前定位地址设为项目坐标地址，是否确定要更新？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Resetting the guard first lets this confirmation send exactly
                                // one update, even if a previous update already set it.
                                isLostion = false;
                                initLocation();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;

            case R.id.projectfile_linear://显示更多
                // The "more" indicator is visible only when the response listed more than eight
                // files, so tapping the header does nothing otherwise.
                if (mProjectFileTx.getVisibility() == View.VISIBLE) {
                    Intent i = new Intent(ProjectDetailsActivity.this, ProjectDetailsFileMoreActivity.class);
                    i.putExtra("mFileList", (Serializable) mFileList);
                    startActivity(i);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 启动定位
     */
    private void initLocation() {

        // Destroys any client from an earlier confirmation before creating a new one, so repeated
        // confirmations do not leave several clients running.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 means the fix succeeded; any other code shows the GPS or permission
                // alert and sends nothing.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();
                        // Even with the once-only option set, this guard keeps any further
                        // callback from sending a second update for the same confirmation.
                        if (!isLostion) {
                            isLostion = true;
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=updatexy&projectid="
                                            + projectId + "&x=" + longitude + "&y=" + latitude,
                                    17, ProjectDetailsActivity.this);
                        }

                    } else {
                        //定位失败

                        DialogBox.alert(ProjectDetailsActivity.this, "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
                    }

                }
            }
        });
//获取一次定位结果
        mLocationOption.setOnceLocation(true);

// 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * 获取手机位置信息
     */
    private void getLocationInfo() {
        // The LocationManager is fetched once and then reused. The best enabled provider is chosen
        // for coarse, low-power fixes; the last known fix is applied at once, and updates are then
        // requested from the same provider.
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }

        Criteria criteria = new Criteria();

        //位置精度：这里设置为粗略精度
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        //是否产生海拔：这里设置为不产生海拔
        criteria.setAltitudeRequired(false);
        //是否允许付费：这里设置为允许付费（比如使用3g定位肯定是要话钱的）
        criteria.setCostAllowed(true);
        //电量要求：这里设置为最低
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        //是否需要获取方向：这里设置为不需要
        criteria.setBearingRequired(false);
        //參数：范围和手机当前状态（是否开启）；   也可固定指定位置类型比如GPS定位--LocationManager.GPS_PROVIDER
        String provider = LocationManager.NETWORK_PROVIDER;
        // If getBestProvider throws, the provider stays NETWORK_PROVIDER.
        try {
            provider = locationManager.getBestProvider(criteria, true);
        } catch (Exception e) {
        }
        // With neither location permission granted, the method returns before reading any location
        // or registering the listener.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The cached fix goes straight to updateWithNewLocation, which shows the location alert
        // when it is null.
        Location location = locationManager.getLastKnownLocation(provider);


        updateWithNewLocation(location);
        //添加监听
        //參数；位置提供器（必须有效、必须被允许的）、自己定义的刷新的毫秒、距离、位置刷新监听器
        locationManager.requestLocationUpdates(provider, 1000, 2, mLocationListener);

    }

    /**
     * 更新显示最新数据
     *
     * @param location
     */
    private void updateWithNewLocation(Location location) {
        // Shared by both LocationManager paths: a non-null fix stores the coordinates and sends
        // one update request (code 17), and a null fix shows the GPS alert.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // If the last known fix has already sent an update, a later fix from mLocationListener
            // stores its coordinates but sends nothing.
            if (!isLostion) {
                isLostion = true;
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=updatexy&projectid="
                                + projectId + "&x=" + longitude + "&y=" + latitude,
                        17, ProjectDetailsActivity.this);
            }

        } else {
            DialogBox.alert(ProjectDetailsActivity.this, "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");

        }
    }


    @Override
    public void onClick(Node node, int position) {

        // Any node click, whether it expands or collapses a branch, resizes the container to the
        // adapter's current deepest level so indented rows fit horizontally.
        int maxlevel = adapter.getMaxlevel();
        Log.i("TAG", "Maxlevel:" + maxlevel);
        setListItemWidth(maxlevel);
    }


    @Override
    public void onSuccess(String result, final int requestCode) {
        // Ends the pull-to-refresh state for every response, whatever its request code.
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Codes 355, 732 and 20872 are handled first and never dismiss the loading dialog; all
        // other codes fall into the final branch, which does.
        if (requestCode == 355) {//菜单
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject json = jsonObject.getJSONObject("data");
                // The "dynamic" tile is always first. Every other tile is added only when its flag
                // is 0, so in this protocol 0 means "show". Appending rather than clearing relies
                // on 355 being requested once per screen.
                ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_dynamic_icon", "动态"));
                if (json.getIntValue("isShowConstructionschedule") == 0) {//进度
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_schedule_icon", jdName));
                }
                if (json.getIntValue("isShowDelay") == 0) {//延期
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_delay_icon", yqName));
                }
                if (json.getIntValue("isShowProjectChange") == 0) {//变更
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_change_icon", "变更"));
                }
                if (json.getIntValue("isShowAccept") == 0) {//验收
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_accept_icon", "验收"));
                }
                if (json.getIntValue("isShowProjectRemould") == 0) {//整改
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_remould_icon", "整改"));
                }
                if (json.getIntValue("isShowScore") == 0) {//评分
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_score_icon", pfName));
                }
                if (json.getIntValue("isShowXJ") == 0) {//赏罚
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_xj_icon", "赏罚"));
                }
                if (json.getIntValue("isShowDesign") == 0) {//方案
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_design_icon", "方案"));
                }
                if (json.getIntValue("isShowYS") == 0) {//预算
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_ys_icon", "预算"));
                }
                if (json.getIntValue("isShowFile") == 0) {//文件
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_file_icon", "文件"));
                }
                if (json.getIntValue("isShowClientChonseGoods") == 0) {//选材
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_chonsegoods_icon", "选材"));
                }
                if (json.getIntValue("isShowCLSG") == 0) {//申购
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_clsg_icon", "申购"));
                }
                if (json.getIntValue("isShowGoodsOrder") == 0) {//订单
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_order_icon", "订单"));
                }
                if (json.getIntValue("isShowCLPS") == 0) {//签收
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_clqs_icon", "签收"));
                }
                if (json.getIntValue("isShowMonitor") == 0) {//监控
                    ProjectProgressList.add(getEntity(-1, -1, "-1", "pd_monitor_icon", jkName));
                }

                // The same rounding up to a multiple of four as for the meeting tiles. For
                // example, the dynamic tile plus six enabled flags gives 7 tiles and a count of 8.
                int projectProgressRows = (ProjectProgressList.size() % 4 == 0 ? ProjectProgressList.size() : ProjectProgressList.size() + (4 - ProjectProgressList.size() % 4));

                SudoAdapter mProjectProgressdk = new SudoAdapter(this, R.layout.home_view_sudoku_item, ProjectProgressList, projectProgressRows);

                mProjectProgressGv.setAdapter(mProjectProgressdk);

            } else {
                DialogBox.alert(ProjectDetailsActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 732) {
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject json = jsonObject.getJSONObject("data");
                // Each design tile carries a fixed ids value from 1 to 6 (the dynamic tile has
                // −1), and onItemClick passes it on as "isContractIntent" to the design summary
                // screen; tile order here differs from ids order.
                if (json.getIntValue("isShowDynamic") == 0) {//动态
                    DesignProgressList.add(getEntity(-1, -1, "-1", "pd_dynamic_icon", "动态"));
                }
                if (json.getIntValue("isShowMeasurement") == 0) {//量房
                    DesignProgressList.add(getEntity(3, -1, "-1", "ds_measurement_icon", "测量"));
                }
                if (json.getIntValue("isShowScheme") == 0) {//方案
                    DesignProgressList.add(getEntity(4, -1, "-1", "pd_schedule_icon", jdName));
                }
                if (json.getIntValue("isShowDelay") == 0) {//延期
                    DesignProgressList.add(getEntity(5, -1, "-1", "pd_delay_icon", yqName));
                }
                if (json.getIntValue("isShowLetterInfo") == 0) {//交定
                    DesignProgressList.add(getEntity(2, -1, "-1", "ds_bookinfo_icon", "交定"));
                }
                if (json.getIntValue("isShowProposedBookInfo") == 0) {//预算
                    DesignProgressList.add(getEntity(6, -1, "-1", "pd_ys_icon", "预算"));
                }
                if (json.getIntValue("isShowCC") == 0) {//合同
                    DesignProgressList.add(getEntity(1, -1, "-1", "ds_cc_icon", "合同"));
                }

                int designProgressRows = (DesignProgressList.size() % 4 == 0 ? DesignProgressList.size() : DesignProgressList.size() + (4 - DesignProgressList.size() % 4));
                SudoAdapter mDesignProgressdk = new SudoAdapter(this, R.layout.home_view_sudoku_item, DesignProgressList, designProgressRows);

                mDesignProgressGv.setAdapter(mDesignProgressdk);

            } else {
                DialogBox.alert(ProjectDetailsActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject json = jsonObject.getJSONObject("data");
                // "rows" is stored as a JSON string and each element is re-parsed. If the array is
                // missing, the grid is still set up with zero tiles.
                JSONArray m_chart = JSON.parseArray(json.getString("rows"));
                if (m_chart != null) {
                    for (int i = 0; i < m_chart.size(); i++) {
                        JSONObject jb = JSON.parseObject(m_chart.get(i).toString());
                        ChangeScreen cs = new ChangeScreen();
                        if (jb != null) {
                            cs.id = jb.getIntValue("id");
                            // An empty or missing "totalCountStr" is shown as "0". An element that
                            // parses to null is still added as a ChangeScreen with default fields.
                            if (!TextUtils.isEmpty(jb.getString("totalCountStr"))) {
                                cs.count = jb.getString("totalCountStr");
                            } else {
                                cs.count = "0";
                            }
                            cs.name = jb.getString("fliterStr");
                        }
                        ProjectStatisticsList.add(cs);
                    }
                }
                int projectStatisticsRows = (ProjectStatisticsList.size() % 4 == 0 ? ProjectStatisticsList.size() : ProjectStatisticsList.size() + (4 - ProjectStatisticsList.size() % 4));
                PorjectProgressTitleItemAdapter projectProgressTitleItemAdapter = new PorjectProgressTitleItemAdapter(this, R.layout.home_project_projectprogress_title_item, ProjectStatisticsList, projectStatisticsRows);
                mProjectStatisticsGv.setAdapter(projectProgressTitleItemAdapter);
            } else {
                DialogBox.alert(ProjectDetailsActivity.this, jsonObject.getString("msg"));
            }
        } else {
            // Reached by 17, 357 and any other code. A non-200 status shows the server message and
            // stops there, so the branches below run only on success.
            setLoadingDiaLog(false);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(ProjectDetailsActivity.this, jsonObject.getString("msg"));
                return;
            }
            if (requestCode == 17) { // 更新项目坐标
                DialogBox.alert(ProjectDetailsActivity.this, jsonObject.getString("msg"));
                // After a successful coordinate update the detail is reloaded, which refreshes the
                // coordinate text and the rest of the screen.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectdetail.ashx?version=2&projectId=" + projectId,
                        357, ProjectDetailsActivity.this);

            } else if (requestCode == 357) {//项目详情
                if (jsonObject.getIntValue("status") == 200) {
                    List<ProjectPersonBean> list = new ArrayList<>();
                    JSONObject json = JSON.parseObject(jsonObject.getString("data"));
                    String propertyName = json.getString("propertyName");//小区名称
                    String floorCode = json.getString("floorCode");//楼座单元
                    String roomCode = json.getString("roomCode");//房号
                    String x = json.getString("x");//经度
                    String y = json.getString("y");//纬度
                    String type = json.getString("imgPath");
                    String clientname = json.getString("clientname");//客户姓名
                    contactMobile = json.getString("contactMobile");//联系电话
                    String secondclientname = json.getString("secondclientname");//第二联系人
                    String secondcontactMobile = json.getString("secondcontactMobile");//第二联系人电话
                    String payType = json.getString("payType");//支付状态
                    String clientDescription = json.getString("clientDescription");//客源描述
                    String companyname = json.getString("companyname");//施工公司
                    String externalstaffuserName = json.getString("externalstaffuserName");//管家
                    String clerkName = json.getString("clerkName");//业务员
                    String designerName = json.getString("designerName");//设计师
                    String gcsupervisionName = json.getString("gcsupervisionName");//工程主管
                    int projectPersonCount = json.getIntValue("projectPersonCount");//项目联系人数目
                    // Only an "isUpdateLocation" value of 1 shows the control that updates the
                    // project's coordinates from the phone.
                    if (json.getIntValue("isUpdateLocation") == 1) {//是否显示手机MAP定位
                        locationCoord.setVisibility(View.VISIBLE);
                        locationView.setVisibility(View.VISIBLE);
                    } else {
                        locationCoord.setVisibility(View.GONE);
                        locationView.setVisibility(View.GONE);
                    }
                    //获取项目联系人
                    JSONArray projectPerson = JSON.parseArray(json.getString("projectPerson"));
                    for (int i = 0; i < projectPerson.size(); i++) {
                        JSONObject personObject = projectPerson.getJSONObject(i);
                        ProjectPersonBean projectPersonBean = new ProjectPersonBean();
                        projectPersonBean.shenfen = personObject.getString("shenfen");//角色
                        projectPersonBean.realName = personObject.getString("realName");//姓名
                        projectPersonBean.avatar = personObject.getString("avatar");//头像
                        projectPersonBean.mobile = personObject.getString("phone");//电话
                        list.add(projectPersonBean);
                    }
                    //获取项目架构
                    treeBeans.clear();
                    // Rebuilds the tree from the top-level "projectFramework" array, with each top
                    // node followed by its whole subtree via getChidArr, which continues numbering
                    // from the current size of treeBeans.
                    JSONArray projectFramework = JSON.parseArray(json.getString("projectFramework"));
                    if (projectFramework != null) {
                        for (int i = 0; i < projectFramework.size(); i++) {
                            JSONObject frameworkObject = projectFramework.getJSONObject(i);
                            String realName = frameworkObject.getString("realName");
                            String avatar = frameworkObject.getString("avatar");
                            String shenfen = frameworkObject.getString("shenfen");
                            int chilCount = frameworkObject.getIntValue("chilCount");
                            PersonBean personBean = new PersonBean();
                            personBean.realName = realName;
                            personBean.avatar = avatar;
                            personBean.shenfen = shenfen;
                            personBean.chilCount = chilCount;
                            // Top-level nodes get parent 0 and, like the nodes added by getChidArr,
                            // an id equal to their position in treeBeans plus one.
                            int nodeID = treeBeans.size() + 1;
                            int parentNodeId = 0;//顶级ID为0
                            treeBeans.add(new TreeBean(nodeID, parentNodeId, personBean));
                            JSONArray array = JSON.parseArray(frameworkObject.getString("chilRow"));
                            if (null == array || array.size() == 0) {
                                continue;
                            } else {
                                getChidArr(nodeID, array, treeBeans);
                            }
                        }
                    }
                    ownerName.setText(clientname);
                    ownerTelephone.setText(contactMobile);
                    projectName.setText(propertyName + floorCode + roomCode);
                    // Coordinates are formatted with Utils.df only when both strings are non-null
                    // and non-empty; otherwise the text keeps its previous value, and the map link
                    // stays disabled if it was never set.
                    if (x != null && y != null) {
                        if (!x.equals("") && !y.equals("")) {
                            addressLocation.setText(Utils.df.format(Double.valueOf(x)) + "\t" + Utils.df.format(Double.valueOf(y)));
                        }
                    }
                    payStatus.setText(payType);
                    clientResource.setText(clientDescription);
                    constructionCompany.setText(companyname);
                    projectPersonNum.setText(projectPersonCount + "人");
                    // Clears the previous contact cards, so a refresh or a reload after a
                    // coordinate update does not duplicate them, because setData only appends.
                    mHorizontalView.removeAllViews();//移除所有数据
                    try {
                        // Passes the rebuilt tree to the adapter; the reflective exceptions it can
                        // throw are only printed, and the contact cards are still built.
                        adapter.setData(treeBeans);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    setData(list);

                    // Cleared before the financial totals are read; the list is refilled from
                    // "financelist" below and the adapter is notified after the loop.
                    mFinance.clear();
                    mProjectTotalMoneyTx.setText(" " + json.getString("totalContractAmount"));
                    mProjectTotalPaidTx.setText(json.getString("totalPaid"));
                    mProjectTotalUnPaidTx.setText(json.getString("totalUnPaid"));

                    contractDaysTx.setText(json.getString("contractDays"));
                    csDayTx.setText(json.getString("csDays"));

                    // Each finance entry becomes one FinanceInfo whose platformList collects the
                    // "name" of every non-null object in that entry's "mRows"; null entries are
                    // skipped.
                    JSONArray financeArr = json.getJSONArray("financelist");
                    if (financeArr != null) {
                        for (int i = 0; i < financeArr.size(); i++) {
                            JSONObject jo = financeArr.getJSONObject(i);
                            if (jo != null) {
                                JSONArray ja = jo.getJSONArray("mRows");
                                FinanceInfo f = new FinanceInfo();
                                for (int j = 0; j < ja.size(); j++) {
                                    JSONObject obj = ja.getJSONObject(j);
                                    if (obj != null) {
                                        f.platformList.add(obj.getString("name"));
                                    }
                                }
                                mFinance.add(f);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                    // Exactly one finance entry hides the section. Any other count, zero included,
                    // shows it, except under pack type 13, where its visibility is left unchanged.
                    if (mFinance.size() == 1) {
                        mFinanceLinear.setVisibility(View.GONE);
                    } else {
                        if (ProjectDisUtils.getAppPackType() != 13) {
                            mFinanceLinear.setVisibility(View.VISIBLE);
                        }
                    }
                    // The list is rebuilt from scratch, and the "more" indicator is reset to
                    // hidden so that only this response's file count decides it.
                    mFileList.clear();
                    mProjectFileTx.setVisibility(View.GONE);
                    JSONArray m_chart = json.getJSONArray("imagesRows");
                    if (m_chart != null) {
                        // Every file is still added to the list; more than eight entries only
                        // reveals the indicator that opens the full list screen. For example, 9
                        // files shows it and 8 does not.
                        if (m_chart.size() > 8) {//只要大于8条数据才出现查看更多图标
                            mProjectFileTx.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < m_chart.size(); i++) {
                            JSONObject jb = m_chart.getJSONObject(i);
                            if (jb != null) {
                                ProjectFile pf = new ProjectFile();
                                pf.id = jb.getIntValue("id");
                                pf.filePath = jb.getString("path");
                                pf.fileName = jb.getString("title");
                                pf.uploadTime = jb.getString("createTime");
                                pf.fileSize = jb.getString("size");
                                pf.uploadName = "";
                                mFileList.add(pf);
                            }
                        }
                    }
                    mFileAdapter.notifyDataSetChanged();
                    if (mFileList.size() == 0) {
                        mProjectFileLinear.setVisibility(View.GONE);
                        mProejctFilelv.setVisibility(View.GONE);
                    } else {
                        mProjectFileLinear.setVisibility(View.VISIBLE);
                        mProejctFilelv.setVisibility(View.VISIBLE);
                    }

                    mSettlementList.clear();
                    mSettlementAdapter.notifyDataSetChanged();
                    // The settlement list is cleared on every response. With "isViewXml" 1 it gets
                    // one entry for a non-empty "paymentXmlPath", and any other value hides both
                    // the settlement title and the list.
                    if (json.getIntValue("isViewXml") == 1) {
                        if (!TextUtils.isEmpty(json.getString("paymentXmlPath"))) {
                            ProjectFile pf = new ProjectFile();
                            pf.filePath = json.getString("paymentXmlPath");
                            pf.fileName = "";
                            pf.uploadTime = "";
                            pf.fileSize = "";
                            pf.uploadName = "";
                            mSettlementList.add(pf);
                            mSettlementAdapter.notifyDataSetChanged();
                        }
                        if (mSettlementList.size() == 0) {
                            mProejctSettlementlv.setVisibility(View.GONE);
                        } else {
                            mProejctSettlementlv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mProejctSettlementTx.setVisibility(View.GONE);
                        mProejctSettlementlv.setVisibility(View.GONE);
                    }

                } else {
                    DialogBox.alert(context, jsonObject.getString("msg"));
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failed request, whatever its code, dismisses the loading dialog and ends the refresh
        // before the failure is reported.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(ProjectDetailsActivity.this, error);
    }

    @Override
    protected void onDestroy() {
        // Releases the AMap client if a coordinate update was ever started.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    //切换视图
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores 1 when checked and 0 otherwise under the same key that init reads to restore the
        // switch.
        if (isChecked) {
            SharePreferencesUtils.setBasePreferencesInteger(ProjectDetailsActivity.this, "permission_params_projecthome", 1);
        } else {
            SharePreferencesUtils.setBasePreferencesInteger(ProjectDetailsActivity.this, "permission_params_projecthome", 0);
        }
    }

    /**
     * Builds a grid tile. ids is what onItemClick reads for the design and meeting grids, while
     * the progress grid passes the tile's name instead. Every caller here uses dataIds −1 and
     * menucode "-1".
     */
    private HomeModular getEntity(int ids, int dataIds, String menucode, String icon, String name) {
        HomeModular hm = new HomeModular();
        hm.ids = ids;
        hm.dataIds = dataIds;
        hm.menucode = menucode;
        hm.name = name;
        hm.iconStr = icon;
        return hm;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each branch checks the position against its list size, so taps on cells at or past the
        // list size, such as cells added by rounding up to four, open nothing.
        if (parent.getId() == R.id.projectprogress_grid) {
            if (position < ProjectProgressList.size()) {
                Intent projectSummaryIntent = new Intent(ProjectDetailsActivity.this, ProjectSummaryNewActivity.class);
                projectSummaryIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                projectSummaryIntent.putExtra("projectId", projectId);
                projectSummaryIntent.putExtra("pd_Jump", ProjectProgressList.get(position).name);
                startActivity(projectSummaryIntent);
            }
        } else if (parent.getId() == R.id.designprogress_grid) {
            if (position < DesignProgressList.size()) {
                Intent projectSummaryIntent = new Intent(ProjectDetailsActivity.this, DesignSummaryActivity.class);
                projectSummaryIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                projectSummaryIntent.putExtra("projectId", projectId);
                // The design screen receives the tile's fixed ids value (1 to 6, or −1 for the
                // dynamic tile), not its position in the grid.
                projectSummaryIntent.putExtra("isContractIntent", DesignProgressList.get(position).ids);
                startActivity(projectSummaryIntent);
            }
        } else if (parent.getId() == R.id.regular_schedule_meeting_grid) {
            if (position < RegularScheduleMeeting.size()) {
                // The tile with ids 4 opens the task screen with tab index 4; ids 1 to 3 open the
                // report screen with tab index ids + 3, that is 4, 5 or 6.
                if (RegularScheduleMeeting.get(position).ids == 4) {
                    Intent todayTasks = new Intent(ProjectDetailsActivity.this, WorkTasksHomeActivity.class);
                    todayTasks.putExtra("title", "日程例会任务");
                    todayTasks.putExtra("isRegular", 1);
                    todayTasks.putExtra("projectId", projectId);
                    todayTasks.putExtra("projectName", projectName.getText().toString());//项目名称
                    todayTasks.putExtra("tabIndex", RegularScheduleMeeting.get(position).ids);//确定切换tab
                    startActivity(todayTasks);
                } else {
                    Intent todayIntent = new Intent(ProjectDetailsActivity.this, WorkReportHomeActivity.class);
                    todayIntent.putExtra("title", "日程例会");
                    todayIntent.putExtra("isRegular", 1);
                    todayIntent.putExtra("projectId", projectId);
                    todayIntent.putExtra("projectName", projectName.getText().toString());//项目名称
                    // For example, the weekly tile (ids 2) opens the report screen with tab index
                    // 5.
                    todayIntent.putExtra("tabIndex", RegularScheduleMeeting.get(position).ids + 3);//确定切换tab
                    startActivity(todayIntent);
                }
            }
        } else if (parent.getId() == R.id.projectfile_list) {
            // Converts every file path into a full URL and opens the previewer at the tapped
            // position, so the user can page through all files.
            ArrayList<FileProjectDynamic> mList = new ArrayList<>();
            for (int i = 0; i < mFileList.size(); i++) {
                FileProjectDynamic mFile = new FileProjectDynamic();
                mFile.url = Utils.getImageFileUrl(mFileList.get(i).filePath);
                mList.add(mFile);
            }
            FileLoaderUtil.getInstance(context).mFindFile(mList, position, "文件预览");
        } else if (parent.getId() == R.id.projectsettlement_list) {
            ArrayList<FileProjectDynamic> mList = new ArrayList<>();
            for (int i = 0; i < mSettlementList.size(); i++) {
                FileProjectDynamic mFile = new FileProjectDynamic();
                mFile.url = Utils.getImageFileUrl(mSettlementList.get(i).filePath);
                mList.add(mFile);
            }
            FileLoaderUtil.getInstance(context).mFindFile(mList, position, "文件预览");
        } else {
            // The only remaining listener is the statistics grid; it passes projectId as a String
            // here and the tile's server id as "ids".
            if (position < ProjectStatisticsList.size()) {//项目统计
                Intent projectSummaryIntent = new Intent(this, ProjectProgressActivity.class)
                        .putExtra("projectId", projectId + "")
                        .putExtra("ids", ProjectStatisticsList.get(position).id);
                startActivity(projectSummaryIntent);
            }
        }
    }
}
