/*
 * Shows a paged, filterable list of the user's construction sites, loaded from a server endpoint
 * into a swipe-menu list inside a pull-to-refresh scroll view. Start-up first requests the filter
 * definitions (code 357). Their response seeds default choices through mScreenTypeBind and then
 * calls getData, which posts the page request (code 355). Bind turns that reply into rows and, on
 * the first page after a reset, into the time, range and position quick-filter menus. Filter state
 * is kept in shared fields: selectId holds choices being edited in the "more" panel,
 * mSubmitSelectId holds what is actually sent, and timeId, rangeId and postId hold quick-filter
 * picks. Each reload started by a filter, tab or search sets pageIndex back to 1 first.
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
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.project.dynamic.projectprogress.ProjectProgressActivity;
import com.mobile.cloudcubic.home.project.workers.WorkMangementDetailsActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的工地界面
 *
 */
public class MyConstructionSiteListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {

    /**
     * Swipe-capable list that shows mList through recordAdapter; both row clicks and swipe-menu
     * clicks index into mList by position.
     */
    private SideslipListView gencenter_list;
    private SearchView searchView;

    private Button mAmapLoc;
    private Button mStickBtn, mProjectProgress;//置顶按钮、项目进度
    /**
     * Pull-down resets every filter and reloads the filter definitions; pull-up loads the next
     * page. onRefreshComplete is called in both onSuccess and onFailure so the indicator always
     * stops.
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * Rows of the current result set, accumulated across pages; Bind clears it only when pageIndex
     * is 1, so later pages append.
     */
    private List<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    private MyConstructionSiteListAdapter recordAdapter;

    /**
     * 1-based page number sent with each list request. Pull-up increments it, and every filter,
     * tab or search change sets it to 1 so Bind replaces the list instead of appending.
     */
    private int pageIndex = 1;
    /**
     * keyWord is the search text with any "&keyword=" text removed, and an empty value means no
     * search; mGoodsId is forwarded to the detail screen and is "" when the intent has no GoodsId
     * extra.
     */
    private String url, keyWord = "", mGoodsId;

    //海尔定制版
    private LinearLayout haier_user_linear;
    private CircleImageView user_circleimg;
    private TextView user_name;
    /**
     * Four quick-filter tabs (time, range, position, more) whose callbacks are tabLeft, tabCenter,
     * tabRight and tabRight1 below.
     */
    private ScreenTermTabView tabBtn;
    /**
     * Three site tabs that set gdIndex; hidden while a keyword search is active, because getData
     * then omits gdIndex.
     */
    private TabAdvanced tabadvancedView;
    /**
     * Horizontal strip of chips for the submitted "more" filters; a chip's delete callback arrives
     * in delete().
     */
    private RecyclerView mFilterSetRCView;
    private FilterSetListAdapter mFilterSetAdapter;
    /**
     * One FilterSet per key of mSubmitSelectId, with the key as category and the value as the
     * display names; rebuilt after each definition load, submit and delete.
     */
    private List<FilterSet> mFilterList = new ArrayList<>();

    //筛选
    private ChangeScreenAdapter mScreenUserAdapter;//人员列表适配器
    /**
     * Shows the "more" categories (mScreenTypeEntity) through mTypeAdapter, which writes
     * selections into the shared selectId map.
     */
    private ListViewScroll mTypeChildList;
    private ScrollView mTypeChildView;
    /**
     * mTypeList shows the options of whichever quick filter is open (mScreenList); mChildList
     * shows the people under the chosen position (mUserList).
     */
    private ListView mTypeList, mChildList; //分类、分类下的项
    private AllCustomerScreenAdapter mTypeAdapter;//大类中的小项适配器
    private TextView mClearScreenTx;//清除
    private Button mSubmitBtn;//提交
    private View mViewList;
    /**
     * Filter overlay panel; visible while any quick filter is open, and the back key closes it
     * before it finishes the screen.
     */
    private RelativeLayout mListRela;//筛选面板
    private ChangeScreenAdapter mScreenAdapter;//时间、范围、职务适配器
    /**
     * Time, range and position definitions built by mScreenBind from the first list page after a
     * reset.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();//筛选总类
    /**
     * The "more" categories built by mScreenTypeBind from the 357 response.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();//筛选选项(新)
    /**
     * Working list of the open quick filter's options; it holds the same objects as the matching
     * mScreenEntity list, and setScreenDataState writes it back.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();//筛选详情列表
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();//人员列表
    /**
     * Maps a category name to the chosen id; for multi-choice categories the value is a
     * comma-separated id list. The panel adapter edits it before submit.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();//筛选查询参数
    /**
     * Snapshot of selectId taken on definition load, submit and delete. getData reads only this
     * map, so edits in the panel are not sent until one of those happens.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();//提交筛选查询参数
    /**
     * Sent as datetimescree and scope; a value of 0 means not chosen, and pull-down resets both to
     * 0.
     */
    private int timeId; //时间ID
    private int rangeId; //范围ID
    /**
     * postId > 0 means a person under a position has been picked; only then does getData send the
     * position parameter.
     */
    private int postId; //职务id
    private String postName, postType;//职务名称、职务类型
    /**
     * True once mScreenBind has run, so the quick-filter menus are rebuilt only from the first
     * page after a pull-down reset.
     */
    private boolean isAddScreen;
    /**
     * setClearNumberScreen sets all four together, so at most one is 1; onItemClick reads them to
     * know which quick filter a type_list tap belongs to.
     */
    private int isScreen1 = 0, isScreen2 = 0, isScreen3 = 0, isScreen4 = 0; //0收起，1展开
    private int gdIndex = 1; //1在建工地，2完工工地，3结算工地

    /**
     * Overwritten by every list page and passed to the project progress screen.
     */
    private String projectids;
    private int isShowBranchProject;

    /**
     * Wires views and listeners, then starts the 357 request. List data only arrives after that
     * response, because onSuccess calls getData for code 357. It ends by asking for missing
     * permissions and finishes the screen if the user declines.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mGoodsId = getIntent().getStringExtra("GoodsId");
        // Null or empty becomes "", so the value put on the detail intent is never null.
        mGoodsId = TextUtils.isEmpty(mGoodsId) ? "" : mGoodsId;

        String mTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(mTitle)) {
            setTitleContent(getIntent().getStringExtra("title"));
        }

        gencenter_list = findViewById(R.id.gencenter_list);
        mStickBtn = findViewById(R.id.stick_btn);
        mProjectProgress = findViewById(R.id.project_progress);
        // The progress button is always shown here; its click passes the projectids from the
        // latest response.
        mProjectProgress.setVisibility(View.VISIBLE);

        mAmapLoc = findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mProjectProgress.setOnClickListener(this);

        searchView = findViewById(R.id.search_view);
        // Pre-fills the search box with the caller's searchStr extra.
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户、设计师、承包方");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = findViewById(R.id.tabBtn_view);
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);

        tabadvancedView = findViewById(R.id.tabadvanced_view);
        tabadvancedView.setVisibility(View.VISIBLE);
        tabadvancedView.setContent("在建工地", "完工工地", "结算工地");
        // Each site tab goes back to page 1 and reloads with its gdIndex; keyword and filters are
        // kept.
        tabadvancedView.setOnTabClick(new TabAdvanced.onTabCick() {
            @Override
            public void tabLeft() {
                gdIndex = 1;
                pageIndex = 1;
                getData();
            }

            @Override
            public void tabCenter() {
                gdIndex = 2;
                pageIndex = 1;
                getData();
            }

            @Override
            public void tabRight() {
                gdIndex = 3;
                pageIndex = 1;
                getData();
            }
        });

        haier_user_linear = findViewById(R.id.haier_user_linear);
        user_circleimg = findViewById(R.id.user_circleimg);
        user_name = findViewById(R.id.user_name);

        // For app pack type 13 the inline search and map entry are hidden. A header search icon
        // opens ProjectSearchActivity (see onIntentClick), and the user's avatar and name are read
        // from preferences.
        if (ProjectDisUtils.getAppPackType() == 13) {
            setOperationImage(R.mipmap.icon_all_search_sel);
            searchView.setVisibility(View.GONE);
            mAmapLoc.setVisibility(View.GONE);

            haier_user_linear.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(this).displayMyImage(SharePreferencesUtils.getBasePreferencesStr(this,
                    "userinfoimg"), user_circleimg, R.mipmap.icon_haier_home_default_head_h);
            user_name.setText(SharePreferencesUtils.getBasePreferencesStr(this, "userinfoname"));
        }

        mFilterSetRCView = findViewById(R.id.filter_set_rcview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(linearLayoutManager);

        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        // Must run before the adapters below are attached, since it assigns mTypeChildList,
        // mTypeList and mChildList.
        initScreenView();

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Removes any "&keyword=" text so only the typed words remain; for example
                // "&keyword=abc" becomes "abc".
                keyWord = editcon.replace("&keyword=", "");

                // Site tabs are hidden during a search because getData sends gdIndex only when
                // keyWord is empty.
                if (TextUtils.isEmpty(keyWord)) {
                    tabadvancedView.setVisibility(View.VISIBLE);
                } else {
                    tabadvancedView.setVisibility(View.GONE);
                }

                getData();
            }
        });

        // List endpoint; getData posts to it with paging.
        url = "/mobileHandle/client/myclientList.ashx?action=myworksite";
        recordAdapter = new MyConstructionSiteListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);

        //非业主身份、或有nb / 项目经理标识时才显示侧滑菜单
        if (!(SharePreferencesUtils.getBasePreferencesInteger(MyConstructionSiteListActivity.this,
                "permission_params_isClient") == 1 && SharePreferencesUtils.getBasePreferencesInteger(MyConstructionSiteListActivity.this, "permission_params_nb") == 0 && SharePreferencesUtils.getBasePreferencesInteger(MyConstructionSiteListActivity.this, "permission_params_isProjectManager") == 0)) {
            // The swipe menu is skipped only when isClient is 1 and both nb and isProjectManager
            // are 0; every other combination gets it.
            initSwipeMenu();
        }

        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down refresh and pull-up paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down is a full reset: keyword, quick-filter ids, position, both selection
                // maps and the chips are cleared. The definitions are then requested again, and
                // their response seeds the defaults and calls getData.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 0;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType = "";

                // Lets the next first-page Bind rebuild the quick-filter menus.
                isAddScreen = false;

                tabadvancedView.setVisibility(View.VISIBLE);

                mFilterList.clear();
                mFilterSetAdapter.notifyDataSetChanged();//更新筛选条件
                // The list was just cleared, so this always hides the strip here.
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }

                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=gdscreen&version=1&v=2",
                        357, MyConstructionSiteListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The next page is appended by Bind because pageIndex is above 1. No upper bound
                // is checked, and an empty page adds nothing.
                pageIndex++;
                getData();
            }
        });

        // The adapter gets the same selectId map, so panel taps change selectId directly.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        // Both lists send taps to onItemClick, which tells them apart by parent id.
        mTypeList.setOnItemClickListener(this);

        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        //初始化筛选
        setLoadingDiaLog(true);
        // Initial load asks for the filter definitions first; the list request follows in
        // onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=gdscreen&version=1" +
                "&v=2", 357, MyConstructionSiteListActivity.this);


        try {
            ArrayList<String> noGrantedPermissions = PermissionUtils.getNoGrantedPermission(this, true, 4);
            // The explanation dialog appears only when some required permission is not granted. It
            // can't be cancelled, and choosing not to use the feature finishes the activity.
            if (noGrantedPermissions.size() != 0) {
                new AlertDialog(this).builder().setTitle("应用权限").setMsg("使用工地模块涉及功能需要获取以下权限，分别是：\n1.获取定位权限用以提供在工地项目位置提交、项目地图等功能。\n2.获取存储权限用以提供包括但不限于PDF、CDA、Word等文件下载本地查看。\n" + "3.获取相机权限用以工地跟进拍照上传云端。\n4.获取电话联系人权限用以快速拨打项目关联人。").setCancelable(false).setPositiveButton("获取权限", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The grant callback is empty, so the screen continues as already loaded.
                        PermissionUtils.requestMultiPermissions(MyConstructionSiteListActivity.this, new PermissionUtils.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) {

                            }
                        }, 4);
                    }
                }).setNegativeButton("不使用功能", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
            }
        } catch (Exception e) {
            // A failure in the permission check is only printed, so the screen still loads.
            e.printStackTrace();
        }

    }

    //获取数据
    public void getData() {
        // Builds the POST parameters from mSubmitSelectId, the quick-filter ids, keyword and
        // gdIndex, and asks for page pageIndex of Config.pageSize rows under code 355. Each "more"
        // category is looked up by its Chinese display name, and a missing key sends "".
        setLoadingDiaLog(true);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("keyWord", keyWord);
        maps.put("projecttype", "5");
        maps.put("sgstate", mSubmitSelectId.get("施工状态") == null ? "" : mSubmitSelectId.get("施工状态")); //施工状态
        maps.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度")); //重要程度
        maps.put("pgstate", mSubmitSelectId.get("派工状态") == null ? "" : mSubmitSelectId.get("派工状态")); //派工状态
        maps.put("newstate", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态")); //项目状态
        maps.put("completionStr", mSubmitSelectId.get("完成状态") == null ? "" : mSubmitSelectId.get("完成状态")); //完成状态
        maps.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型")); //来源类型
        maps.put("cooperationtype", mSubmitSelectId.get("项目类型") == null ? "" : mSubmitSelectId.get("项目类型")); //项目类型
        maps.put("branchOfficeStr", mSubmitSelectId.get("下属分公司") == null ? "" : mSubmitSelectId.get("下属分公司")); //下属分公司

        // Unchosen time and range are sent as "0".
        maps.put("datetimescree", timeId + ""); //时间段
        maps.put("scope", rangeId + ""); //可见范围
        // A keyword request carries no gdIndex, so it is not bound to the selected site tab by
        // this parameter.
        if (TextUtils.isEmpty(keyWord)) {
            maps.put("gdIndex", gdIndex + ""); //1在建工地，2完工工地，3结算工地
        }

        if (postId > 0) { //职务状态
            // Sent as "type|id"; for example postType "2" and postId 15 give "2|15".
            maps.put("position", postType + "|" + postId);
        }
        maps.put("requestCache", "gdIndex");

        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, maps, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_myconstructionsitelist_activity);
    }

    @Override
    protected void onBackClick(View backImg) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentImg) {
        // Only pack type 13 opens the search screen with request code 294; otherwise the header
        // action does nothing.
        if (ProjectDisUtils.getAppPackType() == 13) {
            startActivityForResult(new Intent(this, ProjectSearchActivity.class), 294);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected String setTitleString() {
        return "我的工地";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 338 from the search screen carries searchStr, which is handled like an
        // in-page search: page 1, prefix removed, tab visibility set, reload.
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

    //请求成功
    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog and refresh indicator are stopped for every response before it
        // branches on the request code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // 355 is a list page; a non-200 status shows the server's msg.
        if (requestCode == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (requestCode == 357) {
            //分类
            JSONObject json = Utils.jsonIsTrue(result);
            // Definitions are bound before getData, so default choices are already in
            // mSubmitSelectId when the list is requested.
            if (json.getIntValue("status") == 200) {
                mScreenTypeBind(json);
                getData();//获取数据
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (requestCode == 20872) {
            // On status 200 it posts Boolean true to the default EventBus, then shows the server
            // message.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    //请求失败
    @Override
    public void onFailure(Object error, int requestCode) {
        // Stops both indicators so a failed page does not leave the spinner running, then hands
        // the error to Config.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error); //请求失败
    }

    //绑定
    public void Bind(String result) {
        // The reply's "data" field is read as a string and parsed again into the object that holds
        // rows, projectids, dataRecord and screeModule.
        JSONObject json = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONArray jsonArray;
        JSONObject jsonObject;
        AllCustomerList entity;
        // Page 1 replaces the list. The quick-filter menus come from this same payload, only once
        // per reset.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                //筛选数据：时间、范围、职务
                mScreenBind(json);
            }
        }
        projectids = json.getString("projectids");
        jsonArray = JSON.parseArray(json.getString("rows"));
        // With no rows the list stays as it is (empty after a page-1 clear), and the adapter is
        // still notified.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonObject != null) {
                    entity = new AllCustomerList();
                    entity.id = jsonObject.getIntValue("id");
                    entity.Longitude = jsonObject.getString("Longitude");
                    entity.Latitude = jsonObject.getString("Latitude");
                    // The display name is the three parts joined with no separator; for example
                    // "Garden", "3" and "502" give "Garden3502".
                    entity.projectName = jsonObject.getString("propertyName") + jsonObject.getString("floorCode") + jsonObject.getString("roomCode");
                    entity.customerName = jsonObject.getString("clientName"); //客户名称
                    entity.customerMobile = jsonObject.getString("clientMobile"); //客户电话
                    entity.time = jsonObject.getString("converDateTime"); //时间
                    entity.createName = jsonObject.getString("createName"); //创建人
                    entity.business = jsonObject.getString("clerkUserName"); //业务
                    entity.design = jsonObject.getString("designerName"); //设计师
                    entity.service = jsonObject.getString("serviceName"); //客服
                    entity.gcName = jsonObject.getString("gcName"); //工程
                    entity.jlName = jsonObject.getString("jlName");//监理
                    entity.exName = jsonObject.getString("exName");
                    entity.paiDanStatu = jsonObject.getIntValue("paiDanStatu");
                    entity.custTypeInt = jsonObject.getIntValue("projectType");
                    entity.isCooperation = jsonObject.getIntValue("iscooperation");//是否合作
                    entity.lables = new ArrayList<FlowLayoutEntity>();
                    // Stage labels with their background and text colours for the row; a missing
                    // array leaves an empty list.
                    JSONArray jarray = JSON.parseArray(jsonObject.getString("projectFlowRows"));
                    if (jarray != null) {
                        for (int j = 0; j < jarray.size(); j++) {
                            JSONObject jo = JSON.parseObject(jarray.get(j).toString());
                            if (jo != null) {
                                FlowLayoutEntity en = new FlowLayoutEntity();
                                en.lable = jo.getString("flowNameStr"); //阶段流程
                                en.backColor = jo.getString("color"); //背景颜色
                                en.textColor = jo.getString("fontColor"); //文字颜色
                                entity.lables.add(en);
                            }
                        }
                    }

                    entity.dayOrTime = jsonObject.getString("dayOrTime");
                    entity.blanceTime = jsonObject.getString("blanceTime"); //结算时间
                    entity.custType = jsonObject.getString("blanceTimeColor"); //颜色
                    // Every row copies the total record count from the outer data object.
                    entity.custSum = json.getIntValue("dataRecord"); //数据总数

                    mList.add(entity);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();//更新列表
    }

    //绑定筛选(新)
    public void mScreenBind(JSONObject json) {
        // Builds the quick-filter menus from "screeModule". Options of the "职务" module carry a
        // type and a list of people. Options of other modules carry an id and an unselected state.
        // setScreenData later finds modules by the names "时间", "范围" and "职务".
        AllCustomerEntity e;
        // Cleared so a rebuild after reset replaces the old menus instead of duplicating them.
        mScreenEntity.clear();
        JSONArray jsonArray = JSON.parseArray(json.getString("screeModule"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                if (obj != null) {

                    e = new AllCustomerEntity();
                    e.name = obj.getString("name"); //名称

                    e.mScreenList = new ArrayList<ChangeScreen>();

                    JSONArray arr = JSON.parseArray(obj.getString("chilModuleRows"));
                    if (arr != null) {
                        for (int j = 0; j < arr.size(); j++) {
                            JSONObject jobj = JSON.parseObject(arr.get(j).toString());
                            if (jobj != null) {

                                ChangeScreen bean = new ChangeScreen();
                                // The check is on the outer module's name, so every option of the
                                // position module takes this branch.
                                if (obj.getString("name").equals("职务")) {
                                    bean.name = jobj.getString("str");
                                    bean.type = jobj.getString("type");
                                    // userList is always non-null, so setScreenUserDataState and
                                    // setScreenUserDataClearState can iterate it safely for any
                                    // option.
                                    bean.userList = new ArrayList<ChangeScreen>();

                                    JSONArray userArr = JSON.parseArray(jobj.getString("userRows"));
                                    if (userArr != null) {
                                        for (int k = 0; k < userArr.size(); k++) {
                                            JSONObject userObj = JSON.parseObject(userArr.get(k).toString());
                                            if (userObj != null) {
                                                ChangeScreen userBean = new ChangeScreen();
                                                userBean.id = userObj.getIntValue("id");
                                                userBean.name = userObj.getString("userName");

                                                bean.userList.add(userBean);
                                            }
                                        }
                                    }

                                } else {
                                    bean.id = jobj.getIntValue("id");
                                    bean.name = jobj.getString("str");
                                    bean.state = 0; //0没选中、1选中
                                    bean.userList = new ArrayList<ChangeScreen>();
                                }

                                e.mScreenList.add(bean);
                            }
                        }
                    }

                    mScreenEntity.add(e);
                }
            }
        }

    }

    //绑定筛选-更多
    public void mScreenTypeBind(JSONObject json) {
        // Builds the "more" categories from data.rows of the 357 response. selectId is not cleared
        // here, so options marked isdefault overwrite any same-named key; the method then notifies
        // the panel and syncs the chips.
        AllCustomerEntity e;
        mScreenTypeEntity.clear();
        JSONObject obj = JSON.parseObject(json.getString("data"));
        isShowBranchProject=obj.getIntValue("isShowBranchProject");//是否显示下属分公司
        JSONArray jsonArr = JSON.parseArray(obj.getString("rows"));
        if (jsonArr != null) {
            for (int i = 0; i < jsonArr.size(); i++) {
                JSONObject jsonObj = JSON.parseObject(jsonArr.get(i).toString());
                if (jsonObj != null) {

                    e = new AllCustomerEntity();
                    e.name = jsonObj.getString("moduleStr"); //名称

                    // For these two categories the selectId value holds comma-separated ids.
                    if (e.name.equals("项目状态") || e.name.equals("下属分公司")) {
                        e.isMultipleChoice = 1;//多选
                    }

                    // Read by the panel adapter; 3 by default and 1 for the "活动" category.
                    e.number = 3;
                    if (jsonObj.getString("moduleStr").equals("活动")) {
                        e.number = 1;
                    }

                    e.mScreenList = new ArrayList<ChangeScreen>();

                    JSONArray arr = JSON.parseArray(jsonObj.getString("chilModuleArr"));
                    if (arr != null) {
                        for (int j = 0; j < arr.size(); j++) {
                            JSONObject jobj = JSON.parseObject(arr.get(j).toString());
                            if (jobj != null) {

                                ChangeScreen bean = new ChangeScreen();
                                bean.id = jobj.getIntValue("id");
                                bean.name = jobj.getString("str");
                                bean.state = 0; //0没选中、1选中
                                // A default option starts selected and is written into selectId,
                                // so it is sent on the first list request. If several options in
                                // one category are default, the last one wins.
                                if (jobj.getIntValue("isdefault") == 1) { //默认
                                    bean.state = 1;
                                    selectId.put(e.name, bean.id + "");
                                }
                                e.mScreenList.add(bean);
                            }
                        }
                    }

                    mScreenTypeEntity.add(e);
                }
            }
        }

        // Refreshes the panel before the chips are rebuilt from the new selections.
        mTypeAdapter.notifyDataSetChanged();

        // 遍历选中的选项，显示TAB
        _ErgodicScreenTab();
    }

    //遍历选中的选项，显示TAB
    private void _ErgodicScreenTab() {
        // Copies selectId into mSubmitSelectId and rebuilds the chips. The stored value is
        // compared with each option id as a whole string; for example key "施工状态" with "7" and an
        // option of id 7 named "X" gives a chip valued "X".
        mSubmitSelectId.clear();
        mSubmitSelectId.putAll(selectId);

        mFilterList.clear();
        for (String selectKey : mSubmitSelectId.keySet()) { //遍历选中的选项
            FilterSet fs = new FilterSet();
            fs.key = selectKey;
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                if (mScreenTypeEntity.get(i).name.equals(selectKey)) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(selectKey))) {
                            fs.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                        }
                    }
                }
            }
            mFilterList.add(fs);
        }

        mFilterSetAdapter.notifyDataSetChanged();//更新筛选条件
        // The strip is hidden when nothing is selected.
        if (mFilterList.size() == 0) {
            mFilterSetRCView.setVisibility(View.GONE);
        } else {
            mFilterSetRCView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_btn:
                // Scrolls the pull-to-refresh's inner ScrollView back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            case R.id.project_progress:
                startActivity(new Intent(this, ProjectProgressActivity.class).putExtra("projectId", projectids));
                break;

            case R.id.list_view:
                // Tapping list_view closes the panel and resets the tab styles without applying
                // anything.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx: //清除
                // Clear unmarks every option and empties selectId. mSubmitSelectId and the chips
                // stay as they were until the next submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();

                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn: //提交
                // Submit copies the edits into the sent map before getData runs, so the request
                // uses them.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);

                pageIndex = 1;
                getData(); //条件筛选

                mFilterList.clear();
                for (String selectKey : mSubmitSelectId.keySet()) {
                    FilterSet fs = new FilterSet();
                    fs.key = selectKey;
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(selectKey)) {
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                // For multi-choice, the value is split on commas and each option
                                // whose id appears is appended with "-". For example "3,5" with
                                // option 3 "A" and option 5 "B" gives "A-B", in option order
                                // rather than selection order.
                                if (mScreenTypeEntity.get(i).isMultipleChoice == 1) { //多选
                                    String[] valueList = mSubmitSelectId.get(selectKey).split(",");
                                    if (valueList.length > 0) {
                                        for (String valueStr : valueList) {
                                            // Empty pieces, such as after a trailing comma, are
                                            // skipped; break stops scanning once this option has
                                            // matched.
                                            if (!TextUtils.isEmpty(valueStr)
                                                    && valueStr.equals(mScreenTypeEntity.get(i).mScreenList.get(j).id + "")) {
                                                if (TextUtils.isEmpty(fs.value)) {
                                                    fs.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                } else {
                                                    fs.value += "-" + mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                                }
                                                break; //跳出当前循环
                                            }
                                        }
                                    }
                                } else { //单选
                                    // Single choice needs an exact string match between option id
                                    // and stored value.
                                    if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(selectKey))) { //获得ID
                                        fs.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                    }
                                }
                            }
                        }
                    }
                    mFilterList.add(fs);
                }

                mFilterSetAdapter.notifyDataSetChanged();//更新筛选条件
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }

                // Closes the panel after applying, as with the backdrop tap.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }

    }

    //删除选中的选项
    @Override
    public void delete(String delStr) {
        // Acts only if the chip's category is in selectId. It unmarks that category's options,
        // removes the key, resyncs the sent map, rebuilds chips and reloads page 1.
        if (selectId.containsKey(delStr)) {

            for (int i = 0; i < mScreenTypeEntity.size(); i++) { //遍历筛选大项
                if (mScreenTypeEntity.get(i).name.equals(delStr)) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) { //遍历小项
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();

            if (selectId.containsKey(delStr)) { //删除key值
                selectId.remove(delStr);
            }

            // The copy also brings along any other panel edits not yet submitted.
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);

            // Chip text is rebuilt the same way as on submit, joining multi-choice names with "-".
            mFilterList.clear();
            for (String selectKey : mSubmitSelectId.keySet()) { //遍历选中的选项
                FilterSet fs = new FilterSet();
                fs.key = selectKey;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(selectKey)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {

                            if (mScreenTypeEntity.get(i).isMultipleChoice == 1) { //多选
                                String[] valueList = mSubmitSelectId.get(selectKey).split(",");
                                if (valueList.length > 0) {
                                    for (String valueStr : valueList) {
                                        if (!TextUtils.isEmpty(valueStr)
                                                && valueStr.equals(mScreenTypeEntity.get(i).mScreenList.get(j).id + "")) {
                                            if (TextUtils.isEmpty(fs.value)) {
                                                fs.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                            } else {
                                                fs.value += "-" + mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                            }
                                            break; //跳出当前循环
                                        }
                                    }
                                }
                            } else { //单选
                                if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(selectKey))) { //获得ID
                                    fs.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                }
                            }

                        }
                    }
                }
                mFilterList.add(fs);
            }

            mFilterSetAdapter.notifyDataSetChanged();//更新筛选条件
            if (mFilterList.size() == 0) {
                mFilterSetRCView.setVisibility(View.GONE);
            } else {
                mFilterSetRCView.setVisibility(View.VISIBLE);
            }

            // The list reloads from page 1 with the remaining filters.
            pageIndex = 1;
            getData(); //条件筛选
        }
    }

    @Override
    public void tabLeft() {
        // Opens the time menu, or closes it if it is already open. The panel shows only the option
        // list for it.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);

        // On the first tap only the time flag is set, its options are loaded and the panel is
        // shown; a second tap closes it and clears the flag.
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

    @Override
    public void tabCenter() {
        // Same toggle as tabLeft, for the range menu.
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

    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        // The people list stays visible only if a person was picked earlier.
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

    @Override
    public void tabRight1() {
        // The "more" panel needs no data load here, because its categories were already bound by
        // mScreenTypeBind.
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
     * Sets all four panel flags together, so at most one is open; (0,0,0,0) closes all.
     */
    private void setClearNumberScreen(int s1, int s2, int s3, int s4) {
        isScreen1 = s1;
        isScreen2 = s2;
        isScreen3 = s3;
        isScreen4 = s4;
    }

    private void setScreenData(String screenName) {
        // Loads the named quick filter's options into mScreenList as the same objects, so a state
        // change on them shows in mScreenEntity too. With no matching name, mScreenList keeps its
        // previous content.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screenName)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);

                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //设置点击筛选的选中状态
    private void setScreenDataState(String screenName) {
        // Writes mScreenList back into the named filter's list and refreshes the option adapter.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screenName)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);

                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //设置点击职务筛选的选中状态
    private void setScreenUserDataState(String screenName) {
        // Finds the option named screenName in any filter and replaces its people with mUserList.
        // break only leaves the inner loop, so the remaining filters are still scanned.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(screenName)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);

                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    //设置点击职务筛选的选中状态-清除
    private void setScreenUserDataClearState(String screenName) {
        // Unmarks every person under every option of the named filter.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screenName)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int k = 0; k < mScreenEntity.get(i).mScreenList.get(j).userList.size(); k++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state = 0;
                    }
                }
                break;
            }
        }
    }

    //设置时间、范围、职务状态-清除
    private void setScreenDataClearState() {
        // Unmarks only the options now shown, before the new pick is marked, so one option stays
        // selected.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps come from three lists, told apart by parent id.
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList entity = null;
            // A position outside mList is caught and logged, and then the toast below is shown
            // instead of opening details.
            try {
                entity = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (entity == null) {
                ToastUtils.showShortToast(this, "该工地暂无详情！");
            } else {
                // The project id and names are saved under fixed preference keys before the detail
                // screen opens.
                SharePreferencesUtils.setBasePreferencesInteger(this, "ProjectId", entity.id);
                SharePreferencesUtils.setBasePreferencesStr(this, "mProjectName", entity.projectName);
                SharePreferencesUtils.setBasePreferencesStr(this, "mCustomerName", entity.customerName);

                startActivity(new Intent(this, ProjectGetWaterMarkCompanyNameActivity.class).putExtra("projectId", entity.id).putExtra("mGoodsId", mGoodsId)); //跳转
                Config.setCameraProjectAddress(this, entity.projectName);
            }
        } else if (parent.getId() == R.id.type_list) {
            // The meaning of a type_list tap depends on which flag is set, checked in the order
            // time, range, position.
            if (isScreen1 == 1) { //筛选-时间
                setScreenDataClearState();

                // For example, tapping a time option with id 7 sets timeId to 7, marks it, closes
                // the panel and reloads page 1.
                ChangeScreen c = mScreenList.get(position);
                timeId = c.id;
                pageIndex = 1;
                c.state = 1; //选中状态
                mScreenList.set(position, c);
                setScreenDataState("时间");

                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData(); //获取数据

            } else if (isScreen2 == 1) { //筛选-范围

                setScreenDataClearState();

                ChangeScreen c = mScreenList.get(position);
                rangeId = c.id;
                pageIndex = 1;
                c.state = 1; //选中状态
                mScreenList.set(position, c);
                setScreenDataState("范围");

                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData(); //获取数据

            } else if (isScreen3 == 1) { //筛选-职务
                // A position tap does not reload; it shows that position's people, and the request
                // waits for a pick in child_list.
                mChildList.setVisibility(View.VISIBLE);

                setScreenDataClearState();

                ChangeScreen c = mScreenList.get(position);
                postName = c.name; //职务名称
                postType = c.type; //职务类型
                mUserList.clear();
                mUserList.addAll(c.userList); //职务内人员列表
                c.state = 1; //选中状态
                mScreenList.set(position, c);

                setScreenDataState("职务");

                mScreenUserAdapter.notifyDataSetChanged();
            }

        } else if (parent.getId() == R.id.child_list) {

            // Unmarks the people under every position first, so only one person stays selected.
            setScreenUserDataClearState("职务");

            ChangeScreen c = mUserList.get(position);
            // postId is sent with the postType of the position chosen in type_list, as "type|id".
            postId = c.id;
            pageIndex = 1;
            c.state = 1; //选中状态
            mUserList.set(position, c);

            // Written back through postName, the name of the position chosen earlier.
            setScreenUserDataState(postName);

            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData(); //获取数据
        }
    }

    /**
     * 侧滑按钮操作
     */
    void initSwipeMenu() {
        // Menu view type 1 gets dispatch and navigation, and type 2 gets view-dispatch and
        // navigation; other view types add no items. Both layouts put navigation at index 1, so
        // the click handler switches only on the index.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 1:
                        createMenuRevoke(menu);
                        break;
                    case 2:
                        createMenu(menu);
                        break;
                }

            }

            //查看派单、导航菜单
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem itemt = new SwipeMenuItem(getApplicationContext());
                itemt.setBackground(new ColorDrawable(Color.rgb(0XC9, 0XC9, 0XCE)));
                // Each item is 80dp wide, converted to pixels for this screen.
                itemt.setWidth(Utils.dp2px(MyConstructionSiteListActivity.this, 80));
                itemt.setTitle("查看派单");
                itemt.setTitleSize(15);
                itemt.setTitleColor(Color.WHITE);
                menu.addMenuItem(itemt);

                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(0x13, 0xC2, 0xC2)));
                item.setWidth(Utils.dp2px(MyConstructionSiteListActivity.this, 80));
                item.setTitle("导航");
                item.setTitleSize(15);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);

            }

            //派工、导航菜单
            private void createMenuRevoke(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item.setWidth(Utils.dp2px(MyConstructionSiteListActivity.this, 80));
                item.setTitle("派工");
                item.setTitleSize(15);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);

                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0x13, 0xC2, 0xC2)));
                item1.setWidth(Utils.dp2px(MyConstructionSiteListActivity.this, 80));
                item1.setTitle("导航");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }
        };

        gencenter_list.setMenuCreator(creator);

        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                AllCustomerList e = null;
                try {
                    // A stale position is caught and logged, and then no action is taken.
                    e = mList.get(position);
                } catch (IndexOutOfBoundsException exc) {
                    Log.e("AllCustomerListActivity", exc.toString());
                }
                if (e != null) {
                    switch (index) {
                        // Index 0 opens the dispatch details for this project in both menu
                        // layouts.
                        case 0: //派单详情
                            Intent intent = new Intent(MyConstructionSiteListActivity.this,
                                    WorkMangementDetailsActivity.class);
                            intent.putExtra("projectId", mList.get(position).id); //项目ID
                            startActivity(intent);
                            break;
                        case 1: //导航
                            // If either coordinate is missing, a toast is shown instead of opening
                            // the map.
                            if (TextUtils.isEmpty(mList.get(position).Latitude) || TextUtils.isEmpty(mList.get(position)
                                    .Longitude)) { //经度、纬度
                                ToastUtils.showShortCenterToast(MyConstructionSiteListActivity.this, "该项目没有设置地址");
                            } else {
                                startActivity(new Intent(MyConstructionSiteListActivity.this,
                                        MyConstructionNavigationMapActivity.class).
                                        putExtra("projectName", mList.get(position).projectName). //项目名称
                                                putExtra("clientName", mList.get(position).customerName). //客户名称
                                                putExtra("PT_mobile", mList.get(position).customerMobile). //电话
                                                putExtra("Latitude", mList.get(position).Latitude). //纬度
                                                putExtra("Longitude", mList.get(position).Longitude). //经度
                                                putExtra("projectId", mList.get(position).id)); //项目ID
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    private void initScreenView() {
        // Finds the panel views and sends the backdrop, clear and submit taps to onClick.
        mListRela = findViewById(R.id.list_rela);
        mTypeList = findViewById(R.id.type_list);
        mChildList = findViewById(R.id.child_list);
        mTypeChildView = findViewById(R.id.typechild_view);

        mClearScreenTx = findViewById(R.id.clear_screen_tx);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mTypeChildView = findViewById(R.id.typechild_view);
        mTypeChildList = findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);

        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter panel first and finishes the screen only when no panel is
        // showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        // Empties the row list when the activity is destroyed.
        mList.clear();
    }

}
