/*
 * Shows a paged, pull-to-refresh list of construction projects from an acceptance-warning
 * endpoint, split into three tabs by the wtype value and narrowed by keyword search, three
 * drop-down filters (time, range, position) and a multi-section "more" filter panel. On startup it
 * first requests the filter conditions (request code 357); that success handler fills the "more"
 * panel, commits any default selections and only then calls getData, whose response (code 355) is
 * bound into mList. The first page of a list response also builds the time, range and position
 * menus, once per reset, guarded by isAddScreen. "More" filter state is kept twice: selectId holds
 * pending choices in the panel, mSubmitSelectId holds what getData sends, and mFilterList mirrors
 * the submitted set as removable chips. The isScreen1..isScreen4 flags record which drop-down is
 * open and decide how a click in the shared option list is read.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.project.workers.WorkMangementDetailsActivity;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectEarlyWarningListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
    /**
     * Rows come from mList through recordAdapter; swipe actions are attached only by
     * initSwipeMenu.
     */
    private SideslipListView gencenter_list;//主列表

    /**
     * Rows bound from list responses: cleared when a page-1 response arrives, appended for later
     * pages, and read by position in row and swipe-menu clicks.
     */
    private List<AllCustomerList> mList = new ArrayList<>();
    /**
     * One chip per key of mFilterList's source, mSubmitSelectId; the chip row is hidden whenever
     * this list is empty.
     */
    private List<FilterSet> mFilterList = new ArrayList<>();
    /**
     * 1-based page sent by getData; every tab, search or filter change resets it to 1, pull-up
     * increments it, and Bind clears mList only when it is 1.
     */
    private int pageIndex = 1;
    private SearchView searchView;
    private Button mStickBtn;
    /**
     * Assigned in onCreate; getData is only reached later, after the filter-condition response or
     * a user action.
     */
    private String url;
    private ProjectEarlyWarningListAdapter recordAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Search text with any "&keyword=" prefix removed; empty means no keyword filter and the
     * warning tabs are shown.
     */
    private String keyWord = "";
    private RecyclerView mFilterSetRCView;//筛选集合展示
    private FilterSetListAdapter mFilterSetAdapter;
    private TabAdvanced tabadvancedView;
    private ScreenTermTabView tabBtn;
    //筛选
    private RelativeLayout mListRela;
    private View mViewList;
    private ListView mTypeList,mChildList;
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    /**
     * Time, range and position sections built by mScreenBind from the first list page; position
     * options also carry their user lists.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    /**
     * Sections of the "more" panel built by mScreenTypeBind from the filter-condition response and
     * shown through mTypeAdapter.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Working copy of the options of whichever drop-down is open, shown in mTypeList;
     * setScreenData fills it and setScreenDataState writes it back into mScreenEntity.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * Users of the position picked in mTypeList, shown in mChildList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    private ChangeScreenAdapter mScreenAdapter,mScreenUserAdapter;
    private AllCustomerScreenAdapter mTypeAdapter;
    /**
     * Pending "more" selections keyed by section name, with option ids as strings (comma-joined
     * for multiple-choice sections, as the split in onClick expects); mTypeAdapter gets this same
     * map instance.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    /**
     * Snapshot of selectId that getData reads, refreshed only on submit, chip removal or a
     * filter-condition reload, so unsubmitted panel changes don't reach requests.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();
    /**
     * setClearNumberScreen sets all four at once, so at most one drop-down counts as open.
     */
    private int isScreen1, isScreen2, isScreen3,isScreen4;//0-缩回；1-展开
    /**
     * Ids chosen in the time, range and position drop-downs; 0 means no choice, and the position
     * parameter is only sent when postId is above 0.
     */
    private int timeId, rangeId, postId;
    /**
     * postName locates the position option whose user list is written back; postType becomes the
     * prefix of the position parameter.
     */
    private String postName,postType;
    /**
     * Makes mScreenBind run only on the first page-1 response after startup or a pull-down reset,
     * so later pages don't rebuild the menus.
     */
    private boolean isAddScreen;//是否添加筛选；
    /**
     * Sent as wtype: 1, 2 or 3 for the left, center and right warning tabs, starting at 1.
     */
    private int generalIndex = 1;
    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // An optional "title" extra replaces the empty default title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mStickBtn.setOnClickListener(this);
        searchView = (SearchView) findViewById(R.id.search_view);//输入框
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户、电话、设计师、承包方");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);
        tabadvancedView = (TabAdvanced) findViewById(R.id.tabadvanced_view);
        tabadvancedView.setVisibility(View.VISIBLE);
        tabadvancedView.setContent("待开工", "待验收", "待完工");
        tabadvancedView.setOnTabClick(new TabAdvanced.onTabCick() {
            @Override
            public void tabLeft() {//待开工
                // Switching tabs resets the page index, keeps the filters and refetches with the
                // new wtype.
                generalIndex = 1;
                pageIndex = 1;
                getData();
            }

            @Override
            public void tabCenter() {//待验收
                generalIndex = 2;
                pageIndex = 1;
                getData();
            }

            @Override
            public void tabRight() {//待完工
                generalIndex = 3;
                pageIndex = 1;
                getData();
            }
        });
        // The chips of submitted filters scroll horizontally.
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager LL = new LinearLayoutManager(this);
        LL.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(LL);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);
        //筛选部分初始化
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {//搜索
                pageIndex = 1;
                // Search text may carry an "&keyword=" prefix; "&keyword=abc" becomes "abc".
                keyWord = editcon.replace("&keyword=", "");
                // While a keyword is set the tab bar is hidden, but generalIndex is still sent as
                // wtype.
                if (TextUtils.isEmpty(keyWord)) {
                    tabadvancedView.setVisibility(View.VISIBLE);
                } else {
                    //搜索的时候隐藏tab
                    tabadvancedView.setVisibility(View.GONE);
                }
                getData();
            }
        });
        url = "/api/ConstructionAcceptanceWarning/GetWarningProgrameInfoByTab";
        recordAdapter = new ProjectEarlyWarningListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        // Users whose stored flags read isClient 1, nb 0 and isProjectManager 0 get no swipe menu;
        // everyone else gets initSwipeMenu.
        if (SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_isClient") == 1 && SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_nb") == 0 && SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_isProjectManager") == 0) {
            //客户、内部、项目经理映射角色不操作
        } else {
            initSwipeMenu();
        }
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pull-down and pull-up are both enabled; the listener below handles each direction.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//下拉
                // Pull-down resets keyword, page, search box, both selection maps, drop-down ids
                // and isAddScreen, so the next page-1 response rebuilds the drop-down menus.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();//去掉搜索
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 0;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType="";
                isAddScreen = false;
                tabadvancedView.setVisibility(View.VISIBLE);
                //去掉列表所有筛选
                mFilterList.clear();
                mFilterSetAdapter.notifyDataSetChanged();
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                setLoadingDiaLog(true);
                // Refetches the filter conditions rather than the list; the 357 handler calls
                // getData after restoring defaults.
                _Volley().ok_http_netCodeRequest_GET_JSON( "/api/ConstructionAcceptanceWarning/GetWarninfFilterConditionsBack?filterType=2", 357, ProjectEarlyWarningListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {//上拉
                // Bind appends this page because pageIndex is no longer 1.
                pageIndex++;
                getData();
            }
        });
        // mTypeAdapter shares both mScreenTypeEntity and selectId, so panel taps and
        // mScreenTypeBind defaults land in the same map.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        // Both option lists report clicks to onItemClick, which tells them apart by the parent
        // view id.
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // The list itself is fetched only after this filter-condition request succeeds.
        setLoadingDiaLog(true);
        //获取筛选条件
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/ConstructionAcceptanceWarning/GetWarninfFilterConditionsBack?filterType=2", 357, this);
        //动态获取权限
        try {
            // Checks permission group 4; if anything is ungranted a non-cancelable dialog explains
            // why before asking.
            ArrayList<String> mPermisList = PermissionUtils.getNoGrantedPermission(this, true, 4);//读取存储、获取定位、位置权限、获取相机、获取电话联系人权限
            if (mPermisList == null || mPermisList.size() == 0) {
                //已经授权。不处理
            } else {
                //弹出提示框
                //授权过程及原因
                new AlertDialog(this).builder().setTitle("应用权限").setMsg("使用工地模块涉及功能需要获取以下权限，分别是：\n1.获取定位权限用以提供在工地项目位置提交、项目地图等功能。\n2.获取存储权限用以提供包括但不限于PDF、CDA、Word等文件下载本地查看。\n3.获取相机权限用以工地跟进拍照上传云端。\n4.获取电话联系人权限用以快速拨打项目关联人。")
                        .setCancelable(false).setPositiveButton("获取权限", new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View v) {
                        // The grant callback does nothing further; the screen keeps running either
                        // way.
                        PermissionUtils.requestMultiPermissions(ProjectEarlyWarningListActivity.this, new PermissionUtils.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                            }
                        }, 4);
                    }

                }).setNegativeButton("不使用功能", new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View v) {
                        // Declining the permissions closes the screen.
                        finish();
                    }

                }).show();
            }
        } catch (Exception e) {
            // Failures during the permission check are only printed; the list still loads.
            e.printStackTrace();
        }
    }

    /**
     * Builds the POST body from current state and sends it with pageIndex and Config.pageSize; the
     * reply arrives in onSuccess with code 355. Missing "more" keys fall back to "" or 0; for
     * example mSubmitSelectId {"项目类型":"5"} sends projecttype through Utils.setInteger with the
     * string "5".
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("keyword", keyWord);
        map.put("filterType", 2);
        map.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        // When set, newstate is the stored string (comma-joined for this multiple-choice section);
        // otherwise the integer 0.
        map.put("newstate", mSubmitSelectId.get("项目状态") == null ? 0 : mSubmitSelectId.get("项目状态"));
        map.put("projecttype", mSubmitSelectId.get("项目类型") != null ?  Utils.setInteger(mSubmitSelectId.get("项目类型")):0);
        map.put("branchOfficeStr", mSubmitSelectId.get("下属分公司") != null ? mSubmitSelectId.get("下属分公司") : "");
        map.put("datetimescree", timeId);
        map.put("scope", rangeId);
        map.put("wtype",generalIndex);
        // Joins type and user id with "|", e.g. postType "2" and postId 17 give "2|17"; with no
        // user chosen the key is left out.
        if (postId > 0) {
            map.put("position", postType+"|"+postId);
        }
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_project_early_warning_list_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Only pack type 13 opens the side search screen; its result returns with request code
        // 294.
        if (ProjectDisUtils.getAppPackType() == 13) {
            Intent intent = new Intent(this, ProjectSearchActivity.class);//侧滑搜索
            startActivityForResult(intent, 294);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 338 is applied; data is then read for "searchStr" and the list reloads
        // from page 1.
        if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            if (TextUtils.isEmpty(keyWord)) {
                tabadvancedView.setVisibility(View.VISIBLE);
            } else {
                tabadvancedView.setVisibility(View.GONE);
            }
            getData();
        }
    }

    @Override
    public void onSuccess(String result, int requstCode) {
        // The loading dialog and the pull-to-refresh spinner are closed for every request code
        // before any parsing.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // List response: status 200 binds the rows, anything else shows the server message.
        if (requstCode == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (requstCode == 357) {
            JSONObject res = Utils.jsonIsTrue(result);
            if (res.getIntValue("status") == 200) {
                mScreenTypeBind(res);
                getData();
            } else {
                DialogBox.alertFins(this, res.getString("msg"));
            }
        }else if(requstCode==20872){
            JSONObject res = Utils.jsonIsTrue(result);
            if (res.getIntValue("status") == 200) {
                // On status 200 a Boolean true is posted on the EventBus for any subscriber before
                // the message is shown.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(ProjectEarlyWarningListActivity.this, res.getString("msg"));
            }else{
                DialogBox.alert(ProjectEarlyWarningListActivity.this, res.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requstCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any failed request closes the screen after the loading UI is cleared, and Config reports
        // the error.
        finish();
        Config.setRequestFailure(this, error);
    }

    /**
     * 预警列表绑定
     * @param result
     */
    public void Bind(String result) {
        // The "data" field is read as a string and parsed again into its own object.
        JSONObject json = JSON.parseObject(result);
        JSONObject instJson = JSON.parseObject(json.getString("data"));
        // Page 1 replaces the list; the filter menus are built only on the first page-1 response
        // since the last reset.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {//添加一次筛选
                isAddScreen = true;
                mScreenBind(instJson);
            }
        }
        // With no "rows" array nothing is appended, yet the adapter is still notified, so an empty
        // page-1 reply shows an empty list.
        JSONArray array = JSON.parseArray(instJson.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    AllCustomerList model = new AllCustomerList();
                    model.id = obj.getIntValue("id");
                    model.Longitude = obj.getString("Longitude");
                    model.Latitude = obj.getString("Latitude");
                    // Each model field takes the key on its own line, which often differs from the
                    // field name, e.g. model.gcName takes designerName and model.exName takes
                    // jlName.
                    model.projectName = obj.getString("propertyName");//项目名称
                    model.customerName = obj.getString("clientName");//客户名称
                    model.customerMobile = obj.getString("clientMobile");
                    model.createName = obj.getString("createName");//负责人
                    model.companyname = obj.getString("companyName");//公司名称
                    model.time = obj.getString("billdate");
                    model.business = obj.getString("gcName");
                    model.design = obj.getString("exName");
                    model.service = obj.getString("clerkUserName");
                    model.gcName = obj.getString("designerName");//设计师
                    model.jlName = obj.getString("serviceName");//服务师
                    model.exName = obj.getString("jlName");//监理
                    model.blanceTime = obj.getString("minPlansToStart");//最早开工
                    model.letterTime = obj.getString("maxPlannedCompletion");//最晚完工
                    model.lables = new ArrayList<>();//项目流程标签
                    // Each flow row becomes a label with its text, background color and font
                    // color.
                    JSONArray flowRows = JSON.parseArray(obj.getString("projectFlowRows"));
                    if (flowRows != null) {
                        for (int j = 0; j < flowRows.size(); j++) {
                            JSONObject flowjson = JSON.parseObject(flowRows.get(j).toString());
                            if (flowjson != null) {
                                FlowLayoutEntity mlabelEntity = new FlowLayoutEntity();
                                mlabelEntity.lable = flowjson.getString("flowNameStr");
                                mlabelEntity.backColor = flowjson.getString("color");
                                mlabelEntity.textColor = flowjson.getString("fontColor");
                                model.lables.add(mlabelEntity);
                            }
                        }
                    }
                    model.custType = "";
                    model.stress = obj.getString("level");//重要程度
                    model.measure = obj.getString("measurementStr");//测量
                    model.negotiateCount = obj.getIntValue("talkCount");//沟通条数
                    model.negotiate = obj.getString("talkCountStr");
                    // The overall total count is copied into every row.
                    model.custSum = instJson.getIntValue("totalCount");
                    model.isRead=obj.getString("readstatus");
                    model.status=obj.getIntValue("status");
                    model.statusStr= obj.getString("statusStr");
                    // Empty status colors fall back to white text on "#1F79FF".
                    model.statusfontcolor=TextUtils.isEmpty(obj.getString("fontColor"))?"#ffffff":obj.getString("fontColor");
                    model.statusbackcolor=TextUtils.isEmpty(obj.getString("backColor"))?"#1F79FF":obj.getString("backColor");
                    mList.add(model);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选绑定
     */
    public void mScreenBind(JSONObject obj) {
        mScreenEntity.clear();
        JSONArray modelrows = JSON.parseArray(obj.getString("screeModule"));
        if (modelrows != null) {
            for (int i = 0; i < modelrows.size(); i++) {
                JSONObject modeljson = JSON.parseObject(modelrows.get(i).toString());
                if (modeljson != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = modeljson.getString("name");
                    entity.mScreenList = new ArrayList<>();
                    JSONArray chilModule = JSON.parseArray(modeljson.getString("chilModuleRows"));
                    if (chilModule != null) {
                        for (int j = 0; j < chilModule.size(); j++) {
                            JSONObject chilRows = JSON.parseObject(chilModule.get(j).toString());
                            if (chilRows != null) {
                                ChangeScreen obj2 = new ChangeScreen();
                                if (modeljson.getString("name").equals("职务")) {
                                    obj2.name = chilRows.getString("str");
                                    obj2.type = chilRows.getString("type");
                                    obj2.userList = new ArrayList<>();
                                    JSONArray userArray = JSON.parseArray(chilRows.getString("userRows"));
                                    if (userArray != null) {
                                        for (int k = 0; k < userArray.size(); k++) {
                                            JSONObject user = JSON.parseObject(userArray.get(k).toString());
                                            if (user != null) {
                                                ChangeScreen obj3 = new ChangeScreen();
                                                obj3.id = user.getIntValue("id");
                                                obj3.name = user.getString("userName");
                                                obj2.userList.add(obj3);
                                            }
                                        }
                                    }
                                } else {
                                    obj2.id = chilRows.getIntValue("id");
                                    obj2.name = chilRows.getString("str");
                                    obj2.state = 0;
                                    obj2.userList = new ArrayList<>();
                                }
                                entity.mScreenList.add(obj2);
                            }
                        }
                    }
                    mScreenEntity.add(entity);
                }
            }
        }
    }

    /**
     * Rebuilds the "more" panel from the filter-condition response. Sections named 项目状态 or 下属分公司
     * are multiple-choice; number is 3, or 1 for 活动. An option with isdefault 1 starts checked and
     * its id is written into selectId under the section name, so with two defaults in one section
     * the later id replaces the earlier. selectId isn't cleared here; pull-down clears it before
     * refetching. Ends by committing the selection through _ErgodicScreenTab, which doesn't fetch;
     * the 357 handler does.
     */
    public void mScreenTypeBind(JSONObject obj) {
        mScreenTypeEntity.clear();
        JSONObject res = JSON.parseObject(obj.getString("data"));
        JSONArray rows = JSON.parseArray(res.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject json = JSON.parseObject(rows.get(i).toString());
                if (json != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = json.getString("moduleStr");
                    if (entity.name.equals("项目状态") || entity.name.equals("下属分公司"))
                        entity.isMultipleChoice = 1;
                    entity.number = 3;
                    if (json.getString("moduleStr").equals("活动"))
                        entity.number = 1;
                    entity.mScreenList = new ArrayList<>();
                    JSONArray chilModule = JSON.parseArray(json.getString("chilModuleArr"));
                    if (chilModule != null) {
                        for (int j = 0; j < chilModule.size(); j++) {
                            JSONObject chilRows = JSON.parseObject(chilModule.get(j).toString());
                            if (chilRows != null) {
                                ChangeScreen obj2 = new ChangeScreen();
                                obj2.id = chilRows.getIntValue("id");
                                obj2.name = chilRows.getString("str");
                                obj2.state = 0;
                                if (chilRows.getIntValue("isdefault") == 1) {
                                    obj2.state = 1;
                                    selectId.put(entity.name, obj2.id + "");
                                }
                                entity.mScreenList.add(obj2);
                            }
                        }
                    }
                    mScreenTypeEntity.add(entity);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
        _ErgodicScreenTab();
    }

    /**
     * Commits selectId into mSubmitSelectId and rebuilds one chip per key, labeled with the name
     * of the option whose id string equals the stored value.
     */
    private void _ErgodicScreenTab() {
        mSubmitSelectId.clear();
        mSubmitSelectId.putAll(selectId);
        mFilterList.clear();
        for (String key : mSubmitSelectId.keySet()) {
            FilterSet filterSet = new FilterSet();
            filterSet.key = key;
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                if (mScreenTypeEntity.get(i).name.equals(key)) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(key))) {
                            filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                        }
                    }
                }
            }
            mFilterList.add(filterSet);
        }
        mFilterSetAdapter.notifyDataSetChanged();
        // The chip row is shown only when at least one filter is committed.
        if (mFilterList.size() == 0) {
            mFilterSetRCView.setVisibility(View.GONE);
        } else {
            mFilterSetRCView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_btn://置顶
                // Scrolls the pull-to-refresh container to its top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.clear_screen_tx://清空筛选
                // Clearing unchecks every panel option and empties selectId but leaves
                // mSubmitSelectId, so the list stays filtered until submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++)
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn://筛选提交
                // Submit copies pending choices into the request map and fetches page 1 before the
                // chips are rebuilt.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                mFilterList.clear();
                for (String key : mSubmitSelectId.keySet()) {
                    FilterSet filterSet = new FilterSet();
                    filterSet.key = key;
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(key)) {
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                // For multiple-choice sections the stored ids are split on commas
                                // and matched names are joined with "-" in option order; "3,7"
                                // with options 3 "A" and 7 "B" gives "A-B".
                                if (mScreenTypeEntity.get(i).isMultipleChoice == 1) {
                                    String[] ArrId = mSubmitSelectId.get(key).split(",");
                                    if (ArrId.length > 0) {
                                        for (String item : ArrId) {
                                            if (!TextUtils.isEmpty(item)) {
                                                if (item.equals("" + mScreenTypeEntity.get(i).mScreenList.get(j).id)) {
                                                    if (TextUtils.isEmpty(filterSet.value)) {
                                                        filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                        break;
                                                    } else {
                                                        filterSet.value = filterSet.value + "-" + mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(key))) {
                                        filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                    }
                                }
                            }
                        }
                    }
                    mFilterList.add(filterSet);
                }
                mFilterSetAdapter.notifyDataSetChanged();
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                // Closes the panel and resets all drop-down flags and tab styles.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.list_view:
                // Tapping mViewList closes the panel without applying anything.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    @Override
    public void delete(String type) {
        if(selectId.containsKey(type)){
            for (String key : selectId.keySet()) {
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                        }
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();

            if (selectId.containsKey(type)) {
                selectId.remove(type);
            }
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            mFilterList.clear();
            for (String key : mSubmitSelectId.keySet()) {
                FilterSet filterSet = new FilterSet();
                filterSet.key = key;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if (mScreenTypeEntity.get(i).isMultipleChoice == 1) {
                                String[] ArrId = mSubmitSelectId.get(key).split(",");
                                if (ArrId.length > 0) {
                                    for (String item : ArrId) {
                                        if (!TextUtils.isEmpty(item)) {
                                            if (item.equals("" + mScreenTypeEntity.get(i).mScreenList.get(j).id)) {
                                                if (TextUtils.isEmpty(filterSet.value)) {
                                                    filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                    break;
                                                } else {
                                                    filterSet.value = filterSet.value + "-" + mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(key))) {
                                    filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                }
                            }
                        }
                    }
                }
                mFilterList.add(filterSet);
            }
            mFilterSetAdapter.notifyDataSetChanged();
            if (mFilterList.size() == 0) {
                mFilterSetRCView.setVisibility(View.GONE);
            } else {
                mFilterSetRCView.setVisibility(View.VISIBLE);
            }
            pageIndex = 1;
            getData();
        }
    }

    /**
     * "时间" tab toggles the drop-down: when closed it marks only this one open and loads the time
     * options, when open it hides the panel.
     */
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            setScreenData("时间");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    public void tabCenter() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            setScreenData("范围");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }

    }

    /**
     * "职务" tab also shows the user column when a user is already chosen, so the previous pick
     * stays visible.
     */
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        if (postId > 0) {
            mChildList.setVisibility(View.VISIBLE);
        } else {
            mChildList.setVisibility(View.GONE);
        }
        if (isScreen3 == 0) {
            setClearNumberScreen(0, 0, 1, 0);
            setScreenData("职务");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3 = 0;
        }
    }

    /**
     * "更多" tab shows the prebuilt panel instead of the option list; nothing is loaded here since
     * mScreenTypeBind already filled it.
     */
    public void tabRight1() {
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen4 == 0) {
            setClearNumberScreen(0, 0, 0, 1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }

    }

    /**
     * Values are 1 for open and 0 for closed; callers pass at most one 1.
     */
    private void setClearNumberScreen(int number1, int number2, int number3, int number4) {
        isScreen1 = number1;
        isScreen2 = number2;
        isScreen3 = number3;
        isScreen4 = number4;
    }

    //设置布局选择筛选条件
    private void setScreenData(String title) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(title)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Writes mScreenList back into the section with this name; the first match wins.
     */
    private void setScreenDataState(String title) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(title)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the user list of every option named title with mUserList; break only leaves the
     * inner loop, so same-named options in other sections are updated too.
     */
    private void setScreenUserDataState(String title) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j=0;j<mScreenEntity.get(i).mScreenList.size();j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(title)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Unchecks every user under every option of the named section.
     */
    private void setScreenUserDataClearState(String title) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
           if(mScreenEntity.get(i).name.equals(title)){
               for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                   for (int k=0;k<mScreenEntity.get(i).mScreenList.get(j).userList.size();k++)
                       mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state = 0;
               }
               break;
           }
        }
    }

    /**
     * Unchecks all options of the open drop-down so the next pick is the only checked one.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++)
            mScreenList.get(i).state = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Out-of-range positions leave model null and show a toast instead of opening a project.
        if (parent.getId() == R.id.gencenter_list) {//列表条目点击
            AllCustomerList model = null;
            try {
                model = mList.get(position);
            } catch (IndexOutOfBoundsException ex) {
                Log.e("AllCustomerListActivity", ex.toString());
            }
            if (model == null) {
                ToastUtils.showShortToast(this, "该工地暂无详情！");
                return;
            }
            // Stores the project id and name in preferences before opening the next screen, which
            // also gets the id as an extra.
            SharePreferencesUtils.setBasePreferencesInteger(this, "ProjectId", model.id);
            SharePreferencesUtils.setBasePreferencesStr(this, "mProjectName", model.projectName);
            Intent intent = new Intent(this, ProjectGetWaterMarkCompanyNameActivity.class);//设置水印公司名称
            intent.putExtra("projectId",model.id);
            startActivity(intent);
            Config.setCameraProjectAddress(ProjectEarlyWarningListActivity.this, model.projectName);
        } else if (parent.getId() == R.id.type_list) {
            // Time and range are single-choice: the picked id is stored, the panel closes and page
            // 1 is fetched.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                timeId = entity.id;
                pageIndex = 1;
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                rangeId = entity.id;
                pageIndex = 1;
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                postName = entity.name;
                postType = entity.type;
                mUserList.clear();
                mUserList.addAll(entity.userList);
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {
            // A user pick unchecks all users under "职务", checks this one, stores its id, closes
            // the panel and fetches page 1 with the position parameter.
            setScreenUserDataClearState("职务");
            ChangeScreen entity = mUserList.get(position);
            postId = entity.id;
            pageIndex = 1;
            entity.state = 1;
            mUserList.set(position, entity);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    /**
     * 列表滑出按钮点击事件
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 1://撤回
                        createMenuRevoke(menu);
                        break;
                    case 2:
                        createMenu(menu);
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                openItem.setWidth(Utils.dp2px(ProjectEarlyWarningListActivity.this, 80));
                openItem.setTitle("查看派单");
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
                SwipeMenuItem daohangItem = new SwipeMenuItem(getApplicationContext());
                daohangItem.setBackground(new ColorDrawable(Color.rgb(19, 194, 194)));
                daohangItem.setWidth(Utils.dp2px(ProjectEarlyWarningListActivity.this, 80));
                daohangItem.setTitle("导航");
                daohangItem.setTitleSize(15);
                daohangItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(daohangItem);
            }

            private void createMenuRevoke(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                openItem.setWidth(Utils.dp2px(ProjectEarlyWarningListActivity.this, 80));
                openItem.setTitle("派工");
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
                SwipeMenuItem daohangItem = new SwipeMenuItem(getApplicationContext());
                daohangItem.setBackground(new ColorDrawable(Color.rgb(19, 194, 194)));
                daohangItem.setWidth(Utils.dp2px(ProjectEarlyWarningListActivity.this, 80));
                daohangItem.setTitle("导航");
                daohangItem.setTitleSize(15);
                daohangItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(daohangItem);
            }
        };
        gencenter_list.setMenuCreator(creator);
        // step 2. listener item click event
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                AllCustomerList model = null;
                try {
                    model = mList.get(position);
                } catch (IndexOutOfBoundsException ex) {
                    Log.e("AllCustomerListActivity", ex.toString());
                }
                if (model == null)
                    return false;
                switch (index) {
                    case 0:
                        Intent intent = new Intent(ProjectEarlyWarningListActivity.this, WorkMangementDetailsActivity.class);
                        intent.putExtra("projectId", mList.get(position).id);
                        startActivity(intent);
                        break;
                    case 1:
                        if (TextUtils.isEmpty(mList.get(position).Latitude) || TextUtils.isEmpty(mList.get(position).Longitude)) {
                            ToastUtils.showShortCenterToast(ProjectEarlyWarningListActivity.this, "该项目没有设置地址");
                        } else {
                            startActivity(new Intent(ProjectEarlyWarningListActivity.this, MyConstructionNavigationMapActivity.class)
                                    .putExtra("projectName", mList.get(position).projectName)
                                    .putExtra("clientName", mList.get(position).customerName)
                                    .putExtra("PT_mobile", mList.get(position).customerMobile)
                                    .putExtra("Latitude", mList.get(position).Latitude)
                                    .putExtra("Longitude", mList.get(position).Longitude).putExtra("projectId", mList.get(position).id));
                        }
                        break;

                }
                return false;
            }
        });
    }

    /**
     * 筛选view初始化
     */
    private void initScreenView() {
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (ListView) findViewById(R.id.type_list);
        mChildList=(ListView) findViewById(R.id.child_list);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter panel and otherwise finishes; it returns false in both
        // cases, so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//屏蔽后退按钮
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the rows once the activity is destroyed.
        mList.clear();
    }
}
